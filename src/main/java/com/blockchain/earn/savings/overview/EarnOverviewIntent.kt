/*
 * Lists the intents the earn overview model accepts: loading data, starting to earn, selecting a
 * term or dismissing the term sheet, and selecting a funding source or dismissing the funding
 * source sheet.
 */
package com.blockchain.earn.savings.overview

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.earn.savings.common.EarnTermOption
import com.blockchain.savings.FixedTermSavingsFundingSource

sealed interface EarnOverviewIntent : Intent<EarnOverviewModelState> {
    data object LoadData : EarnOverviewIntent

    data object StartEarning : EarnOverviewIntent

    data class TermSelected(
        val term: EarnTermOption,
    ) : EarnOverviewIntent

    data object DismissTermSheet : EarnOverviewIntent

    data class FundingSourceSelected(
        val source: FixedTermSavingsFundingSource,
    ) : EarnOverviewIntent

    data object DismissFundingSourceSheet : EarnOverviewIntent
}
