/*
 * Serializable pair of an optional background MediaInfo and an optional foreground ColorInfo.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.Serializable

@Serializable
data class StyleInfo(
    val background: MediaInfo?,
    val foreground: ColorInfo?
)
