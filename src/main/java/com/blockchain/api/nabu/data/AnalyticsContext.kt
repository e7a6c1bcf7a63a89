package com.blockchain.api.nabu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The analytics identifiers of this install that the backend attributes the user's sign-ups and trades to. */
@Serializable
data class AnalyticsContext(
    @SerialName("firebase")
    val firebase: FirebaseAnalyticsData? = null,
    @SerialName("appsFlyer")
    val appsFlyer: AppsFlyerData? = null,
    @SerialName("platform")
    val platform: PlatformData? = null
)

/** The attribution SDK's device id and what it knows of the app and device. */
@Serializable
data class AppsFlyerData(
    @SerialName("appsFlyerDeviceId")
    val appsFlyerDeviceId: String? = null,
    @SerialName("userAgent")
    val userAgent: String? = null,
    @SerialName("bundle")
    val bundle: String? = null,
    @SerialName("version")
    val version: String? = null
)

/** The Android advertising id, when the user allows it. */
@Serializable
data class AndroidPlatformData(
    @SerialName("adInfoId")
    val adInfoId: String? = null
)
