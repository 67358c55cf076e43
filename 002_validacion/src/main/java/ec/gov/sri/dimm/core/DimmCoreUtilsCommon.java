package ec.gov.sri.dimm.core;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DimmCoreUtilsCommon {

	private static final int[] COEFICIENTES_PERSONA = { 2, 1, 2, 1, 2, 1, 2, 1, 2 };
	private static final int[] COEFICIENTES_PUBLICA = { 3, 2, 7, 6, 5, 4, 3, 2 };
	private static final int[] COEFICIENTES_SOCIEDAD = { 4, 3, 2, 7, 6, 5, 4, 3, 2 };

	private DimmCoreUtilsCommon() {
	}

	/** The date as dd/MM/yyyy. */
	public static String getShortFormat(Date fecha) {
		return new SimpleDateFormat("dd/MM/yyyy").format(fecha);
	}

	/**
	 * A RUC has 13 digits and starts with a province (01 to 24, or 30). The third digit tells the
	 * kind of taxpayer and so the check digit: below 6 a person (modulo 10, check in digit 10), 6 a
	 * public body (modulo 11, check in digit 9) and 9 a company (modulo 11, check in digit 10). The
	 * establishment that follows the check digit may not be all zeros.
	 */
	public static boolean isValidRuc(String ruc) {
		if (ruc == null || !ruc.matches("\\d{13}")) {
			return false;
		}
		int provincia = Integer.parseInt(ruc.substring(0, 2));
		if ((provincia < 1 || provincia > 24) && provincia != 30) {
			return false;
		}
		int tercero = ruc.charAt(2) - '0';
		if (tercero < 6) {
			int suma = 0;
			for (int i = 0; i < COEFICIENTES_PERSONA.length; i++) {
				int producto = (ruc.charAt(i) - '0') * COEFICIENTES_PERSONA[i];
				suma += producto > 9 ? producto - 9 : producto;
			}
			return (10 - suma % 10) % 10 == ruc.charAt(9) - '0' && !ruc.endsWith("000");
		}
		if (tercero == 6) {
			return verificadorModulo11(ruc, COEFICIENTES_PUBLICA) && !ruc.endsWith("0000");
		}
		if (tercero == 9) {
			return verificadorModulo11(ruc, COEFICIENTES_SOCIEDAD) && !ruc.endsWith("000");
		}
		return false;
	}

	/** The check digit stands right after the digits that the coefficients weigh. */
	private static boolean verificadorModulo11(String ruc, int[] coeficientes) {
		int suma = 0;
		for (int i = 0; i < coeficientes.length; i++) {
			suma += (ruc.charAt(i) - '0') * coeficientes[i];
		}
		int residuo = suma % 11;
		int verificador = residuo == 0 ? 0 : 11 - residuo;
		return verificador == ruc.charAt(coeficientes.length) - '0';
	}
}
