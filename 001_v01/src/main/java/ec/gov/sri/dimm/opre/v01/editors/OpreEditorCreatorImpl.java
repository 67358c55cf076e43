/*
 * Saves a new form through the form service bean, then opens an editor whose input is built from
 * the returned database id, the fiscal year and the name that store wrote back onto the form.
 */
package ec.gov.sri.dimm.opre.v01.editors;

import ec.gov.sri.dimm.opre.servicios.OpreEditorCreator;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.principal.factory.BeanFactory;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class OpreEditorCreatorImpl implements OpreEditorCreator
{

    public <T extends OpreXmlFormulario> void createEditor(T formulario)
    {

        try
        {
            OpreFormularioService servicio = (OpreFormularioService) BeanFactory.getBean("servicioFormularioOpre");

            int idFormulario = servicio.store(formulario);

            IWorkbench workbench = PlatformUI.getWorkbench();
            // Takes the first workbench window, whichever one has focus; if no window is open, the
            // array access throws and the catch below prints the error.
            IWorkbenchWindow window = workbench.getWorkbenchWindows()[0];
            IWorkbenchPage page = window.getActivePage();

            page.openEditor(new OpreFormularioInput(idFormulario, formulario.getAnioFiscal(), formulario.getNombre()), OpreFormularioEditor.ID);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
