/*
 * Registers the earn destinations on a navigation graph and provides NavHostController extensions
 * that open them, passing ids and filters as string arguments. Detail and overview screens read
 * their ids from the back stack entry arguments, and most of them show a shared error screen when
 * a required id is missing. The deposit destinations instead depend on an EarnDepositTransaction
 * held in earnDepositScope, so startEarnDepositFlow must initialize it before navigating, and each
 * deposit screen checks earnDepositFlowReady before it renders. Leaving the deposit flow pops the
 * back stack, and it can also flag the start destination's saved state so the dashboard reloads.
 */
package com.blockchain.earn.savings.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domain.earn.EarnProductType
import com.blockchain.earn.dashboard.viewmodel.EarningDetail
import com.blockchain.earn.detail.rewards.composable.EarnRewardsDetail
import com.blockchain.earn.navigation.toEarnDetail
import com.blockchain.earn.savings.common.EarnExploreFilter
import com.blockchain.earn.savings.common.EarnPosition
import com.blockchain.earn.savings.common.EarnProductKind
import com.blockchain.earn.savings.common.EarnTermOption
import com.blockchain.earn.savings.deposit.EarnDepositTransaction
import com.blockchain.earn.savings.deposit.earnDepositScope
import com.blockchain.earn.savings.deposit.earnDepositTransactionOrNull
import com.blockchain.earn.savings.deposit.checkout.composable.EarnDepositCheckout
import com.blockchain.earn.savings.deposit.enteramount.composable.EarnDepositEnterAmount
import com.blockchain.earn.savings.detail.fixedterm.composable.EarnFixedTermDetail
import com.blockchain.earn.savings.detail.flexible.composable.EarnFlexibleDetail
import com.blockchain.earn.savings.onboarding.composable.EarnOnboardingScreen
import com.blockchain.earn.savings.deposit.status.composable.EarnDepositStatus
import com.blockchain.earn.savings.overview.composable.EarnOverview
import com.blockchain.earn.savings.rewardslist.composable.EarnRewardsList
import com.blockchain.koin.payloadScope
import com.blockchain.navigation.NavArgument
import com.blockchain.savings.FixedTermSavingsFundingSource
import com.blockchain.stringResources.R
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency

/**
 * Each destination's back action goes through the given BackNavigation with its own entry, while
 * deposit exits pop the NavHostController directly to leave the whole flow.
 */
