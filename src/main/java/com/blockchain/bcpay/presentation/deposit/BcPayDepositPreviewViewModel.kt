/*
 * Drives the deposit preview screen by resolving the fiat currency and then starting a transaction
 * processor that streams quotes and errors into model state, which reduce turns into the view
 * state. Paying branches on the payment method: a card pays directly, while Google Pay first
 * fetches beneficiary info, hands a request JSON to the screen, and pays once confirmation returns
 * as an intent. dispatchOrder routes a created order to 3DS or CVV verification, completion, an
 * error, or polling, and challenge results come back as intents that resume polling. Errors become
 * ShowStatus events, and isPaying is the shared flag that locks the Pay button throughout.
 */
package com.blockchain.bcpay.presentation.deposit

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import com.blockchain.bcpay.domain.BcPayLimits
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.destination.BcPayDestination
import com.blockchain.bcpay.domain.error.BcPayErrorMapper
import com.blockchain.bcpay.domain.googlepay.BcPayGooglePayService
import com.blockchain.bcpay.domain.navigation.BcPayStatusKind
import com.blockchain.bcpay.domain.order.BcPayOrder
import com.blockchain.bcpay.domain.order.BcPayOrderNextAction
import com.blockchain.bcpay.domain.order.BcPayOrderService
import com.blockchain.bcpay.domain.order.isCompletedForUser
import com.blockchain.bcpay.domain.order.isTerminalButNotSuccessful
import com.blockchain.bcpay.domain.order.BcPayPaymentAttributes
import com.blockchain.bcpay.domain.quote.BcPayError
import com.blockchain.bcpay.domain.transaction.BcPayFiatCurrencyService
import com.blockchain.bcpay.domain.transaction.BcPayTransactionProcessor
import com.blockchain.bcpay.domain.transaction.BcPayTxError
import com.blockchain.bcpay.domain.transaction.bcPayScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.paymentmethods.card.CardAcquirerCredentials
import com.blockchain.payments.googlepay.interceptor.PaymentDataMapper
import com.blockchain.payments.googlepay.manager.GooglePayService
import com.blockchain.payments.googlepay.manager.request.GooglePayRequestBuilder
import com.blockchain.stringResources.R
import com.blockchain.utils.abbreviate
import com.google.android.gms.wallet.PaymentData
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.parameter.parametersOf
import com.blockchain.bcpay.domain.order.BcPayPaymentContact
import com.blockchain.payments.googlepay.interceptor.response.PaymentDataResponse

/**
 * Holds the payment flow for one destination and product; all work runs in viewModelScope, and
 * state changes go through updateState so reduce recomputes the view.
 */
