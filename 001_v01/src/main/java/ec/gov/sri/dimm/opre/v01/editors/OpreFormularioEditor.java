/*
 * Eclipse editor part that takes its title from its input's name in init and shows one label with
 * that name and the fiscal year. Both save methods do nothing and isDirty returns false, so the
 * workbench never marks the editor as changed.
 */
package ec.gov.sri.dimm.opre.v01.editors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

/**
 * The editor of an OPRE form, declared under ID in plugin.xml. It shows the form's name and fiscal
 * year.
 */
public class OpreFormularioEditor extends EditorPart
{
    /**
     * Must equal the editor id declared in plugin.xml, which OpreServiciosTest checks.
     */
    public static final String ID = "ec.gov.sri.dimm.opre.v01.editors.OpreFormularioEditor";

    public void init(IEditorSite site, IEditorInput input)
    {
        setSite(site);
        setInput(input);
        setPartName(input.getName());
    }

    public void createPartControl(Composite parent)
    {
        OpreFormularioInput input = (OpreFormularioInput) getEditorInput();
        // The cast needs an OpreFormularioInput; an input of any other type throws
        // ClassCastException here.
        new Label(parent, SWT.NONE).setText(input.getName() + " (" + input.getAnioFiscal() + ")");
    }

    public void doSave(IProgressMonitor monitor)
    {
    }

    public void doSaveAs()
    {
    }

    public boolean isDirty()
    {
        return false;
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public void setFocus()
    {
    }
}
