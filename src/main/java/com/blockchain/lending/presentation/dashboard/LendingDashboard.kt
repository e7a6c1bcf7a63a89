package com.blockchain.lending.presentation.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.chrome.navigation.localBlockchainFeatureNavigation
import com.blockchain.componentlib.chrome.MenuOptionsScreen
import com.blockchain.componentlib.theme.AppTheme

@Composable
fun LendingDashboard(
    enabled: Boolean,
    launchQrScanner: () -> Unit
) {
    val navController: NavHostController = localNavControllerProvider.current
    val navigation: BlockchainFeatureNavigation = localBlockchainFeatureNavigation.current

    // The remember keyed on navigation keeps one startSettings callback across recompositions,
    // creating a new one only when navigation changes.
    LendingDashboardScreen(
        startSettings = remember(navigation) { navigation::startSettings },
        launchQrScanner = launchQrScanner
    )
}

@Composable
private fun LendingDashboardScreen(
    startSettings: () -> Unit,
    launchQrScanner: () -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        // A sticky header keeps the menu pinned at the top while the items below scroll under it.
        stickyHeader {
            MenuOptionsScreen(
                openSettings = startSettings,
                launchQrScanner = launchQrScanner
            )
        }

        // Items are laid out top to bottom in the order declared here.
        item {
            Wallet()
        }
        item {
            ActionButtonArea()
        }
        item {
            CryptoLoanLimits()
        }
        item {
            Offers()
        }
        item {
            AboutLocked()
        }
        item {
            HowToReturnFunds()
        }
        item {
            ActivityList()
        }
    }
}

/**
 * The preview calls the inner screen with no-op callbacks, so it needs no navigation composition
 * locals.
 */
@Preview
@Composable
private fun PreviewLendingDashboardScreen() {
    LendingDashboardScreen(
        startSettings = { },
        launchQrScanner = { }
    )
}
