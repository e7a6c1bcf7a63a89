/*
 * Carries Google and Apple sign-in settings as a data class that kotlinx.serialization can encode
 * and decode.
 */
package com.blockchain.api.auth

import kotlinx.serialization.Serializable

/**
 * When decoding, only googleClientId and isGoogleEnabled must be present; the other fields become
 * null if missing.
 */
@Serializable
data class ThirdPartyAuthConfigurationDto(
    val googleClientId: String,
    val isGoogleEnabled: Boolean,
    val isAppleEnabled: Boolean? = null,
    val appleClientId: String? = null,
    val googleClientIdWeb: String? = null,
    val googleClientIdAndroid: String? = null,
    val googleClientIdIOS: String? = null
)
