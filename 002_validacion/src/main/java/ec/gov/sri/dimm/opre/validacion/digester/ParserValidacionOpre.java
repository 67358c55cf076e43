/*
 * Runs one Digester pass over an annex. crearDigester holds the object and property rules, and
 * parse adds the rules that give each company and operation bean this parser as root and hand the
 * finished bean to its parent. The beans then validate themselves with concepts that report back
 * through addCritica into one Analisis, which parse returns.
 */
package ec.gov.sri.dimm.opre.validacion.digester;

import ec.gov.sri.anexo.servicio.core.persistencia.ValidacionDuplicadosCallback;
import ec.gov.sri.anexo.servicio.core.validacion.CriticasConceptoHandler;
import ec.gov.sri.anexo.servicio.core.validacion.DigesterBeanSupport;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.opre.validacion.modeloXml.EmpresaXml;
import ec.gov.sri.dimm.opre.validacion.modeloXml.FormularioXml;
import ec.gov.sri.dimm.opre.validacion.modeloXml.OperacionXml;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Validates the body of an annex file while Digester reads it: each company and each operation
 * checks itself as soon as its element ends, and the findings are collected here.
 */
public class ParserValidacionOpre implements CriticasConceptoHandler {

	public static final String EMPRESA = "opre/empresas/empresa";
	public static final String OPERACION = EMPRESA + "/operaciones/operacion";

	private final VariablesGlobales variables;
	/**
	 * Created once per parser and never cleared, so the findings of repeated parse calls on one
	 * instance accumulate.
	 */
	private final Analisis analisis = new Analisis();
	private ValidacionDuplicadosCallback callbackDuplicados;

	public ParserValidacionOpre(VariablesGlobales variables) {
		this.variables = variables;
	}

	/** The Digester rules that build the form, its companies and their operations. */
	public static Digester crearDigester() {
		Digester digester = new Digester();
		digester.addObjectCreate("opre", FormularioXml.class);
		propiedades(digester, "opre", "informante", "anioFiscal", "totalAjuste");
		digester.addObjectCreate(EMPRESA, EmpresaXml.class);
		propiedades(digester, EMPRESA, "tipoSujeto", "denominacion", "codigoPais", "identificacionTributaria",
				"supuestos");
		digester.addObjectCreate(OPERACION, OperacionXml.class);
		propiedades(digester, OPERACION, "tipoOperacion", "codTipoOperacion", "valor", "numOperac", "utilizaMetodo",
				"metPlenaComp", "cumplePlenaComp", "ajustePtf", "margenObt", "porcentMargen");
		return digester;
	}

	/**
	 * Maps each child element to the bean property of the same name, for example opre/informante
	 * to informante.
	 */
	private static void propiedades(Digester digester, String patron, String... nombres) {
		for (String nombre : nombres) {
			digester.addBeanPropertySetter(patron + "/" + nombre);
		}
	}

	public Analisis parse(ValidacionDuplicadosCallback callback, InputStream is) throws IOException, SAXException {
		this.callbackDuplicados = callback;
		Digester digester = crearDigester();
		// Digester runs begin methods in the order the rules were added. This rule therefore runs
		// after crearDigester's object-create rule, and peek returns the freshly created company
		// or operation bean.
		Rule raiz = new Rule() {
			@Override
			public void begin(String namespace, String name, Attributes attributes) {
				((DigesterBeanSupport) getDigester().peek()).setRoot(ParserValidacionOpre.this);
			}
		};
		digester.addRule(EMPRESA, raiz);
		// End methods run in reverse order of addition, so set-next fires while the bean is still
		// on the stack above its parent. An operation's end comes before its company's end, so
		// operations are validated before the company holding them.
		digester.addSetNext(EMPRESA, "processEmpresas");
		digester.addRule(OPERACION, raiz);
		digester.addSetNext(OPERACION, "processOperaciones");
		digester.parse(is);
		return analisis;
	}

	public ValidacionDuplicadosCallback getCallbackDuplicados() {
		return this.callbackDuplicados;
	}

	public VariablesGlobales getVariables() {
		return this.variables;
	}

	@Override
	public void addCritica(Critica critica) {
		analisis.addCritica(critica);
	}
}
