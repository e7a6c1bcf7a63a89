package com.blockchain.analytics

import com.blockchain.analytics.events.DeepLinkAnalyticsEvent
import com.blockchain.analytics.events.DeepLinkAnalyticsParam

/** The attribution service: what brought the user here, and what they went on to do. */
interface DeepLinkAnalytics {
    fun logEvent(event: DeepLinkAnalyticsEvent, params: Map<DeepLinkAnalyticsParam, Any> = emptyMap())

    fun setupCustomerId(customerId: String)

    /** The referral code a link brought in, once; null when there is none. */
    fun consumePendingReferralCode(): String?

    suspend fun getDeviceId(): String?
    suspend fun getUserAgent(): String?
    suspend fun getBundleIdentifier(): String?
    suspend fun getOsVersion(): String?
}
