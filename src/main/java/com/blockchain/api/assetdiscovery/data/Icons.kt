/*
 * Holds two icon strings, dark and light; neither has a default, so decoding requires both keys.
 */
package com.blockchain.api.assetdiscovery.data

import kotlinx.serialization.Serializable

@Serializable
data class Icons(
    val dark: String,
    val light: String
)
