package com.blockchain.nfts.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mviv2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import com.blockchain.nfts.detail.composable.NftDetail
import com.blockchain.nfts.domain.navigation.NftDestination
import com.blockchain.nfts.network.composable.ArtifactsSelectReceiveNetwork

/** The NFT screens: an artifact's detail, and the sheet that picks the network to receive on. */
fun NavGraphBuilder.nftGraph(navController: NavHostController, backNavigation: BackNavigation) {
    composable(NftDestination.Detail) { entry ->
        ChromeSingleScreen {
            NftDetail(
                artifactId = entry.getComposeArgument("artId").orEmpty(),
                onBackPressed = { backNavigation.navigateBack(entry) }
            )
        }
    }
    bottomSheet(NftDestination.SelectReceiveNetwork) { entry ->
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(entry) }) {
            ArtifactsSelectReceiveNetwork(
                close = { backNavigation.navigateBack(entry) },
                savedStateHandle = navController.previousBackStackEntry?.savedStateHandle
            )
        }
    }
}
