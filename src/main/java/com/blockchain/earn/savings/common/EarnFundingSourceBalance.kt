/*
 * Pairs a fixed-term savings funding source with its crypto balance as Money.
 */
package com.blockchain.earn.savings.common

import com.blockchain.savings.FixedTermSavingsFundingSource
import info.blockchain.balance.Money

data class EarnFundingSourceBalance(
    val source: FixedTermSavingsFundingSource,
    val cryptoBalance: Money
)
