/*
 * Row holding a company document and, through formularioOpre, the form row it belongs to.
 * OpreOperacion rows point to this row the same way, so the rows form a chain from form to company
 * to operation.
 */
package ec.gov.sri.dimm.opre.persistencia;

/**
 * A stored company of a form, as XML without its operations.
 */
public class OpreEmpresa
{
    private int id;
    private String xml;
    private OpreFormulario formularioOpre;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getXml()
    {
        return xml;
    }

    public void setXml(String xml)
    {
        this.xml = xml;
    }

    public OpreFormulario getFormularioOpre()
    {
        return formularioOpre;
    }

    public void setFormularioOpre(OpreFormulario formularioOpre)
    {
        this.formularioOpre = formularioOpre;
    }
}
