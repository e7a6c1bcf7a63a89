package com.blockchain.predictions

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardIntent
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardViewModel
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import piuk.blockchain.android.backend.BackendStandInTest

/** Discover's next page, on the stand-in seeded with more events than one page (`predictions-paging.json`). */
@RunWith(AndroidJUnit4::class)
class PredictionsDiscoverPagingTest : BackendStandInTest() {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the end of Discover loads the next page after the first`() {
        val model = payloadScope.get<PredictionsDashboardViewModel>()
        model.onIntent(PredictionsDashboardIntent.LoadEvents)
        // The first page of 20 holds the derby, resolved and left out.
        readUntil({ model.viewState.first() }) { (it.events as? DataResource.Data)?.data?.size == 19 }

        model.onIntent(PredictionsDashboardIntent.LoadMoreEvents)
        val paged = readUntil({ model.viewState.first() }) { (it.events as? DataResource.Data)?.data?.size == 21 }
        assertEquals("ev-btc-dominance", (paged.events as DataResource.Data).data.last().id)
    }

    companion object {
        /** Shadows [BackendStandInTest.startBackend]: the stand-in starts on the paging seed. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty("backend.seed.predictions", "predictions-paging.json")
            BackendStandInTest.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun clearSeed() {
            System.clearProperty("backend.seed.predictions")
        }
    }
}
