package ec.gov.sri.dimm.opre.validacion.servicios.impl;

import ec.gov.sri.dimm.comun.cache.ManejadorCache;
import ec.gov.sri.dimm.opre.validacion.OpreCatalogosManager;

import java.util.HashMap;
import java.util.Map;

import net.sf.ehcache.Element;

import org.apache.log4j.Logger;

/**
 * Clase que se encarga de obtener y guardar en cache los mapas de los
 * catalogos usados en la validacion del anexo.
 * 
 * 
 */
public class OpreManejadorCache extends ManejadorCache {

	/** The Constant log. */
	private static final Logger log = Logger
			.getLogger(OpreManejadorCache.class);

	/** The catalogo manager. */
	private OpreCatalogosManager catalogoManager = new OpreCatalogosManager();

	/**
	 * Obtener mapa cache.
	 * 
	 * @param key
	 *            the key
	 * @return the map
	 */
	public Map<?, ?> obtenerMapaCache(String key) {
		// On a cache miss the map is loaded from the catalog manager and stored under the same
		// key, so later calls with that key read it from the cache.
		Element element = obtenerObjetoCache(key);
		if (element == null) {
			// mapa es un atributo heredado de ManejadorCache
			try {

				// A key that matches none of the names below keeps this empty map, and that empty
				// map is what gets cached and returned.
				mapa = new HashMap<>();
				if ("keyTiposSujeto".equals(key)) {
					mapa = catalogoManager.obtenerMapaTipoSujeto();
				}
				if ("keyPaises".equals(key)) {
					mapa = catalogoManager.obtenerMapaPaises();
				}
				if ("keySupuestosRelacion".equals(key)) {
					mapa = catalogoManager.obtenerMapaSupuestos();
				}
				if ("keyTiposOperacion".equals(key)) {
					mapa = catalogoManager.obtenerMapaTipoOperacion();
				}
				if ("keyMetodosPlenaCompetencia".equals(key)) {
					mapa = catalogoManager.obtenerMapaMetodoPlenaCompetencia();
				}
				if("keyMargenUtilidadPerdida".equals(key)){
					mapa = catalogoManager.obtenerMapaMargenUtilidadPerdida();
				}
		
				ingresarCache(key, mapa);
			} catch (Exception e) {
				log.error("Error al obtener el mapa de cach\ufffd. ", e);
				return mapa;
			}
			return mapa;

		}
		// Entries under these keys are stored as maps by this class, hence the cast.
		return (Map<?, ?>) element.getValue();
	}

	/**
	 * Obtener mapa cache codigo operacion.
	 * 
	 * @param idTipoOperacion
	 *            the id tipo operacion
	 * @return the map
	 */
	public Map<?, ?> obtenerMapaCacheCodigoOperacion(String idTipoOperacion) {
		// The operation type id itself is the cache key, so it shares the key space with the
		// catalog names used in obtenerMapaCache.
		Element element = obtenerObjetoCache(idTipoOperacion);
		if (element == null) {
			try {
				mapa = new HashMap<>();
				mapa = catalogoManager
						.obtenerMapaCodigoTipoOperacion(idTipoOperacion);
				ingresarCache(idTipoOperacion, mapa);
			} catch (Exception e) {
				log.error("Error al obtener el mapa de cach\ufffd. ", e);
				return mapa;
			}
			return mapa;

		}
		return (Map<?, ?>) element.getValue();
	}
}
