/*
 * Holds one operation of a company, filled by Digester from child elements of the same names, and
 * validates itself through ConceptoOperacion when the set-next rule hands it to its company.
 * Numeric elements are converted into the BigDecimal and int fields. An element absent from the
 * file leaves null in a BigDecimal field and 0 in numOperac.
 */
package ec.gov.sri.dimm.opre.validacion.modeloXml;

import ec.gov.sri.anexo.servicio.core.validacion.DigesterBeanSupport;
import ec.gov.sri.dimm.opre.validacion.conceptos.ConceptoOperacion;
import ec.gov.sri.dimm.opre.validacion.digester.ParserValidacionOpre;

import java.math.BigDecimal;

/**
 * An operation of a related company.
 */
public class OperacionXml extends DigesterBeanSupport {

	private String tipoOperacion;
	private String codTipoOperacion;
	private BigDecimal valor;
	/**
	 * A missing numOperac reads as 0, the same as one written as 0.
	 */
	private int numOperac;
	private String utilizaMetodo;
	private String metPlenaComp;
	private String cumplePlenaComp;
	private BigDecimal ajustePtf;
	private String margenObt;
	/**
	 * Null when the element is absent, as in the test's operations with utilizaMetodo N.
	 */
	private BigDecimal porcentMargen;

	public String getTipoOperacion() {
		return this.tipoOperacion;
	}

	public void setTipoOperacion(String tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}

	public String getCodTipoOperacion() {
		return this.codTipoOperacion;
	}

	public void setCodTipoOperacion(String codTipoOperacion) {
		this.codTipoOperacion = codTipoOperacion;
	}

	public BigDecimal getValor() {
		return this.valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public int getNumOperac() {
		return this.numOperac;
	}

	public void setNumOperac(int numOperac) {
		this.numOperac = numOperac;
	}

	public String getUtilizaMetodo() {
		return this.utilizaMetodo;
	}

	public void setUtilizaMetodo(String utilizaMetodo) {
		this.utilizaMetodo = utilizaMetodo;
	}

	public String getMetPlenaComp() {
		return this.metPlenaComp;
	}

	public void setMetPlenaComp(String metPlenaComp) {
		this.metPlenaComp = metPlenaComp;
	}

	public String getCumplePlenaComp() {
		return this.cumplePlenaComp;
	}

	public void setCumplePlenaComp(String cumplePlenaComp) {
		this.cumplePlenaComp = cumplePlenaComp;
	}

	public BigDecimal getAjustePtf() {
		return this.ajustePtf;
	}

	public void setAjustePtf(BigDecimal ajustePtf) {
		this.ajustePtf = ajustePtf;
	}

	public String getMargenObt() {
		return this.margenObt;
	}

	public void setMargenObt(String margenObt) {
		this.margenObt = margenObt;
	}

	public BigDecimal getPorcentMargen() {
		return this.porcentMargen;
	}

	public void setPorcentMargen(BigDecimal porcentMargen) {
		this.porcentMargen = porcentMargen;
	}

	@Override
	public void processNode() {
		// The parser serves both as the findings handler and as the source of the shared
		// variables. The root is null unless it was set by ParserValidacionOpre.parse.
		final ParserValidacionOpre root = (ParserValidacionOpre) getRoot();
		new ConceptoOperacion(root, root.getVariables()).validarConcepto(this);
	}
}
