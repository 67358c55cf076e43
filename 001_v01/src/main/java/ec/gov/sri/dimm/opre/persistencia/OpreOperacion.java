/*
 * Row holding one operation's document and, through opreEmpresa, its company row, whose
 * formularioOpre leads on to the form. The link runs only one way, from operation up to company.
 */
package ec.gov.sri.dimm.opre.persistencia;

/**
 * A stored operation of a company, as XML.
 */
public class OpreOperacion
{
    private int id;
    private String xml;
    private OpreEmpresa opreEmpresa;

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

    public OpreEmpresa getOpreEmpresa()
    {
        return opreEmpresa;
    }

    public void setOpreEmpresa(OpreEmpresa opreEmpresa)
    {
        this.opreEmpresa = opreEmpresa;
    }
}
