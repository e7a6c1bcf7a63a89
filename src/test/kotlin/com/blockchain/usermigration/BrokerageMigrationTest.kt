package com.blockchain.usermigration

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.FreshnessStrategy
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.BlockchainApplication
import piuk.blockchain.android.backend.AccountArea
import piuk.blockchain.android.backend.BackendStandInTest

/** The external brokerage migration through the Application's Koin graph and the backend stand-in, with a seeded wallet open. */
@RunWith(AndroidJUnit4::class)
class BrokerageMigrationTest : BackendStandInTest() {

    private val service get() = payloadScope.get<ExternalBrokerageMigrationService>()
    private val fresh = FreshnessStrategy.Fresh

    @Before
    fun setUp() {
        backend.area<AccountArea>().brokerageStatus.clear()
        stopKoin()
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(BlockchainApplication.appModules)
        }
        KoinPlatform.getKoin().get<PayloadDataManager>()
            .initializeAndDecrypt(ADA_SHARED_KEY, ADA_GUID, ADA_PASSWORD).blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `an available migration consolidates the balances, then goes pending and completes`() {
        val status = runBlocking { service.migrationStatus(product = MigrationProduct.EXTERNAL_BROKERAGE) }
        val balances = (status as Outcome.Success).value.consolidationBalances!!
        assertEquals(listOf("BTC", "DOGE"), balances.beforeMigrationBalances.map { it.currency.networkTicker })
        assertEquals("BTC", balances.afterMigrationBalance.currency.networkTicker)

        assertEquals(Outcome.Success(Unit), runBlocking { service.migrate() })
        val useCase = payloadScope.get<ExternalBrokerageMigrationUseCase>()
        assertEquals(ExternalBrokerageMigrationState.Pending, runBlocking { useCase.externalBrokerageMigrationState(fresh) })
        assertEquals(
            ExternalBrokerageMigrationState.Completed(justUpgraded = true),
            runBlocking { useCase.externalBrokerageMigrationState(fresh) }
        )
    }

    @Test
    fun `a migration that is no longer available fails with the server's reason`() {
        assertEquals(Outcome.Success(Unit), runBlocking { service.migrate() })
        val failure = runBlocking { service.migrate() } as Outcome.Failure
        assertEquals("Your account was already upgraded", failure.failure.title)
    }

    companion object {
        private const val ADA_GUID = "6e648ce3-57b7-4a69-a452-5cd2c2083219"
        private const val ADA_SHARED_KEY = "57e354ab-cbb6-4cde-abf8-d6e25b0a209b"
        private const val ADA_PASSWORD = "Ada-Lovelace-1815"
    }
}
