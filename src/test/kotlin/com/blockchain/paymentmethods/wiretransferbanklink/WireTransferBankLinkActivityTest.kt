package com.blockchain.paymentmethods.wiretransferbanklink

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/** The wire-transfer bank link's activity: the bank's details typed on its info step, then shown on its summary with the backend's account holder. */
@RunWith(AndroidJUnit4::class)
class WireTransferBankLinkActivityTest : BackendStandInTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() = backend.signInSeededUser("wire-transfer-activity-session")

    @After
    fun tearDown() = stopKoin()

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    @Config(qualifiers = "w400dp-h1400dp") // the whole summary on screen
    fun `the typed bank details reach the summary with the signed-in holder`() {
        ActivityScenario.launch<WireTransferBankLinkActivity>(
            WireTransferBankLinkActivity.newIntent(ApplicationProvider.getApplicationContext<Application>())
        )
        waitForText("Wire transfer")
        val fields = compose.onAllNodes(hasSetTextAction())
        listOf("021000021", "12345678", "First Bank").forEachIndexed { i, text -> fields[i].performTextInput(text) }
        compose.onNodeWithText("Next").performClick()
        waitForText("My bank uses an intermediary bank")
        compose.onNodeWithText("Next").performClick()

        waitForText("Ada Lovelace")
        compose.onAllNodes(hasText("021000021")).fetchSemanticsNodes().single()
        compose.onAllNodes(hasText("First Bank")).fetchSemanticsNodes().single()
    }
}
