/*
 * Runs the deposit amount-entry screen: it turns keypad, max, payment-method and preview intents
 * into model state and into calls on a BcPayTransactionProcessor. The processor's transaction and
 * fetching flows feed back into model state, and reduce maps that state into the view state.
 * Startup runs in order: open the bcPay scope, resolve the fiat currency, subscribe to the
 * processor, start a one-second clock, load payment methods, then apply the destination. The
 * processor is built lazily and needs the fiat currency on first use, so every path that reaches
 * it runs after bootstrap stores the currency or checks for it first. The scope is closed in
 * onCleared.
 */
package com.blockchain.bcpay.presentation.deposit

import androidx.lifecycle.viewModelScope
import com.blockchain.bcpay.domain.BcPayLimits
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.destination.BcPayDestination
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodsService
import com.blockchain.bcpay.domain.transaction.BcPayDestinationAddress
import com.blockchain.bcpay.domain.transaction.BcPayFiatCurrencyService
import com.blockchain.bcpay.domain.transaction.BcPayTransactionProcessor
import com.blockchain.bcpay.domain.transaction.bcPayScope
import com.blockchain.bcpay.domain.transaction.closeBcPayScope
import com.blockchain.bcpay.domain.transaction.createBcPayScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrNull
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.parameter.parametersOf

/**
 * paymentMethodTypes only limits what loadPaymentMethod may pick; its order does not matter,
 * because linked cards are always checked before Google Pay.
 */
