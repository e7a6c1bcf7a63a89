/*
 * Keeps one payment transaction's inputs and derives a checked view of it from several state
 * flows. Amount, payment method and destination are written into one state flow. Limits, price,
 * quote and their errors each sit in a separate flow. All of these are merged, passed through
 * validate and shared as the transaction flow. Price and quote refreshing are each driven by a
 * boolean flow collected with collectLatest, so each change of value cancels the previous refresh
 * call and starts a new one. executePayment needs a quote id, so createQuote must have succeeded
 * before it is called.
 */
package com.blockchain.bcpay.domain.transaction

import com.blockchain.bcpay.domain.BcPayLimits
import com.blockchain.bcpay.domain.order.BcPayCreateOrderInput
import com.blockchain.bcpay.domain.order.BcPayOrder
import com.blockchain.bcpay.domain.order.BcPayOrderService
import com.blockchain.bcpay.domain.order.BcPayPaymentAttributes
import com.blockchain.bcpay.domain.quote.BcPayError
import com.blockchain.bcpay.domain.quote.BcPayPrice
import com.blockchain.bcpay.domain.quote.BcPayQuote
import com.blockchain.bcpay.domain.quote.BcPayQuoteService
import com.blockchain.domain.paymentmethods.model.PaymentLimits
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.flatMap

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

import java.util.UUID

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update

