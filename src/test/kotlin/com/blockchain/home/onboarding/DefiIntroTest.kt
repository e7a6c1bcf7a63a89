package com.blockchain.home.onboarding

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.core.payload.PayloadDataManager
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.BlockchainApplication
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.data.prefs.SharedPrefs

/**
 * The DeFi wallet's welcome that the main screen opens at start (IntroNavigation) for a user put in
 * the Wallet mode who has not been through the DeFi onboarding, through the Application's Koin
 * graph and the backend stand-in, with ada's wallet open.
 */
@RunWith(AndroidJUnit4::class)
class DefiIntroTest : BackendStandInTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.getSharedPreferences(SharedPrefs.FILE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean("user_defaulted_to_pkw", true).commit()
        stopKoin()
        startKoin {
            androidContext(app)
            modules(BlockchainApplication.appModules)
        }
        KoinPlatform.getKoin().get<PayloadDataManager>()
            .initializeAndDecrypt(ADA_SHARED_KEY, ADA_GUID, ADA_PASSWORD).blockingAwait()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun `the main screen opens the DeFi welcome, whose create or restore leads to the user's DeFi wallets`() {
        ActivityScenario.launch(piuk.blockchain.android.ui.multiapp.MultiAppActivity::class.java)
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Welcome to your DeFi wallet").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Create or restore a wallet").performClick()
        compose.waitUntil(20_000) {
            compose.onAllNodesWithText("Select your DeFi wallet").fetchSemanticsNodes().isNotEmpty() ||
                compose.onAllNodesWithText("No DeFi wallet yet").fetchSemanticsNodes().isNotEmpty()
        }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Welcome to your DeFi wallet").fetchSemanticsNodes().isEmpty() }
    }

    companion object {
        private const val ADA_GUID = "6e648ce3-57b7-4a69-a452-5cd2c2083219"
        private const val ADA_SHARED_KEY = "57e354ab-cbb6-4cde-abf8-d6e25b0a209b"
        private const val ADA_PASSWORD = "Ada-Lovelace-1815"
    }
}