class BcPayDepositEnterAmountViewModel(
    private val destination: BcPayDestination,
    private val paymentMethodTypes: List<PaymentMethodType>,
    private val product: BcPayProduct,
    private val bcPayPaymentMethodsService: BcPayPaymentMethodsService,
    private val bcPayFiatCurrencyService: BcPayFiatCurrencyService,
    private val inputFormatChecker: InputFormatChecker,
    private val bcPayLimits: BcPayLimits,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
) : MviViewModel<
        BcPayDepositIntent,
        BcPayDepositViewState,
        BcPayDepositModelState,
        BcPayDepositNavEvent,
        ModelConfigArgs.NoArgs,
    >(BcPayDepositModelState()) {

    /**
     * Resolved from bcPayScope on first access, with limits, fiat currency and product as
     * parameters. Touching it while modelState.fiatCurrency is null throws, and the scope must
     * already be open.
     */
    private val txProcessor: BcPayTransactionProcessor by lazy {
        bcPayScope.get {
            parametersOf(
                bcPayLimits,
                modelState.fiatCurrency ?: error("fiatCurrency must be resolved in modelState before txProcessor is created"),
                product,
            )
        }
    }

    init {
        // Must come before bootstrap, because every later txProcessor access resolves from this
        // scope.
        createBcPayScope()
        bootstrap()
    }

    private fun bootstrap() {
        // All steps run one after another in a single coroutine, and the fiat currency is stored
        // first. The next steps reach txProcessor and requireFiatCurrency, which both read it. The
        // subscription and ticker start their own coroutines, so they do not block the calls that
        // follow.
        viewModelScope.launch {
            val fiatCurrency = bcPayFiatCurrencyService.fiatCurrency(product)
            updateState { it.copy(fiatCurrency = fiatCurrency) }
            subscribeForTxUpdates()
            startPriceCountdownTicker()
            loadPaymentMethod()
            applyDestination()
        }
    }

    private fun startPriceCountdownTicker() {
        // Sets now once per second so reduce can recount secondsUntilNextPrice; the loop stops
        // only when viewModelScope is cancelled.
        viewModelScope.launch {
            while (isActive) {
                updateState { it.copy(now = System.currentTimeMillis()) }
                delay(1_000)
            }
        }
    }

    private fun applyDestination() {
        // A destination whose currency is not an AssetInfo returns here, so it sets neither the
        // processor destination nor a deposit fee.
        val asset = destination.currency as? AssetInfo ?: return

        txProcessor.updateDestination(
            BcPayDestinationAddress(
                asset = asset,
                address = destination.address,
            ),
        )

        // With no extra fee, depositFeeFiat keeps its current value. The conversion runs in its
        // own coroutine, so the destination update above takes effect at once.
        val extraFee = destination.extraFee ?: return
        viewModelScope.launch {
            // Converted into the fiat currency; stays null when no rate is available
            val fiatFee = exchangeRatesDataManager.exchangeRate(asset, requireFiatCurrency())
                .firstOutcome()
                .getOrNull()
                ?.convert(extraFee)
            updateState { it.copy(depositFeeFiat = fiatFee) }
        }
    }

    /**
     * Throws IllegalStateException when the currency is not yet in model state, instead of passing
     * null to the services.
     */
    private fun requireFiatCurrency(): FiatCurrency {
        return modelState.fiatCurrency ?: error("fiatCurrency must be resolved in modelState before this site runs")
    }

    override fun onCleared() {
        super.onCleared()
        // Closes the scope that txProcessor was resolved from; nothing here uses the processor
        // afterwards.
        closeBcPayScope()
    }

    /**
     * timeUntilPriceExpiry uses integer division, floored at zero. With fetchedAt = 1000 and now =
     * 4500 it is (11000 - 4500) / 1000 = 6. Any now past fetchedAt + 10000 gives 0. isAmountZero is
     * true for a blank or zero amount.
     */
    override fun BcPayDepositModelState.reduce(): BcPayDepositViewState =
        BcPayDepositViewState(
            amount = CurrencyValue.Input(
                value = amount,
                currencySymbol = fiatCurrency?.symbol ?: "",
                isFiat = true,
                isError = false,
            ),
            isAmountZero = amount.isBlank() || amount.toBigDecimalFromLocalisedInput().signum() == 0,
            canPreviewTransaction = transaction.canBePreviewed,
            destinationAddress = transaction.destination?.address,
            paymentMethod = transaction.paymentMethod,
            paymentMethodType = resolvedPaymentMethodType,
            minLimit = transaction.limits?.min,
            maxLimit = transaction.limits?.max,
            resultAmount = transaction.price?.resultAmount,
            processingFee = transaction.price?.processingFee,
            networkFee = transaction.price?.networkFee,
            depositFee = depositFeeFiat,
            // Seconds left before the fetched price expires (10s after fetch)
            secondsUntilNextPrice = transaction.price?.let {
                ((it.fetchedAt + 10_000L - now) / 1_000).toInt().coerceAtLeast(0)
            },
            isFetchingQuoteOrPrice = isFetchingQuoteOrPrice,
            validationError = transaction.txErrors.firstOrNull(),
            cardSelection = cardSelection,
        )

    /**
     * Each intent either updates the processor and model state or emits a navigation event.
     */
    override suspend fun handleIntent(modelState: BcPayDepositModelState, intent: BcPayDepositIntent) {
        when (intent) {
            is BcPayDepositIntent.KeyboardClick -> handleKeyboardClick(modelState, intent.button)
            // Throws if no payment method type has been resolved, for example while loading failed
            // or none of the allowed types was available.
            BcPayDepositIntent.PreviewDepositClicked -> navigate(
                BcPayDepositNavEvent.DepositPreview(
                    paymentMethodType = modelState.resolvedPaymentMethodType
                        ?: error("PreviewDepositClicked fired before resolvedPaymentMethodType was set"),
                ),
            )
            is BcPayDepositIntent.CardSelected -> selectCard(intent.cardId)
            // Selects the first Google Pay entry from a fresh fetch; if there is none, or the
            // fetch fails, state stays as it was.
            BcPayDepositIntent.GooglePaySelected -> selectGooglePay()
            // Reruns the whole load, which first resets cardSelection to Loading.
            BcPayDepositIntent.RetryLoadPayment -> loadPaymentMethod()
            BcPayDepositIntent.MaxClicked -> handleMaxClicked(modelState)
            // A resume before bootstrap has the fiat currency comes before the processor, which
            // starts with pricing on.
            BcPayDepositIntent.ResumePricing -> if (modelState.fiatCurrency != null) txProcessor.resumePriceUpdates()
        }
    }

    private fun selectGooglePay() {
        viewModelScope.launch {
            // The list is fetched again on each selection, not reused from loadPaymentMethod.
            bcPayPaymentMethodsService.availablePaymentMethods(requireFiatCurrency())
                .doOnSuccess { methods ->
                    val googlePay = methods.filterIsInstance<PaymentMethod.GooglePay>().firstOrNull()
                    if (googlePay != null) {
                        txProcessor.updatePaymentMethod(googlePay)
                        updateState { it.copy(resolvedPaymentMethodType = PaymentMethodType.GOOGLE_PAY) }
                    }
                }
        }
    }

    private fun handleMaxClicked(modelState: BcPayDepositModelState) {
        // Until the processor has reported limits, Max does nothing.
        val maxLimit = modelState.transaction.limits?.max ?: return
        val separator = DecimalFormatSymbols(Locale.getDefault()).decimalSeparator
        // toPlainString avoids exponent output such as "1E+3". The dot is swapped for the locale
        // separator so the text matches what the keypad produces, e.g. 1000.50 shows as "1000,50"
        // under a comma locale.
        updateState { it.copy(amount = maxLimit.toBigDecimal().toPlainString().replace('.', separator)) }
        // The processor gets the Money limit directly rather than a re-parse of the string shown.
        txProcessor.updateAmount(maxLimit)
    }

    private fun selectCard(cardId: String) {
        viewModelScope.launch {
            bcPayPaymentMethodsService.availablePaymentMethods(requireFiatCurrency())
                .doOnSuccess { methods ->
                    val cards = methods.filterIsInstance<PaymentMethod.Card>()
                    // An id not among the fetched cards leaves the selection unchanged. cards.size
                    // is passed so the view knows how many cards exist.
                    val card = cards.firstOrNull { it.id == cardId } ?: return@doOnSuccess
                    txProcessor.updatePaymentMethod(card)
                    updateState {
                        it.copy(
                            cardSelection = DataResource.Data(
                                CardSelectionState.Selected(card, cards.size),
                            ),
                            resolvedPaymentMethodType = PaymentMethodType.PAYMENT_CARD,
                        )
                    }
                }
        }
    }

    private fun handleKeyboardClick(modelState: BcPayDepositModelState, button: KeyboardButton) {
        // Keypresses are dropped until bootstrap has resolved the currency.
        val fiatCurrency = modelState.fiatCurrency ?: return
        val candidate = updateValue(button, modelState.amount).let { raw ->
            val separator = DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString()
            // A value starting with the separator gets a leading zero, so pressing the separator
            // on an empty amount yields "0." in a dot locale.
            if (raw.startsWith(separator)) "0$raw" else raw
        }
        // Input with more fraction digits than the currency allows is rejected and the previous
        // amount stays. With precisionDp 2, "12.345" is refused and "12.34" remains.
        if (!inputFormatChecker.isValidFractionDigits(candidate, fiatCurrency.precisionDp)) return
        val newAmount = candidate.removeLeadingZeros()
        updateState { it.copy(amount = newAmount) }

        // An emptied field sends zero to the processor, so a cleared amount also clears the
        // processor's amount.
        val money = newAmount.takeIf { it.isNotEmpty() }
            ?.let { Money.fromMajor(fiatCurrency, it.toBigDecimalFromLocalisedInput()) }
            ?: Money.zero(fiatCurrency)
        txProcessor.updateAmount(money)
    }

    private fun subscribeForTxUpdates() {
        // Each collectLatest suspends for as long as its flow runs, so the two flows need separate
        // coroutines to be collected at the same time.
        viewModelScope.launch {
            txProcessor.transaction.collectLatest { updated ->
                updateState { it.copy(transaction = updated) }
            }
        }
        viewModelScope.launch {
            txProcessor.isFetchingQuoteOrPrice
                .collectLatest { fetching ->
                    updateState { it.copy(isFetchingQuoteOrPrice = fetching) }
                }
        }
    }

    private fun loadPaymentMethod() {
        viewModelScope.launch {
            // Shows loading before the fetch, including on a retry.
            updateState { it.copy(cardSelection = DataResource.Loading) }
            bcPayPaymentMethodsService.availablePaymentMethods(requireFiatCurrency())
                .doOnSuccess { methods ->
                    val cards = methods.filterIsInstance<PaymentMethod.Card>()
                    val googlePay = methods.filterIsInstance<PaymentMethod.GooglePay>().firstOrNull()

                    // Picks in fixed priority: an allowed card type with linked cards, then
                    // allowed Google Pay if present, then an allowed card type with no cards, else
                    // an error. With types [GOOGLE_PAY, PAYMENT_CARD] and one linked card, the
                    // card wins.
                    val hasCard = PaymentMethodType.PAYMENT_CARD in paymentMethodTypes
                    val hasGPay = PaymentMethodType.GOOGLE_PAY in paymentMethodTypes

                    when {
                        hasCard && cards.isNotEmpty() -> {
                            val card = cards.first()
                            txProcessor.updatePaymentMethod(card)
                            updateState {
                                it.copy(
                                    cardSelection = DataResource.Data(
                                        CardSelectionState.Selected(card, cards.size),
                                    ),
                                    resolvedPaymentMethodType = PaymentMethodType.PAYMENT_CARD,
                                )
                            }
                        }
                        hasGPay && googlePay != null -> {
                            txProcessor.updatePaymentMethod(googlePay)
                            updateState { it.copy(resolvedPaymentMethodType = PaymentMethodType.GOOGLE_PAY) }
                        }
                        // The card type is allowed but no card is linked. The processor gets only
                        // the type, and the view shows NoLinkedCards.
                        hasCard -> {
                            txProcessor.updatePaymentMethodType(PaymentMethodType.PAYMENT_CARD)
                            updateState {
                                it.copy(
                                    cardSelection = DataResource.Data(CardSelectionState.NoLinkedCards),
                                    resolvedPaymentMethodType = PaymentMethodType.PAYMENT_CARD,
                                )
                            }
                        }
                        else -> updateState {
                            // Leaves resolvedPaymentMethodType unset, so preview cannot proceed.
                            it.copy(
                                cardSelection = DataResource.Error(
                                    IllegalStateException(
                                        "None of $paymentMethodTypes is available for this user",
                                    ),
                                ),
                            )
                        }
                    }
                }
                .doOnFailure { error ->
                    updateState {
                        // A failed fetch shows an error state that RetryLoadPayment can clear by
                        // loading again.
                        it.copy(cardSelection = DataResource.Error(error))
                    }
                }
        }
    }

    /**
     * Empty because all setup runs in init.
     */
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}
}
