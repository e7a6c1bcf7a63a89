package com.blockchain.predictions

import android.net.Uri
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.chrome.MultiAppIntent
import com.blockchain.chrome.MultiAppViewModel
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.koin.payloadScope
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardIntent
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardNavigationEvent
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A link to an event: the main screen hands it to the Predictions dashboard, which opens the event. */
@RunWith(AndroidJUnit4::class)
class PredictionsDeeplinkTest : PredictionsWalletTest("predictions-deeplink") {

    @Test
    fun `a link to an event opens it on the Predictions mode`() {
        val chrome = payloadScope.get<MultiAppViewModel>()
        chrome.viewCreated(ModelConfigArgs.NoArgs)
        readUntil({ chrome.viewState.first() }) { it.modeSwitcherOptions != null }
        chrome.onIntent(MultiAppIntent.OpenDeepLink(Uri.parse("https://wallet.example/app/predictions/event?id=ev-btc-150k")))
        val link = readUntil({ chrome.viewState.first() }) { it.predictionsDeeplink != null }.predictionsDeeplink!!

        val dashboard = payloadScope.get<PredictionsDashboardViewModel>()
        dashboard.onIntent(PredictionsDashboardIntent.HandleDeeplink(link))
        val event = readUntil({ withTimeoutOrNull(50) { dashboard.navigationEventFlow.first() } }) { it != null }
        assertEquals(PredictionsDashboardNavigationEvent.OpenEvent("ev-btc-150k"), event)
    }
}
