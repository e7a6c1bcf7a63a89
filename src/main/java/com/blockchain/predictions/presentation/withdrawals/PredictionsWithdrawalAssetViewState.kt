/*
 * Immutable screen state for choosing a withdrawal asset: cells grouped by section, plus network
 * filters and the search query.
 */
package com.blockchain.predictions.presentation.withdrawals

import com.blockchain.commonarch.presentation.mviv2.ViewState
import info.blockchain.balance.CoinNetwork

data class PredictionsWithdrawalAssetViewState(
    val sectionedCells: Map<Section, List<WithdrawCell>>,
    val selectedNetworks: Set<CoinNetwork>,
    val allNetworks: Set<CoinNetwork>,
    val searchQuery: String,
) : ViewState {
    /**
     * True only if every Section entry maps to a non-empty list, and a missing key counts as
     * empty.
     */
    val containsFundedAndOthers: Boolean
        get() = Section.entries.all { sectionedCells[it].isNullOrEmpty().not() }
    /**
     * Computed once at construction, and an empty query never yields the no-results state.
     */
    val showNoResults = (sectionedCells[Section.Funded].isNullOrEmpty() && sectionedCells[Section.Other].isNullOrEmpty())
            && searchQuery.isNotEmpty()
}
