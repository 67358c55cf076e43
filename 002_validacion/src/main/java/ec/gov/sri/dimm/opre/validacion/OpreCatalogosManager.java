/*
 * Serves code-to-description maps for each catalog from one Properties file, loaded on the first
 * request and kept in a static field shared by every instance. Each public method names a catalog
 * prefix, and obtenerMapa filters the file's keys by it, building a fresh map on every call.
 */
package ec.gov.sri.dimm.opre.validacion;

import ec.gov.sri.dimm.opre.validacion.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The catalogs of the annex, as maps of code to description, read once from catalogos.properties.
 * Each key there is the catalog's name, a dot and the code.
 */
public class OpreCatalogosManager {

	private static final String CATALOGOS_PROPERTIES = "catalogos.properties";

	/**
	 * Null until the first successful load; a failed load leaves it null, so the next call tries
	 * to load again.
	 */
	private static Properties catalogos;

	public Map<String, String> obtenerMapaTipoSujeto() {
		return obtenerMapa("tipoSujeto");
	}

	public Map<String, String> obtenerMapaPaises() {
		return obtenerMapa("pais");
	}

	public Map<String, String> obtenerMapaSupuestos() {
		return obtenerMapa("supuesto");
	}

	public Map<String, String> obtenerMapaTipoOperacion() {
		return obtenerMapa("tipoOperacion");
	}

	public Map<String, String> obtenerMapaMetodoPlenaCompetencia() {
		return obtenerMapa("metodo");
	}

	public Map<String, String> obtenerMapaMargenUtilidadPerdida() {
		return obtenerMapa("margen");
	}

	/** The operation codes of one tipo de operacion. */
	public Map<String, String> obtenerMapaCodigoTipoOperacion(String idTipoOperacion) {
		// Nested prefix: for id 1, the key codigoOperacion.1.101 yields the code 101.
		return obtenerMapa("codigoOperacion." + idTipoOperacion);
	}

	public List<String> obtenerIdsTiposOperacion() {
		// The order follows the HashMap's keys and is not defined.
		return new ArrayList<String>(obtenerMapaTipoOperacion().keySet());
	}

	/**
	 * Synchronized so that only one thread loads the file. The trailing dot keeps catalog pais
	 * from matching the keys of another catalog whose name starts with pais. An unknown catalog
	 * gives an empty map.
	 */
	private static synchronized Map<String, String> obtenerMapa(String catalogo) {
		if (catalogos == null) {
			Properties propiedades = new Properties();
			try (InputStream is = ResourceUtils.loadStream(CATALOGOS_PROPERTIES)) {
				propiedades.load(is);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			catalogos = propiedades;
		}
		String prefijo = catalogo + ".";
		Map<String, String> mapa = new HashMap<String, String>();
		for (String clave : catalogos.stringPropertyNames()) {
			if (clave.startsWith(prefijo)) {
				mapa.put(clave.substring(prefijo.length()), catalogos.getProperty(clave));
			}
		}
		return mapa;
	}
}
