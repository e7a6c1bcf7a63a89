/*
 * Builds the custodial home screen as one lazy list, fed by three view models taken from the
 * payload Koin scope: assets, lending and custodial activity. Each view model gets its load intent
 * once, and its state is collected with lifecycle awareness. The asset sections are then split
 * into crypto rows, which carry a value change, and cash and stablecoin rows, which carry none.
 * The list sections are emitted in a fixed order. Quest, loan and wealth taps navigate through the
 * nav controller from the composition local, while asset and "See all" taps go to the callbacks
 * passed in.
 */
package com.blockchain.home.presentation.dashboard.composable.custodial

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.composable.DashboardBottomSpacer
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.assets.AssetSection
import com.blockchain.domaincomponents.assets.AssetSectionType
import com.blockchain.domaincomponents.assets.AssetsIntent
import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.home.presentation.dashboard.composable.homeAssets
import com.blockchain.home.presentation.dashboard.composable.homeBalance
import com.blockchain.home.presentation.dashboard.composable.homeQuickActions
import com.blockchain.home.presentation.dashboard.composable.homeQuests
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.presentation.navigation.toQuest
import com.blockchain.home.presentation.quickactions.quickActionsFor
import com.blockchain.presentation.custodialactivity.CustodialActivityIntent
import com.blockchain.presentation.custodialactivity.CustodialActivityViewModel
import com.blockchain.presentation.custodialactivity.custodialActivitySection
import com.blockchain.home.presentation.dashboard.composable.homeLoans
import com.blockchain.home.presentation.navigation.navigateToWealthHome
import com.blockchain.home.presentation.wealth.homeWealth
import com.blockchain.home.presentation.lending.HomeLendingIntent
import com.blockchain.home.presentation.lending.HomeLendingViewModel
import com.blockchain.koin.allTokens
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.loan.navigation.toLendingDashboard
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.stringResources.R
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.Currency
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The home dashboard of the Trading mode: the total of the custodial accounts, the quick actions,
 * the crypto assets (the first few, "See all" for the rest), the cash and stablecoins, and the
 * latest custodial activity ("See all" for the whole of it).
 */
@Composable
fun CustodialHomeDashboard(
    listState: LazyListState,
    assetOnClick: (Currency) -> Unit,
    openCryptoAssets: () -> Unit,
    openCashAndStableCoins: () -> Unit,
    openActivity: () -> Unit,
) {
    // The key joins the wallet mode with "assets" so that this instance has its own entry in the
    // view model store. The view model is built with the custodial mode and a Limited section size
    // as parameters.
    val assetsViewModel = koinViewModel<AssetsViewModel>(
        key = "${WalletMode.CUSTODIAL}assets",
        qualifier = allTokens,
        scope = payloadScope,
        parameters = { parametersOf(WalletMode.CUSTODIAL, SectionSize.Limited()) },
    )
    val assetsState by assetsViewModel.viewState.collectAsStateLifecycleAware()
    // Keyed on Unit, this effect runs once when the composable enters composition, not on each
    // recomposition; leaving composition and coming back runs it again.
    LaunchedEffect(Unit) {
        assetsViewModel.onIntent(AssetsIntent.LoadAccounts)
    }
    // The lending card: the user's active loans; a tap opens the lending dashboard.
    val navController = LocalNavControllerProvider.current
    val lendingViewModel: HomeLendingViewModel = koinViewModel(scope = payloadScope)
    val lendingState by lendingViewModel.viewState.collectAsStateLifecycleAware()
    LaunchedEffect(Unit) { lendingViewModel.onIntent(HomeLendingIntent.LoadData) }

    val activityViewModel: CustodialActivityViewModel = koinViewModel(scope = payloadScope)
    val activityState by activityViewModel.viewState.collectAsStateLifecycleAware()
    LaunchedEffect(Unit) {
        activityViewModel.onIntent(CustodialActivityIntent.LoadData())
    }

    // Until the assets have loaded, dataOrNull gives null and sections is empty. Both lists are
    // then empty: the crypto section is still emitted with no rows, while the cash section is
    // skipped.
    val sections = assetsState.assets.dataOrNull().orEmpty()
    val crypto = sections.filterIsInstance<AssetSection.Custodial.AssetsWithValueChange>()
        .flatMap { it.items }.map { it.asset to it.change }
    // Only groups of type CashAndStableCoins are kept. Each item is paired with null so that cash
    // rows have the same pair shape as the crypto rows, but with no change value.
    val cash = sections.filterIsInstance<AssetSection.Custodial.AssetGroup>()
        .filter { it.type == AssetSectionType.CashAndStableCoins }
        .flatMap { it.items }.map { it to null }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .testTag("CUSTODIAL_HOME_DASHBOARD"),
        state = listState,
    ) {
        homeBalance(assetsState.balance)
        homeQuickActions(
            quickActionsFor(
                walletMode = WalletMode.CUSTODIAL,
                hasBalance = assetsState.balance?.balance?.dataOrNull()?.isPositive == true,
            )
        )
        homeAssets(
            key = "crypto",
            title = { stringResource(R.string.ma_home_assets_title) },
            assets = crypto,
            onSeeAllClick = openCryptoAssets.takeIf { assetsState.hasMoreAssets },
            onAssetClick = assetOnClick,
        )
        // The cash section is left out entirely when no item matches, instead of being shown as an
        // empty block.
        if (cash.isNotEmpty()) {
            homeAssets(
                key = "cash",
                title = { stringResource(R.string.ma_home_cash_and_stablecoins) },
                assets = cash,
                onSeeAllClick = openCashAndStableCoins,
                onAssetClick = assetOnClick,
            )
        }
        homeQuests(QuestSource.CUSTODIAL, openQuest = { navController.toQuest(it) })
        homeLoans(lendingState.state, onItemClick = { navController.toLendingDashboard() })
        homeWealth(openWealth = { navController.navigateToWealthHome() })
        // Passing this lazy list scope lets the activity section add its items into this same
        // list, after the wealth section.
        custodialActivitySection(
            scope = this,
            state = activityState,
            onSeeAll = openActivity,
            onTransactionClick = null,
        )
        // The bottom spacer is always the last item of the list, after the activity section.
        item(content = bottomSpacerItem)
    }
}

/**
 * Held as a single top-level value, this lambda is one shared instance that any list can pass to
 * item(); it only draws DashboardBottomSpacer.
 */
internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    DashboardBottomSpacer()
}
