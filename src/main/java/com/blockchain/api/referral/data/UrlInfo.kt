/*
 * Serializable wrapper for one url string; it has no default, so decoding requires it.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.Serializable

@Serializable
data class UrlInfo(
    val url: String
)
