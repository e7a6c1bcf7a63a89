/*
 * Describes a fallback web page, decoded with kotlinx.serialization; only url is required, and any
 * other key that is missing takes the default written here.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.AndroidSmsVerificationApiType
import com.pelleza.internal.ChannelFromWebview
import com.pelleza.internal.WebviewFallbackBackground
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Without a value, the SMS API type becomes NO_SMS_AUTOFILL and the background becomes DEFAULT,
 * while the fallback id and channel stay null.
 */
@Serializable
internal data class WebviewFallback(
    val url: String,
    @SerialName("webview_fallback_id") val webviewFallbackId: String? = null,
    @SerialName("android_sms_verification_api_type") val androidSmsVerificationApiType: AndroidSmsVerificationApiType =
        AndroidSmsVerificationApiType.NO_SMS_AUTOFILL,
    @SerialName("webview_fallback_background") val webviewFallbackBackground: WebviewFallbackBackground = WebviewFallbackBackground.DEFAULT,
    @SerialName("channel_from_webview") val channelFromWebview: ChannelFromWebview? = null
)
