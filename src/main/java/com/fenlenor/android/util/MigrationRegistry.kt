/*
 * Groups Room migrations by start version in insertion order, with each group a TreeMap sorted by
 * end version. It also offers static blank and length checks for text that do not touch that map.
 */
package com.fenlenor.android.util

import java.util.LinkedHashMap
import java.util.TreeMap

public class MigrationRegistry(i: Int) {
    @JvmField
    public val migrations = LinkedHashMap<Any?, Any?>()

    public companion object {
        @JvmStatic
        fun isBlank(str: String?): Boolean {
            // Null or whitespace-only text is blank; the trim predicate strips every character up
            // to a space, control characters included.
            return str == null || str.trim { it <= ' ' }.isEmpty()
        }

        @JvmStatic
        fun isValid(title: String?, body: String?): Boolean {
            // Both texts must be non-blank, with the title at most 240 characters and the body at
            // most 140, so a 141-character body fails.
            return !isBlank(title) && title!!.length <= 240 &&
                !isBlank(body) && body!!.length <= 140
        }
    }

    /** Registers migrations by start version, then by end version; a later one replaces an earlier one. */
    public fun addMigrations(vararg migrations: androidx.room.migration.Migration) {
        for (migration in migrations) {
            val start = migration.startVersion
            val targets = this.migrations.getOrPut(start) { TreeMap<Any?, Any?>() } as TreeMap<Any?, Any?>
            val end = migration.endVersion
            if (targets.containsKey(end)) {
                // A duplicate start/end pair is logged as a warning before it is replaced.
                io.sentry.android.core.SentryLogcatAdapter.w("ROOM", "Overriding migration " + targets[end] + " with " + migration)
            }
            targets[end] = migration
        }
    }
}
