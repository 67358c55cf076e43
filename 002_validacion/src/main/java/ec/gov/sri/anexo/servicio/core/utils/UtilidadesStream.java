package ec.gov.sri.anexo.servicio.core.utils;

import java.io.Closeable;
import java.io.IOException;

public final class UtilidadesStream {

	private UtilidadesStream() {
	}

	/** Closes the stream; an error on closing is ignored. */
	public static void cerrarStream(Closeable stream) {
		try {
			stream.close();
		} catch (IOException e) {
			// nada que hacer
		}
	}
}
