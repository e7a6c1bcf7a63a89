package piuk.blockchain.android.ui.login.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import unnamed.AppNavHost
import unnamed.KoinHolder
import unnamed.LocalNavController
import unnamed.LoginDestination
import unnamed.PopUpToOptions
import unnamed.RecoveryPhraseStore
import com.blockchain.commonarch.presentation.mviv2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import unnamed.navigate
import unnamed.popBackStack
import com.blockchain.chrome.navigation.rememberBackNavigation
import com.blockchain.commonarch.presentation.mviv2.compose.rememberBottomSheetNavigator
import androidx.navigation.compose.rememberNavController

/**
 * Hosts the whole login flow. When startWithRecovery is true the graph opens on IMPORT_SEED_PHRASE
 * instead of AUTH_MAIN, and the import screen also gets an onPop route back to AUTH_MAIN.
 */
@Composable
fun FlowLoginNavHost(
    onDestination: (LoginDestination) -> Unit,
    onManualPairing: (String) -> Unit,
    startWithRecovery: Boolean = false
) {
    val bottomSheetNavigator = rememberBottomSheetNavigator()
    // The controller is built around the bottom-sheet navigator so that bottomSheet destinations
    // such as SECOND_PASSWORD can be shown.
    val navController = rememberNavController(bottomSheetNavigator)

    val backNavigation = rememberBackNavigation(navController)
    val scope = KoinHolder.currentScope()
    // Keyed on scope, so the store is looked up once per scope rather than on every recomposition.
    val store = remember(scope) { scope.get<RecoveryPhraseStore>(RecoveryPhraseStore::class, null) }

    // Screens inside the host read the controller through LocalNavController, so it must be
    // provided around AppNavHost.
    CompositionLocalProvider(LocalNavController provides navController) {
        val startDest = if (startWithRecovery) LoginDestination.IMPORT_SEED_PHRASE else LoginDestination.AUTH_MAIN

        AppNavHost(bottomSheetNavigator, navController, startDest) {
            val navigateToDestination: (LoginDestination) -> Unit = { destination -> onDestination(destination) }
            val navigateToManualPairing: (String) -> Unit = { guid -> onManualPairing(guid) }
            val navigateToImportSeedPhrase: () -> Unit = {
                navigate(navController, LoginDestination.IMPORT_SEED_PHRASE, null)
            }

            composable(LoginDestination.AUTH_MAIN, arguments = createAuthMainArgs()) {
                AuthMainScreen(
                    onImportSeedPhrase = navigateToImportSeedPhrase,
                    onManualPairing = navigateToManualPairing,
                    onDestinationSelected = navigateToDestination
                )
            }

            composable(LoginDestination.EMAIL_VERIFICATION, arguments = createEmailVerificationArgs()) {
                EmailVerificationScreen(onBack = backNavigation)
            }

            bottomSheet(LoginDestination.SECOND_PASSWORD) {
                SecondPasswordSheet(backNavigation)
            }

            composable(LoginDestination.CREATE_WALLET) {
                CreateWalletScreen(
                    onDestinationSelected = navigateToDestination,
                    onBack = backNavigation
                )
            }

            composable(LoginDestination.LOGIN, arguments = createLoginArgs()) {
                LoginScreen(onBack = backNavigation, onDestinationSelected = navigateToDestination)
            }

            composable(LoginDestination.SMS, arguments = createSmsArgs()) {
                SmsVerificationScreen(onBack = backNavigation)
            }

            composable(LoginDestination.GOOGLE_AUTHENTICATOR, arguments = createGoogleAuthenticatorArgs()) {
                GoogleAuthenticatorScreen(onBack = backNavigation)
            }

            composable(LoginDestination.YUBIKEY, arguments = createYubikeyArgs()) {
                YubikeyScreen(onBack = backNavigation)
            }

            // This leaves the host through onDestination rather than navigating to AUTH_MAIN
            // inside the graph.
            val navigateToAuthMainDestination: () -> Unit = { onDestination(LoginDestination.AUTH_MAIN) }

            // Keeps a copy of the phrase in the store and wipes the temporary buffer
            val savePhraseAndPop: (String) -> Unit = { importedPhrase ->
                val cs = importedPhrase.toCharArray()
                store.clear()
                store.phrase = cs.copyOf()
                cs.fill('\u0000')
                popBackStack(navController, null, false, true)
            }

            // This is only set when the flow starts in recovery mode. It goes to AUTH_MAIN, pops
            // up to "WALLET_IMPORT_PHRASE" inclusive, keeps no saved state and does not stack a
            // second AUTH_MAIN. Otherwise null is passed and the screen gets no pop callback.
            val onPop: (() -> Unit)? = if (startWithRecovery) {
                {
                    navigate(navController, LoginDestination.AUTH_MAIN) {
                        setPopUpToRoute("WALLET_IMPORT_PHRASE")
                        setPopUpToId(-1)
                        val popUpToOptions = PopUpToOptions().apply { inclusive = true }
                        popUpToInclusive = popUpToOptions.inclusive
                        popUpToSaveState = false
                        launchSingleTop = true
                    }
                }
            } else {
                null
            }

            composable(LoginDestination.INTRO) {
                IntroScreen(
                    onBack = backNavigation
                )
            }

            // IMPORT_SEED_PHRASE and IMPORT_YOUR_WALLET share savePhraseAndPop, so either one
            // replaces any phrase already held in the store.
            composable(LoginDestination.IMPORT_SEED_PHRASE) {
                ImportSeedPhraseScreen(
                    onMnemonic = savePhraseAndPop,
                    onPop = onPop,
                    onBack = backNavigation
                )
            }

            composable(LoginDestination.RESET_PASSWORD) {
                ResetPasswordScreen(onDone = navigateToAuthMainDestination, onBack = backNavigation)
            }

            composable(LoginDestination.IMPORT_YOUR_WALLET) {
                ImportYourWalletScreen(
                    onMnemonic = savePhraseAndPop,
                    onBack = backNavigation
                )
            }
        }
    }
}
