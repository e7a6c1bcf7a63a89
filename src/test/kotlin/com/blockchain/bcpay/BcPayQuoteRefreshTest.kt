package com.blockchain.bcpay

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.transaction.bcPayScope
import com.blockchain.bcpay.presentation.deposit.BcPayDepositEnterAmountViewModel
import com.blockchain.bcpay.presentation.deposit.BcPayDepositIntent
import com.blockchain.bcpay.presentation.deposit.BcPayDepositPreviewViewModel
import com.blockchain.bcpay.presentation.deposit.CardSelectionState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.presentation.deposit.bcpay.PredictionsBcPayDestinationService
import java.time.Instant
import java.util.concurrent.TimeUnit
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
 * The BC Pay deposit preview of the predictions card deposit, through the Application's Koin graph
 * and the backend stand-in: once the quote's countdown runs out, the processor fetches the next
 * quote, whose own expiry the preview then counts down.
 */
@RunWith(AndroidJUnit4::class)
class BcPayQuoteRefreshTest : BackendStandInTest() {

    @Before
    fun openWallet() {
        backend.signInSeededUser("bcpay-quote-refresh")
        KoinPlatform.getKoin().get<PayloadDataManager>()
            .initializeAndDecrypt("57e354ab-cbb6-4cde-abf8-d6e25b0a209b", "6e648ce3-57b7-4a69-a452-5cd2c2083219", "Ada-Lovelace-1815")
            .blockingAwait()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the preview fetches a new quote when the countdown of the first runs out`() {
        val destination = runBlocking { payloadScope.get<PredictionsBcPayDestinationService>().destination() }.getOrNull()!!
        val amount = payloadScope.get<BcPayDepositEnterAmountViewModel> {
            parametersOf(destination, listOf(PaymentMethodType.PAYMENT_CARD), BcPayProduct.PREDICTIONS)
        }
        await { (amount.viewState.value.cardSelection as? DataResource.Data)?.data as? CardSelectionState.Selected }
        "100".forEach { amount.onIntent(BcPayDepositIntent.KeyboardClick(KeyboardButton.Value(it.toString()))) }
        await { amount.viewState.value.takeIf { it.amount.value == "100" && !it.isFetchingQuoteOrPrice && it.resultAmount != null } }
        amount.onIntent(BcPayDepositIntent.PreviewDepositClicked)

        val preview = bcPayScope.get<BcPayDepositPreviewViewModel> { parametersOf(destination, BcPayProduct.PREDICTIONS) }
        val first = await { preview.modelState.transaction?.quote }
        // The stand-in's quotes last 30 seconds; the next one is asked for a second before the first expires.
        val second = await(60_000) { preview.modelState.transaction?.quote?.takeIf { it.id != first.id } }
        assertTrue(Instant.parse(second.createdAt) >= Instant.parse(first.expiresAt).minusSeconds(2))
        assertTrue(Instant.parse(second.expiresAt) > Instant.parse(first.expiresAt))
        val shown = await {
            preview.viewState.value.takeIf {
                it.depositButtonState == ButtonState.Enabled && (it.secondsUntilQuoteRefresh ?: 0) >= 20
            }
        }
        assertEquals(second.resultAmount, shown.resultAmount)
    }

    private fun <T : Any> await(millis: Long = 20_000, read: () -> T?): T {
        val end = System.currentTimeMillis() + millis
        while (true) {
            // Moves the main clock on too, so the preview's countdown ticks.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            read()?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(50)
        }
    }
}
