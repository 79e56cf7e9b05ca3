/*
 * Gives an activity's runtime class simple name, such as "MainActivity".
 */
package ir.dorravo.utils.common

import android.app.Activity

internal fun Activity.mName(): String {
    return this::class.java.simpleName
}
