package com.blockchain.usermigration

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.usermigration.presentation.ui.common.MigrationNavEvent
import com.blockchain.usermigration.presentation.ui.intro.MigrateIntroViewModel
import com.blockchain.usermigration.presentation.ui.intro.MigrationIntroIntent
import com.blockchain.usermigration.presentation.ui.migrationcurrencies.MigrationBalancesIntent
import com.blockchain.usermigration.presentation.ui.migrationcurrencies.MigrationBalancesViewModel
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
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
import org.robolectric.Shadows.shadowOf
import piuk.blockchain.android.BlockchainApplication
import piuk.blockchain.android.backend.AccountArea
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.awaitValue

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
    fun `upgrading shows the balances to consolidate, and migrating them goes pending, then complete`() {
        val intro = payloadScope.get<MigrateIntroViewModel>()
        val introEvents = events(intro)
        intro.onIntent(MigrationIntroIntent.UpgradeClicked)
        assertEquals(MigrationNavEvent.CurrenciesConsolidation, awaitValue { introEvents.lastOrNull() })

        val balances = payloadScope.get<MigrationBalancesViewModel>()
        val events = events(balances)
        balances.onIntent(MigrationBalancesIntent.LoadMigratedData())
        val before = awaitValue { (balances.viewState.value.migratedBalances as? DataResource.Data)?.data }
        assertEquals(listOf("BTC", "DOGE"), before.map { it.currencyBalance.currency.networkTicker })
        balances.onIntent(MigrationBalancesIntent.Migrate)
        assertEquals(MigrationNavEvent.MigrationInProgress, awaitValue { events.lastOrNull() })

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
        val balances = payloadScope.get<MigrationBalancesViewModel>()
        val events = events(balances)
        balances.onIntent(MigrationBalancesIntent.Migrate)
        val failed = awaitValue { events.lastOrNull() } as MigrationNavEvent.MigrationFailed
        assertEquals("Your account was already upgraded", failed.error.title)
    }

    private fun <E> events(viewModel: MviViewModel<*, *, *, E, *>): List<E> =
        CopyOnWriteArrayList<E>().also { events -> viewModel.viewModelScope.launch { viewModel.navigationEventFlow.collect { events += it } } }

    companion object {
        private const val ADA_GUID = "6e648ce3-57b7-4a69-a452-5cd2c2083219"
        private const val ADA_SHARED_KEY = "57e354ab-cbb6-4cde-abf8-d6e25b0a209b"
        private const val ADA_PASSWORD = "Ada-Lovelace-1815"
    }
}
