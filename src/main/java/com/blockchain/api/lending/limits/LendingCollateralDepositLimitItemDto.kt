/*
 * Serializable pair of nullable amounts, min and minDisplay, each defaulting to null when its
 * field is absent.
 */
package com.blockchain.api.lending.limits

import com.blockchain.api.lending.LendingAmountDto
import kotlinx.serialization.Serializable

@Serializable
data class LendingCollateralDepositLimitItemDto(
    val min: LendingAmountDto? = null,
    val minDisplay: LendingAmountDto? = null,
)
