package com.blockchain.bcpay

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.destination.BcPayDestination
import com.blockchain.bcpay.domain.navigation.BcPayStatusKind
import com.blockchain.bcpay.domain.transaction.BcPayTxError
import com.blockchain.bcpay.domain.transaction.bcPayScope
import com.blockchain.bcpay.presentation.deposit.BcPayDepositEnterAmountViewModel
import com.blockchain.bcpay.presentation.deposit.BcPayDepositIntent
import com.blockchain.bcpay.presentation.deposit.BcPayDepositNavEvent
import com.blockchain.bcpay.presentation.deposit.BcPayDepositPreviewIntent
import com.blockchain.bcpay.presentation.deposit.BcPayDepositPreviewNavEvent
import com.blockchain.bcpay.presentation.deposit.BcPayDepositPreviewViewModel
import com.blockchain.bcpay.presentation.deposit.CardSelectionState
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.koin.payloadScope
import com.blockchain.paymentmethods.card.CardAcquirerCredentials
import com.blockchain.paymentmethods.card.addnew.AddCardActivity
import com.blockchain.paymentmethods.card.addnew.AddCardProviderKind
import info.blockchain.balance.AssetCatalogue
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.BcPayArea
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The BC Pay buy of the Application's Koin graph against the backend stand-in, through the amount
 * and preview view models the graph's screens show: an amount priced by a refreshing quote, the
 * card picked, and the order each card's issuer gives (paid, a 3DS page, declined); and a card added
 * on the card form.
 */
