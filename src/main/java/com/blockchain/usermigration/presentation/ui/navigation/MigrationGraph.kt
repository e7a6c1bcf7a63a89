/*
 * Registers the user migration flow's five destinations on a Compose navigation graph and wires
 * each screen's callbacks to moves on the shared NavHostController. Intro leads to currencies,
 * either keeping intro below it or popping it. Currencies and terms both lead to the in-progress
 * screen. Each error callback opens the failed screen, carrying the error's title and message as
 * route arguments. Every callback is held in remember, so recomposition reuses the same lambda
 * until its keys change.
 */
package com.blockchain.usermigration.presentation.ui.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.usermigration.MigrationFailedError
import com.blockchain.usermigration.presentation.ui.MigrationFailedScreen
import com.blockchain.usermigration.presentation.ui.MigrationInProgressScreen
import com.blockchain.usermigration.presentation.ui.intro.MigrateIntroScreen
import com.blockchain.usermigration.presentation.ui.migrationcurrencies.MigrationCurrenciesScreen
import com.blockchain.usermigration.presentation.ui.termsandconditions.ExternalBrokerageMigrationTermsAndConditionsScreen

/**
 * Argument keys under which the failed destination reads the title and description out of its back
 * stack entry's arguments.
 */
const val ARG_INFO_TITLE = "ARG_INFO_TITLE"
const val ARG_INFO_DESCRIPTION = "ARG_INFO_DESCRIPTION"
fun NavGraphBuilder.migrationGraph(
    backNavigation: BackNavigation,
    closeFlow: () -> Unit,
    navController: NavHostController
) {
    composable(MigrationDestination.MigrationIntro) { backStackEntry ->
        ChromeSingleScreen {
            // Keyed on both the BackNavigation and this entry, so the lambda is rebuilt only if
            // either changes and always targets the entry it was created for.
            val navigateBack = remember(backNavigation, backStackEntry) {
                { backNavigation.navigateBack(backStackEntry) }
            }
            // A plain push leaves intro on the back stack, so back from currencies returns to
            // intro.
            val navigateToCurrencies = remember(navController) {
                {
                    navController.navigateTo(
                        MigrationDestination.MigrationCurrencies
                    )
                }
            }
            // Pops intro itself (inclusive) before pushing currencies, so back from currencies
            // cannot land on intro again.
            val navigateToCurrenciesPopUp = remember(navController) {
                {
                    navController.navigateTo(
                        MigrationDestination.MigrationCurrencies
                    ) {
                        popUpTo(MigrationDestination.MigrationIntro.route) {
                            inclusive = true
                        }
                    }
                }
            }
            // Builds the failed route from the error's title and message and removes intro and
            // everything above it, so back from the failure screen does not reopen a step of the
            // flow.
            val onError = remember(navController) {
                { error: MigrationFailedError ->
                    navController.navigate(
                        MigrationDestination.MigrationFailed
                            .routeWithTitleAndDescription(
                                error.title,
                                error.message
                            )
                    ) {
                        popUpTo(MigrationDestination.MigrationIntro.route) {
                            inclusive = true
                        }
                    }
                }
            }
            MigrateIntroScreen(
                closeFlow,
                navigateBack,
                navigateToCurrencies,
                navigateToCurrenciesPopUp,
                onError
            )
        }
    }
    composable(MigrationDestination.MigrationTermsAndConditions) { backStackEntry ->
        ChromeSingleScreen {
            val navigateBack = remember(backNavigation, backStackEntry) { { backNavigation.navigateBack(backStackEntry) } }
            // Clears the stack up to and including intro before showing progress, so back from the
            // in-progress screen does not return to terms.
            val navigateToInProgress = remember(navController) {
                {
                    navController.navigateTo(
                        MigrationDestination.MigrationInProgress
                    ) {
                        popUpTo(MigrationDestination.MigrationIntro.route) {
                            inclusive = true
                        }
                    }
                }
            }
            // Same error handling as intro: failed route with title and message, popping up to and
            // including intro.
            val onError = remember(navController) {
                { error: MigrationFailedError ->
                    navController.navigate(
                        MigrationDestination.MigrationFailed
                            .routeWithTitleAndDescription(
                                error.title,
                                error.message
                            )
                    ) {
                        popUpTo(MigrationDestination.MigrationIntro.route) {
                            inclusive = true
                        }
                    }
                }
            }
            ExternalBrokerageMigrationTermsAndConditionsScreen(
                navigateBack,
                closeFlow,
                navigateToInProgress,
                onError
            )
        }
    }
    composable(MigrationDestination.MigrationCurrencies) { backStackEntry ->
        ChromeSingleScreen {
            val navigateBack = remember(backNavigation, backStackEntry) { { backNavigation.navigateBack(backStackEntry) } }
            // Unlike the terms screen, this push pops nothing, so currencies stays on the back
            // stack beneath the in-progress screen.
            val navigateToInProgress = remember(navController) {
                {
                    navController.navigateTo(
                        MigrationDestination.MigrationInProgress
                    )
                }
            }
            val onError = remember(navController) {
                { error: MigrationFailedError ->
                    navController.navigate(
                        MigrationDestination.MigrationFailed
                            .routeWithTitleAndDescription(
                                error.title,
                                error.message
                            )
                    ) {
                        // Pops up to and including intro, so any intro entry and the currencies
                        // screen are gone once the failure screen shows.
                        popUpTo(MigrationDestination.MigrationIntro.route) {
                            inclusive = true
                        }
                    }
                }
            }
            MigrationCurrenciesScreen(
                closeFlow,
                navigateBack,
                navigateToInProgress,
                onError
            )
        }
    }
    // The in-progress screen gets only closeFlow and no back callback, so this graph offers it no
    // way back into earlier steps.
    composable(MigrationDestination.MigrationInProgress) {
        ChromeSingleScreen {
            MigrationInProgressScreen(
                closeFlow
            )
        }
    }
    composable(MigrationDestination.MigrationFailed) {
        // Both arguments are mandatory: a missing arguments bundle fails in requireNotNull, and a
        // missing key fails in the elvis throw, so the screen never renders with a blank title.
        val error = requireNotNull(it.arguments) { "You must provide title" }
            .getComposeArgument(ARG_INFO_TITLE) ?: throw IllegalArgumentException("You must provide title")

        // Read the same way as the title, under its own key, so a route carrying only a title
        // still throws here.
        val description = requireNotNull(it.arguments) { "You must provide subtitle" }
            .getComposeArgument(ARG_INFO_DESCRIPTION) ?: throw IllegalArgumentException("You must provide subtitle")

        // The decoded title and description go straight to the failure screen next to closeFlow,
        // the only way out that this graph gives it.
        ChromeSingleScreen {
            MigrationFailedScreen(
                closeFlow,
                error,
                description
            )
        }
    }
}
