package com.blockchain.lending.presentation.borrowtobuy

import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import kotlinx.coroutines.launch
import unnamed.BannerContent
import unnamed.BannerIntent
import unnamed.BannerState
import unnamed.BannerViewState
import unnamed.BorrowToBuyInfo
import unnamed.BorrowToBuyService
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import unnamed.extract
import unnamed.scope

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
        scope().launch {
            resolveVisibility()
        }
    }

    override fun viewCreated(args: ViewArgs) {}

    /**
     * Content exists only when both amount and loan limits are set. Otherwise it is null and the
     * banner is hidden.
     */
    override fun reduce(state: BannerState): BannerViewState =
        BannerViewState(
            content = state.amount?.let { amount -> state.loanLimits?.let { BannerContent(amount, it) } }
        )

    suspend fun resolveVisibility() {
        // A null info clears both fields, which hides the banner.
        val info = borrowToBuyService.fetchInfo().extract()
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
