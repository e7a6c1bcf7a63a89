/*
 * Runs the account-deletion flow as a Compose navigation graph hosted by an activity. The activity
 * passes in two callbacks: exit just finishes the activity, and onAccountDeactivated relaunches
 * the app's entry point in a fresh task. DeleteAccountNavHost builds a nav controller backed by a
 * modal bottom-sheet navigator and shares it through LocalNavControllerProvider.
 * deleteAccountGraph then chains intro, confirmation and processing, and only the processing
 * screen receives onAccountDeactivated.
 */
package piuk.blockchain.android.ui.deleteaccount.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.material.navigation.ModalBottomSheetLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.commonarch.presentation.base.BlockchainActivity
import com.blockchain.commonarch.presentation.base.setContent
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.commonarch.presentation.mvi_v2.compose.rememberBottomSheetNavigator
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SystemColors
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.theme.topOnly
import piuk.blockchain.android.ui.deleteaccount.ui.DeleteAccountDestination.DeleteAccountConfirmation
import piuk.blockchain.android.ui.deleteaccount.ui.DeleteAccountDestination.DeleteAccountIntro
import piuk.blockchain.android.ui.deleteaccount.ui.DeleteAccountDestination.DeleteAccountProcessing

@Composable
internal fun DeleteAccountNavHost(exit: () -> Unit, onAccountDeactivated: () -> Unit) {
    // The same sheet navigator must go both to rememberNavController and to ModalBottomSheetLayout
    // below, so sheet destinations opened by the controller are drawn by that layout.
    val modalSheetNavigator = rememberBottomSheetNavigator(isSheetInModalMode = true)
    val composeNavController = rememberNavController(modalSheetNavigator)

    SystemColors()

    // Descendants that read LocalNavControllerProvider get this controller without it being passed
    // down as a parameter.
    CompositionLocalProvider(LocalNavControllerProvider provides composeNavController) {
        ModalBottomSheetLayout(
            bottomSheetNavigator = modalSheetNavigator,
            modifier = Modifier.background(appColors.background),
            sheetBackgroundColor = Color.Transparent,
            scrimColor = appColors.scrim,
            sheetShape = topOnly(AppTheme.shapes.veryLarge)
        ) {
            // The flow always opens at the intro route, so the confirmation and processing screens
            // are reached only by navigating forward from it.
            NavHost(navController = composeNavController, startDestination = DeleteAccountIntro.route) {
                deleteAccountGraph(composeNavController, exit, onAccountDeactivated)
            }
        }
    }
}

fun NavGraphBuilder.deleteAccountGraph(
    navController: NavHostController,
    exit: () -> Unit,
    onAccountDeactivated: () -> Unit,
) {
    // The lambda wrapper only forwards to exit, so it behaves the same as passing exit directly,
    // as the processing screen does.
    composable(DeleteAccountIntro) {
        ChromeSingleScreen {
            DeleteAccountIntroScreen(
                exit = { exit.invoke() },
                onCtaClick = {
                    navController.navigateTo(DeleteAccountConfirmation)
                }
            )
        }
    }
    // Confirmation is pushed on top of intro, so navigateUp pops back to the intro screen instead
    // of leaving the activity.
    composable(DeleteAccountConfirmation) {
        ChromeSingleScreen {
            DeleteAccountConfirmationScreen(
                onBackClicked = {
                    navController.navigateUp()
                },
                onCtaClick = {
                    navController.navigateTo(DeleteAccountProcessing)
                }
            )
        }
    }
    // Processing can leave in two ways: exit finishes the activity and keeps the current task,
    // while onAccountDeactivated restarts the app.
    composable(DeleteAccountProcessing) {
        ChromeSingleScreen {
            DeleteAccountProcessScreen(
                exit = exit,
                onAccountDeactivated = onAccountDeactivated
            )
        }
    }
}

/**
 * Closes the user's account: intro, confirmation, then the backend call. Once the account is
 * closed the app starts over at its launcher, which sends the signed-out user to login.
 */
class DeleteAccountActivity : BlockchainActivity() {

    override val alwaysDisableScreenshots: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                DeleteAccountNavHost(
                    exit = { finish() },
                    onAccountDeactivated = {
                        packageManager.getLaunchIntentForPackage(packageName)?.let { intent ->
                            startActivity(
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            )
                        }
                        finish()
                    }
                )
            }
        }
    }

    companion object {
        /**
         * The intent carries no extras, so the flow needs no input from the caller.
         */
        fun newIntent(context: Context): Intent = Intent(context, DeleteAccountActivity::class.java)
    }
}
