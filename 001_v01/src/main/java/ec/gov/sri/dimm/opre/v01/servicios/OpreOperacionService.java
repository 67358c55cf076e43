/*
 * Stores operations under a company id. listaIdsByFormulario collects operation ids across all of
 * a form's companies, and deleteOperaciones removes all operations of one company.
 */
package ec.gov.sri.dimm.opre.v01.servicios;

import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;

import java.util.List;

public interface OpreOperacionService
{
    List<OpreXmlOperacion> listAsDocument(int idEmpresa);

    void store(OpreXmlOperacion xml, int idEmpresa);

    void storeUpdate(OpreXmlOperacion xml, int idEmpresa, int idOperacion);

    List<Integer> listaIdsByFormulario(int idFormulario);

    OpreXmlOperacion find(int id);

    void delete(int id);

    void deleteOperaciones(int idEmpresa);
}
