/*
 * Stores companies under a form id. As OpreServiciosTest uses it, store returns the company id
 * that storeUpdate, delete and the operation calls take.
 */
package ec.gov.sri.dimm.opre.v01.servicios;

import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;

import java.util.List;

public interface OpreEmpresaService
{
    List<OpreXmlEmpresa> listAsDocument(int idFormulario);

    int store(OpreXmlEmpresa empXml, int formulario);

    int storeUpdate(OpreXmlEmpresa empXml, int formulario, int empresa);

    void delete(int id);

    boolean isUnicEmpresa(OpreXmlEmpresa nueva, int idFormulario);
}
