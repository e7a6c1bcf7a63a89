/*
 * Holds on/off flags and client IDs for Apple and Google sign-in.
 */
package com.blockchain.googleauth

data class ThirdPartyAuthConfiguration(
    val isAppleEnabled: Boolean,
    val appleClientId: String,
    val isGoogleEnabled: Boolean,
    val googleClientId: String,
    val googleClientIdIOS: String
)