fun NavGraphBuilder.earnGraph(navigation: BackNavigation) {
    composable(EarnDestination.Intro) { entry ->
        EarnOnboardingScreen(close = { navigation.navigateBack(entry) })
    }

    composable(EarnDestination.RewardsList) { entry ->
        val navController = localNavControllerProvider.current as NavHostController
        // The catalogue is fetched from payloadScope once and kept across recompositions; with
        // keys null and payloadScope, it is fetched again only if the scope instance changes.
        val catalogue = remember(null, payloadScope) { payloadScope.get<AssetCatalogue>() }
        // A tapped position whose toEarningDetail result is null, such as a staking ticker the
        // catalogue does not know, opens nothing.
        EarnRewardsList(
            onBack = { navigation.navigateBack(entry) },
            onOpenPosition = { position ->
                position.toEarningDetail(catalogue)?.let { navController.openEarningDetail(it) }
            },
        )
    }

    // Both position detail routes read the same argument key that toEarnFixedTermDetail and
    // toEarnFlexibleDetail put on the route.
    composable(EarnDestination.FixedTermDetail) { entry ->
        val positionId = entry.arguments?.getComposeArgument("ARG_EARN_FLOW_POSITION_ID")
        // A missing position id shows the error screen instead of a detail screen with no position
        // to load.
        if (positionId == null) {
            EarnNavArgError(onBack = { navigation.navigateBack(entry) })
        } else {
            EarnFixedTermDetail(
                positionId = positionId,
                onBack = { navigation.navigateBack(entry) },
            )
        }
    }

    composable(EarnDestination.FlexibleDetail) { entry ->
        val positionId = entry.arguments?.getComposeArgument("ARG_EARN_FLOW_POSITION_ID")
        if (positionId == null) {
            EarnNavArgError(onBack = { navigation.navigateBack(entry) })
        } else {
            EarnFlexibleDetail(
                positionId = positionId,
                onBack = { navigation.navigateBack(entry) },
            )
        }
    }

    // Unlike the position routes, a missing asset id is not guarded here and reaches
    // EarnRewardsDetail as an empty string.
    composable(EarnDestination.StakingDetail) { entry ->
        EarnRewardsDetail(
            assetId = entry.arguments?.getComposeArgument("ARG_EARN_FLOW_ASSET_ID").orEmpty(),
            type = EarnProductType.STAKING,
            onBack = { navigation.navigateBack(entry) },
        )
    }

    composable(EarnDestination.ActiveRewardsDetail) { entry ->
        EarnRewardsDetail(
            assetId = entry.arguments?.getComposeArgument("ARG_EARN_FLOW_ASSET_ID").orEmpty(),
            type = EarnProductType.ACTIVE_REWARDS,
            onBack = { navigation.navigateBack(entry) },
        )
    }

    composable(EarnDestination.Overview) { entry ->
        val assetId = entry.arguments?.getComposeArgument("ARG_EARN_FLOW_ASSET_ID")
        // The filter travels as an enum name string, as toEarnOverview writes it with filter.name.
        val initialFilter = entry.arguments?.getComposeArgument("ARG_EARN_FLOW_EXPLORE_FILTER")

        when {
            // Only the asset id is required; a filter name that matches no EarnExploreFilter
            // entry, or no filter argument at all, falls back to ALL.
            assetId == null -> EarnNavArgError(onBack = { navigation.navigateBack(entry) })
            else -> EarnOverview(
                assetCode = assetId,
                filter = initialFilter
                    ?.let { raw -> EarnExploreFilter.entries.firstOrNull { it.name == raw } }
                    ?: EarnExploreFilter.ALL,
                onBackClick = { navigation.navigateBack(entry) },
            )
        }
    }

    composable(EarnDestination.DepositEnterAmount) { entry ->
        val navController = localNavControllerProvider.current as NavHostController
        // The deposit screens take no route arguments, so readiness depends only on the scoped
        // transaction; when it is absent or uninitialized, back closes the whole flow rather than
        // stepping to a previous deposit screen.
        if (!earnDepositFlowReady()) {
            EarnNavArgError(onBack = { navController.closeEarnDepositFlow() })
        } else {
            EarnDepositEnterAmount(
                onBack = { navigation.navigateBack(entry) },
                onExit = { navController.closeEarnDepositFlow() },
            )
        }
    }

    composable(EarnDestination.DepositCheckout) { entry ->
        val navController = localNavControllerProvider.current as NavHostController
        if (!earnDepositFlowReady()) {
            EarnNavArgError(onBack = { navController.closeEarnDepositFlow() })
        } else {
            EarnDepositCheckout(
                onBack = { navigation.navigateBack(entry) },
                onClose = { navController.closeEarnDepositFlow() },
            )
        }
    }

    // Try again calls closeEarnDepositFlow with refreshDashboard set, so it pops through Overview
    // when that route is on the stack and marks the dashboard for refresh.
    composable(EarnDestination.DepositStatus) {
        val navController = localNavControllerProvider.current as NavHostController
        if (!earnDepositFlowReady()) {
            EarnNavArgError(onBack = { navController.closeEarnDepositFlow() })
        } else {
            // A failed deposit that cannot be retried leaves the flow and refreshes the dashboard.
            EarnDepositStatus(
                onClose = { navController.closeEarnDepositFlow() },
                onTryAgain = { navController.closeEarnDepositFlow(true) },
            )
        }
    }
}

// Shown when a destination is opened without its required arguments or state.
@Composable
private fun EarnNavArgError(onBack: () -> Unit) {
    ChromeSingleScreen {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
        ) {
            // Back and close run the same callback, so both leave the screen the same way.
            NavigationBar(
                title = stringResource(R.string.common_error),
                onBackButtonClick = onBack,
                onCloseButtonClick = onBack,
            )
            CardAlertError(
                modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                title = stringResource(R.string.common_error),
            )
        }
    }
}

/**
 * The transaction is initialized before navigating so the readiness check on DepositEnterAmount
 * passes; by default the only available funding source is the chosen one, for example
 * listOf(TRADING).
 */
fun NavHostController.startEarnDepositFlow(
    currency: Currency,
    termOptions: List<EarnTermOption>,
    selectedTerm: EarnTermOption,
    fundingSource: FixedTermSavingsFundingSource = FixedTermSavingsFundingSource.TRADING,
    availableFundingSources: List<FixedTermSavingsFundingSource> = listOf(fundingSource),
) {
    earnDepositScope.get<EarnDepositTransaction>()
        .init(currency, termOptions, selectedTerm, fundingSource, availableFundingSources)
    navigateTo(EarnDestination.DepositEnterAmount)
}

/**
 * Returns false both when no transaction exists in the deposit scope and when one exists but has
 * not been initialized.
 */
fun earnDepositFlowReady(): Boolean {
    val transaction = earnDepositTransactionOrNull()
    return transaction != null && transaction.isInitialized
}

fun NavHostController.toEarnIntro() {
    navigateTo(EarnDestination.Intro)
}

fun NavHostController.toEarnRewardsList() {
    navigateTo(EarnDestination.RewardsList)
}

