/*
 * Holds one company's fields, set by Digester from child elements of the same names, and validates
 * the company through ConceptoEmpresa once its element ends. The operations inside it arrive
 * through processOperaciones and are validated at once, before the company itself.
 */
package ec.gov.sri.dimm.opre.validacion.modeloXml;

import ec.gov.sri.anexo.servicio.core.validacion.DigesterBeanSupport;
import ec.gov.sri.dimm.opre.validacion.conceptos.ConceptoEmpresa;
import ec.gov.sri.dimm.opre.validacion.digester.ParserValidacionOpre;

/**
 * A related company of the annex.
 */
public class EmpresaXml extends DigesterBeanSupport {

	private String tipoSujeto;
	private String denominacion;
	private String codigoPais;
	private String identificacionTributaria;
	private String supuestos;

	public String getTipoSujeto() {
		return this.tipoSujeto;
	}

	public void setTipoSujeto(String tipoSujeto) {
		this.tipoSujeto = tipoSujeto;
	}

	public String getDenominacion() {
		return this.denominacion;
	}

	public void setDenominacion(String denominacion) {
		this.denominacion = denominacion;
	}

	public String getCodigoPais() {
		return this.codigoPais;
	}

	public void setCodigoPais(String codigoPais) {
		this.codigoPais = codigoPais;
	}

	public String getIdentificacionTributaria() {
		return this.identificacionTributaria;
	}

	public void setIdentificacionTributaria(String identificacionTributaria) {
		this.identificacionTributaria = identificacionTributaria;
	}

	public String getSupuestos() {
		return this.supuestos;
	}

	public void setSupuestos(String supuestos) {
		this.supuestos = supuestos;
	}

	/**
	 * Called by the set-next rule of ParserValidacionOpre.parse when each operacion element ends.
	 */
	public void processOperaciones(OperacionXml item) {
		item.processNode();
	}

	@Override
	public void processNode() {
		// The root must have been set by parse. With a Digester from crearDigester alone it is
		// null, and getVariables throws.
		final ParserValidacionOpre root = (ParserValidacionOpre) getRoot();
		new ConceptoEmpresa(root, root.getVariables()).validarConcepto(this);
	}
}
