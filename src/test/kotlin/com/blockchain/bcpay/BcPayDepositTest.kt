package com.blockchain.bcpay

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.bcpay.domain.BcPayClient
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.koinQualifier
import com.blockchain.bcpay.domain.order.BcPayOrder
import com.blockchain.bcpay.domain.order.BcPayOrderNextAction
import com.blockchain.bcpay.domain.order.BcPayPaymentAttributes
import com.blockchain.bcpay.domain.order.BcPayPaymentContact
import com.blockchain.bcpay.domain.transaction.BcPayDestinationAddress
import com.blockchain.bcpay.domain.transaction.BcPayTransaction
import com.blockchain.bcpay.domain.transaction.BcPayTransactionProcessor
import com.blockchain.bcpay.domain.transaction.BcPayTxError
import com.blockchain.bcpay.domain.transaction.bcPayScope
import com.blockchain.bcpay.domain.transaction.closeBcPayScope
import com.blockchain.bcpay.domain.transaction.createBcPayScope
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.koin.payloadScope
import com.blockchain.nabu.models.responses.tokenresponse.NabuSessionTokenResponse
import com.blockchain.nabu.stores.NabuSessionTokenStore
import com.blockchain.outcome.Outcome
import com.blockchain.paymentmethods.card.CardAcquirerCredentials
import com.blockchain.payments.googlepay.interceptor.PaymentDataMapper
import com.blockchain.payments.googlepay.interceptor.response.toGooglePayAddress
import com.blockchain.payments.googlepay.manager.GooglePayService
import com.blockchain.payments.googlepay.manager.request.BillingAddressParameters
import com.blockchain.payments.googlepay.manager.request.GooglePayRequestBuilder
import com.google.android.gms.wallet.PaymentSheet
import info.blockchain.balance.CryptoCurrency
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.BcPayArea

/**
 * A card deposit through the BC Pay clients of the Application's Koin graph against the backend
 * stand-in: the cards, the price and the limits of an amount, the quote, and the order each card
 * outcome gives.
 */
@RunWith(AndroidJUnit4::class)
class BcPayDepositTest : BackendStandInTest() {

    private val usdc = CryptoCurrency("USDC", "USDC", "USD Coin", emptySet(), emptySet(), 6)
    private val usd = FiatCurrency.Dollars
    private lateinit var client: BcPayClient
    private lateinit var processor: BcPayTransactionProcessor

    @Before
    fun signIn() {
        val token = UUID.randomUUID().toString()
        backend.state.sessions[token] = backend.state.user
        KoinPlatform.getKoin().get<NabuSessionTokenStore>().store(
            NabuSessionTokenResponse("s", "u", token, true, "2100-01-01T00:00:00Z", "2026-01-01T00:00:00Z")
        )
        client = payloadScope.get(BcPayProduct.PREDICTIONS.koinQualifier())
        createBcPayScope()
        processor = bcPayScope.get { parametersOf(client.partnerLimits, usd, BcPayProduct.PREDICTIONS) }
    }

    @After
    fun tearDown() {
        closeBcPayScope()
        stopKoin()
    }

    @Test
    fun `paying 100 USD with a card buys the quoted USDC for the destination`() = runBlocking {
        val card = card("4242")
        assertEquals("Visa", card.label)
        processor.updateDestination(BcPayDestinationAddress(usdc, "0xdeposit-4242"))
        processor.updatePaymentMethod(card)
        processor.updateAmount(Money.fromMajor(usd, BigDecimal("100")))

        // 100 USD less the 2 USD fee and the 0.5 USD network fee, at 1 USD a coin.
        val priced = awaitTransaction { it.price != null }
        assertEquals(0, BigDecimal("97.5").compareTo(priced.price!!.resultAmount.toBigDecimal()))
        assertEquals(0, BigDecimal("10").compareTo(priced.limits!!.min.toBigDecimal()))

        val order = pay(card)
        assertEquals(BcPayOrder.State.FINISHED, order.state)
        assertEquals(0, BigDecimal("97.5").compareTo(backend.area<BcPayArea>().balance("0xdeposit-4242", "USDC")))
    }

    @Test
    fun `an amount under the card limit is refused before any price is asked`() = runBlocking {
        processor.updateDestination(BcPayDestinationAddress(usdc, "0xdeposit-low"))
        processor.updatePaymentMethod(card("4242"))
        processor.updateAmount(Money.fromMajor(usd, BigDecimal("5")))

        val refused = awaitTransaction { it.limits != null && it.txErrors.isNotEmpty() }
        assertEquals(listOf(BcPayTxError.BelowMin(Money.fromMajor(usd, BigDecimal("10")))), refused.txErrors)
        assertEquals(null, refused.price)
        assertTrue(!refused.canBePreviewed)
    }

