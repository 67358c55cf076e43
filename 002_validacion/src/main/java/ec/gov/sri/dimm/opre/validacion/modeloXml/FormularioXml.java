/*
 * Holds the header values of a parsed form (informant, fiscal year, total adjustment) together
 * with its list of companies, and checks each company for duplicates as it is processed.
 * processEmpresas reaches the root parser through the item and asks the root's duplicate callback
 * about the item. If the callback reports a repeat, it records an ERROR critique on the root. It
 * then lets the item process its own node.
 */
package ec.gov.sri.dimm.opre.validacion.modeloXml;

import ec.gov.sri.anexo.servicio.core.validacion.DigesterBeanSupport;
import ec.gov.sri.dimm.opre.validacion.digester.ParserValidacionOpre;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FormularioXml extends DigesterBeanSupport {

	private String informante;
	private int anioFiscal;
	private BigDecimal totalAjuste;
	/**
	 * Starts as an empty list, so the getter returns non-null unless the setter is given null.
	 */
	private List<EmpresaXml> listaEmpresas = new ArrayList<EmpresaXml>();

	public FormularioXml() {

	}

	public String getInformante() {
		return this.informante;
	}

	public void setInformante(String informante) {
		this.informante = informante;
	}

	public int getAnioFiscal() {
		return this.anioFiscal;
	}

	public void setAnioFiscal(int anioFiscal) {
		this.anioFiscal = anioFiscal;
	}

	public BigDecimal getTotalAjuste() {
		return this.totalAjuste;
	}

	public void setTotalAjuste(BigDecimal totalAjuste) {
		this.totalAjuste = totalAjuste;
	}

	public List<EmpresaXml> getListaEmpresas() {
		return this.listaEmpresas;
	}

	public void setListaEmpresas(List<EmpresaXml> listaEmpresas) {
		this.listaEmpresas = listaEmpresas;
	}

	public void processEmpresas(EmpresaXml item) {
		final ParserValidacionOpre root = (ParserValidacionOpre) item.getRoot();

		// A true result from validate marks the item as a duplicate; the message identifies it by
		// denomination, country code and tax identification.
		if (root.getCallbackDuplicados().validate(new Object[] { item })) {
			Critica c = new CriticaEstandar(1L,
					Severidad.ERROR,
					"\r\nLa empresa: denominaci\ufffdn: "
							+ item.getDenominacion()
							+ ", c\ufffddigo de pa\ufffds: "
							+ item.getCodigoPais()
							+ " e identificaci\ufffdn tributaria: "
							+ item.getIdentificacionTributaria()
							+ " est\ufffd duplicada.");
			root.addCritica(c);
		}
		// This runs whether or not a duplicate was reported, so duplicate companies are still
		// processed.
		item.processNode();
	}

}
