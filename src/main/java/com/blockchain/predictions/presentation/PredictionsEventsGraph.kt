package com.blockchain.predictions.presentation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.navigation.NavArgument
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.presentation.eventview.Eventview
import com.blockchain.predictions.presentation.intro.PredictionsIntroduction

/**
 * The predictions destinations the dashboard opens by itself: the intro screens and the event page.
 * [predictionsGraph] registers them with the trading, deposit and withdrawal routes.
 */
fun NavGraphBuilder.predictionsEventsGraph(navigation: BackNavigation, controller: NavHostController) {
    composable(PredictionsDestination.IntroScreen) { backStackEntry ->
        ChromeSingleScreen {
            PredictionsIntroduction(
                onBackPressed = { navigation.navigateBack(backStackEntry) },
            )
        }
    }

    composable(PredictionsDestination.Eventview) { backStackEntry ->
        val eventId: String = backStackEntry.getComposeArgument("PredictionsEventIdArg")
            ?: error("Missing event id")
        ChromeSingleScreen {
            Eventview(
                eventId = eventId,
                onBackClicked = { navigation.navigateBack(backStackEntry) },
                onBuyOutcome = { marketId, outcomeId ->
                    controller.navigateTo(
                        destination = PredictionsDestination.BuyOutcome,
                        arguments = listOf(
                            NavArgument("PredictionsEventIdArg", eventId),
                            NavArgument("PredictionsMarketIdArg", marketId),
                            NavArgument("PredictionsOutcomeIdArg", outcomeId),
                        ),
                    )
                },
            )
        }
    }
}

/**
 * Only the event id is passed; the event view loads the rest itself.
 */
fun NavHostController.navigateToEventview(event: Event) {
    navigateTo(
        destination = PredictionsDestination.Eventview,
        arguments = listOf(NavArgument("PredictionsEventIdArg", event.id)),
    )
}

/**
 * Opens the event page of an event known by its id only (a search result, a deep link).
 */
fun NavHostController.navigateToEventview(eventId: String) {
    navigateTo(
        destination = PredictionsDestination.Eventview,
        arguments = listOf(NavArgument("PredictionsEventIdArg", eventId)),
    )
}
