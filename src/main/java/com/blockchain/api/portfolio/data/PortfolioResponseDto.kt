/*
 * Wraps the list of balance points that the portfolio endpoint returns.
 */
package com.blockchain.api.portfolio.data

import kotlinx.serialization.Serializable

@Serializable
data class PortfolioResponseDto(
    val data: List<BalanceDataDto>
)