class BcPayDepositPreviewViewModel(
    private val destination: BcPayDestination,
    private val product: BcPayProduct,
    private val bcPayLimits: BcPayLimits,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val googlePayInfoService: BcPayGooglePayService,
    private val bcPayFiatCurrencyService: BcPayFiatCurrencyService,
    private val orderService: BcPayOrderService,
    private val googlePayService: GooglePayService,
    private val paymentDataMapper: PaymentDataMapper,
    private val errorMapper: BcPayErrorMapper,
    private val assetCatalogue: AssetCatalogue,
    private val resources: Resources
) : MviViewModel<
    BcPayDepositPreviewIntent,
    BcPayDepositPreviewViewState,
    BcPayDepositPreviewModelState,
    BcPayDepositPreviewNavEvent,
    ModelConfigArgs.NoArgs
    >(
    BcPayDepositPreviewModelState()
) {
    // Built lazily because it needs the fiat currency, which bootstrap loads asynchronously; any
    // access before fiatCurrency is in state makes requireFiatCurrency throw inside the
    // initializer.
    private val txProcessor: BcPayTransactionProcessor by lazy {
        bcPayScope.get {
            parametersOf(
                bcPayLimits,
                requireFiatCurrency(),
                product
            )
        }
    }

    init {
        bootstrap()
    }

    private fun bootstrap() {
        viewModelScope.launch {
            val fiatCurrency = bcPayFiatCurrencyService.fiatCurrency(product)
            // The currency must be in state before the following steps, since they create
            // txProcessor or call requireFiatCurrency, which throw until this write lands.
            updateState { it.copy(fiatCurrency = fiatCurrency) }
            subscribeForTxUpdates()
            precomputeDepositFeeFiat()
            txProcessor.startQuoteRefresh()
            startQuoteCountdownTicker()
        }
    }

    // Throws IllegalStateException while the currency is still null, that is before bootstrap's
    // update.
    private fun requireFiatCurrency(): FiatCurrency =
        modelState.fiatCurrency ?: error("fiatCurrency must be resolved in modelState before this site runs")

    override fun onCleared() {
        super.onCleared()
        // Without a stored currency the lazy initializer would throw here, so the processor is
        // only touched once bootstrap has set it.
        if (modelState.fiatCurrency != null) {
            txProcessor.stopQuoteRefresh()
        }
    }

    // Updates `now` every second so the quote countdown and the Pay button state stay current.
    private fun startQuoteCountdownTicker() {
        viewModelScope.launch {
            while (isActive) {
                updateState { it.copy(now = System.currentTimeMillis()) }
                delay(1_000L)
            }
        }
    }

    override fun reduce(state: BcPayDepositPreviewModelState): BcPayDepositPreviewViewState {
        val txState = state.transaction
        val quote = txState?.quote
        // Seconds left on the quote: an expiry 10_500 ms after now gives 10 through integer
        // division, a passed expiry clamps to 0, and a string Instant.parse rejects yields null.
        val quoteExpiresInSeconds = quote?.expiresAt?.let { expiresAt ->
            runCatching { Instant.parse(expiresAt).toEpochMilli() }.getOrNull()?.let { expiresAtMs ->
                ((expiresAtMs - state.now) / 1_000L)
                    .toInt()
                    .coerceAtLeast(0)
            }
        }
        return BcPayDepositPreviewViewState(
            amount = txState?.amount,
            paymentMethod = txState?.paymentMethod,
            resultAmount = quote?.resultAmount,
            resultAmountUsdApprox = state.resultAmountUsdApprox,
            processingFee = quote?.processingFee,
            networkFee = quote?.networkFee,
            depositFee = state.depositFeeFiat,
            destinationLabel = destination.labelRes?.let {
                // Label priority is a string resource, then a non-blank plain label, then the
                // address passed through abbreviate(4, 4).
                TextValue.IntResValue(it)
            } ?: destination.label?.takeIf { it.isNotBlank() }?.let {
                TextValue.StringValue(it)
            } ?: TextValue.StringValue(destination.address.abbreviate(4, 4)),
            isProcessingPayment = state.isPaying,
            secondsUntilQuoteRefresh = quoteExpiresInSeconds,
            isQuoteError = txState?.txErrors?.firstOrNull() is BcPayTxError.QuoteError,
            depositButtonState = when {
                // The first matching rule wins: a payment in progress disables, a fetch shows
                // loading, then any error or a missing quote disables; Pay is enabled only with an
                // error-free quote and no payment or fetch running.
                state.isPaying -> ButtonState.Disabled
                state.isFetchingQuoteOrPrice -> ButtonState.Loading
                txState?.txErrors?.isNotEmpty() == true -> ButtonState.Disabled
                quote == null -> ButtonState.Disabled
                else -> ButtonState.Enabled
            }
        )
    }

    // Routes screen intents into the payment flow; Google Pay and challenge results arrive here
    // after the screen acts on the matching navigation events.
    override suspend fun handleIntent(modelState: BcPayDepositPreviewModelState, intent: BcPayDepositPreviewIntent) {
        when (intent) {
            is BcPayDepositPreviewIntent.PayClicked -> onPayClicked()
            is BcPayDepositPreviewIntent.GooglePayConfirmationSuccessful -> confirmOrderWithGooglePay(intent.paymentData)
            // The user backed out of Google Pay, so the quote refresh paused in launchGooglePay
            // resumes and Pay unlocks.
            BcPayDepositPreviewIntent.GooglePayConfirmationCancelled -> {
                txProcessor.resumeQuoteRefresh()
                updateState { it.copy(isPaying = false) }
            }
            // A failed confirmation clears isPaying and reports a fixed error through
            // surfacePaymentError.
            BcPayDepositPreviewIntent.GooglePayConfirmationFailed -> surfacePaymentError(
                paymentErrorOf(
                    title = resources.getString(R.string.bcpay_payment_error_googlepay_confirmation_failed_title),
                    message = resources.getString(R.string.bcpay_payment_error_googlepay_confirmation_failed)
                )
            )
            is BcPayDepositPreviewIntent.Verification3dsComplete -> resumeAfter3ds(intent.isVerified)
            is BcPayDepositPreviewIntent.VerificationCvvComplete -> resumeAfterCvv(intent.isVerified)
            BcPayDepositPreviewIntent.RetryQuoteRefresh ->
                txProcessor.retryQuoteRefresh()
        }
    }

    // Only cards and Google Pay can pay; any other or missing method makes the click do nothing.
    private fun onPayClicked() {
        when (val paymentMethod = modelState.transaction?.paymentMethod) {
            is PaymentMethod.Card -> payWithCard(paymentMethod)
            is PaymentMethod.GooglePay -> launchGooglePay()
            else -> Unit
        }
    }

    private fun resumeAfter3ds(isVerified: Boolean) {
        resumeAfterChallenge(isVerified, resources.getString(R.string.bcpay_payment_error_3ds_failed))
    }

    private fun resumeAfterCvv(isVerified: Boolean) {
        resumeAfterChallenge(isVerified, resources.getString(R.string.bcpay_payment_error_cvv_failed))
    }

    // Shared by both challenge results. Without a stored orderId there is nothing to poll, so Pay
    // just unlocks; a failed challenge shows failureMessage; a passed one locks Pay again and
    // polls the order until dispatchOrder can route it.
    private fun resumeAfterChallenge(isVerified: Boolean, failureMessage: String) {
        val orderId = modelState.orderId ?: run {
            updateState { it.copy(isPaying = false) }
            return
        }
        if (!isVerified) {
            surfacePaymentError(paymentErrorOf(message = failureMessage))
            return
        }
        viewModelScope.launch {
            updateState { it.copy(isPaying = true, paymentError = null) }
            pollOrderUntilTerminal(orderId, destination.currency)
        }
    }

    // Returns silently when there is no amount. Pauses quote refresh so no refresh runs while the
    // user confirms, and a missing Google Pay info result resumes it and unlocks Pay.
    private fun launchGooglePay() {
        val amount = modelState.transaction?.amount ?: return
        txProcessor.pauseQuoteRefresh()
        viewModelScope.launch {
            updateState { it.copy(isPaying = true, paymentError = null) }
            val info = googlePayInfoService.googlePayInfo(requireFiatCurrency()).getOrNull()
            if (info == null) {
                txProcessor.resumeQuoteRefresh()
                updateState { it.copy(isPaying = false) }
                return@launch
            }
            // Stored because confirmOrderWithGooglePay uses the beneficiary id as the payment
            // source once the confirmation intent returns.
            updateState { it.copy(googlePayBeneficiaryId = info.beneficiaryId) }
            val request = googlePayService.requestToJson(GooglePayRequestBuilder.buildForPaymentRequest(info, amount))
            // The handler keeps this JSON in the screen's state, and the outcome comes back as one
            // of the GooglePayConfirmation intents.
            navigate(BcPayDepositPreviewNavEvent.GooglePayConfirmation(request))
        }
    }

    // Card payments pause quote refresh and lock Pay, then execute with the card id as the source
    // and the 3DS redirect URL set.
    private fun payWithCard(card: PaymentMethod.Card) {
        txProcessor.pauseQuoteRefresh()
        viewModelScope.launch {
            updateState { it.copy(isPaying = true, paymentError = null) }
            when (val result = txProcessor.executePayment(
                sourceAddress = card.id,
                paymentAttributes = BcPayPaymentAttributes(
                    redirectURL = THREE_DS_REDIRECT_URL
                )
            )) {
                is Outcome.Success -> {
                    // orderId must be saved before dispatch because resumeAfterChallenge reads it
                    // when a 3DS or CVV result arrives.
                    updateState { it.copy(orderId = result.value.id) }
                    dispatchOrder(result.value, destination.currency)
                }
                is Outcome.Failure -> surfacePaymentError(toPaymentError(result.failure))
            }
        }
    }

    private fun confirmOrderWithGooglePay(paymentData: PaymentData) {
        viewModelScope.launch {
            // orderId here holds the stored Google Pay beneficiary id, which becomes the payment
            // source; if it is missing, quote refresh resumes and Pay unlocks.
            val orderId = modelState.googlePayBeneficiaryId ?: run {
                txProcessor.resumeQuoteRefresh()
                updateState { it.copy(isPaying = false) }
                return@launch
            }
            // The payment token and billing contact are taken from the Google Pay response and
            // sent with the payment.
            val paymentDataResponse = paymentDataMapper.getPaymentDataResponse(paymentData)
            when (val result = txProcessor.executePayment(
                sourceAddress = orderId,
                paymentAttributes = BcPayPaymentAttributes(
                    redirectURL = THREE_DS_REDIRECT_URL,
                    googlePayPayload = paymentDataResponse.paymentMethodData.tokenizationData.token,
                    paymentContact = paymentDataResponse.toPaymentContact()
                )
            )) {
                is Outcome.Success -> {
                    updateState { it.copy(orderId = result.value.id) }
                    dispatchOrder(result.value, destination.currency)
                }
                is Outcome.Failure -> surfacePaymentError(toPaymentError(result.failure))
            }
        }
    }

    // Routes an order by state. FUNDING with a THREE_DS or CVV next action starts that challenge,
    // a completed order ends the flow, a terminal failure shows an error, and anything else is
    // polled.
    private suspend fun dispatchOrder(order: BcPayOrder, targetAsset: Currency) {
        val nextAction = order.nextAction
        when {
            order.state == BcPayOrder.State.FUNDING &&
            nextAction?.type == BcPayOrderNextAction.Type.THREE_DS -> {
                // A null from the conversion, such as no acquirer or the fake acquirer, is
                // reported as an unsupported acquirer and 3DS does not open.
                val credentials = nextAction.toCardAcquirerCredentials()
                if (credentials == null) {
                    surfacePaymentError(
                        paymentErrorOf(
                            message = resources.getString(
                                R.string.bcpay_payment_error_unsupported_acquirer,
                                (nextAction.cardAcquirerName?.name ?: "unknown")
                            )
                        )
                    )
                } else {
                    navigate(
                        BcPayDepositPreviewNavEvent.Verification3ds(
                            currency = targetAsset,
                            credentials = credentials
                        )
                    )
                }
            }
            order.state == BcPayOrder.State.FUNDING &&
            nextAction?.type == BcPayOrderNextAction.Type.CVV -> {
                // CVV needs the card the user picked; if the transaction's method is not a card,
                // an error is shown instead.
                val card = modelState.transaction?.paymentMethod as? PaymentMethod.Card
                if (card == null) {
                    surfacePaymentError(
                        paymentErrorOf(
                            message = resources.getString(R.string.bcpay_payment_error_missing_card_for_cvv)
                        )
                    )
                } else {
                    navigate(
                        BcPayDepositPreviewNavEvent.VerificationCvv(
                            paymentId = order.id,
                            card = card,
                            currency = targetAsset
                        )
                    )
                }
            }
            // Completion carries the destination address and the transaction's payment method
            // type; without that type only the bare completion event is sent.
            order.isCompletedForUser() -> {
                val walletAddress = destination.address
                val paymentMethodType = modelState.transaction?.paymentMethodType
                if (paymentMethodType == null) {
                    navigate(BcPayDepositPreviewNavEvent.OrderCompletedWithNoCompletionData)
                } else {
                    navigate(
                        BcPayDepositPreviewNavEvent.OrderCompleted(
                            product = product,
                            orderId = order.id,
                            asset = targetAsset,
                            resultAmount = order.amount,
                            depositAddress = walletAddress,
                            paymentMethod = paymentMethodType
                        )
                    )
                }
            }
            // The order state's toString is inserted into the error message.
            order.isTerminalButNotSuccessful() -> {
                surfacePaymentError(
                    paymentErrorOf(
                        message = resources.getString(R.string.bcpay_payment_error_terminal_state, order.state.toString())
                    )
                )
            }
            else -> {
                // Not final yet - poll until it is.
                pollOrderUntilTerminal(order.id, targetAsset)
            }
        }
    }

    // Polls up to 30 times, 2000 ms apart, and returns after handing a settled order to
    // dispatchOrder or surfacing a fetch error. An id that is not a UUID unlocks Pay with no
    // polling and no message.
    private suspend fun pollOrderUntilTerminal(orderId: String, targetAsset: Currency) {
        val orderUuid = runCatching { UUID.fromString(orderId) }.getOrNull() ?: run {
            updateState { it.copy(isPaying = false) }
            return
        }
        repeat(ORDER_POLL_MAX_RETRIES) {
            // The delay comes before each fetch, so the first check happens 2 s after the call.
            delay(ORDER_POLL_INTERVAL_MS)
            when (val result = orderService.getOrder(orderUuid, assetCode = targetAsset)) {
                is Outcome.Success -> {
                    if (!result.value.isStillPolling()) {
                        dispatchOrder(result.value, targetAsset)
                        return
                    }
                }
                is Outcome.Failure -> {
                    surfacePaymentError(toPaymentError(result.failure))
                    return
                }
            }
        }
        // Running out of retries is not a failure: Pay unlocks and a Pending status shows the
        // amount, or an empty string if there is none.
        updateState { it.copy(isPaying = false) }
        navigate(
            BcPayDepositPreviewNavEvent.ShowStatus(
                kind = BcPayStatusKind.Pending,
                title = resources.getString(R.string.bcpay_payment_pending_title),
                message = resources.getString(
                    R.string.bcpay_payment_pending_message,
                    modelState.transaction?.amount?.toStringWithSymbol() ?: ""
                )
            )
        )
    }

    // PENDING, and FUNDING without a next action, keep polling; every other state stops it.
    private fun BcPayOrder.isStillPolling(): Boolean = when (state) {
        BcPayOrder.State.PENDING -> true
        // FUNDING with a next action waits on the user (3DS/CVV), so stop polling and let dispatchOrder react.
        BcPayOrder.State.FUNDING -> nextAction == null
        BcPayOrder.State.WITHDRAWING,
        BcPayOrder.State.FINISHED,
        BcPayOrder.State.CANCELLED,
        BcPayOrder.State.FAILED,
        BcPayOrder.State.EXPIRED -> false
    }

    // The early return inside the argument yields null for a missing or fake acquirer. Otherwise
    // the acquirer's enum name, payment link, keys and redirect URL go to fromAcquirerFields.
    private fun BcPayOrderNextAction.toCardAcquirerCredentials(): CardAcquirerCredentials? {
        return CardAcquirerCredentials.fromAcquirerFields(
            cardAcquirerName = cardAcquirerName
                ?.takeIf { it != BcPayOrderNextAction.CardAcquirerName.FAKE_CARD_ACQUIRER }?.name
                ?: return null,
            finalLink = paymentLink,
            publishableKey = publishableApiKey,
            stripeClientSecret = clientSecret,
            redirectUrl = THREE_DS_REDIRECT_URL
        )
    }

    private fun toPaymentError(throwable: Throwable): BcPayTxError.PaymentError =
        BcPayTxError.PaymentError(error = errorMapper.toError(throwable))

    // Clears isPaying and records the error, then emits the matching ShowStatus event.
    private fun surfacePaymentError(error: BcPayTxError.PaymentError) {
        updateState { it.copy(isPaying = false, paymentError = error) }
        surfaceError(error)
    }

    internal fun surfaceError(error: BcPayTxError) {
        navigate(error.toStatusEvent())
    }

    // Limit errors become warnings naming the min or max; price, quote and payment errors map
    // their wrapped BcPayError.
    private fun BcPayTxError.toStatusEvent(): BcPayDepositPreviewNavEvent.ShowStatus = when (this) {
        is BcPayTxError.BelowMin -> BcPayDepositPreviewNavEvent.ShowStatus(
            kind = BcPayStatusKind.Warning,
            title = resources.getString(R.string.something_went_wrong_try_again),
            message = resources.getString(R.string.minimum_value, min.toStringWithSymbol())
        )
        is BcPayTxError.AboveMax -> BcPayDepositPreviewNavEvent.ShowStatus(
            kind = BcPayStatusKind.Warning,
            title = resources.getString(R.string.something_went_wrong_try_again),
            message = resources.getString(R.string.maximum_buy, max.toStringWithSymbol())
        )
        is BcPayTxError.PriceError -> error.toStatusEvent()
        is BcPayTxError.QuoteError -> error.toStatusEvent()
        is BcPayTxError.PaymentError -> error.toStatusEvent()
    }

    // A null or blank title falls back to a generic string, a null or blank message becomes an
    // empty string, and the kind is always Warning.
    private fun BcPayError.toStatusEvent(): BcPayDepositPreviewNavEvent.ShowStatus =
        BcPayDepositPreviewNavEvent.ShowStatus(
            kind = BcPayStatusKind.Warning,
            title = title?.takeIf { it.isNotBlank() } ?: resources.getString(R.string.something_went_wrong_try_again),
            message = message?.takeIf { it.isNotBlank() } ?: ""
        )

    // Two collectors mirror the processor's flows into state. Each transaction emission replaces
    // the stored transaction and refreshes the USD estimate, while recoverable errors reach the UI
    // only through reduce.
    private fun subscribeForTxUpdates() {
        viewModelScope.launch {
            txProcessor.transaction.collectLatest { tx ->
                updateState { it.copy(transaction = tx) }
                refreshResultAmountUsdApprox(tx.quote?.resultAmount)
                // Surface the first error if it isn't recoverable
                val firstError = tx.txErrors.firstOrNull()
                // A non-recoverable error is shown again on every emission that still carries it
                // first.
                if (firstError != null && !firstError.isRecoverable) {
                    surfaceError(firstError)
                }
            }
        }
        // Feeds the Loading state of the Pay button.
        viewModelScope.launch {
            txProcessor.isFetchingQuoteOrPrice.collectLatest { fetching ->
                updateState { it.copy(isFetchingQuoteOrPrice = fetching) }
            }
        }
    }

    // For perps/predictions, shows the result amount in USD, less the destination's extra fee when
    // both are in the same currency. Cleared for other products.
    internal fun refreshResultAmountUsdApprox(resultAmount: Money? = modelState.transaction?.quote?.resultAmount) {
        if (product !in listOf<BcPayProduct>(BcPayProduct.PERPS, BcPayProduct.PREDICTIONS)) {
            updateState { it.copy(resultAmountUsdApprox = null) }
            return
        }
        if (resultAmount == null) {
            updateState { it.copy(resultAmountUsdApprox = null) }
            return
        }
        viewModelScope.launch {
            val usd = assetCatalogue.fiatFromNetworkTicker("USD")
            // Without a USD currency in the catalogue, the previous value stays in state.
            if (usd == null) return@launch
            // For example, a result of 100 with a positive extra fee of 2 in the same ticker
            // (ignoring case) gives 98. A larger fee clamps to zero, and a fee in another ticker
            // is ignored.
            val adjusted = destination.extraFee
                ?.takeIf { it.isPositive && resultAmount.currency.networkTicker.equals(it.currency.networkTicker, ignoreCase = true) }
                ?.let { resultAmount.minus(it).coerceAtLeast(Money.zero(resultAmount.currency)) }
                ?: resultAmount
            // An amount already in USD is used as is; otherwise a failed or missing rate stores
            // null.
            val asUsd: Money? = when {
                adjusted.currency.networkTicker == usd.networkTicker -> adjusted
                else -> exchangeRatesDataManager.exchangeRate(adjusted.currency, usd)
                    .firstOutcome()
                    .getOrNull()
                    ?.convert(adjusted)
            }
            updateState { it.copy(resultAmountUsdApprox = asUsd) }
        }
    }

    // Converts the destination's extra fee to the fiat currency once and keeps it in modelState.depositFeeFiat.
    private fun precomputeDepositFeeFiat() {
        // Skipped when the destination has no extra fee, which leaves depositFeeFiat null; a
        // failed rate also stores null.
        val fee = destination.extraFee ?: return
        viewModelScope.launch {
            val converted = exchangeRatesDataManager.exchangeRate(destination.currency, requireFiatCurrency())
                .firstOutcome()
                .getOrNull()
                ?.convert(fee)
            updateState { it.copy(depositFeeFiat = converted) }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    private companion object {
        /**
         * 30 polls of 2000 ms give about 60 s before the pending status.
         */
        const val ORDER_POLL_INTERVAL_MS = 2000L
        const val ORDER_POLL_MAX_RETRIES = 30
        /**
         * Sent as the redirect URL for card and Google Pay payments and for 3DS acquirer setup.
         */
        const val THREE_DS_REDIRECT_URL = "https://wallet-helper.example/wallet-helper/3ds-payment-success/"
    }
}

/**
 * title defaults to null so callers may pass just a message; the third BcPayError argument is
 * always null here.
 */
internal fun paymentErrorOf(
    title: String? = null,
    message: String?,
): BcPayTxError.PaymentError =
    BcPayTxError.PaymentError(
        BcPayError(
            title,
            message,
            null,
        ),
    )

/**
 * Maps the Google Pay billing address to the order contact; when neither address is present, every
 * field is null.
 */
internal fun PaymentDataResponse.toPaymentContact(): BcPayPaymentContact {
    // Prefer the card's billing address, falling back to the response-level one
    val address = paymentMethodData.info.billingAddress ?: billingAddress
    return BcPayPaymentContact(
        fullName = address?.name,
        line1 = address?.address1,
        line2 = address?.address2,
        postCode = address?.postalCode,
        city = address?.locality,
        state = address?.administrativeArea,
        country = address?.countryCode,
    )
}
