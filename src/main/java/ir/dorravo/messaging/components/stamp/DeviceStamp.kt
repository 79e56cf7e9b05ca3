/*
 * Builds the "device" stamp: OS, locale, advertising and device identifiers, hardware build
 * strings, root status and a nested screen map. All values come from helpers on the core component
 * or from android.os.Build. The IMEI, Android ID and MAC address go through
 * userConfiguration.whenAllowed, so user settings control them.
 */
package ir.dorravo.messaging.components.stamp

import android.content.res.Configuration
import android.os.Build

import ir.dorravo.di.CoreComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.internal.messaging.stamp.MapStamp
import ir.dorravo.utils.common.toLowerCase

import java.util.Locale

object DeviceStamp : MapStamp.OneTime() {
    override val name = "device"
    override fun collectStampData(): Map<String, Any?> {
        // If the core component is not registered, collection stops with MetrixException.
        val coreComponent = MetrixInternals.getComponent(CoreComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve core component in stamp data provider")
        val deviceInfoHelper = coreComponent.deviceInfoHelper()
        val commonDeviceInfoHelper = coreComponent.commonDeviceInfoHelper()
        val deviceIdHelper = coreComponent.deviceIdHelper()
        val userConfiguration = coreComponent.userConfiguration()
        // deviceLang is the default locale's language name in that locale, lowercased; for an
        // en_US default this gives "english". Both ad tracking entries are null when
        // googleAdvertisingInfo is null. The Build strings are lowercased before they are stored.
        return mapOf(
            "os" to "android",
            "osVersionName" to commonDeviceInfoHelper.getOSVersion(),
            "osVersion" to commonDeviceInfoHelper.getOSVersionCode(),
            "deviceLang" to Locale.getDefault().displayLanguage.toLowerCase(),
            "imei" to userConfiguration.whenAllowed { deviceInfoHelper.imei() },
            "androidId" to userConfiguration.whenAllowed { deviceIdHelper.androidId },
            "androidAdId" to deviceIdHelper.googleAdvertisingInfo?.advertisingId,
            "limitAdEnabled" to deviceIdHelper.googleAdvertisingInfo?.isLimitAdTrackingEnabled,
            "oaid" to deviceIdHelper.oaidInfo.oaid,
            "limitedOaid" to deviceIdHelper.oaidInfo.isLimitedOaidTracking,
            "facebookAttributionId" to deviceIdHelper.facebookAttributionId,
            "amazonAdvertisingId" to deviceIdHelper.amazonFireAdvertisingId,
            "amazonLimit" to deviceIdHelper.amazonFireLimitAdTracking,
            "model" to commonDeviceInfoHelper.deviceModel,
            "brand" to commonDeviceInfoHelper.deviceBrand,
            "manufacturer" to commonDeviceInfoHelper.deviceManufacturer,
            "board" to Build.BOARD.toLowerCase(),
            "product" to Build.PRODUCT.toLowerCase(),
            "designName" to Build.DEVICE.toLowerCase(),
            "displayName" to Build.DISPLAY.toLowerCase(),
            "bootloaderVersion" to Build.BOOTLOADER.toLowerCase(),
            "cpuAbi" to commonDeviceInfoHelper.cpuAbiFromSupportedAbis,
            "macAddress" to userConfiguration.whenAllowed { deviceInfoHelper.macAddress() },
            "rooted" to commonDeviceInfoHelper.isRooted(),
            "screen" to run {
                val screenSize = deviceInfoHelper.screenInfo.screenSize
                mapOf(
                    "layoutSize" to when (deviceInfoHelper.context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
                        Configuration.SCREENLAYOUT_SIZE_SMALL -> 1
                        Configuration.SCREENLAYOUT_SIZE_NORMAL -> 2
                        Configuration.SCREENLAYOUT_SIZE_LARGE -> 3
                        Configuration.SCREENLAYOUT_SIZE_XLARGE -> 4
                        else -> null
                    },
                    "width" to screenSize.x,
                    "height" to screenSize.y,
                    "density" to deviceInfoHelper.screenInfo.screenDensity,
                    "orientation" to deviceInfoHelper.screenInfo.screenOrientation,
                    "screenFormat" to when (deviceInfoHelper.context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_LONG_MASK) {
                        // The long bits of screenLayout map to "normal" or "long", and an
                        // undefined value maps to null.
                        Configuration.SCREENLAYOUT_LONG_NO -> "normal"
                        Configuration.SCREENLAYOUT_LONG_YES -> "long"
                        else -> null
                    }
                )
            }
        )
    }
}
