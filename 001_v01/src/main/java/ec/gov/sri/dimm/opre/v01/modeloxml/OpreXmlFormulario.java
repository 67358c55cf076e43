/*
 * JAXB root document of a form, holding the informante's RUC, the fiscal year and a name that the
 * storing step fills in.
 */
package ec.gov.sri.dimm.opre.v01.modeloxml;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The stored document of an OPRE form.
 */
@XmlRootElement
public class OpreXmlFormulario
{
    private String informante;
    private int anioFiscal;
    /**
     * OpreServiciosTest expects store to set this name as the year, a space and the taxpayer's
     * razon social, or the year and the RUC when no taxpayer is registered, e.g. 2015
     * 1760001550001.
     */
    private String nombre;

    public String getInformante()
    {
        return informante;
    }

    public void setInformante(String informante)
    {
        this.informante = informante;
    }

    public int getAnioFiscal()
    {
        return anioFiscal;
    }

    public void setAnioFiscal(int anioFiscal)
    {
        this.anioFiscal = anioFiscal;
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
