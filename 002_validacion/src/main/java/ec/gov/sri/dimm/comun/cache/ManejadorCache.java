package ec.gov.sri.dimm.comun.cache;

import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.Configuration;

/**
 * Base of the cache handlers: all of them keep their objects in one ehcache cache kept in memory
 * while the program runs.
 */
public class ManejadorCache {

	private static final Ehcache CACHE = CacheManager.create(new Configuration()).addCacheIfAbsent(
			new Cache("catalogos", 1000, false, true, 0, 0));

	/** The last object read or stored by the subclass. */
	protected Map<?, ?> mapa;

	protected Element obtenerObjetoCache(Object key) {
		return CACHE.get(key);
	}

	protected void ingresarCache(Object key, Object value) {
		CACHE.put(new Element(key, value));
	}
}
