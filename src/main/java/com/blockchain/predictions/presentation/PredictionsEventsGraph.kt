package com.blockchain.predictions.presentation

import androidx.navigation.NavGraphBuilder
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.predictions.presentation.intro.PredictionsIntroduction

/**
 * The predictions destinations the dashboard opens by itself: the intro screens. [predictionsGraph]
 * registers them with the trading, deposit and withdrawal routes.
 */
fun NavGraphBuilder.predictionsEventsGraph(navigation: BackNavigation) {
    composable(PredictionsDestination.IntroScreen) { backStackEntry ->
        ChromeSingleScreen {
            PredictionsIntroduction(
                onBackPressed = { navigation.navigateBack(backStackEntry) },
            )
        }
    }
}
