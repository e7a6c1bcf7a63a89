/*
 * Holds the rewards list's active and past earn positions, plus flags marking flexible or past
 * data unavailable.
 */
package com.blockchain.earn.savings.rewardslist

import com.blockchain.earn.savings.common.EarnPosition

data class EarnRewardsContent(
    val activePositions: List<EarnPosition>,
    val pastPositions: List<EarnPosition>,
    val flexibleDataUnavailable: Boolean,
    val pastDataUnavailable: Boolean,
)
