/*
 * One dated balance point within a portfolio response.
 */
package com.blockchain.api.portfolio.data

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Decoding the BigDecimal balance fails unless the Json setup registers a contextual serializer
 * for it.
 */
@Serializable
data class BalanceDataDto(
    val date: Long,
    @Contextual
    val balance: BigDecimal
)
