/*
 * Pairs collateral and loan lists; decoding needs both keys, since neither has a default.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingAssetsDto(
    val collaterals: List<CollateralDto>,
    val loans: List<LoanDto>
)
