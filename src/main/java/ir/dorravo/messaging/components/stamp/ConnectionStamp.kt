/*
 * Builds the "connection" stamp by classifying the active network into a NetworkType and
 * flattening it into a map. Detection checks the permission first, then reads the active network's
 * capabilities from ConnectivityManager, then matches transports in a fixed order. Any exception
 * during detection is logged and treated as Unknown. The result always holds connectionType, with
 * extra keys only for cellular and Wi-Fi networks.
 */
package ir.dorravo.messaging.components.stamp

import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.os.Build

import ir.dorravo.di.CoreComponent
import ir.dorravo.info.NetworkType
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.internal.log.Mlog
import ir.dorravo.internal.messaging.stamp.MapStamp

object ConnectionStamp : MapStamp.OneTime() {
    override val name = "connection"
    override fun collectStampData(): Map<String, Any?> {
        val component = MetrixInternals.getComponent(CoreComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve core component in stamp data provider")
        val networkInfoHelper = component.networkInfoHelper()
        // Any exception thrown while detecting, such as a SecurityException from a system service,
        // is caught below. It yields NetworkType.Unknown, so collection never fails on this step.
        val networkType: NetworkType = try {
            // Zero is PackageManager.PERMISSION_GRANTED. Without ACCESS_NETWORK_STATE the type is
            // reported as Unknown, not NotConnected, because the state cannot be read.
            if (networkInfoHelper.context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
                val connectivityManager = networkInfoHelper.getConnectivityManager()
                if (connectivityManager != null) {
                    // getNetworkCapabilities returns null when there is no active network, which
                    // maps to NotConnected below.
                    val capabilities = connectivityManager.getNetworkCapabilities(
                        networkInfoHelper.getConnectivityManager()?.activeNetwork
                    )
                    // The order of the checks decides the type when a network carries several
                    // transports. For example, a network with both Wi-Fi and VPN transports is
                    // reported as Wifi, because the VPN check is never reached.
                    when {
                        capabilities == null -> NetworkType.NotConnected
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                            // Wi-Fi details are only exposed through the capabilities from Android Q on
                            val wifiInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                capabilities.transportInfo as? WifiInfo
                            } else {
                                null
                            }
                            // Below Android Q, getWifiBssid is given null and must find the BSSID
                            // by itself.
                            NetworkType.Wifi(networkInfoHelper.getWifiBssid(wifiInfo))
                        }
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                            networkInfoHelper.getCellularNetworkType()
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> NetworkType.Vpn
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.Ethernet
                        else -> NetworkType.Unknown
                    }
                } else {
                    NetworkType.NotConnected
                }
            } else {
                NetworkType.Unknown
            }
        } catch (e: Exception) {
            Mlog.error("Utils", "Failed to get network type in NetworkInfoHelper", e)
            NetworkType.Unknown
        }

        // connectionType is put first, so every branch below returns it.
        val dataMap = mutableMapOf<String, Any?>("connectionType" to networkType.typeName)
        // Cellular adds seven keys, with dataAvailability always true. Wifi adds only
        // wifiRouterBSSId. Any other type, such as Ethernet, returns just {connectionType}.
        return when (networkType) {
            is NetworkType.Cellular -> {
                dataMap.apply {
                    put("networkType", networkType.networkType)
                    put("dataAvailability", true)
                    put("networkGeneration", networkType.networkGeneration)
                    put("mnc", networkType.mnc)
                    put("mcc", networkType.mcc)
                    put("gsmCid", networkType.gsmCid)
                    put("gsmLac", networkType.gsmLac)
                }
            }
            is NetworkType.Wifi -> {
                dataMap.apply {
                    put("wifiRouterBSSId", networkType.bssid)
                }
            }
            else -> dataMap
        }
    }
}
