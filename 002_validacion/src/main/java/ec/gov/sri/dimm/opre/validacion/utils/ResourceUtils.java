/*
 * Opens a named resource through this class's class loader and turns a missing resource into an
 * IOException instead of null; the caller closes the stream.
 */
package ec.gov.sri.dimm.opre.validacion.utils;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceUtils {

	private ResourceUtils() {
	}

	/** Opens a resource of the classpath. */
	public static InputStream loadStream(String nombre) throws IOException {
		InputStream is = ResourceUtils.class.getClassLoader().getResourceAsStream(nombre);
		if (is == null) {
			throw new IOException("No se encuentra el recurso " + nombre);
		}
		return is;
	}
}
