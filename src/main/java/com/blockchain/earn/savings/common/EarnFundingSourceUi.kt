/*
 * Funding source row for display, with ticker and preformatted crypto and fiat balance strings.
 */
package com.blockchain.earn.savings.common

import com.blockchain.savings.FixedTermSavingsFundingSource

data class EarnFundingSourceUi(
    val source: FixedTermSavingsFundingSource,
    val assetTicker: String,
    val cryptoBalanceDisplay: String,
    val fiatBalanceDisplay: String
)
