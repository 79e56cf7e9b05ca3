package com.fenlenor.android.data

import M0.q_2
import android.content.Context
import com.fenlenor.android.util.SettingsState
import java.util.Arrays
import java.util.Collections

/**
 * [AppDatabase] implementation that creates the open helper, the invalidation tracker and the DAO instances.
 */
class AppDatabase_Impl : AppDatabase() {
    companion object {
        const val version = 0
    }

    @Volatile
    @JvmField
    var cachedQuestionDaoInstance: DialogBuilder? = null

    @Volatile
    @JvmField
    var homeSnapshotDaoInstance: CacheHelper? = null

    @Volatile
    @JvmField
    var supportConfigDaoInstance: TaggedHolder? = null

    /**
     * The three table names passed here are the tables change tracking watches; no shadow tables
     * or views are registered.
     */
    override fun d(): v0.f_2 {
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        return v0.f_2(this, shadowTablesMap, viewTables, "cached_questions", "support_config_cache", "home_snapshots")
    }

    /**
     * Both hash strings go to the open-helper callback along with the schema callback; they must
     * change together with any schema change.
     */
    override fun e(configuration: v0.b_2): z0.d_2 {
        val callback = SettingsState(
            configuration,
            q_2(this),
            "ee9c051b87ce43717ceabdabd3ffde03",
            "217110400082e40495e250c878d01fee",
        )
        val context: Context = configuration.a
        val helperConfiguration = z0.b_2(context, configuration.b, callback, false, false)
        return configuration.c.e(helperConfiguration)
    }

    /**
     * No migrations are supplied for any version.
     */
    override fun f(map: LinkedHashMap<*, *>): List<w0.a_2> {
        return Arrays.asList(*arrayOf<w0.a_2>())
    }

    override fun h(): Set<Class<*>> {
        return HashSet()
    }

    /**
     * Each DAO class maps to an empty list, so no type converters are required by any DAO.
     */
    override fun i(): Map<Class<*>, List<Class<*>>> {
        val map = HashMap<Class<*>, List<Class<*>>>()
        map[DialogBuilder::class.java] = Collections.emptyList()
        map[CacheHelper::class.java] = Collections.emptyList()
        map[TaggedHolder::class.java] = Collections.emptyList()
        return map
    }

    /**
     * Double-checked locking: the unsynchronized read relies on the field being volatile, and the
     * second check under the lock ensures only one instance is ever created.
     */
    override fun cachedQuestionDao(): DialogBuilder {
        if (cachedQuestionDaoInstance != null) {
            return cachedQuestionDaoInstance!!
        }
        synchronized(this) {
            if (cachedQuestionDaoInstance == null) {
                cachedQuestionDaoInstance = DialogBuilder(this)
            }
            return cachedQuestionDaoInstance!!
        }
    }

    override fun supportConfigDao(): TaggedHolder {
        if (supportConfigDaoInstance != null) {
            return supportConfigDaoInstance!!
        }
        synchronized(this) {
            if (supportConfigDaoInstance == null) {
                supportConfigDaoInstance = TaggedHolder(this)
            }
            return supportConfigDaoInstance!!
        }
    }

    override fun homeSnapshotDao(): CacheHelper {
        if (homeSnapshotDaoInstance != null) {
            return homeSnapshotDaoInstance!!
        }
        synchronized(this) {
            if (homeSnapshotDaoInstance == null) {
                homeSnapshotDaoInstance = CacheHelper(this)
            }
            return homeSnapshotDaoInstance!!
        }
    }
}
