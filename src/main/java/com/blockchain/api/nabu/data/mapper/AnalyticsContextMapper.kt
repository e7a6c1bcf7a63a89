/*
 * Assembles an AnalyticsContext by reading identifiers from two sources: UserAnalytics supplies
 * the Firebase fields and the advertising ID, and DeepLinkAnalytics supplies the AppsFlyer device
 * and app fields. Nothing is cached between calls.
 */
package com.blockchain.api.nabu.data.mapper

import com.blockchain.analytics.DeepLinkAnalytics
import com.blockchain.analytics.UserAnalytics
import com.blockchain.api.nabu.data.AnalyticsContext
import com.blockchain.api.nabu.data.AndroidPlatformData
import com.blockchain.api.nabu.data.AppsFlyerData
import com.blockchain.api.nabu.data.FirebaseAnalyticsData
import com.blockchain.api.nabu.data.PlatformData

class AnalyticsContextMapper(
    private val userAnalytics: UserAnalytics,
    private val deepLinkAnalytics: DeepLinkAnalytics
) {
    /**
     * The getters are evaluated in argument order each time this runs, so every call rereads all
     * eight values from the two sources.
     */
    suspend fun buildAnalyticsContext(): AnalyticsContext {
        // The advertising ID sits under platform.android, although it comes from userAnalytics
        // rather than from the AppsFlyer source.
        return AnalyticsContext(
            firebase = FirebaseAnalyticsData(
                gaAppInstanceId = userAnalytics.getAppInstanceId(),
                gaSessionId = userAnalytics.getSessionId(),
                adUserData = userAnalytics.getAdUserDataConsentStatus()
            ),
            appsFlyer = AppsFlyerData(
                appsFlyerDeviceId = deepLinkAnalytics.getDeviceId(),
                userAgent = deepLinkAnalytics.getUserAgent(),
                bundle = deepLinkAnalytics.getBundleIdentifier(),
                version = deepLinkAnalytics.getOsVersion()
            ),
            platform = PlatformData(
                android = AndroidPlatformData(
                    adInfoId = userAnalytics.getAdvertisingId()
                )
            )
        )
    }
}
