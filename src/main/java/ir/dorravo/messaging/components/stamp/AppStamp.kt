/*
 * Builds the "app" stamp, a map of application details gathered from helpers exposed by the core
 * component. It needs the core component to be registered with MetrixInternals before collection
 * runs.
 */
package ir.dorravo.messaging.components.stamp

import ir.dorravo.di.CoreComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.internal.messaging.stamp.MapStamp

object AppStamp : MapStamp.OneTime() {
    override val name = "app"

    override fun collectStampData(): Map<String, Any?> {
        // A missing core component stops the stamp with MetrixException rather than producing a
        // partial map.
        val coreComponent = MetrixInternals.getComponent(CoreComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve core component in stamp data provider")
        val applicationInfoHelper = coreComponent.applicationInfoHelper()
        val appDetails = applicationInfoHelper.getApplicationDetails()
        // If getApplicationDetails returns null, versionName, packageName, fit, lut and installer
        // become null entries. versionCode and engineName come from separate calls and are
        // unaffected, and sdkVersion is always the fixed string.
        return mapOf(
            "versionCode" to applicationInfoHelper.getApplicationVersionCode(),
            "versionName" to appDetails?.appVersion,
            "packageName" to appDetails?.packageName,
            "sdkVersion" to "2.7.0",
            "fit" to appDetails?.installationTime,
            "lut" to appDetails?.lastUpdateTime,
            "engineName" to coreComponent.engineRegistry().getEngineFlavor(),
            "installer" to appDetails?.installer
        )
    }
}
