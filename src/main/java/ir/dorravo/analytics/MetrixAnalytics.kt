/*
 * Exposes event, revenue, session and user-profile tracking as static calls, and Java callers get
 * overloads for the defaulted parameters. Most methods wrap their arguments in a task object and
 * hand it to cpuExecutor, returning whatever cpuExecutor returns. The user-id listener goes
 * directly to Metrix, and the custom-id calls go to both Metrix and cpuExecutor. This object holds
 * no state of its own, so call order matters only in the order tasks reach cpuExecutor.
 */
package ir.dorravo.analytics

import ir.dorravo.Metrix
import ir.dorravo.analytics.messaging.MessageChannel
import ir.dorravo.analytics.messaging.RevenueCurrency
import ir.dorravo.analytics.messaging.UserGender
import ir.dorravo.internal.cpuExecutor

/**
 * This singleton is the entrypoint for tracking events.
 */
object MetrixAnalytics {
    /**
     * Without attributes, Java callers get an overload that passes null, and that null goes
     * unchanged into NewEventTask.
     */
    @JvmStatic
    @JvmOverloads
    fun newEvent(slug: String, attributes: Map<String, @JvmSuppressWildcards Any>? = null) =
        cpuExecutor(NewEventTask(slug, attributes))

    @JvmStatic
    @JvmOverloads
    fun newEventByName(name: String, attributes: Map<String, @JvmSuppressWildcards Any>? = null) =
        cpuExecutor(NewEventByNameTask(name, attributes))

    /**
     * Java callers that omit the currency get RevenueCurrency.IRR, so an amount of 5000.0 with no
     * currency is recorded as IRR.
     */
    @JvmStatic
    @JvmOverloads
    fun newRevenue(slug: String, amount: Double, currency: RevenueCurrency = RevenueCurrency.IRR) =
        cpuExecutor(NewRevenueTask(slug, amount, currency))

    @JvmStatic
    @JvmOverloads
    fun newRevenueByName(
        name: String,
        amount: Double,
        currency: RevenueCurrency = RevenueCurrency.IRR
    ) =
        cpuExecutor(NewRevenueByNameTask(name, amount, currency))

    @JvmStatic
    fun setSessionIdListener(listener: SessionIdListener) =
        cpuExecutor(SessionIdListenerTask(listener))

    @JvmStatic
    fun setSessionNumberListener(listener: SessionNumberListener) =
        cpuExecutor(SessionNumberListenerTask(listener))

    /**
     * Adapts the analytics listener to the core ir.dorravo.UserIdListener type, so each userId
     * Metrix reports is forwarded as is to the caller's listener.
     */
    @JvmStatic
    fun setUserIdListener(listener: UserIdListener) =
        Metrix.setUserIdListener(object : ir.dorravo.UserIdListener {
            override fun onUserIdReady(userId: String) {
                listener.onUserIdReady(userId)
            }
        })

    /**
     * This sub-object takes the requests about the app-user and their info.
     */
    object User {
        @JvmStatic
        fun setUserCustomId(customId: String) {
            // Metrix is updated on the caller's thread before the analytics task is queued.
            Metrix.setUserCustomId(customId)
            cpuExecutor(SetUserCustomIdTask(customId))
        }

        @JvmStatic
        fun deleteUserCustomId() {
            Metrix.deleteUserCustomId()
            // Clears the id in Metrix, then queues the same task type as setUserCustomId with an
            // empty string.
            cpuExecutor(SetUserCustomIdTask(""))
        }

        @JvmStatic
        fun setFcmToken(fcmToken: String) = cpuExecutor(SetFcmTokenTask(fcmToken))

        @JvmStatic
        fun setFirstName(firstName: String) = cpuExecutor(SetFirstNameTask(firstName))

        @JvmStatic
        fun setLastName(lastName: String) = cpuExecutor(SetLastNameTask(lastName))

        @JvmStatic
        fun setEmail(email: String) = cpuExecutor(SetEmailTask(email))

        @JvmStatic
        fun setPhoneNumber(phoneNumber: String) = cpuExecutor(SetPhoneNumberTask(phoneNumber))

        @JvmStatic
        fun setGender(gender: UserGender) = cpuExecutor(SetGenderTask(gender))

        // A null birthday throws NullPointerException on the caller's thread here, before any task
        // is created or queued.
        @JvmStatic
        fun setBirthday(birthday: Long?) = cpuExecutor(SetBirthdayTask(birthday!!))

        @JvmStatic
        fun setCountry(country: String) = cpuExecutor(SetCountryTask(country))

        @JvmStatic
        fun setRegion(region: String) = cpuExecutor(SetRegionTask(region))

        @JvmStatic
        fun setCity(city: String) = cpuExecutor(SetCityTask(city))

        @JvmStatic
        fun setLocality(locality: String) = cpuExecutor(SetLocalityTask(locality))

        @JvmStatic
        fun setHashedEmail(hashedEmail: String) = cpuExecutor(SetHashedEmailTask(hashedEmail))

        @JvmStatic
        fun setHashedPhoneNumber(hashedPhoneNumber: String) =
            cpuExecutor(SetHashedPhoneNumberTask(hashedPhoneNumber))

        @JvmStatic
        fun channelEnabled(channel: MessageChannel) = cpuExecutor(ChannelEnabledTask(channel))

        @JvmStatic
        fun channelDisabled(channel: MessageChannel) = cpuExecutor(ChannelDisabledTask(channel))

        // The value is accepted as Any, so its type is checked only by SetCustomAttributeTask, if
        // at all.
        @JvmStatic
        fun setCustomAttribute(key: String, value: Any) =
            cpuExecutor(SetCustomAttributeTask(key, value))
    }
}
