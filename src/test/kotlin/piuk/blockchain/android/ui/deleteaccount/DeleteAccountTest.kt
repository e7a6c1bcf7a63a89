package piuk.blockchain.android.ui.deleteaccount

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.preferences.AuthPrefs
import com.blockchain.preferences.AuthSnapshot
import com.blockchain.preferences.ColdStartDestination
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import piuk.blockchain.android.backend.AccountArea
import piuk.blockchain.android.backend.BackendStandIn
import piuk.blockchain.android.ui.deleteaccount.ui.DeleteAccountActivity
import piuk.blockchain.android.ui.deleteaccount.ui.DeleteAccountStatus
import piuk.blockchain.android.ui.deleteaccount.ui.DeleteAccountViewModel
import piuk.blockchain.android.ui.multiapp.MultiAppActivity
import piuk.blockchain.android.backend.awaitValue

/** Delete account through the Application's Koin graph and the backend stand-in, with a seeded wallet open. */
@RunWith(AndroidJUnit4::class)
class DeleteAccountTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var backend: BackendStandIn
    private val koin get() = KoinPlatform.getKoin()

    @Before
    fun setUp() {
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
        backend.close()
    }

    @Test
    fun `settings opens delete account, which closes the account and forgets the wallet on this device`() {
        ActivityScenario.launch(MultiAppActivity::class.java)
        compose.waitForIdle()
        compose.onNodeWithText("Memes").performClick()
        compose.onNode(hasTestTag("MENU_SETTINGS")).performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Delete account").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Delete account").performScrollTo().performClick()
        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(DeleteAccountActivity::class.java.name, started.component?.className)

        ActivityScenario.launch<DeleteAccountActivity>(started)
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Delete my account").performClick()
        awaitValue { compose.onAllNodesWithText("Your account is deleted").fetchSemanticsNodes().firstOrNull() }
        assertTrue(backend.area<AccountArea>().deactivated)
        assertTrue(koin.get<AuthSnapshot>().coldStartDestination() is ColdStartDestination.LoginOrSignUp)
    }

    @Test
    fun `a closed account cannot be closed again, and the wallet stays on this device`() {
        assertEquals(DeleteAccountStatus.Deactivated, closeAccount())
        val authPrefs = koin.get<AuthPrefs>()
        authPrefs.walletGuid = ADA_GUID

        assertEquals(DeleteAccountStatus.Failed, closeAccount())
        assertEquals(ADA_GUID, authPrefs.walletGuid)
    }

    private fun closeAccount(): DeleteAccountStatus {
        val viewModel = DeleteAccountViewModel(koin.get(), koin.get(), koin.get())
        viewModel.viewCreated(ModelConfigArgs.NoArgs)
        return awaitValue { viewModel.viewState.value.status.takeIf { it != DeleteAccountStatus.Processing } }
    }

    companion object {
        private const val ADA_GUID = "6e648ce3-57b7-4a69-a452-5cd2c2083219"
        private const val ADA_SHARED_KEY = "57e354ab-cbb6-4cde-abf8-d6e25b0a209b"
        private const val ADA_PASSWORD = "Ada-Lovelace-1815"
    }
}
