/*
 * Defines every action the perps dashboard's model state can receive, from category and market
 * selection to data loading, deeplinks, tracking, withdrawals and closing all positions. A few
 * intents override isValidFor to compare themselves with the current PerpsDashboardModelState and
 * be refused when that state already reflects them. The rest use the Intent interface's default.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.flowlogin.domain.models.DefiWalletLoginState
import com.blockchain.perps.domain.user.PositionSide

sealed interface PerpsDashboardIntent : Intent<PerpsDashboardModelState> {
    data class SelectCategory(val categoryId: String) : PerpsDashboardIntent {
        /**
         * Refused when this category is already selected, so picking the current category again
         * changes nothing.
         */
        override fun isValidFor(state: PerpsDashboardModelState): Boolean = state.selectedCategoryId != categoryId
    }

    data class SearchMarket(val query: String) : PerpsDashboardIntent

    data class MarketSelected(
        val marketId: String,
        val preselectedPositionSide: PositionSide?
    ) : PerpsDashboardIntent

    data class MarketVisibilityChanged(val market: UIPerpsMarket, val visible: Boolean) : PerpsDashboardIntent

    data class OpenExternalUrl(val url: String) : PerpsDashboardIntent
    data class HandleDeeplink(val args: String) : PerpsDashboardIntent {
        /**
         * Valid only while args differs from the stored handledDeeplink, so the same deeplink
         * string is not handled twice in a row. A different string passes.
         */
        override fun isValidFor(state: PerpsDashboardModelState): Boolean = state.handledDeeplink != args
    }

    data object ShowIntroScreenIfRequired : PerpsDashboardIntent
    data object ShowIntroScreen : PerpsDashboardIntent

    data object TrackDepositClicked : PerpsDashboardIntent
    data object TrackHomeViewed : PerpsDashboardIntent

    data object LoadData : PerpsDashboardIntent {
        /**
         * Accepted only until isDataLoaded becomes true.
         */
        override fun isValidFor(state: PerpsDashboardModelState): Boolean = !state.isDataLoaded
    }

    data object LoadUserData : PerpsDashboardIntent

    data object Withdraw : PerpsDashboardIntent

    data object LoadActivityData : PerpsDashboardIntent

    data object CloseAllPositions : PerpsDashboardIntent

    data object LoadWalletLoginState : PerpsDashboardIntent {
        /**
         * Skipped once the DeFi wallet login state is Unlocked.
         */
        override fun isValidFor(state: PerpsDashboardModelState): Boolean =
            state.defiWalletLoginState != DefiWalletLoginState.Unlocked
    }
}
