package com.blockchain.flowsapi

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.coinview.CoinviewQuickAction
import com.blockchain.core.kyc.domain.KycService
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.koin.payloadScope
import com.blockchain.memes.presentation.MemeCoinViewIntent
import com.blockchain.memes.presentation.MemeCoinViewNavEvent
import com.blockchain.memes.presentation.MemeCoinViewViewModel
import com.blockchain.nabu.Feature
import com.blockchain.nabu.FeatureAccess
import com.blockchain.nabu.api.getuser.domain.UserFeaturePermissionService
import com.blockchain.outcome.Outcome
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInAs

/**
 * A buy by a new user, where the code gates it (a meme's sheet), through the Application's Koin graph
 * and the backend stand-in: the KYC prompt and a buy held at the KYC tier until the user's steps are
 * done, then the buy.
 */
@RunWith(AndroidJUnit4::class)
class KycBuyTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()

    @After
    fun tearDown() = stopKoin()

    private fun buy(model: MemeCoinViewViewModel): MemeCoinViewNavEvent {
        val event = CoroutineScope(Dispatchers.IO).async { model.navigationEventFlow.first() }
        model.onIntent(MemeCoinViewIntent.QuickActionSelected(CoinviewQuickAction.Buy))
        val end = System.currentTimeMillis() + 20_000
        while (!event.isCompleted) {
            ShadowLooper.idleMainLooper()
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(50)
        }
        return runBlocking { event.await() }
    }

    @Test
    fun `a new user's buy asks for KYC until the steps are done, then opens`() = runBlocking {
        backend.signInAs(TOKEN, JsonObject(backend.state.user + ("id" to JsonPrimitive("new-buyer"))))
        val doge = koin.get<AssetCatalogue>().assetInfoFromNetworkTicker("DOGE")!!
        val model = payloadScope.get<MemeCoinViewViewModel> { parametersOf(doge) }
        val access = koin.get<UserFeaturePermissionService>()
        assertEquals(MemeCoinViewNavEvent.KycPrompt, buy(model))
        assertTrue((access.getAccessForFeature(Feature.Buy).firstOutcome() as Outcome.Success).value.isBlockedDueToKyc())

        completeKycSteps(backend, "buyer@example.com", "+15553334444")
        assertEquals(Outcome.Success(true), payloadScope.get<KycService>().isKycCompleted(FreshnessStrategy.Fresh))

        assertEquals(MemeCoinViewNavEvent.MemeBuy(doge), buy(model))
        assertEquals(Outcome.Success(FeatureAccess.Granted), access.getAccessForFeature(Feature.Buy).firstOutcome())
    }

    companion object {
        private const val TOKEN = "kyc-buy-test-session"
    }
}
