/*
 * Taxpayer row that ServicioContribuyenteImpl reads by passing the RUC to Hibernate's Session.get,
 * so ruc serves as the key. The other three fields match the taxpayer fields of TalonOpre, and
 * OpreServiciosTest registers one taxpayer before its tests run.
 */
package ec.gov.sri.dimm.principal.persistencia;

/**
 * A registered taxpayer, found by its RUC.
 */
public class Contribuyente
{
    private String ruc;
    private String razonSocial;
    private String rucContador;
    private String numeroIdentificacion;

    public String getRuc()
    {
        return ruc;
    }

    public void setRuc(String ruc)
    {
        this.ruc = ruc;
    }

    public String getRazonSocial()
    {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial)
    {
        this.razonSocial = razonSocial;
    }

    public String getRucContador()
    {
        return rucContador;
    }

    public void setRucContador(String rucContador)
    {
        this.rucContador = rucContador;
    }

    public String getNumeroIdentificacion()
    {
        return numeroIdentificacion;
    }

    public void setNumeroIdentificacion(String numeroIdentificacion)
    {
        this.numeroIdentificacion = numeroIdentificacion;
    }
}
