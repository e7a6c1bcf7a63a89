package com.blockchain.perps.domain.activity

import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding input missing either key fails.
 */
@Serializable
data class PerpsActivityList(
    val items: List<PerpsActivity>,
    val nextCursor: Long
)
