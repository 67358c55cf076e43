/*
 * Builds SHA-256 hex digests of pipe-joined text. The header hash covers the type, the informant,
 * the year and the date's milliseconds, and each detail hash chains from a header hash. The same
 * detail under another header or date therefore hashes differently.
 */
package ec.gov.sri.dimm.opre.validacion.utils;

import ec.gov.sri.anexo.Anexo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HexFormat;

/**
 * Hashes that identify the header of an annex and each item inside it.
 */
public final class HashOpre {

	private HashOpre() {
	}

	public static String obtenerHashCabecera(Anexo anexo, Date fecha, String tipo) {
		return hash(tipo + "|" + anexo.getInformante() + "|" + anexo.getAnio() + "|" + fecha.getTime());
	}

	public static String obtenerHashDetalle(String hashCabecera, String tipo, String datos) {
		return hash(hashCabecera + "|" + tipo + "|" + datos);
	}

	private static String hash(String texto) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// Hashes the UTF-8 bytes; HexFormat.of gives 64 lowercase hex characters.
			return HexFormat.of().formatHex(digest.digest(texto.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
