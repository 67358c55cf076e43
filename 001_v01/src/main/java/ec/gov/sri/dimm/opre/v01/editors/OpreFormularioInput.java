/*
 * Immutable editor input that OpreEditorCreatorImpl builds from a stored form's id, fiscal year
 * and name. getName and getToolTipText both return the name, which the editor uses for its title
 * and its label.
 */
package ec.gov.sri.dimm.opre.v01.editors;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * The input of the form's editor: the stored form's id, its fiscal year and its name.
 */
public class OpreFormularioInput implements IEditorInput
{
    private final int idFormulario;
    private final int anioFiscal;
    private final String nombre;

    public OpreFormularioInput(int idFormulario, int anioFiscal, String nombre)
    {
        this.idFormulario = idFormulario;
        this.anioFiscal = anioFiscal;
        this.nombre = nombre;
    }

    public int getIdFormulario()
    {
        return idFormulario;
    }

    public int getAnioFiscal()
    {
        return anioFiscal;
    }

    /**
     * Because exists returns false and getPersistable returns null, the workbench cannot list this
     * input among recent editors or restore it in a later session.
     */
    public boolean exists()
    {
        return false;
    }

    public ImageDescriptor getImageDescriptor()
    {
        return null;
    }

    public String getName()
    {
        return nombre;
    }

    public IPersistableElement getPersistable()
    {
        return null;
    }

    public String getToolTipText()
    {
        return nombre;
    }

    /**
     * Has no equals override, so two inputs for the same form id count as different inputs.
     */
    public <T> T getAdapter(Class<T> adapter)
    {
        return null;
    }
}
