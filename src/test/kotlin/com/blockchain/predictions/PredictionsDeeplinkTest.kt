package com.blockchain.predictions

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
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
import piuk.blockchain.android.ui.multiapp.MultiAppActivity

/** A link to an event: the manifest sends it to the main screen, which hands it to the Predictions dashboard, which opens the event. */
@RunWith(AndroidJUnit4::class)
class PredictionsDeeplinkTest : PredictionsWalletTest("predictions-deeplink") {

    @Test
    fun `a link to an event opens it on the Predictions mode`() {
        val chrome = payloadScope.get<MultiAppViewModel>()
        chrome.viewCreated(ModelConfigArgs.NoArgs)
        readUntil({ chrome.viewState.first() }) { it.modeSwitcherOptions != null }
        val uri = Uri.parse("https://walletapp.example/app/predictions/event?id=ev-btc-150k")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertEquals(MultiAppActivity::class.java.name, app.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, uri), 0)?.activityInfo?.name)
        chrome.onIntent(MultiAppIntent.OpenDeepLink(uri))
        val link = readUntil({ chrome.viewState.first() }) { it.predictionsDeeplink != null }.predictionsDeeplink!!

        val dashboard = payloadScope.get<PredictionsDashboardViewModel>()
        dashboard.onIntent(PredictionsDashboardIntent.HandleDeeplink(link))
        val event = readUntil({ withTimeoutOrNull(50) { dashboard.navigationEventFlow.first() } }) { it != null }
        assertEquals(PredictionsDashboardNavigationEvent.OpenEvent("ev-btc-150k"), event)
    }
}
