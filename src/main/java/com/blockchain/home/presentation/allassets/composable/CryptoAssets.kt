package com.blockchain.home.presentation.allassets.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.coincore.SingleAccount
import com.blockchain.coinview.presentation.navigation.toCoinview
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.assets.AssetSection
import com.blockchain.domaincomponents.assets.AssetsIntent
import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.domaincomponents.assets.HomeAssetGroupsUi
import com.blockchain.home.presentation.dashboard.composable.DefiDashboardTab
import com.blockchain.home.presentation.dashboard.composable.homeAssets
import com.blockchain.koin.allTokens
import com.blockchain.koin.payloadScope
import com.blockchain.nfts.collection.composable.NftCollection
import com.blockchain.nfts.domain.models.ArtifactAsset
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.stringResources.R
import com.blockchain.walletmode.WalletMode
import com.blockchain.walletmode.WalletModeService
import info.blockchain.balance.AssetInfo
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * All the crypto assets of the mode the app shows ("See all" of a dashboard's assets), by fiat
 * value; a tap opens the asset's view. The Wallet (DeFi) mode adds its collectibles on a second tab,
 * where a tap opens the NFT and an empty collection offers to receive one.
 */
@Composable
fun CryptoAssets(
    onBackPressed: () -> Unit,
    currentBackStackEntry: NavBackStackEntry?,
    goToArtifactDetail: (ArtifactAsset) -> Unit,
    onReceive: (SingleAccount) -> Unit,
    onReceiveArtifactTapped: () -> Unit,
    initialTab: DefiDashboardTab,
) {
    val walletMode by koinInject<WalletModeService>().walletMode.collectAsState(initial = null)
    var tab by rememberSaveable { mutableStateOf(initialTab) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
    ) {
        NavigationBar(
            title = stringResource(R.string.ma_home_assets_title),
            onBackButtonClick = onBackPressed,
        )
        val mode = walletMode ?: return@Column
        if (mode == WalletMode.NON_CUSTODIAL) {
            TabRow(selectedTabIndex = tab.ordinal) {
                DefiDashboardTab.entries.forEach { item ->
                    Tab(
                        selected = tab == item,
                        onClick = { tab = item },
                        text = { Text(stringResource(item.title())) },
                    )
                }
            }
        }
        if (mode == WalletMode.NON_CUSTODIAL && tab == DefiDashboardTab.Collectibles) {
            NftCollection(
                gridState = rememberLazyGridState(),
                openSettings = {},
                launchQrScanner = {},
                onItemClick = goToArtifactDetail,
                onReceiveClick = onReceiveArtifactTapped,
            )
        } else {
            AllAssets(walletMode = mode)
        }
    }
}

@Composable
private fun AllAssets(walletMode: WalletMode) {
    val navController = LocalNavControllerProvider.current
    val viewModel = koinViewModel<AssetsViewModel>(
        key = "${walletMode}allAssets",
        qualifier = allTokens,
        scope = payloadScope,
        parameters = { parametersOf(walletMode, SectionSize.All) },
    )
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    LaunchedEffect(Unit) {
        viewModel.onIntent(AssetsIntent.LoadAccounts)
    }
    // The Trading mode's crypto stand in its crypto section, the Wallet's one by one.
    val groups = state.assets.dataOrNull().orEmpty()
    val assets = groups.filterIsInstance<HomeAssetGroupsUi.CryptoAsset>() +
        groups.filterIsInstance<AssetSection.Custodial.AssetsWithValueChange>().flatMap { it.items }
    val networks = assets.filterIsInstance<HomeAssetGroupsUi.CryptoAsset.NonCustodialAssetState>()
        .associate { it.asset.currency to it.networkName }

    LazyColumn {
        homeAssets(
            key = "all",
            title = { stringResource(R.string.ma_home_assets_title) },
            assets = assets.map { it.asset to it.change },
            subtitle = { asset -> networks[asset.currency] ?: asset.balance.dataOrNull()?.toStringWithSymbol() },
            onSeeAllClick = null,
            onAssetClick = { currency -> (currency as? AssetInfo)?.let(navController::toCoinview) },
        )
    }
}

private fun DefiDashboardTab.title(): Int = when (this) {
    DefiDashboardTab.Assets -> R.string.ma_home_assets_title
    DefiDashboardTab.Collectibles -> R.string.ma_home_collectibles
}
