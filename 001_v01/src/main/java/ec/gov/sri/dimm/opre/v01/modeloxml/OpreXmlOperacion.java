package ec.gov.sri.dimm.opre.v01.modeloxml;

import ec.gov.sri.dimm.opre.validacion.modeloXml.OperacionXml;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The stored document of an operation: the annex's operation with its row id.
 */
@XmlRootElement
public class OpreXmlOperacion extends OperacionXml
{
    private int id;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }
}
