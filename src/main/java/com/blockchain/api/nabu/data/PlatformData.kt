/*
 * Serializable wrapper around optional Android platform data, null by default.
 */
package com.blockchain.api.nabu.data

import kotlinx.serialization.Serializable

@Serializable
data class PlatformData(
    val android: AndroidPlatformData? = null
)
