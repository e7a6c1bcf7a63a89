package com.blockchain.fiataction

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.koin.payloadScope
import info.blockchain.balance.FiatCurrency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import kotlinx.serialization.json.jsonPrimitive
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.ProductsArea
import piuk.blockchain.android.backend.signInSeededUser
import piuk.blockchain.android.ui.multiapp.MultiAppActivity

/**
 * A fiat deposit asked for through FiatActionService, as the main screen takes it: the deposit opens
 * with the linked bank asked for, and a sanctioned user is told why it cannot.
 */
@RunWith(AndroidJUnit4::class)
class FiatActionEntryTest : BackendStandInTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        backend.signInSeededUser(TOKEN)
    }

    @After
    fun tearDown() {
        backend.area<ProductsArea>().sanctionedUsers.clear()
        stopKoin()
    }

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun askForDeposit() {
        ActivityScenario.launch(MultiAppActivity::class.java)
        waitForText("Home")
        val service = payloadScope.get<FiatActionService>()
        // from the main thread, as the view models that ask for one do
        CoroutineScope(Dispatchers.Main).launch { service.deposit(FiatCurrency.fromCurrencyCode("GBP"), "bank-lloyds-1234") }
    }

    @Test
    fun `a deposit asked for opens with the linked bank asked for`() {
        askForDeposit()
        waitForText("Deposit cash")
        waitForText("Lloyds •••• 1234")
        waitForText("Selected")
    }

    @Test
    fun `a sanctioned user's deposit does not open and the backend's reason is shown`() {
        backend.area<ProductsArea>().sanctionedUsers += backend.state.user.getValue("id").jsonPrimitive.content
        askForDeposit()
        waitForText("Because of sanctions this product is not available to you.")
        compose.onAllNodes(hasText("Deposit cash")).fetchSemanticsNodes().let { assert(it.isEmpty()) }
    }

    companion object {
        private const val TOKEN = "fiat-action-entry-test-session"
    }
}
