package ec.gov.sri.dimm.opre.servicios;

import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;

/**
 * Opens the editor of a new form.
 */
public interface OpreEditorCreator
{
    <T extends OpreXmlFormulario> void createEditor(T formulario);
}