@OptIn(ExperimentalCoroutinesApi::class)
class BcPayTransactionProcessor(
    private val quoteService: BcPayQuoteService,
    private val orderService: BcPayOrderService,
    private val currency: Currency,
    private val bcPayLimits: BcPayLimits,
    private val coroutineContext: CoroutineContext,
    val scope: CoroutineScope,
) {
    /**
     * Holds the inputs that price and limits depend on; because it is a data class,
     * distinctUntilChanged in transactionInputs compares it by value.
     */
    data class PriceInputs(
        val amount: Money?,
        val paymentMethodType: PaymentMethodType?,
        val targetCurrency: Currency?,
        val walletAddress: String?
    )

    private val transactionSharedFlow: SharedFlow<BcPayTransaction>
    private var paymentMethodJob: Job? = null

    /**
     * Holds only what the user entered; the limits, price and quote fields stored here are always
     * replaced by the separate flows when the shared transaction is built.
     */
    private val _transaction = MutableStateFlow(BcPayTransaction())
    private val limits: MutableStateFlow<PaymentLimits?> = MutableStateFlow(null)

    private val price: MutableStateFlow<BcPayPrice?> = MutableStateFlow(null)
    private val priceError: MutableStateFlow<BcPayError?> = MutableStateFlow(null)
    /**
     * Set to true around the price and quote service calls and reset in a finally block, so
     * cancellation or an exception also clears it.
     */
    private val _isFetchingQuoteOrPrice = MutableStateFlow(false)
    /**
     * Starts true, so the price refresh loop launched in init runs from the start.
     */
    private val pricingEnabled = MutableStateFlow(true)
    internal val quoteRefreshEnabled = MutableStateFlow(false)

    internal val quote: MutableStateFlow<BcPayQuote?> = MutableStateFlow(null)
    private val quoteError: MutableStateFlow<BcPayError?> = MutableStateFlow(null)

    val isFetchingQuoteOrPrice: Flow<Boolean>
        get() = _isFetchingQuoteOrPrice

    val transaction: Flow<BcPayTransaction>
        get() = transactionSharedFlow

    init {
        // The inner combine first copies limits and price into the transaction; the outer one adds
        // the quote and runs validate. Every source is a StateFlow, so the first combined value is
        // emitted at once. WhileSubscribed(1000) keeps the upstream running for one second after
        // the last subscriber leaves; replay 1 gives late subscribers the latest transaction.
        transactionSharedFlow = combine(
            combine(
                _transaction,
                limits,
                price,
            ) { transaction, currentLimits, currentPrice ->
                transaction.copy(limits = currentLimits, price = currentPrice)
            },
            priceError,
            quote,
            quoteError
        ) { transaction, priceError, quote, quoteError ->
            validate(
                transaction = transaction.copy(quote = quote),
                priceError = priceError,
                quoteError = quoteError
            )
        }
            .flowOn(Dispatchers.IO)
            .shareIn(scope, SharingStarted.WhileSubscribed(1000), 1)

        scope.launch(coroutineContext) {
            // collectLatest cancels the loop created for the previous value whenever
            // pricingEnabled changes.
            pricingEnabled.collectLatest { enabled -> BcPayTransactionRefreshLoop(this@BcPayTransactionProcessor)(enabled) }
        }
        scope.launch(coroutineContext) {
            // StateFlow only emits on a change, so each switch from false to true starts one refresh
            // loop. Setting it to true while it is already true starts nothing.
            quoteRefreshEnabled.collectLatest { enabled -> BcPayTransactionQuoteRefresher(this@BcPayTransactionProcessor, this)(enabled) }
        }
    }

    /**
     * Each change of amount, method type or destination clears the old price at once, before the
     * debounce. Values then pass through only once the inputs have been still for 400 ms.
     * Switching between two payment methods of the same type changes no field here, so nothing is
     * emitted.
     */
    fun transactionInputs(): Flow<PriceInputs> =
        _transaction
            .map {
                PriceInputs(
                    amount = it.amount,
                    paymentMethodType = it.paymentMethodType,
                    targetCurrency = it.destination?.asset,
                    walletAddress = it.destination?.address
                )
            }
            .distinctUntilChanged()
            .onEach { resetPrice() }
            .debounce(400)

    /** Stop “price” updates. */
    fun pausePriceUpdates() {
        pricingEnabled.value = false
    }

    fun resumePriceUpdates() {
        pricingEnabled.value = true
    }

    /** Stop “price” updates and start “Quote” updates */
    fun startQuoteRefresh() {
        // Pricing is paused before quoting starts, so the two loops do not both write the fetching
        // flag.
        pausePriceUpdates()
        quoteRefreshEnabled.value = true
    }

    /**  Stop Quote updates */
    fun stopQuoteRefresh() {
        // Unlike pauseQuoteRefresh, this also drops the quote and its error; executePayment then
        // fails until a new quote is created.
        quoteRefreshEnabled.value = false
        clearQuote()
    }

    fun pauseQuoteRefresh() {
        quoteRefreshEnabled.value = false
    }

    fun resumeQuoteRefresh() {
        quoteRefreshEnabled.value = true
    }

    fun retryQuoteRefresh() {
        quoteRefreshEnabled.value = true
    }

    /**
     * Reads one snapshot of the transaction. If the amount, destination asset or method type is
     * missing, the quote is cleared and an error is set without calling the service.
     */
    suspend fun createQuote() {
        val t = _transaction.value
        val amount = t.amount
        val destinationAsset = t.destination?.asset
        val pmType = t.paymentMethodType
        if (amount == null || destinationAsset == null || pmType == null) {
            quote.value = null
            quoteError.value = BcPayError(null, "Missing transaction details", null)
            return
        }

        // Clears an old error before fetching; any previous quote stays visible until the result
        // replaces it.
        quoteError.value = null
        _isFetchingQuoteOrPrice.value = true
        try {
            quoteService.quote(
                amount,
                destinationAsset,
                pmType
            )
                .doOnSuccess {
                    quote.value = it
                    quoteError.value = null
                }
                .doOnFailure {
                    quote.value = null
                    quoteError.value = it
                }
        } finally {
            _isFetchingQuoteOrPrice.value = false
        }
    }

    fun clearQuote() {
        quote.value = null
        quoteError.value = null
    }

    fun resetPrice() {
        price.value = null
        priceError.value = null
    }

    /**
     * Limits depend on method type, target currency and address only, so a zero amount in the
     * processor's currency is sent. On failure the previous limits are kept.
     */
    suspend fun refreshLimits(inputs: PriceInputs) {
        val pmType = inputs.paymentMethodType
        val targetCurrency = inputs.targetCurrency
        val walletAddress = inputs.walletAddress
        if (targetCurrency == null || pmType == null) {
            limits.value = null
            return
        }
        bcPayLimits.limits(
            Money.zero(currency),
            targetCurrency,
            currency,
            pmType,
            walletAddress
        ).doOnSuccess {
            limits.value = it
        }
    }

    /** Refresh "price" for the given inputs */
    suspend fun refreshPrice(inputs: PriceInputs): Boolean {
        // Returns true only when the price service succeeds. With a missing or zero amount, or no
        // method type, price and error are cleared. With no target currency it returns false and
        // leaves them as they are.
        val amount = inputs.amount
        val pmType = inputs.paymentMethodType
        val targetCurrency = inputs.targetCurrency
        if (amount == null || amount.isZero() || pmType == null) {
            price.value = null
            priceError.value = null
            return false
        }
        if (targetCurrency == null) return false

        val currentLimits = limits.value
        // Example: with limits min 10 and max 1000, an amount of 5 fetches no price; validate
        // reports BelowMin(10) instead. With no limits loaded yet, the price is fetched anyway.
        if (currentLimits != null && (amount < currentLimits.min || amount > currentLimits.max)) {
            price.value = null
            priceError.value = null
            return false
        }

        priceError.value = null
        _isFetchingQuoteOrPrice.value = true

        @Suppress("IfThenToElvis")
        return try {
            quoteService
                .price(
                    amount,
                    targetCurrency,
                    pmType,
                    inputs.walletAddress
                )
                .doOnSuccess {
                    price.value = it
                    priceError.value = null
                }.doOnFailure {
                    price.value = null
                    priceError.value = it
                }
                .let { if (it is Outcome.Success) true else false }
        } finally {
            _isFetchingQuoteOrPrice.value = false
        }
    }

    fun updatePaymentMethod(paymentMethod: PaymentMethod) {
        // The method object is stored alongside its type; limits are cleared because they depend
        // on the type and must be fetched again.
        _transaction.update {
            it.copy(
                paymentMethodType = paymentMethod.type,
                paymentMethod = paymentMethod
            )
        }
        limits.value = null
        paymentMethodJob?.cancel()
    }

    fun updatePaymentMethodType(paymentMethodType: PaymentMethodType) {
        _transaction.update {
            it.copy(paymentMethodType = paymentMethodType)
        }
        // Clears limits, as updatePaymentMethod does, so no limits for the old type are used.
        limits.value = null
        paymentMethodJob?.cancel()
    }

    fun updateAmount(amount: Money) {
        // In place, in the order typed: launched apart, an earlier keystroke's amount could land last.
        _transaction.update { it.copy(amount = amount) }
    }

    fun updateDestination(address: BcPayDestinationAddress) {
        // Applied in a launched coroutine, so a read of the transaction right after this call may
        // not yet see the new destination.
        scope.launch(coroutineContext) {
            _transaction.update { it.copy(destination = address) }
        }
    }

    /**
     * Builds the order from the current amount, destination and quote id. The returned id must
     * parse as a UUID, and the full order is then fetched with getOrder. For example, an id "abc"
     * yields a Failure with "Invalid order id abc" and no fetch.
     */
    suspend fun executePayment(
        sourceAddress: String,
        paymentAttributes: BcPayPaymentAttributes
    ): Outcome<Exception, BcPayOrder> {
        val transaction = _transaction.value
        val amount = transaction.amount
        val quoteId = quote.value?.id
        val asset = transaction.destination?.asset
        val targetAddress = transaction.destination?.address
        if(amount == null || quoteId == null || asset == null || targetAddress == null) {
            return Outcome.Failure(IllegalStateException("Missing transaction details for executePayment"))
        }

        return orderService.createOrder(
            BcPayCreateOrderInput(
                amount,
                asset,
                quoteId,
                sourceAddress,
                targetAddress,
                paymentAttributes,
            )
        ).flatMap {
            // An id that does not parse becomes null instead of throwing, and is reported as a
            // Failure below.
            runCatching {
                UUID.fromString(it.id)
            }.getOrNull().let { orderId ->
                if (orderId != null) {
                    orderService.getOrder(orderId, asset)
                } else {
                    Outcome.Failure(IllegalStateException("Invalid order id ${it.id}"))
                }
            }
        }
    }

    /**
     * Rebuilds txErrors from scratch on each call rather than appending to the list already
     * present. Example: limits 10 to 1000, amount 5 and a price error give [BelowMin(10),
     * PriceError]. A zero or missing amount, or missing limits, adds no limit error.
     */
    fun validate(
        transaction: BcPayTransaction,
        priceError: BcPayError?,
        quoteError: BcPayError?
    ): BcPayTransaction {
        val errors = mutableListOf<BcPayTxError>()

        val limits = transaction.limits
        val amount = transaction.amount

        // validation: amount within limits (if limits and amount available)
        if (limits != null && amount != null && amount.isPositive) {
            if (amount < limits.min) {
                errors += BcPayTxError.BelowMin(limits.min)
            }
            if (amount > limits.max) {
                errors += BcPayTxError.AboveMax(limits.max)
            }
        }

        // include any price-related error
        priceError?.let { errors += BcPayTxError.PriceError(it) }

        // include any quote-related error
        quoteError?.let { errors += BcPayTxError.QuoteError(it) }

        return transaction.copy(txErrors = errors)
    }

    companion object
}
