/*
 * Screen state for choosing a withdrawal asset: cells grouped by section, network filters and
 * search text, plus two flags derived from them.
 */
package com.blockchain.perps.presentation.withdrawals

import com.blockchain.commonarch.presentation.mviv2.ViewState
import info.blockchain.balance.CoinNetwork

data class WithdrawalAssetViewState(
    val sectionedCells: Map<Section, List<WithdrawCell>>,
    val selectedNetworks: Set<CoinNetwork>,
    val allNetworks: Set<CoinNetwork>,
    val searchQuery: String,
) : ViewState {
    /**
     * Recomputed on each read; a section missing from the map counts as empty.
     */
    val containsFundedAndOthers: Boolean
        get() = Section.entries.all { !sectionedCells[it].isNullOrEmpty() }

    /**
     * Set once at construction; an empty query keeps it false even when no cells exist.
     */
    val showNoResults: Boolean = sectionedCells[Section.Funded].isNullOrEmpty() &&
        sectionedCells[Section.Other].isNullOrEmpty() && searchQuery.isNotEmpty()
}
