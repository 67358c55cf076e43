/*
 * Exercises the whole validation through OpreServicioValidacionImpl by writing generated annexes
 * to temporary files and checking the messages returned, and checks the RUC rules directly.
 * CORRECTO is the baseline that must give no findings. Most tests change one element of it with a
 * string replace, so exactly one finding is expected.
 */
package ec.gov.sri.dimm.opre.validacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.opre.validacion.servicios.impl.OpreServicioValidacionAnioImpl;
import ec.gov.sri.dimm.opre.validacion.servicios.impl.OpreServicioValidacionImpl;
import ec.gov.sri.validacion.Critica;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

public class OpreServicioValidacionTest {

	/**
	 * Uses method S and fills every method field, while OPERACION_N uses N and omits them. Both
	 * are valid, since CORRECTO contains both.
	 */
	static final String OPERACION_S = "<operacion><tipoOperacion>1</tipoOperacion><codTipoOperacion>101</codTipoOperacion>"
			+ "<valor>1500.00</valor><numOperac>3</numOperac><utilizaMetodo>S</utilizaMetodo><metPlenaComp>1</metPlenaComp>"
			+ "<cumplePlenaComp>S</cumplePlenaComp><margenObt>1</margenObt><porcentMargen>12.5</porcentMargen></operacion>";
	static final String OPERACION_N = "<operacion><tipoOperacion>3</tipoOperacion><codTipoOperacion>301</codTipoOperacion>"
			+ "<valor>800</valor><numOperac>1</numOperac><utilizaMetodo>N</utilizaMetodo></operacion>";

	/**
	 * The tax id is built from the name, so two calls with the same name give identical companies,
	 * which the duplicate test relies on.
	 */
	static String empresa(String denominacion, String pais, String operaciones) {
		return "<empresa><tipoSujeto>02</tipoSujeto><denominacion>" + denominacion + "</denominacion><codigoPais>" + pais
				+ "</codigoPais><identificacionTributaria>ID-" + denominacion + "</identificacionTributaria>"
				+ "<supuestos>1</supuestos><operaciones>" + operaciones + "</operaciones></empresa>";
	}

