/*
 * Is filled in two stages. ParserTalonOpre sets numeroRuc and anioFiscal and adds lines through
 * the live list that getLineas returns. The razon social, contador RUC and identification stay
 * null unless something else sets them, which the tests expect for an informante with no
 * registered taxpayer. A Linea cannot change once built.
 */
package ec.gov.sri.dimm.opre.v01.talon;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The filing slip of an annex: the informante, the fiscal year, the taxpayer's data and one line
 * per operation.
 */
public class TalonOpre
{
    private String numeroRuc;
    /**
     * 0 until it is set.
     */
    private int anioFiscal;
    private String razonSocial;
    private String rucContador;
    private String numeroIdentificacion;
    /**
     * Created once and never replaced. Lines keep the order in which they were added, which for
     * the parser is the order in which operations end in the file.
     */
    private final List<Linea> lineas = new ArrayList<Linea>();

    /**
     * One operation: its company's denominacion, and the descriptions of the company's country,
     * of the operation code and of the method (null when the operation uses none).
     */
    public static class Linea
    {
        private final String denominacion;
        private final String pais;
        private final String operacion;
        private final String metodo;
        /**
         * Kept as parsed, so its scale shows when printed; for example, the sample annex's first
         * value prints as 150000.00.
         */
        private final BigDecimal valor;

        /**
         * Any argument may be null; a description absent from its catalog map arrives here as
         * null.
         */
        public Linea(String denominacion, String pais, String operacion, String metodo, BigDecimal valor)
        {
            this.denominacion = denominacion;
            this.pais = pais;
            this.operacion = operacion;
            this.metodo = metodo;
            this.valor = valor;
        }

        public String getDenominacion()
        {
            return denominacion;
        }

        public String getPais()
        {
            return pais;
        }

        public String getOperacion()
        {
            return operacion;
        }

        public String getMetodo()
        {
            return metodo;
        }

        public BigDecimal getValor()
        {
            return valor;
        }
    }

    public String getNumeroRuc()
    {
        return numeroRuc;
    }

    public void setNumeroRuc(String numeroRuc)
    {
        this.numeroRuc = numeroRuc;
    }

    public int getAnioFiscal()
    {
        return anioFiscal;
    }

    public void setAnioFiscal(int anioFiscal)
    {
        this.anioFiscal = anioFiscal;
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

    public List<Linea> getLineas()
    {
        return lineas;
    }
}
