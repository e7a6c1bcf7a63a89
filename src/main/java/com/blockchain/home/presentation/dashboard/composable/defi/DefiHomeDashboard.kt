package com.blockchain.home.presentation.dashboard.composable.defi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.composable.DashboardBottomSpacer
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.assets.AssetsIntent
import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.domaincomponents.assets.HomeAssetGroupsUi
import com.blockchain.home.presentation.dashboard.composable.homeAssets
import com.blockchain.home.presentation.dashboard.composable.homeBalance
import com.blockchain.home.presentation.dashboard.composable.homeQuickActions
import com.blockchain.home.presentation.quickactions.quickActionsFor
import com.blockchain.koin.allTokens
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.stringResources.R
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.Currency
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The home dashboard of the Wallet (DeFi) mode: the total of the self-custody accounts, the quick
 * actions, and their assets with the network each lives on (the first few, "See all" for the rest).
 */
@Composable
fun DefiHomeDashboard(
    listState: LazyListState,
    assetOnClick: (Currency) -> Unit,
    openCryptoAssets: () -> Unit,
) {
    val assetsViewModel = koinViewModel<AssetsViewModel>(
        key = "${WalletMode.NON_CUSTODIAL}assets",
        qualifier = allTokens,
        scope = payloadScope,
        parameters = { parametersOf(WalletMode.NON_CUSTODIAL, SectionSize.Limited()) },
    )
    val assetsState by assetsViewModel.viewState.collectAsStateLifecycleAware()
    LaunchedEffect(Unit) {
        assetsViewModel.onIntent(AssetsIntent.LoadAccounts)
    }

    val assets = assetsState.assets.dataOrNull().orEmpty()
        .filterIsInstance<HomeAssetGroupsUi.CryptoAsset.NonCustodialAssetState>()
    val networks = assets.associate { it.asset.currency to it.networkName }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .testTag("DEFI_HOME_DASHBOARD"),
        state = listState,
    ) {
        homeBalance(assetsState.balance)
        homeQuickActions(
            quickActionsFor(
                walletMode = WalletMode.NON_CUSTODIAL,
                hasBalance = assetsState.balance?.balance?.dataOrNull()?.isPositive == true,
            )
        )
        homeAssets(
            key = "defi",
            title = { stringResource(R.string.ma_home_assets_title) },
            assets = assets.map { it.asset to it.change },
            subtitle = { asset -> networks[asset.currency] },
            onSeeAllClick = openCryptoAssets.takeIf { assetsState.hasMoreAssets },
            onAssetClick = assetOnClick,
        )
        item { DashboardBottomSpacer() }
    }
}
