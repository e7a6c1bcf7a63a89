package com.blockchain.sofimigration

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.DataResource
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.koin.payloadScope
import com.blockchain.sofimigration.model.SofiMigrationStatus
import com.blockchain.sofimigration.pending.SofiPendingIntent
import com.blockchain.sofimigration.pending.SofiPendingNavigationEvent
import com.blockchain.sofimigration.pending.SofiPendingViewModel
import com.blockchain.sofimigration.ssn.SofiSsnError
import com.blockchain.sofimigration.ssn.SofiSsnIntent
import com.blockchain.sofimigration.ssn.SofiSsnNavigationEvent
import com.blockchain.sofimigration.ssn.SofiSsnViewModel
import com.blockchain.sofimigration.success.SofiSuccessIntent
import com.blockchain.sofimigration.success.SofiSuccessViewModel
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Shadows.shadowOf
import piuk.blockchain.android.BlockchainApplication
import piuk.blockchain.android.backend.BackendStandIn
import piuk.blockchain.android.ui.multiapp.MultiAppActivity
import piuk.blockchain.android.backend.awaitValue

/**
 * The partner migration through the Application's Koin graph and the backend stand-in, with a seeded wallet open
 * whose user the stand-in's `migrations-partner.json` seed puts in the migration.
 */
@RunWith(AndroidJUnit4::class)
class SofiMigrationTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var backend: BackendStandIn
    private val koin get() = KoinPlatform.getKoin()

    @Before
    fun setUp() {
        System.setProperty("backend.seed.migrations", "migrations-partner.json")
        backend = BackendStandIn().start()
        System.setProperty(EnvironmentConfig.BASE_URL_PROPERTY, backend.rootUrl)
        stopKoin()
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(BlockchainApplication.appModules)
        }
        koin.get<PayloadDataManager>().initializeAndDecrypt(ADA_SHARED_KEY, ADA_GUID, ADA_PASSWORD).blockingAwait()
    }

    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty(EnvironmentConfig.BASE_URL_PROPERTY)
        System.clearProperty("backend.seed.migrations")
        backend.close()
    }

    @Test
    fun `the main screen opens the migration's intro for a user it awaits, and Continue asks for the SSN`() {
        ActivityScenario.launch(MultiAppActivity::class.java)
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Your account is moving").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Continue").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Continue").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Verify your identity").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun `a well-formed SSN puts the user in the migration, which goes from pending to done with the balances`() {
        val service = payloadScope.get<SofiService>()
        assertEquals(SofiMigrationStatus.AwaitingUser, runBlocking { service.migrationStatus() })

        val ssn = SofiSsnViewModel(service)
        val ssnEvents = events(ssn)
        ssn.onIntent(SofiSsnIntent.InputChanged("1234"))
        ssn.onIntent(SofiSsnIntent.Verify)
        assertEquals(SofiSsnNavigationEvent.Pending, awaitValue { ssnEvents.lastOrNull() })

        val pending = SofiPendingViewModel(service)
        val pendingEvents = events(pending)
        pending.onIntent(SofiPendingIntent.LoadData)
        assertEquals(SofiPendingNavigationEvent.Success, awaitValue { pendingEvents.lastOrNull() })

        val success = SofiSuccessViewModel(service, koin.get())
        success.onIntent(SofiSuccessIntent.LoadData)
        val balances = awaitValue { (success.viewState.value.balances as? DataResource.Data)?.data }
        assertEquals(listOf("Bitcoin", "Ethereum"), balances.map { it.name })
    }

    @Test
    fun `a malformed SSN is refused with the server's reason and the user stays awaiting`() {
        val service = payloadScope.get<SofiService>()
        val ssn = SofiSsnViewModel(service)
        ssn.onIntent(SofiSsnIntent.InputChanged("12a4"))
        ssn.onIntent(SofiSsnIntent.Verify)
        val error = awaitValue { ssn.viewState.value.error }
        assertEquals(SofiSsnError.VerificationFailed::class, error::class)
        assertEquals(SofiMigrationStatus.AwaitingUser, runBlocking { service.migrationStatus() })
    }

    private fun <E> events(viewModel: MviViewModel<*, *, *, E, *>): List<E> {
        val events = java.util.concurrent.CopyOnWriteArrayList<E>()
        viewModel.viewModelScope.launch { viewModel.navigationEventFlow.collect { events += it } }
        return events
    }

    companion object {
        private const val ADA_GUID = "6e648ce3-57b7-4a69-a452-5cd2c2083219"
        private const val ADA_SHARED_KEY = "57e354ab-cbb6-4cde-abf8-d6e25b0a209b"
        private const val ADA_PASSWORD = "Ada-Lovelace-1815"
    }
}
