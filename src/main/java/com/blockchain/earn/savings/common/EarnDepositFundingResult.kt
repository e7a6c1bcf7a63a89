/*
 * Lists four outcomes of working out how a deposit is funded. Because the interface is sealed, a
 * when over it can be exhaustive.
 */
package com.blockchain.earn.savings.common

import com.blockchain.coincore.SingleAccount
import com.blockchain.savings.FixedTermSavingsFundingSource

internal sealed interface EarnDepositFundingResult {
    data object CanOpenExisting : EarnDepositFundingResult

    data object NoFundingAccount : EarnDepositFundingResult

    /**
     * Only Funded and NeedsUpsell carry data.
     */
    data class Funded(
        val source: FixedTermSavingsFundingSource
    ) : EarnDepositFundingResult

    data class NeedsUpsell(
        val account: SingleAccount
    ) : EarnDepositFundingResult
}
