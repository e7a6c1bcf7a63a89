package com.blockchain.predictions

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.predictions.domain.onboarding.OnboardingService
import com.blockchain.predictions.presentation.search.EventsSearchIntent
import com.blockchain.predictions.presentation.search.EventsSearchViewModel
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardIntent
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardNavigationEvent
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardViewModel
import com.blockchain.predictions.presentation.viewmodel.PredictionsIntroIntent
import com.blockchain.predictions.presentation.viewmodel.PredictionsIntroViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest

/**
 * The Predictions dashboard, search and intro through their view models in the Application's
 * Koin graph and the backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
class PredictionsDashboardTest : BackendStandInTest() {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `Discover lists the events with their categories, and a category narrows them`() {
        val model = payloadScope.get<PredictionsDashboardViewModel>()
        model.onIntent(PredictionsDashboardIntent.LoadCategories)
        model.onIntent(PredictionsDashboardIntent.LoadEvents)
        model.onIntent(PredictionsDashboardIntent.LoadLiveEvents)

        val state = readUntil({ model.viewState.first() }) {
            it.events is DataResource.Data && it.liveEvents is DataResource.Data && it.categories.isNotEmpty()
        }
        // The derby, resolved from the start, is left out of both lists.
        assertEquals(7, (state.events as DataResource.Data).data.size)
        assertEquals(listOf("ev-final"), (state.liveEvents as DataResource.Data).data.map { it.id })

        val crypto = state.categories.first { it.slug == "crypto" }
        model.onIntent(PredictionsDashboardIntent.SelectCategory(crypto))
        val narrowed = readUntil({ model.viewState.first() }) { s ->
            (s.events as? DataResource.Data)?.data?.size == 3
        }
        assertEquals(listOf("ev-btc-150k", "ev-eth-flip", "ev-sol-etf"), (narrowed.events as DataResource.Data).data.map { it.id })
    }

    @Test
    fun `search finds an event by its title, with its leading outcome, and an unknown word finds nothing`() {
        val model = payloadScope.get<EventsSearchViewModel>()
        model.onIntent(EventsSearchIntent.QueryChanged("150k"))
        val found = readUntil({ model.viewState.first() }) { s ->
            (s.results as? DataResource.Data)?.data?.map { it.event.id } == listOf("ev-btc-150k")
        }
        assertEquals("No", (found.results as DataResource.Data).data.single().leader?.name)

        model.onIntent(EventsSearchIntent.QueryChanged("zebra"))
        readUntil({ model.viewState.first() }) { s -> (s.results as? DataResource.Data)?.data?.isEmpty() == true }
    }

    @Test
    fun `the intro screens load, and asking for them marks them seen and opens them`() {
        val intro = payloadScope.get<PredictionsIntroViewModel>()
        intro.onIntent(PredictionsIntroIntent.LoadData)
        val screens = readUntil({ intro.viewState.first() }) { it.screens.isNotEmpty() }.screens
        assertEquals("Predict what happens next", screens.first().title)

        val dashboard = payloadScope.get<PredictionsDashboardViewModel>()
        dashboard.onIntent(PredictionsDashboardIntent.ShowIntroScreen)
        val event = readUntil({ withTimeoutOrNull(50) { dashboard.navigationEventFlow.first() } }) { it != null }
        assertEquals(PredictionsDashboardNavigationEvent.ShowIntroScreen, event)
        assertTrue(KoinPlatform.getKoin().get<OnboardingService>().isPredictionsIntroShown)
    }
}
