/*
 * Serializable wrapper that nests an optional UrlInfo under the media property.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.Serializable

@Serializable
data class MediaInfo(
    val media: UrlInfo?
)