fun NavHostController.toEarnFixedTermDetail(positionId: String) {
    navigateTo(
        EarnDestination.FixedTermDetail,
        listOf(NavArgument("ARG_EARN_FLOW_POSITION_ID", positionId)),
    )
}

fun NavHostController.toEarnFlexibleDetail(positionId: String) {
    navigateTo(
        EarnDestination.FlexibleDetail,
        listOf(NavArgument("ARG_EARN_FLOW_POSITION_ID", positionId)),
    )
}

/**
 * The refresh flag is always set here, and popUpTo with inclusive removes DepositEnterAmount and
 * every deposit screen above it, so back from the detail does not return into the deposit flow.
 */
fun NavHostController.toEarnFlexibleDetailFromDeposit(positionId: String) {
    markEarnDashboardForRefresh()
    navigateTo(
        EarnDestination.FlexibleDetail,
        listOf(NavArgument("ARG_EARN_FLOW_POSITION_ID", positionId)),
    ) {
        popUpTo(EarnDestination.DepositEnterAmount.route) { inclusive = true }
    }
}

fun NavHostController.toEarnOverview(assetId: String, filter: EarnExploreFilter) {
    navigateTo(
        EarnDestination.Overview,
        listOf(
            NavArgument("ARG_EARN_FLOW_ASSET_ID", assetId),
            NavArgument("ARG_EARN_FLOW_EXPLORE_FILTER", filter.name),
        ),
    )
}

/**
 * Fixed-term and flexible details open by id within this graph, while staking and active rewards
 * go through toEarnDetail with the currency and product type.
 */
fun NavHostController.openEarningDetail(detail: EarningDetail) {
    when (detail) {
        is EarningDetail.FixedTerm -> toEarnFixedTermDetail(detail.contractId)
        is EarningDetail.Flexible -> toEarnFlexibleDetail(detail.id)
        is EarningDetail.Staking -> toEarnDetail(detail.currency, EarnProductType.STAKING)
        is EarningDetail.Active -> toEarnDetail(detail.currency, EarnProductType.ACTIVE_REWARDS)
    }
}

/**
 * Only the staking and active branches can return null, when fromNetworkTicker finds no currency
 * for assetId; fixed and flexible always build a detail from the position id.
 */
fun EarnPosition.toEarningDetail(catalogue: AssetCatalogue): EarningDetail? =
    when (kind) {
        EarnProductKind.FIXED -> EarningDetail.FixedTerm(id)
        EarnProductKind.FLEXIBLE -> EarningDetail.Flexible(id)
        EarnProductKind.STAKING -> catalogue.fromNetworkTicker(assetId)?.let { EarningDetail.Staking(it) }
        EarnProductKind.ACTIVE -> catalogue.fromNetworkTicker(assetId)?.let { EarningDetail.Active(it) }
    }

fun NavHostController.toEarnDepositCheckout() {
    navigateTo(EarnDestination.DepositCheckout)
}

fun NavHostController.toEarnDepositStatus() {
    navigateTo(EarnDestination.DepositStatus)
}

/**
 * With refreshDashboard set, it first tries to pop Overview inclusively; popBackStack returns
 * false when Overview is not on the stack, and then execution falls through to pop
 * DepositEnterAmount inclusively. Without the flag, only that second pop runs.
 */
fun NavHostController.closeEarnDepositFlow(refreshDashboard: Boolean = false) {
    if (refreshDashboard) {
        markEarnDashboardForRefresh()
        if (popBackStack(EarnDestination.Overview.route, inclusive = true)) {
            return
        }
    }
    popBackStack(EarnDestination.DepositEnterAmount.route, inclusive = true)
}

/**
 * Unlike the flexible variant, the refresh flag is set only on request, but the deposit screens
 * are always removed from the back stack.
 */
fun NavHostController.toEarnFixedTermDetailFromDeposit(positionId: String, refreshDashboard: Boolean) {
    if (refreshDashboard) {
        markEarnDashboardForRefresh()
    }
    navigateTo(
        EarnDestination.FixedTermDetail,
        listOf(NavArgument("ARG_EARN_FLOW_POSITION_ID", positionId)),
    ) {
        popUpTo(EarnDestination.DepositEnterAmount.route) { inclusive = true }
    }
}

// Flags the start destination's saved state so the dashboard reloads when shown again.
fun NavHostController.markEarnDashboardForRefresh() {
    // getBackStackEntry throws when the start destination is not on the back stack; runCatching
    // turns that into null, so in that case no flag is written and no error is raised.
    runCatching { getBackStackEntry(graph.startDestinationId) }
        .getOrNull()
        ?.savedStateHandle
        ?.set("EARN_DASHBOARD_REFRESH", true)
}
