/*
 * Loads the lending tranches by reducing the lending service's tranches source to a single Outcome
 * with firstOutcome.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.data.firstOutcome
import com.blockchain.lending.LendingTranche
import com.blockchain.outcome.Outcome

internal class TranchesLoader(
    private val viewModel: LoanEnterAmountViewModel,
) {
    suspend fun load(): Outcome<Exception, List<LendingTranche>> =
        viewModel.lendingService.tranches().firstOutcome()
}
