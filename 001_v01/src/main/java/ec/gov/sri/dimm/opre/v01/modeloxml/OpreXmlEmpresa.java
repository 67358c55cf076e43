package ec.gov.sri.dimm.opre.v01.modeloxml;

import ec.gov.sri.dimm.opre.validacion.modeloXml.EmpresaXml;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The stored document of a company: the annex's company with its row id and operations.
 */
@XmlRootElement
public class OpreXmlEmpresa extends EmpresaXml
{
    private int id;
    private List<OpreXmlOperacion> operaciones;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public List<OpreXmlOperacion> getOperaciones()
    {
        return operaciones;
    }

    public void setOperaciones(List<OpreXmlOperacion> operaciones)
    {
        this.operaciones = operaciones;
    }
}