@RunWith(AndroidJUnit4::class)
class BcPayDepositFlowTest : BackendStandInTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val scope = CoroutineScope(Dispatchers.IO)
    private val events = CopyOnWriteArrayList<NavigationEvent>()

    @Before
    fun signIn() = backend.signInSeededUser(TOKEN)

    @After
    fun tearDown() {
        scope.cancel()
        stopKoin()
    }

    @Test
    fun `an amount priced by the quote, paid with the first card, buys the coins for the wallet`() {
        val destination = destination("0xflow-paid")
        val amount = enterAmount(destination, "100")
        // 100 USD less the 2 USD fee and the 0.5 USD network fee, at 1 USD a coin.
        assertEquals(0, BigDecimal("97.5").compareTo(amount.viewState.value.resultAmount!!.toBigDecimal()))
        val selected = amount.viewState.value.cardSelection as DataResource.Data
        assertEquals("card-visa-4242", (selected.data as CardSelectionState.Selected).card.id)

        amount.onIntent(BcPayDepositIntent.PreviewDepositClicked)
        assertEquals(BcPayDepositNavEvent.DepositPreview(PaymentMethodType.PAYMENT_CARD), await { events.lastOrNull() })

        val completed = pay(destination) as BcPayDepositPreviewNavEvent.OrderCompleted
        assertEquals(0, BigDecimal("97.5").compareTo(completed.resultAmount.toBigDecimal()))
        assertEquals(0, BigDecimal("97.5").compareTo(backend.area<BcPayArea>().balance("0xflow-paid", "USDC")))
    }

    @Test
    fun `an amount under the card's minimum shows the limit error and cannot be previewed`() {
        val amount = enterAmount(destination("0xflow-low"), "5")
        val state = await { amount.viewState.value.takeIf { it.validationError != null } }
        assertTrue(state.validationError is BcPayTxError.BelowMin)
        assertEquals(ButtonState.Disabled, state.previewButtonState)
    }

    @Test
    fun `a 3DS card pays once its page is passed, and a declined card ends on a warning`() {
        val threeDs = destination("0xflow-3ds")
        enterAmount(threeDs, "50", card = "card-visa-3155")
        val challenge = pay(threeDs) as BcPayDepositPreviewNavEvent.Verification3ds
        val page = challenge.credentials as CardAcquirerCredentials.Checkout
        // The payer passes the page, which returns to the app's exit link.
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(
            Request.Builder().url(page.paymentLink).post(FormBody.Builder().add("result", "pass").build()).build()
        ).execute()
        assertEquals(page.exitLink, answer.header("Location"))
        preview.onIntent(BcPayDepositPreviewIntent.Verification3dsComplete(true))
        assertTrue(await { events.lastOrNull() as? BcPayDepositPreviewNavEvent.OrderCompleted } != null)
        assertEquals(0, BigDecimal("48.5").compareTo(backend.area<BcPayArea>().balance("0xflow-3ds", "USDC")))

        val declined = destination("0xflow-declined")
        enterAmount(declined, "50", card = "card-mc-0002")
        val status = pay(declined) as BcPayDepositPreviewNavEvent.ShowStatus
        assertEquals(BcPayStatusKind.Warning, status.kind)
        assertEquals(0, BigDecimal.ZERO.compareTo(backend.area<BcPayArea>().balance("0xflow-declined", "USDC")))
    }

    @Test
    fun `a card added on the card form is linked and handed back`() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val scenario = ActivityScenario.launch<AddCardActivity>(
            AddCardActivity.newIntent(context, AddCardProviderKind.BcPay(BcPayProduct.DEFI))
        )
        val fields = compose.onAllNodes(hasSetTextAction())
        listOf("Grace Hopper", "4111111111115678", "11/30", "123").forEachIndexed { i, text ->
            fields[i].performTextInput(text)
        }
        compose.onNodeWithText("Add card").performScrollTo().performClick()
        val result = await {
            var done: Intent? = null
            scenario.onActivity { if (it.isFinishing) done = shadowOf(it).resultIntent }
            done
        }
        val card = result.getSerializableExtra(AddCardActivity.CARD_KEY) as PaymentMethod.Card
        assertEquals("5678", card.endDigits)
    }

    private lateinit var preview: BcPayDepositPreviewViewModel

    private fun destination(address: String) = BcPayDestination.DefiDestination(
        address = address,
        label = "DeFi wallet",
        currency = KoinPlatform.getKoin().get<AssetCatalogue>().assetInfoFromNetworkTicker("USDC")!!,
    )

    /** The amount screen's model with [typed] keyed in and priced, paying with [card]. */
    private fun enterAmount(destination: BcPayDestination, typed: String, card: String? = null): BcPayDepositEnterAmountViewModel {
        val model = payloadScope.get<BcPayDepositEnterAmountViewModel> {
            parametersOf(destination, listOf(PaymentMethodType.PAYMENT_CARD), BcPayProduct.DEFI)
        }
        scope.launch { model.navigationEventFlow.collect { events += it } }
        await { (model.viewState.value.cardSelection as? DataResource.Data)?.data as? CardSelectionState.Selected }
        card?.let { id ->
            model.onIntent(BcPayDepositIntent.CardSelected(id))
            await { ((model.viewState.value.cardSelection as? DataResource.Data)?.data as? CardSelectionState.Selected)?.takeIf { it.card.id == id } }
        }
        typed.forEach { model.onIntent(BcPayDepositIntent.KeyboardClick(KeyboardButton.Value(it.toString()))) }
        // Read once the whole amount is in and priced: the digits typed first may be under the minimum,
        // and the transaction (validated apart from the typed text) may still hold one of them.
        await {
            model.modelState.takeIf { state ->
                state.amount == typed && state.transaction.amount?.toBigDecimal()?.compareTo(BigDecimal(typed)) == 0 &&
                    !state.isFetchingQuoteOrPrice && (state.transaction.price != null || state.transaction.txErrors.isNotEmpty())
            }
        }
        return model
    }

    /** Pays on the preview and returns where the payment leads. */
    private fun pay(destination: BcPayDestination): NavigationEvent {
        preview = bcPayScope.get { parametersOf(destination, BcPayProduct.DEFI) }
        scope.launch { preview.navigationEventFlow.collect { events += it } }
        await { preview.viewState.value.takeIf { it.depositButtonState == ButtonState.Enabled } }
        val before = events.size
        preview.onIntent(BcPayDepositPreviewIntent.PayClicked)
        return await { events.drop(before).firstOrNull() }
    }

    private fun <T : Any> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // Moves the main clock on too, so the order polling's delays run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            read()?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(50)
        }
    }

    companion object {
        private const val TOKEN = "bcpay-deposit-flow-test-session"
    }
}
