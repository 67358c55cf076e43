package ec.gov.sri.dimm.principal.servicios;

import ec.gov.sri.dimm.principal.persistencia.Contribuyente;

public interface ServicioContribuyente
{
    /** The taxpayer registered under this RUC, or null. */
    Contribuyente findByRuc(String ruc);
}
