package com.blockchain.chrome.navigation

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.koin.payloadScope
import com.blockchain.navigation.NavArgument
import com.blockchain.nfts.collection.composable.NftCollection
import com.blockchain.nfts.domain.navigation.NftDestination
import com.blockchain.outcome.Outcome
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.flow.filterNotNull
import org.koin.compose.koinInject

/**
 * Grid content for the NFT tab: the wallet's artifacts, each opening its detail on [navController].
 * Receiving opens the network sheet; the network picked there (which the sheet leaves in this
 * entry's saved state) gives the DeFi account of its native coin to [onReceivedAccountDetails].
 */
@Composable
internal fun NftGridContent(
    nftLazyGridState: LazyGridState,
    autoScrollable: Boolean,
    selectedNavigationItem: ChromeBottomNavigationItem,
    navController: NavHostController,
    openSettings: () -> Unit,
    launchQrScanner: () -> Unit,
    launchHelp: () -> Unit,
    onReceivedAccountDetails: (SingleAccount) -> Unit,
    coincore: Coincore = koinInject(scope = payloadScope),
    assetCatalogue: AssetCatalogue = koinInject(),
) {
    val savedStateHandle = navController.currentBackStackEntry?.savedStateHandle
    LaunchedEffect(savedStateHandle) {
        savedStateHandle?.getStateFlow<String?>(SELECTED_RECEIVE_NETWORK_TICKER, null)?.filterNotNull()?.collect { ticker ->
            savedStateHandle.remove<String>(SELECTED_RECEIVE_NETWORK_TICKER)
            val asset = assetCatalogue.assetInfoFromNetworkTicker(ticker) ?: return@collect
            val accounts = coincore.accounts(asset, AssetFilter.NonCustodial)
            (accounts as? Outcome.Success)?.value?.firstOrNull()?.let(onReceivedAccountDetails)
        }
    }
    NftCollection(
        gridState = nftLazyGridState,
        openSettings = openSettings,
        launchQrScanner = launchQrScanner,
        onItemClick = { artifact ->
            navController.navigateTo(NftDestination.Detail, listOf(NavArgument(key = "artId", value = artifact.id)))
        },
        onReceiveClick = { navController.navigateTo(NftDestination.SelectReceiveNetwork) },
    )
}

private const val SELECTED_RECEIVE_NETWORK_TICKER = "SELECTED_RECEIVE_NETWORK_TICKER"
