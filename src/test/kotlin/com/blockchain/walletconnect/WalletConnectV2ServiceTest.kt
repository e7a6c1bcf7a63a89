package com.blockchain.walletconnect

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.core.chains.ethereum.EthDataManager
import com.blockchain.koin.payloadScope
import com.blockchain.walletconnect.data.WalletConnectV2ServiceImpl
import com.blockchain.walletconnect.data.pair
import com.blockchain.walletconnect.data.singMessageFailure
import com.blockchain.walletconnect.domain.WalletConnectDappEvent
import com.valtatix.walletkit.client.Wallet
import com.valtatix.walletkit.client.WalletKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Shadows.shadowOf

/**
 * The WalletConnect service's pairing and its reply to a request the user turned down (the session
 * screens and the entry that would pass it a pairing URI are in no file).
 */
@RunWith(AndroidJUnit4::class)
class WalletConnectV2ServiceTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val koin = KoinPlatform.getKoin()
    private val service = WalletConnectV2ServiceImpl(
        app, CoroutineScope(Dispatchers.Unconfined), EthDataManager(koin.get()), koin.get(), payloadScope.get()
    )

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a malformed pairing URI is told to the app and a well-formed one pairs`() = runBlocking {
        val events = mutableListOf<WalletConnectDappEvent>()
        val collecting = launch(Dispatchers.Unconfined) { service._walletEvents.toList(events) }
        val topic = "ab".repeat(32)

        service.pair("wc:$topic@2?relay-protocol=irn")
        service.pair("wc:$topic@2?relay-protocol=irn&symKey=${"cd".repeat(32)}")
        collecting.cancel()

        assertTrue(((events.single() as WalletConnectDappEvent.SingleModelEvent).model as Wallet.Model.Error).throwable is IllegalArgumentException)
        assertEquals(listOf(topic), WalletKit.pairings)
    }

    @Test
    fun `a turned-down request is answered and the dapp reopened`() = runBlocking {
        val request = Wallet.Model.SessionRequest(
            topic = "t1",
            peerMetaData = Wallet.Model.AppMetaData(redirect = "dapp://back"),
            request = Wallet.Model.SessionRequest.JSONRPCRequest(7, "personal_sign")
        )
        service.singMessageFailure(request)

        assertEquals("dapp://back", shadowOf(app).nextStartedActivity.dataString)
    }
}
