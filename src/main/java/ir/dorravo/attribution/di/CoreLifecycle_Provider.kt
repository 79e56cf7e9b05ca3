/*
 * Supplies the core lifecycle by asking the core component holder's component anew on each get
 * call.
 */
package ir.dorravo.attribution.di

import ir.dorravo.attribution.component.CoreComponentHolder
import ir.dorravo.internal.CoreLifecycle
import ir.dorravo.utils.common.di.Provider

internal object CoreLifecycle_Provider : Provider<CoreLifecycle> {
    override fun get(): CoreLifecycle {
        return CoreComponentHolder.coreComponent.coreLifecycle()
    }
}
