/*
 * Builds the Compose navigation host for the login flow: one nav controller backed by a
 * bottom-sheet navigator, the shared flow-login graph and an import-seed-phrase screen. Results
 * leave only through the onDestination and onManualPairing callbacks, so the host starts no
 * activities itself. The AuthFlowStore taken from the payload scope receives the imported phrase
 * before the import screen is left. startWithRecovery picks the first screen and whether leaving
 * the import screen moves on to AUTH_MAIN or simply pops.
 */
package piuk.blockchain.android.ui.login.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.navigation.compose.rememberNavController
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.navhost.AppNavHost
import com.blockchain.chrome.navigation.rememberBackNavigation
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.commonarch.presentation.mviv2.compose.rememberBottomSheetNavigator
import com.blockchain.flowlogin.AuthFlowStore
import com.blockchain.flowlogin.navigation.flowLoginGraph
import com.blockchain.koin.getPayloadScope
import com.blockchain.navigation.Destination as LoginDestination

@Composable
fun FlowLoginNavHost(
    onDestination: (LoginDestination) -> Unit,
    onManualPairing: (String) -> Unit,
    startWithRecovery: Boolean = false
) {
    val bottomSheetNavigator = rememberBottomSheetNavigator()
    // The controller is built on the bottom-sheet navigator so sheets and full screens share one
    // back stack; AppNavHost receives both.
    val navController = rememberNavController(bottomSheetNavigator)

    val backNavigation = rememberBackNavigation(navController)
    val scope = getPayloadScope()
    // Keyed on scope, so recompositions reuse the same store instead of fetching it again from the
    // scope.
    val store = remember(scope) { scope.get<AuthFlowStore>() }

    CompositionLocalProvider(LocalNavControllerProvider provides navController) {
        // For example, startWithRecovery true opens IMPORT_SEED_PHRASE first, with no AUTH_MAIN
        // entry beneath it.
        val startDest = if (startWithRecovery) LoginDestination.IMPORT_SEED_PHRASE else LoginDestination.AUTH_MAIN

        AppNavHost(bottomSheetNavigator, navController, startDest) {
            val navigateToDestination: (LoginDestination) -> Unit = { destination -> onDestination(destination) }
            val navigateToManualPairing: (String) -> Unit = { guid -> onManualPairing(guid) }
            val navigateToImportSeedPhrase: () -> Unit = {
                navController.navigateTo(LoginDestination.IMPORT_SEED_PHRASE)
            }

            // The screens of sign-in and sign-up, from auth main to the PIN.
            flowLoginGraph(
                navController = backNavigation,
                onNavigationRequested = navigateToDestination,
                onManualPairing = navigateToManualPairing,
                onImportSeedPhrase = navigateToImportSeedPhrase
            )

            // Non-null only in recovery mode: it removes the "WALLET_IMPORT_PHRASE" entry
            // (inclusive), drops its saved state and pushes AUTH_MAIN, with launchSingleTop
            // preventing a second AUTH_MAIN on top.
            val onPop: (() -> Unit)? = if (startWithRecovery) {
                {
                    navController.navigateTo(LoginDestination.AUTH_MAIN) {
                        popUpTo("WALLET_IMPORT_PHRASE") {
                            inclusive = true
                            saveState = false
                        }
                        launchSingleTop = true
                    }
                }
            } else {
                null
            }

            // Keeps a copy of the phrase in the store and wipes the temporary buffer. In recovery
            // mode the import screen is the only entry, so it goes on to AUTH_MAIN instead.
            val savePhraseAndPop: (String) -> Unit = { importedPhrase ->
                store.putRecoveryPhrase(importedPhrase.toCharArray())
                onPop?.invoke() ?: navController.popBackStack()
            }

            // Finishing with a phrase goes through savePhraseAndPop, while back goes through
            // backNavigation with this entry.
            composable(LoginDestination.IMPORT_SEED_PHRASE) { backStackEntry ->
                ImportSeedPhraseScreen(
                    onMnemonic = savePhraseAndPop,
                    onPop = onPop,
                    onBack = { backNavigation.navigateBack(backStackEntry) }
                )
            }
        }
    }
}
