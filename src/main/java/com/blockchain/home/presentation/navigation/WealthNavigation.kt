package com.blockchain.home.presentation.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.home.presentation.ondo.OndoPreIpoDetailScreen
import com.blockchain.home.presentation.wealth.WealthHome
import com.blockchain.home.presentation.wealth.onboarding.WealthOnboardingScreen
import com.blockchain.home.presentation.wealth.terms.WealthTermsScreen
import com.blockchain.home.wealth.WealthLegal
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.NavArgument
import com.blockchain.navigation.wrappedArg

/** The wealth programme's screens: its home, the intro slides and an experience's terms. */
enum class WealthDestination(override val route: String) : ComposeNavigationDestination {
    Home("WealthHome"),
    Onboarding("WealthOnboarding"),
    Terms("WealthTerms/${wrappedArg("cta")}/${wrappedArg("markdown")}"),
}

fun NavHostController.navigateToWealthHome() = navigateTo(WealthDestination.Home)

fun NavHostController.navigateToWealthOnboarding() = navigateTo(WealthDestination.Onboarding)

fun NavHostController.navigateToWealthTerms(cta: String, markdown: String) = navigateTo(
    WealthDestination.Terms,
    listOf(NavArgument("cta", cta), NavArgument("markdown", markdown)),
)

/** The wealth home, its onboarding and terms, and the Ondo pre-IPO offer it leads to. */
fun NavGraphBuilder.wealthGraph(backNavigation: BackNavigation) {
    composable(WealthDestination.Home) {
        ChromeSingleScreen { WealthHome() }
    }
    composable(WealthDestination.Onboarding) { entry ->
        WealthOnboardingScreen(onClose = { backNavigation.navigateBack(entry) })
    }
    composable(WealthDestination.Terms) { entry ->
        ChromeSingleScreen {
            WealthTermsScreen(
                legal = WealthLegal(
                    cta = entry.getComposeArgument("cta").orEmpty(),
                    markdown = entry.getComposeArgument("markdown").orEmpty(),
                ),
                onBack = { backNavigation.navigateBack(entry) },
            )
        }
    }
    composable(HomeDestination.OndoPreIpo) { entry ->
        ChromeSingleScreen { OndoPreIpoDetailScreen(onClose = { backNavigation.navigateBack(entry) }) }
    }
}
