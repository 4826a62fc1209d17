/*
 * Returns one ProductionLogger per tag, caching it in a static map so that repeated calls with the
 * same tag get the same instance.
 */
package com.bradeto.erecording.log;

import java.util.HashMap;
import java.util.Map;

public class LoggerFactory {

	private static final Map<String, Logger> cache = new HashMap<String, Logger>();

	public static Logger getLogger(String tag) {

		Logger logger = null;

		if (cache.containsKey(tag)) {
			logger = cache.get(tag);
		} else {
			logger = new ProductionLogger(tag);
			cache.put(tag, logger);
		}

		return logger;
	}
}