	static String anexo(String informante, int anio, String empresas) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><opre><informante>" + informante + "</informante><anioFiscal>"
				+ anio + "</anioFiscal><totalAjuste>0</totalAjuste><empresas>" + empresas + "</empresas></opre>";
	}

	/**
	 * A valid company RUC: 1,7,9,0,0,1,1,6,7 weighted by 4,3,2,7,6,5,4,3,2 sum to 84. 84 mod 11 is
	 * 7, and 11 minus 7 gives the check digit 4 in position 10.
	 */
	static final String CORRECTO = anexo("1790011674001", 2015,
			empresa("ALFA", "032", OPERACION_S + OPERACION_N) + empresa("BETA", "840", OPERACION_S));

	/**
	 * Each call writes a new UTF-8 temp file deleted at exit and wires the year service by hand;
	 * the messages keep the service's order.
	 */
	private static List<String> validar(String xml) throws Exception {
		File archivo = File.createTempFile("opre", ".xml");
		archivo.deleteOnExit();
		Files.write(archivo.toPath(), xml.getBytes("UTF-8"));
		OpreServicioValidacionImpl servicio = new OpreServicioValidacionImpl();
		servicio.setOpreServicioValidacionAnio(new OpreServicioValidacionAnioImpl());
		List<String> mensajes = new ArrayList<String>();
		for (Critica critica : servicio.validarArchivo(archivo.getPath())) {
			mensajes.add(critica.getMensaje());
		}
		return mensajes;
	}

	private static void unaCritica(String xml, String fragmento) throws Exception {
		List<String> mensajes = validar(xml);
		// The message list is the failure text, so a failing test shows every finding.
		assertEquals(mensajes.toString(), 1, mensajes.size());
		assertTrue(mensajes.get(0), mensajes.get(0).contains(fragmento));
	}

	@Test
	public void anexoCorrectoNoTieneCriticas() throws Exception {
		assertEquals(new ArrayList<String>(), validar(CORRECTO));
	}

	/**
	 * Each header fault gives a single finding, although the company's country 999 is itself
	 * invalid, so the detail is not validated once the header fails. The third RUC differs from
	 * the valid one only in its check digit.
	 */
	@Test
	public void cabeceraInvalidaNoValidaElDetalle() throws Exception {
		String detalleMalo = empresa("ALFA", "999", OPERACION_S);
		unaCritica(anexo("1790011674001", 2014, detalleMalo), "permitido es 2015.");
		int siguiente = Calendar.getInstance().get(Calendar.YEAR) + 1;
		unaCritica(anexo("1790011674001", siguiente, detalleMalo), "no puede superar");
		unaCritica(anexo("1790011675001", 2015, detalleMalo), "El ruc del informante");
	}

	@Test
	public void reglasDeRuc() {
		assertTrue(DimmCoreUtilsCommon.isValidRuc("1790011674001"));
		// A person's RUC: 1,7,1,0,0,3,4,0,6 times 2,1,2,1 and so on give 2,7,2,0,0,3,8,0,12, and
		// 12 counts as 3, summing to 25. (10 - 5) % 10 = 5, the tenth digit.
		assertTrue(DimmCoreUtilsCommon.isValidRuc("1710034065001"));
		// A public body's RUC: 1,7,6,0,0,0,1,5 times 3,2,7,6,5,4,3,2 sum to 72, and 72 mod 11 is
		// 6, so the ninth digit must be 5.
		assertTrue(DimmCoreUtilsCommon.isValidRuc("1760001550001"));
		assertFalse(DimmCoreUtilsCommon.isValidRuc("1710034064001"));
		assertFalse(DimmCoreUtilsCommon.isValidRuc("1760001540001"));
		// The check digits hold, but the all-zero establishments 000 and 0000 are rejected. The
		// next two fail on province 25 and third digit 7, and the last fails on length.
		assertFalse(DimmCoreUtilsCommon.isValidRuc("1790011674000"));
		assertFalse(DimmCoreUtilsCommon.isValidRuc("1760001550000"));
		assertFalse(DimmCoreUtilsCommon.isValidRuc("2590011674001"));
		assertFalse(DimmCoreUtilsCommon.isValidRuc("1770011674001"));
		assertFalse(DimmCoreUtilsCommon.isValidRuc("179001167400"));
	}

	@Test
	public void reglasDeEmpresa() throws Exception {
		String alfa = empresa("ALFA", "032", OPERACION_N);
		// A company repeated once yields one duplicate finding.
		unaCritica(anexo("1790011674001", 2015, alfa + alfa), "duplicada.");
		StringBuilder muchas = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			muchas.append(empresa("E" + i, "032", OPERACION_N));
		}
		// Forty companies written twice give exactly 40 findings, the last one naming E39, so each
		// repeat is reported once, in document order.
		List<String> duplicadas = validar(anexo("1790011674001", 2015, muchas.toString() + muchas));
		assertEquals(40, duplicadas.size());
		assertTrue(duplicadas.get(39).contains("E39 est\ufffd duplicada."));
		unaCritica(anexo("1790011674001", 2015, empresa("ALFA", "999", OPERACION_N)), "pa\u00eds de dominio fiscal: 999");
		unaCritica(anexo("1790011674001", 2015, alfa.replace("<tipoSujeto>02", "<tipoSujeto>07")), "parte relacionada: 07");
		unaCritica(anexo("1790011674001", 2015, alfa.replace("<supuestos>1", "<supuestos>9")), "El supuesto: 9");
	}

	private static void operacion(String operacion, String fragmento) throws Exception {
		unaCritica(anexo("1790011674001", 2015, empresa("ALFA", "032", operacion)), fragmento);
	}

	@Test
	public void reglasDeOperacion() throws Exception {
		// Each replace breaks one operation rule. Tipo 1 with code 101 needs utilizaMetodo S, so
		// putting them into OPERACION_N gives one finding.
		operacion(OPERACION_N.replace("<tipoOperacion>3", "<tipoOperacion>9"), "operaci\ufffdn: 9, no se encuentra");
		operacion(OPERACION_N.replace("<codTipoOperacion>301", "<codTipoOperacion>201"), "no pertenece al tipo");
		operacion(OPERACION_N.replace("<tipoOperacion>3", "<tipoOperacion>1").replace(">301<", ">101<"), "debe ser SI(S).");
		operacion(OPERACION_N.replace("<valor>800", "<valor>0.00"), "El valor de la operaci");
		operacion(OPERACION_N.replace("<numOperac>1", "<numOperac>0"), "El n\ufffdmero de operaciones");
		operacion(OPERACION_N.replace("</utilizaMetodo>", "</utilizaMetodo><margenObt>1</margenObt>"), "es NO(N), los campos");
		operacion(OPERACION_S.replace("<cumplePlenaComp>S", "<cumplePlenaComp>N"), "ajuste por precios de transferencia es requerido.");
		// Method S with none of the method fields gives exactly four findings.
		List<String> sinDetalle = validar(anexo("1790011674001", 2015,
				empresa("ALFA", "032", OPERACION_N.replace("<utilizaMetodo>N", "<utilizaMetodo>S"))));
		assertEquals(sinDetalle.toString(), 4, sinDetalle.size());
	}

	/**
	 * Sixty companies, each with country 999 and an operation of value 0, give more than 100
	 * findings, and only 100 come back. The first is the operation's finding, since an operation
	 * is validated before its company.
	 */
	@Test
	public void devuelveLasPrimeras100Criticas() throws Exception {
		StringBuilder empresas = new StringBuilder();
		for (int i = 0; i < 60; i++) {
			empresas.append(empresa("E" + i, "999", OPERACION_N.replace("<valor>800", "<valor>0")));
		}
		List<String> mensajes = validar(anexo("1790011674001", 2015, empresas.toString()));
		assertEquals(100, mensajes.size());
		assertTrue(mensajes.get(0).contains("El valor de la operaci"));
	}

	@Test
	public void archivoInexistenteOMalFormadoDaUnaCritica() throws Exception {
		// A missing file gives exactly one finding with this message.
		Collection<Critica> criticas = new OpreServicioValidacionImpl().validarArchivo("/no/existe/anexo.xml");
		assertEquals(1, criticas.size());
		assertEquals("Error al obtener el archivo.", criticas.iterator().next().getMensaje());
		// Cut at 120 characters, the XML ends inside the header and is never closed, which yields
		// one finding.
		unaCritica(CORRECTO.substring(0, 120), "Error en la validaci");
	}
}
