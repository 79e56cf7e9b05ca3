/*
 * Fills a per-app config cache on a miss. The key is used as an app id, the owning ConfigManager
 * is readied, and the stored row is read from its host database. A missing row yields null.
 * Otherwise the bytes are parsed, stored through the manager, and read back out of the manager's
 * eesCache.
 */
package app.analytics

import cache.BoundedCache
import collection.LinkedEntryMap
import common.Checks

class EesConfigCache(val owner: ConfigManager) : BoundedCache(20) {
    // Loads an app's EES config from the database when the cache misses
    override fun create(key: Any?): Any? {
        val appId = key as String?
        Checks.checkNotEmpty(appId)
        val manager = owner
        manager.ensureReady()
        Checks.checkNotEmpty(appId)
        val database = manager.host.database
        ComponentChecks.checkInitialized(database)
        val stored = database.loadConfig(appId)
        val config: com.google.android.gms.internal.measurement.E_2?
        if (stored == null) {
            config = null
        } else {
            val log = (manager.service as AnalyticsService).log
            AnalyticsService.checkComponent(log)
            log.debug.log(appId, "Populate EES config from database on cache miss. appId")
            // The value returned is not the parsed result itself but whatever storeConfig left in
            // eesCache under appId, so if nothing lands there the miss still yields null.
            manager.storeConfig(appId, manager.parseConfig(appId, stored.second as ByteArray?))
            val cache = manager.eesCache
            // Copy the cache entries under its lock, then read the freshly stored config
            val snapshot = LinkedHashMap<Any?, Any?>()
            synchronized(cache.lock as CacheLock) {
                val entries = ((cache.map as LinkedEntryMap).backing as LinkedHashMap<*, *>).entries
                for (entry in entries) {
                    snapshot[entry.key] = entry.value
                }
            }
            config = snapshot[appId] as com.google.android.gms.internal.measurement.E_2?
        }
        return config
    }
}
