/*
 * Stores forms under the id that store returns. load gives the stored XML text, find the document
 * and obtenerFormulario the row. Per OpreServiciosTest, findVal tells whether every company of the
 * form has operations.
 */
package ec.gov.sri.dimm.opre.v01.servicios;

import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;

import java.util.List;

public interface OpreFormularioService
{
    String load(int id);

    int store(OpreXmlFormulario formulario);

    int storeUpdate(OpreXmlFormulario formulario, int id);

    List<OpreFormulario> list();

    OpreXmlFormulario find(int id);

    void delete(int idFormulario);

    boolean findVal(int idForm);

    OpreFormulario obtenerFormulario(int id);
}
