package com.blockchain.api.savings

import kotlinx.serialization.Serializable

/**
 * A payload missing "assets" decodes to an empty list instead of failing deserialization.
 */
@Serializable
data class FixedTermSavingsBalancesDto(
    val assets: List<FixedTermSavingsAssetBalanceDto> = emptyList()
)
