package com.blockchain.sharablecards.navigation

import androidx.navigation.NavGraphBuilder
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg
import com.blockchain.sharablecards.share.composables.ShareMilestoneScreen

const val ARG_MILESTONE_DAYS = "days"

sealed class ShareableCardDestination(override val route: String) : ComposeNavigationDestination {
    /** The sheet that shares a milestone of [ARG_MILESTONE_DAYS] days. */
    data object Milestone : ShareableCardDestination("SHAREABLE_MILESTONE/${wrappedArg(ARG_MILESTONE_DAYS)}")
}

/**
 * The shareable cards' sheets, nested in the graph of [navGraphBuilder].
 */
fun shareableCardGraph(navGraphBuilder: NavGraphBuilder, backNavigation: BackNavigation) {
    navGraphBuilder.bottomSheet(ShareableCardDestination.Milestone) { _, entry ->
        val days = entry.getComposeArgument(ARG_MILESTONE_DAYS)?.toIntOrNull() ?: 0
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(entry) }) {
            ShareMilestoneScreen(days = days, closeClicked = { backNavigation.navigateBack(entry) })
        }
    }
}
