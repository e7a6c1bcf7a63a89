package com.blockchain.predictions

import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.koin.payloadScope
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.liveservice.LiveUser
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.liveservice.Subscription
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/** A predictions test on ada's wallet, opened after the sign-in with [token], and her live user. */
abstract class PredictionsWalletTest(private val token: String) : BackendStandInTest() {

    /** The wallet's Ethereum address, which holds the predictions balance and positions. */
    protected lateinit var address: String

    @Before
    fun openWallet() {
        // The live service starts listening to its socket as it is made; made first, it listens by
        // the time it connects.
        KoinPlatform.getKoin().get<PredictionsLiveService>()
        backend.signInSeededUser(token)
        KoinPlatform.getKoin().get<PayloadDataManager>().initializeAndDecrypt(ADA_SHARED_KEY, ADA_GUID, ADA_PASSWORD).blockingAwait()
        address = runBlocking { payloadScope.get<EvmWalletAddress>().walletAddress().getOrNull()!!.address }
    }

    @After
    fun tearDown() = stopKoin()

    /** The user's live balance and positions, as the dashboard starts them. */
    protected fun followUser() {
        val live = KoinPlatform.getKoin().get<PredictionsLiveService>()
        runBlocking {
            live.subscribe(setOf(Subscription.User(address)))
            live.connect()
        }
    }

    protected fun liveUser(done: (LiveUser) -> Boolean): LiveUser =
        readUntil({ KoinPlatform.getKoin().get<PredictionsLiveService>().liveUser.first() }, done)

    companion object {
        private const val ADA_GUID = "6e648ce3-57b7-4a69-a452-5cd2c2083219"
        private const val ADA_SHARED_KEY = "57e354ab-cbb6-4cde-abf8-d6e25b0a209b"
        private const val ADA_PASSWORD = "Ada-Lovelace-1815"
    }
}
