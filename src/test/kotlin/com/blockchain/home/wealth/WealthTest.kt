package com.blockchain.home.wealth

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.home.presentation.wealth.WealthHomeIntent
import com.blockchain.home.presentation.wealth.WealthHomeViewModel
import com.blockchain.home.presentation.wealth.WealthHomeViewState
import com.blockchain.home.presentation.wealth.terms.WealthTermsIntent
import com.blockchain.home.presentation.wealth.terms.WealthTermsViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.WealthArea
import piuk.blockchain.android.backend.signInSeededUser

/** The wealth home and an experience's terms through the Application's Koin graph and WealthArea. */
@RunWith(AndroidJUnit4::class)
class WealthTest : BackendStandInTest() {

    @After
    fun tearDown() = stopKoin()

    private fun WealthHomeViewModel.await(ready: (WealthHomeViewState) -> Boolean): WealthHomeViewState = runBlocking {
        withTimeout(20_000) {
            var state: WealthHomeViewState
            do {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
                state = viewState.first()
                if (!ready(state)) Thread.sleep(50)
            } while (!ready(state))
            state
        }
    }

    @Test
    fun `a member accepts an experience's terms and the wealth home shows the opt-in`() {
        backend.signInSeededUser("wealth-member")
        val home = payloadScope.get<WealthHomeViewModel>()
        val loaded = home.await { it.hasWealthTag && it.wealthConfig != null }
        assertEquals(false, loaded.hasOptedIn)
        val legal = loaded.wealthConfig!!.experience!!.legal

        val terms = payloadScope.get<WealthTermsViewModel>()
        terms.onIntent(WealthTermsIntent.SetOptInStatus(hasOptedIn = true))
        runBlocking {
            withTimeout(20_000) {
                while (!terms.viewState.first().hasOptedIn) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            }
        }
        assertEquals(true, backend.area<WealthArea>().optedIn[USER_ID])
        assertTrue(legal.cta.isNotBlank())

        home.onIntent(WealthHomeIntent.LoadOptInStatus)
        home.await { it.hasOptedIn }
    }

    @Test
    fun `someone outside the programme sees no membership and cannot opt in`() {
        backend.signInSeededUser("wealth-other")
        backend.state.sessions["wealth-other"] = buildJsonObject {
            put("id", JsonPrimitive("someone-else"))
            put("email", JsonPrimitive("bob@example.com"))
        }
        val home = payloadScope.get<WealthHomeViewModel>()
        assertEquals(false, home.await { it.wealthConfig != null }.hasWealthTag)
        val put = runBlocking { payloadScope.get<WealthService>().putWealthExperienceOptInStatus(true) }
        assertTrue(put is Outcome.Failure)
        assertEquals(null, backend.area<WealthArea>().optedIn["someone-else"])
    }

    @Test
    fun `a euro balance shows the remaining amount, which is in dollars, with the dollar sign`() {
        backend.signInSeededUser("wealth-member")
        val home = payloadScope.get<WealthHomeViewModel>()
        home.await { it.wealthConfig != null }
        home.onIntent(WealthHomeIntent.SetBalance(Money.fromMajor(FiatCurrency.fromCurrencyCode("EUR"), BigDecimal(1_000))))
        val state = home.await { it.reducedRemainingBeforeWealth != null }
        assertEquals(FiatCurrency.Dollars, state.totalRemainingBeforeWealth?.currency)
        val shown = state.reducedRemainingBeforeWealth!!
        assertTrue(shown, shown.startsWith(FiatCurrency.Dollars.symbol))
    }

    companion object {
        private const val USER_ID = "5b1c7f0e-3a53-4c57-9d0b-6f1f2a8e9c41"
    }
}