    @Test
    fun `the card issuer decides the order - a 3DS step, a decline, or a pending payment`() = runBlocking {
        processor.updateDestination(BcPayDestinationAddress(usdc, "0xdeposit-cards"))
        processor.updateAmount(Money.fromMajor(usd, BigDecimal("50")))

        val threeDs = pay(card("3155"))
        assertEquals(BcPayOrder.State.FUNDING, threeDs.state)
        assertEquals(BcPayOrderNextAction.Type.THREE_DS, threeDs.nextAction?.type)
        val credentials = CardAcquirerCredentials.fromAcquirerFields(
            cardAcquirerName = threeDs.nextAction!!.cardAcquirerName!!.name,
            finalLink = threeDs.nextAction!!.paymentLink,
            publishableKey = threeDs.nextAction!!.publishableApiKey,
            stripeClientSecret = threeDs.nextAction!!.clientSecret,
            redirectUrl = "https://example.com/3ds",
        ) as CardAcquirerCredentials.Checkout
        assertTrue(credentials.paymentLink.endsWith("/bc-pay-api/v1/3ds/${threeDs.id}"))
        assertEquals("https://example.com/3ds", credentials.exitLink)

        assertEquals(BcPayOrder.State.FAILED, pay(card("0002")).state)
        assertEquals(BcPayOrder.State.PENDING, pay(card("1117")).state)
        // Nothing reached the destination.
        assertEquals(BigDecimal.ZERO, backend.area<BcPayArea>().balance("0xdeposit-cards", "USDC"))
    }

    @Test
    fun `Google Pay - the payment sheet's token pays the order at once`() = runBlocking {
        val info = (client.googlePay.googlePayInfo(usd) as Outcome.Success).value
        val request = GooglePayRequestBuilder.buildForPaymentRequest(
            allowedAuthMethods = info.allowedAuthMethods,
            allowedCardNetworks = info.allowedCardNetworks,
            tokenizationData = info.googlePayParameters,
            amount = "40",
            merchantBankCountryCode = info.merchantBankCountryCode,
            merchantCurrency = usd.networkTicker,
            allowPrepaidCards = info.allowPrepaidCards ?: true,
            allowCreditCards = info.allowCreditCards ?: true,
            billingAddressRequired = info.billingAddressRequired ?: true,
            billingAddressParameters = BillingAddressParameters(format = info.billingAddressParameters.format ?: "MIN"),
        )
        val koin = KoinPlatform.getKoin()
        val requestJson = koin.get<GooglePayService>().requestToJson(request)
        assertTrue(requestJson.contains("\"gatewayMerchantId\":\"bcpay\""))
        val answer = koin.get<PaymentDataMapper>().getPaymentDataResponse(PaymentSheet.loadPaymentData(requestJson))

        processor.updateDestination(BcPayDestinationAddress(usdc, "0xdeposit-gpay"))
        processor.updatePaymentMethodType(PaymentMethodType.GOOGLE_PAY)
        processor.updateAmount(Money.fromMajor(usd, BigDecimal("40")))
        awaitTransaction { it.amount != null && it.paymentMethodType == PaymentMethodType.GOOGLE_PAY }
        processor.createQuote()
        val address = answer.toGooglePayAddress()
        val order = (
            processor.executePayment(
                info.beneficiaryId,
                BcPayPaymentAttributes(
                    redirectURL = "https://example.com/3ds",
                    googlePayPayload = answer.paymentMethodData.tokenizationData.token,
                    paymentContact = BcPayPaymentContact(fullName = address?.name, city = address?.locality),
                ),
            ) as Outcome.Success
            ).value
        assertEquals(BcPayOrder.State.FINISHED, order.state)
        // 40 USD less the 0.80 USD fee and the 0.50 USD network fee.
        assertEquals(0, BigDecimal("38.7").compareTo(backend.area<BcPayArea>().balance("0xdeposit-gpay", "USDC")))
    }

    private suspend fun card(last4: String): PaymentMethod.Card =
        (client.paymentMethods.availableCards(usd) as Outcome.Success).value
            .filterIsInstance<PaymentMethod.Card>().single { it.endDigits == last4 }

    /** Selects [card], quotes the current amount and pays. */
    private suspend fun pay(card: PaymentMethod.Card): BcPayOrder {
        processor.updatePaymentMethod(card)
        awaitTransaction { it.paymentMethod == card }
        processor.createQuote()
        val result = processor.executePayment(card.id, BcPayPaymentAttributes(redirectURL = "https://example.com/3ds"))
        return (result as Outcome.Success).value
    }

    private suspend fun awaitTransaction(condition: (BcPayTransaction) -> Boolean): BcPayTransaction =
        withTimeout(20_000) { processor.transaction.first(condition) }
}
