package com.blockchain.predictions

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.outcome.Outcome
import com.blockchain.predictions.domain.events.EventsService
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.liveservice.Subscription
import com.blockchain.predictions.domain.onboarding.OnboardingService
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval
import com.blockchain.predictions.domain.pricehistory.PriceHistoryService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.PredictionsArea

/**
 * The predictions core through the Application's Koin graph and the backend stand-in: events paged
 * and filtered, an event's markets and search, price history, the intro screens, and live prices
 * over the socket.
 */
@RunWith(AndroidJUnit4::class)
class PredictionsCoreTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `events come in pages, by category and live ones alone`() = runBlocking {
        val events = koin.get<EventsService>()

        val first = (events.events(pageSize = 3) as Outcome.Success).value
        assertEquals(listOf("ev-btc-150k", "ev-eth-flip", "ev-election"), first.events.map { it.id })
        val second = (events.events(pageSize = 3, afterCursor = first.nextCursor) as Outcome.Success).value
        assertEquals(listOf("ev-final", "ev-fusion", "ev-rates"), second.events.map { it.id })
        val last = (events.events(pageSize = 3, afterCursor = second.nextCursor) as Outcome.Success).value
        assertNull(last.nextCursor)

        val crypto = (events.events(category = "crypto") as Outcome.Success).value.events
        assertEquals(listOf("ev-btc-150k", "ev-eth-flip", "ev-sol-etf"), crypto.map { it.id })
        val live = (events.events(isLive = true) as Outcome.Success).value.events
        assertTrue(live.all { it.live } && live.size == 2)
        assertEquals(listOf("Politics", "Crypto", "Sports", "Science"), (events.categories() as Outcome.Success).value.map { it.title })
    }

    @Test
    fun `an event has its markets with Yes and No, search finds by title, an unknown event fails`() = runBlocking {
        val area = backend.area<PredictionsArea>()
        area.tick = { 0 }
        val events = koin.get<EventsService>()

        val event = (events.event(eventId = "ev-election") as Outcome.Success).value
        assertEquals(3, event.markets.size)
        val rivera = event.markets.first()
        assertEquals(listOf("Yes", "No"), rivera.outcomes.map { it.name })
        assertEquals(area.chance("c-el-rivera").setScale(0, java.math.RoundingMode.HALF_UP).toInt(), rivera.outcomes.first().priceCents)
        assertEquals(100, rivera.outcomes.sumOf { it.priceCents })

        assertEquals(listOf("ev-btc-150k"), (events.search("150k", null) as Outcome.Success).value.map { it.id })
        assertTrue((events.search("150k", "sports") as Outcome.Success).value.isEmpty())
        assertTrue(events.event(eventId = "ev-none") is Outcome.Failure)
    }

    @Test
    fun `price history gives each outcome's series over the interval`() = runBlocking {
        val history = koin.get<PriceHistoryService>()

        assertEquals(PriceHistoryInterval.entries, (history.availableIntervals() as Outcome.Success).value)
        val series = (history.priceHistory(listOf("c-rates"), PriceHistoryInterval.Hour) as Outcome.Success).value
        val (yes, no) = series.getValue("c-rates")
        assertEquals(30, yes.points.size)
        val span = yes.points.last().timestamp - yes.points.first().timestamp
        assertEquals(3_600L, span)
        val all = (history.priceHistory(listOf("c-rates"), PriceHistoryInterval.All) as Outcome.Success).value
        assertTrue(all.getValue("c-rates").first().points.let { it.last().timestamp - it.first().timestamp } > span)
        assertEquals(1.0, yes.points.first().price + no.points.first().price, 1e-9)
    }

    @Test
    fun `the intro screens load and stay seen once marked`() = runBlocking {
        val onboarding = koin.get<OnboardingService>()

        val screens = (onboarding.introScreens() as Outcome.Success).value
        assertEquals(3, screens.size)
        assertFalse(onboarding.isPredictionsIntroShown)
        onboarding.markPredictionsIntroAsSeen()
        assertTrue(onboarding.isPredictionsIntroShown)
    }

    @Test
    fun `live prices of a subscribed market come over the socket`() = runBlocking {
        val live = koin.get<PredictionsLiveService>()
        live.subscribe(setOf(Subscription.LivePrice("c-btc-150k")))
        live.connect()

        val prices = withTimeout(20_000) { live.outcomePrices.first { it.containsKey("c-btc-150k-yes") } }
        assertTrue(prices.getValue("c-btc-150k-yes").impliedProbability.endsWith("%"))
        assertTrue(prices.containsKey("c-btc-150k-no"))
        live.disconnect()
    }
}
