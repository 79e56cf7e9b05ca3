/*
 * Bundles a user id provider with an analytics API client built from the passed moshi instance.
 */
package ir.dorravo.attribution.analytics

import ir.dorravo.UserIdProvider
import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.network.ServiceGenerator

internal class AnalyticsServiceHolder(
    val userIdProvider: UserIdProvider,
    moshi: MetrixMoshi
) {
    val analyticsApi: AnalyticsApi =
        ServiceGenerator.createService("https://analytics.example/", AnalyticsApi::class.java, moshi)
}
