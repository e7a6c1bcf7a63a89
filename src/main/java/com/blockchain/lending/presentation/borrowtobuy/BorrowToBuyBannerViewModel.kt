/*
 * Shows a borrow-to-buy banner only when fetched info carries a positive amount: construction
 * launches the fetch, applyVisibility folds its result into state, and reduce turns that state
 * into banner content.
 */
package com.blockchain.lending.presentation.borrowtobuy

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import kotlinx.coroutines.launch
import com.blockchain.lending.BorrowToBuyInfo
import com.blockchain.lending.BorrowToBuyService
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import com.blockchain.outcome.getOrNull

class BorrowToBuyBannerViewModel(
    private val borrowToBuyService: BorrowToBuyService
) : MviViewModel<
        BannerIntent,
        BannerViewState,
        BannerState,
        Any,
        ViewArgs>(
        BannerState(amount = null, loanLimits = null)
) {
    init {
        viewModelScope.launch {
            resolveVisibility()
        }
    }

    override fun viewCreated(args: ViewArgs) {}

    /**
     * Content is null, hiding the banner, unless both amount and loanLimits are set; a zero
     * amount, for example, yields null.
     */
    override fun reduce(state: BannerState): BannerViewState =
        BannerViewState(
            content = state.amount?.let { amount -> state.loanLimits?.let { BannerContent(amount, it) } }
        )

    suspend fun resolveVisibility() {
        // A failed fetch gives null, which clears both fields instead of keeping earlier values.
        val info = borrowToBuyService.fetchInfo().getOrNull()
        updateState { applyVisibility(info, it) }
    }

    override suspend fun handleIntent(modelState: BannerState, intent: BannerIntent) {
    }

    companion object {
        private fun applyVisibility(
            b: BorrowToBuyInfo?,
            s: BannerState
        ) = s.copy(
            amount = b?.amount?.takeIf { it.isPositive },
            loanLimits = b?.loanLimits
        )
    }
}
