package com.blockchain.nabu

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.api.nabu.generated.api.BalancesApi
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.nabu.stores.NabuSessionTokenStore
import com.blockchain.outcome.Outcome
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest

/** A password login's wallet opens its user's backend session, which signs the authenticated calls. */
@RunWith(AndroidJUnit4::class)
class PasswordLoginSessionTest : BackendStandInTest() {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the wallet opened with its password opens its user's backend session`() = runBlocking {
        val koin = KoinPlatform.getKoin()
        assertTrue(koin.get<BalancesApi>().getUnifiedBalances() is Outcome.Failure)

        koin.get<PayloadDataManager>().initializeAndDecrypt(ADA_SHARED_KEY, ADA_GUID, ADA_PASSWORD).blockingAwait()

        val balances = koin.get<BalancesApi>().getUnifiedBalances()
        assertTrue(balances.toString(), balances is Outcome.Success)
        assertEquals(backend.state.user.getValue("id").jsonPrimitive.content, koin.get<NabuSessionTokenStore>().userId)
    }

    private companion object {
        const val ADA_GUID = "6e648ce3-57b7-4a69-a452-5cd2c2083219"
        const val ADA_SHARED_KEY = "57e354ab-cbb6-4cde-abf8-d6e25b0a209b"
        const val ADA_PASSWORD = "Ada-Lovelace-1815"
    }
}
