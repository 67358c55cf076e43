/*
 * Looks a taxpayer up by primary key with Hibernate's Session.get, which returns null instead of
 * throwing when no row has that RUC.
 */
package ec.gov.sri.dimm.principal.servicios.impl;

import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ServicioContribuyenteImpl extends HibernateDaoSupport implements ServicioContribuyente
{
    public Contribuyente findByRuc(String ruc)
    {
        return (Contribuyente) getSession().get(Contribuyente.class, ruc);
    }
}
