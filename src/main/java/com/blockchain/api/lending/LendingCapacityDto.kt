package com.blockchain.api.lending

import kotlinx.serialization.Serializable

/**
 * Serializable lets kotlinx.serialization map this to JSON; ltv stays an unparsed String, and the
 * last two fields become null when absent.
 */
@Serializable
data class LendingCapacityDto(
    val ltv: String,
    val outstandingBalance: LendingAmountDto,
    val borrowingPower: BorrowingPowerCapacityDto,
    val collaterals: List<CollateralCapacityDto>,
    val loans: List<LoanCapacityDto>,
    val lastAccountState: LastAccountStateDto? = null,
    val amountToResolveMarginCall: LendingAmountDto? = null,
)
