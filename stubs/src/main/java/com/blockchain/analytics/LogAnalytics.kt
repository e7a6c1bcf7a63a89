/*
 * Stand-in for the analytics and attribution services (the product analytics SDK and the deep-link
 * attribution SDK), which this build does not link: events are written to the log, "once" events are
 * remembered (across launches in SharedPreferences, per session in memory), and no identifiers exist.
 */
package com.blockchain.analytics

import android.content.SharedPreferences
import com.blockchain.analytics.events.DeepLinkAnalyticsEvent
import com.blockchain.analytics.events.DeepLinkAnalyticsParam
import java.util.Collections
import timber.log.Timber

class LogAnalytics(private val store: SharedPreferences) :
    Analytics,
    DeepLinkAnalytics,
    UserAnalytics,
    ProviderSpecificAnalytics {

    private val loggedThisSession = Collections.synchronizedSet(mutableSetOf<String>())

    override fun logEvent(analyticsEvent: AnalyticsEvent) {
        Timber.i("Analytics: %s %s", analyticsEvent.event, analyticsEvent.params)
    }

    override fun logEventOnce(analyticsEvent: AnalyticsEvent) {
        val key = "logged_once_${analyticsEvent.event}"
        if (store.getBoolean(key, false)) return
        store.edit().putBoolean(key, true).apply()
        logEvent(analyticsEvent)
    }

    override fun logEventOnceForSession(analyticsEvent: AnalyticsEvent) {
        if (loggedThisSession.add(analyticsEvent.event)) logEvent(analyticsEvent)
    }

    override fun logEvent(event: DeepLinkAnalyticsEvent, params: Map<DeepLinkAnalyticsParam, Any>) {
        Timber.i("Attribution: %s %s", event.value, params.mapKeys { it.key.value })
    }

    override fun setupCustomerId(customerId: String) {
        Timber.i("Attribution: customer %s", customerId)
    }

    override fun consumePendingReferralCode(): String? = null

    override suspend fun getDeviceId(): String? = null
    override suspend fun getUserAgent(): String? = null
    override suspend fun getBundleIdentifier(): String? = null
    override suspend fun getOsVersion(): String? = null
    override suspend fun getAppInstanceId(): String? = null
    override suspend fun getSessionId(): String? = null
    override suspend fun getAdUserDataConsentStatus(): String? = null
    override suspend fun getAdvertisingId(): String? = null

    override fun logSignUp(email: String) {
        Timber.i("Analytics: sign up")
    }
}
