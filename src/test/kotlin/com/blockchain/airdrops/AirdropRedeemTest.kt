package com.blockchain.airdrops

import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.airdrops.domain.Airdrop
import com.blockchain.airdrops.domain.AirdropRedeemService
import com.blockchain.airdrops.domain.AirdropState
import com.blockchain.airdrops.presentation.flow.AirdropRedeemCheckoutViewModel
import com.blockchain.airdrops.presentation.flow.RedeemCheckoutIntent
import com.blockchain.airdrops.presentation.flow.RedeemCheckoutNavigationEvent
import com.blockchain.airdrops.presentation.flow.RedeemResultStatus
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The Midnight redemption on ada's wallet (midnight.json) through the app's Koin graph and the
 * backend stand-in: the checkout signs the open part with the wallet's Cardano key and submits it;
 * the part then counts as redeemed and the next waits its thaw.
 */
@RunWith(AndroidJUnit4::class)
class AirdropRedeemTest : BackendStandInTest() {

    @Before
    fun openWallet() {
        backend.signInSeededUser("airdrop-test-session")
        KoinPlatform.getKoin().get<PayloadDataManager>().initializeAndDecrypt(SHARED_KEY, GUID, PASSWORD).blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the checkout redeems the open part to the result, and the part counts as redeemed`() {
        val checkout = payloadScope.get<AirdropRedeemCheckoutViewModel>()
        readUntil({ checkout.viewState.first().uiState }) { it is DataResource.Data }
        val events = CopyOnWriteArrayList<RedeemCheckoutNavigationEvent>()
        checkout.viewModelScope.launch { checkout.navigationEventFlow.collect { events += it } }

        checkout.onIntent(RedeemCheckoutIntent.Redeem)

        val status = (readUntil({ events.firstOrNull() }) { it != null } as RedeemCheckoutNavigationEvent.RedeemStatus).redeemResult
        assertTrue(status.toString(), status is RedeemResultStatus.Submitted)
        assertEquals(AirdropState.RedeemSubmitted, (status as RedeemResultStatus.Submitted).airdropState)
        assertTrue(status.txUrl.startsWith("https://explorer.cardano.example/transaction/"))

        val service = payloadScope.get<AirdropRedeemService>()
        runBlocking { service.markAsStale() }
        val after = runBlocking { service.redeemState(Airdrop.MIDNIGHT) }.getOrNull()!!
        assertEquals(AirdropState.WaitingClaim, after.state)
        assertEquals(300, after.amountRedeemed.toInt())
        assertEquals(2, after.currentThaw)
        // The next part has not thawed: the stand-in builds no transaction for it.
        assertTrue(runBlocking { service.redeem() } is Outcome.Failure)
    }

    companion object {
        private const val GUID = "6e648ce3-57b7-4a69-a452-5cd2c2083219"
        private const val SHARED_KEY = "57e354ab-cbb6-4cde-abf8-d6e25b0a209b"
        private const val PASSWORD = "Ada-Lovelace-1815"
    }
}
