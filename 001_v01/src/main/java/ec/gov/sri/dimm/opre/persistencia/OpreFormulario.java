package ec.gov.sri.dimm.opre.persistencia;

/**
 * A stored OPRE form: its document as XML, the date it was stored (dd/MM/yyyy) and its name.
 */
public class OpreFormulario
{
    private int id;
    private String xml;
    private String fecha;
    private String nombre;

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

    public String getFecha()
    {
        return fecha;
    }

    public void setFecha(String fecha)
    {
        this.fecha = fecha;
    }

    public String getNombre()
    {
        return nombre;
    }

    public void setNombre(String nombre)
    {
        this.nombre = nombre;
    }
}
