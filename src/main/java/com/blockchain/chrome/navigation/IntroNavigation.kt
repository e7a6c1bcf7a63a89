/*
 * Chooses at most one intro screen to open when this composable first enters composition, after
 * refreshing the stored SoFi migration flags from the service. The first effect runs the sync,
 * reads the flags in priority order and stores the chosen destination in remembered state. The
 * second effect, keyed on that state, navigates once it holds a value. The sync must finish before
 * the choice, because the choice reads flags the sync writes.
 */
package com.blockchain.chrome.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf

import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.home.presentation.navigation.HomeDestination
import com.blockchain.koin.payloadScope
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.preferences.SofiPrefs
import com.blockchain.preferences.WalletModePrefs
import com.blockchain.preferences.WalletStatusPrefs
import com.blockchain.sofimigration.SofiService
import com.blockchain.sofimigration.model.SofiMigrationStatus
import com.blockchain.sofimigration.navigation.SofiDestination

import org.koin.compose.koinInject

@Composable
fun IntroNavigation() {
    val walletModePrefs = koinInject<WalletModePrefs>()
    val walletStatusPrefs = koinInject<WalletStatusPrefs>()
    val sofiPrefs = koinInject<SofiPrefs>()
    val sofiService = koinInject<SofiService>(scope = payloadScope)
    val navHostController = localNavControllerProvider.current
    val navigationDestination = remember { mutableStateOf<ComposeNavigationDestination?>(null) }

    LaunchedEffect(Unit) {
        syncSofiState(sofiPrefs, sofiService)

        navigationDestination.value = when {
            // The migration intro wins over the DeFi intro, which wins over the on-hold explainer;
            // with the intro and explainer flags both true, only the intro opens.
            sofiPrefs.sofiShowMigrationIntro && !sofiPrefs.sofiHasSeenMigrationIntroInCurrentSession -> {
                SofiDestination.Intro
            }
            !walletStatusPrefs.hasSeenDefiOnboarding && walletModePrefs.userDefaultedToPKW -> {
                HomeDestination.DefiIntro
            }
            sofiPrefs.sofiShowOnHoldExplainer -> SofiDestination.OnHoldExplainer
            else -> null
        }
    }

    // On first composition the value is still null, so this does nothing until the first effect
    // assigns a destination and re-keys this effect.
    LaunchedEffect(navigationDestination.value) {
        val destination = navigationDestination.value
        if (destination != null) {
            navHostController.navigateTo(destination)
        }
    }
}

private suspend fun syncSofiState(sofiPrefs: SofiPrefs, sofiService: SofiService) {
    // Cleared on every run, so the intro opens whenever the sync leaves the migration intro flag
    // set.
    sofiPrefs.sofiHasSeenMigrationIntroInCurrentSession = false
    when (sofiService.migrationStatus()) {
        SofiMigrationStatus.AwaitingUser -> sofiPrefs.sofiShowMigrationIntro = true
        SofiMigrationStatus.Pending -> {
            sofiPrefs.sofiShowMigrationIntro = !sofiPrefs.sofiHasSeenMigrationIntro
        }
        is SofiMigrationStatus.Success -> {
            sofiPrefs.sofiShowMigrationIntro = !sofiPrefs.sofiHasSeenMigrationIntro
            sofiPrefs.sofiShowOnHoldExplainer = !sofiPrefs.sofiHasSeenOnHoldExplainer
        }
        SofiMigrationStatus.NotApplicable -> {
            // Only the intro flag is cleared here; the on-hold explainer flag is written only in
            // the success branch and otherwise keeps its stored value.
            sofiPrefs.sofiShowMigrationIntro = false
        }
    }
}
