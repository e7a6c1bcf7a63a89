package com.blockchain.predictions

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.transaction.BcPayTxError
import com.blockchain.bcpay.domain.transaction.bcPayScope
import com.blockchain.bcpay.presentation.deposit.BcPayDepositEnterAmountViewModel
import com.blockchain.bcpay.presentation.deposit.BcPayDepositIntent
import com.blockchain.bcpay.presentation.deposit.BcPayDepositPreviewIntent
import com.blockchain.bcpay.presentation.deposit.BcPayDepositPreviewNavEvent
import com.blockchain.bcpay.presentation.deposit.BcPayDepositPreviewViewModel
import com.blockchain.bcpay.presentation.deposit.CardSelectionState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.koin.payloadScope
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.transaction.Availability
import com.blockchain.predictions.domain.transaction.DepositMethod
import com.blockchain.predictions.presentation.deposit.DepositFundsIntent
import com.blockchain.predictions.presentation.deposit.DepositFundsNavEvent
import com.blockchain.predictions.presentation.deposit.DepositFundsViewModel
import com.blockchain.predictions.presentation.deposit.bcpay.PredictionsBcPayDestinationService
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser

/**
 * The Portfolio's Deposit through the Application's Koin graph and the backend stand-in: the deposit
 * sheet's methods, its card method, which opens BC Pay towards the wallet's predictions deposit
 * address, and a card payment there, which the wallet's predictions balance receives.
 */
@RunWith(AndroidJUnit4::class)
class PredictionsDepositTest : BackendStandInTest() {

    private val scope = CoroutineScope(Dispatchers.IO)
    private val events = CopyOnWriteArrayList<Any>()

    @Before
    fun openWallet() {
        backend.signInSeededUser("predictions-deposit")
        KoinPlatform.getKoin().get<PayloadDataManager>().initializeAndDecrypt(ADA_SHARED_KEY, ADA_GUID, ADA_PASSWORD).blockingAwait()
    }

    @After
    fun tearDown() {
        scope.cancel()
        stopKoin()
    }

    @Test
    fun `the card method of the deposit sheet pays by card into the predictions balance`() {
        val sheet = payloadScope.get<DepositFundsViewModel>()
        scope.launch { sheet.navigationEventFlow.collect { events += it } }
        val methods = await { (sheet.viewState.value.depositMethods as? DataResource.Data)?.data }
        assertEquals(Availability.Available, methods.first { it.method == DepositMethod.Card }.availability)

        sheet.onIntent(DepositFundsIntent.BcPayDepositClicked(PaymentMethodType.PAYMENT_CARD))
        assertEquals(DepositFundsNavEvent.StartBcPayDeposit(PaymentMethodType.PAYMENT_CARD), await { events.lastOrNull() })
        val destination = runBlocking { payloadScope.get<PredictionsBcPayDestinationService>().destination() }.getOrNull()!!
        assertEquals("USDC", destination.currency.networkTicker)

        val before = balance()
        enterAmount(destination, "100").onIntent(BcPayDepositIntent.PreviewDepositClicked)
        val preview = bcPayScope.get<BcPayDepositPreviewViewModel> { parametersOf(destination, BcPayProduct.PREDICTIONS) }
        scope.launch { preview.navigationEventFlow.collect { events += it } }
        await { preview.viewState.value.takeIf { it.depositButtonState == ButtonState.Enabled } }
        preview.onIntent(BcPayDepositPreviewIntent.PayClicked)
        await { events.lastOrNull() as? BcPayDepositPreviewNavEvent.OrderCompleted }
        // 100 USD less the card's fees buy 97.5 USDC, which reach the predictions balance.
        assertEquals(0, before.add(BigDecimal("97.5")).compareTo(await { balance().takeIf { it > before } }))
    }

    @Test
    fun `a card deposit under the provider's minimum shows the limit error`() {
        val destination = runBlocking { payloadScope.get<PredictionsBcPayDestinationService>().destination() }.getOrNull()!!
        // The card takes 10 USD and more; the provider's minimum deposit is 15 USD.
        val amount = enterAmount(destination, "12")
        assertTrue(amount.viewState.value.validationError is BcPayTxError.BelowMin)
        assertEquals(ButtonState.Disabled, amount.viewState.value.previewButtonState)
    }

    private fun balance(): BigDecimal = runBlocking {
        val address = payloadScope.get<EvmWalletAddress>().walletAddress().getOrNull()!!.address
        KoinPlatform.getKoin().get<com.blockchain.api.predictions.generated.api.UserApi>()
            .accountSummary(address).getOrNull()!!.balance.toBigDecimal()
    }

    /** The amount screen's model for [destination] with [typed] keyed in and priced. */
    private fun enterAmount(destination: Any, typed: String): BcPayDepositEnterAmountViewModel {
        val model = payloadScope.get<BcPayDepositEnterAmountViewModel> {
            parametersOf(destination, listOf(PaymentMethodType.PAYMENT_CARD), BcPayProduct.PREDICTIONS)
        }
        scope.launch { model.navigationEventFlow.collect { events += it } }
        await { (model.viewState.value.cardSelection as? DataResource.Data)?.data as? CardSelectionState.Selected }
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

    private fun <T : Any> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            read()?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(50)
        }
    }

    companion object {
        private const val ADA_GUID = "6e648ce3-57b7-4a69-a452-5cd2c2083219"
        private const val ADA_SHARED_KEY = "57e354ab-cbb6-4cde-abf8-d6e25b0a209b"
        private const val ADA_PASSWORD = "Ada-Lovelace-1815"
    }
}
