/*
 * Serializable fee record holding the collateral token amount as a string and the APR as a Double.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class InterestFeeDto(
    val collateralTokenAmount: String,
    val apr: Double
)
