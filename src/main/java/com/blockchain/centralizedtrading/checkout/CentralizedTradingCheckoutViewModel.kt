/*
 * Drives a checkout screen for two products: a brokerage buy or sell, and a borrow-to-buy
 * purchase. The state's product picks which view state reduce builds, and which path Confirm and
 * quote take. Quotes run in viewModelScope, one at a time, through quoteJob, and a borrow quote
 * also starts a countdown job that ticks down its remaining time. Confirm ends in navigation: to
 * an order with its payment method, amount and order type for brokerage, or to a borrow-to-buy
 * operation built from the current preview. A borrow confirm sets a confirming flag that blocks
 * repeat confirms until a ReleaseConfirm intent clears it.
 */
package com.blockchain.centralizedtrading.checkout

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.preferences.FiatActionPrefs
import info.blockchain.balance.Money
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import unnamed.AmountRow
import unnamed.BorrowToBuyArg
import unnamed.BorrowToBuyOperation
import unnamed.BorrowToBuyResult
import unnamed.BrokerageArg
import unnamed.ButtonAvailability
import unnamed.CheckoutIntent
import unnamed.CheckoutNavigation
import unnamed.CheckoutRow
import unnamed.CheckoutState
import unnamed.CheckoutViewState
import unnamed.ConfigMediator
import unnamed.CustodialOrderInfo
import unnamed.CustodialPaymentInfo
import unnamed.DefaultConfirmAction
import info.blockchain.balance.ExchangeRate
import unnamed.ExternalLegalDisclosures
import unnamed.Failure
import unnamed.FeeRow
import unnamed.GooglePayConfirmAction
import unnamed.LendingPriceService
import unnamed.LimitOrderType
import unnamed.ListMapper
import unnamed.Loading
import unnamed.MethodPaymentInfo
import unnamed.OneTimeOrderType
import unnamed.OrderArg
import unnamed.OrderConfig
import unnamed.OrderType
import unnamed.PaymentMethodRow
import unnamed.PaymentOrderInfo
import unnamed.PriceRow
import unnamed.ProductType
import unnamed.PurchaseStatus
import unnamed.QuotePing
import unnamed.QuoteStatus
import unnamed.QuotedTradeAmounts
import unnamed.RailMapper
import unnamed.RecurringBuyOption
import unnamed.RecurringBuyService
import unnamed.RecurringFrequency
import unnamed.RecurringOrderType
import unnamed.SideRow
import unnamed.Success
import unnamed.TotalRow
import unnamed.TradeAmounts
import unnamed.TradeConfig
import unnamed.TradeDirection
import unnamed.TradingTransactionApi
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import unnamed.filterByPaymentType
import unnamed.generateRequestId
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.getOrNull

/**
 * The initial product comes from the first config replayed by the mediator, and is null if none
 * has been emitted yet; reduce treats null as brokerage. The newRequestId supplier defaults to
 * generateRequestId and can be replaced to make request ids predictable.
 */
class CentralizedTradingCheckoutViewModel(
    val orderType: OrderType,
    val configMediator: ConfigMediator,
    val centralizedTradingTransactionService: TradingTransactionApi,
    val recurringBuyService: RecurringBuyService,
    val externalUserLegalDisclosures: ExternalLegalDisclosures,
    val fiatActionPrefs: FiatActionPrefs,
    val lendingPriceService: LendingPriceService,
    private val newRequestId: () -> String = { generateRequestId() },
) : MviViewModel<CheckoutIntent, CheckoutViewState, CheckoutState, CheckoutNavigation, ViewArgs>(
    CheckoutState(
        product = configMediator.configFlow.replayCache.firstOrNull()?.product,
        tradeConfig = Loading,
        quote = Loading,
        recurringBuy = Loading,
        legalDisclosures = null,
        borrowQuote = QuoteStatus.Idle,
        confirming = false,
        collateralRates = emptyList(),
    )
) {

    val quotePing = MutableSharedFlow<QuotePing>()

    // Holds the running quote coroutine so that each new quote call cancels the previous one
    // before starting its own.
    private var quoteJob: Job? = null
    // Lets loadCollateralRates skip launching a second fetch while one is still running.
    private var collateralRatesJob: Job? = null
    // The countdown for the current borrow quote; armBorrowCountdown replaces it and
    // quoteBorrowToBuy cancels it.
    var borrowCountdownJob: Job? = null

    /**
     * Id of the borrow-to-buy preview currently bound to this checkout.
     */
    var borrowToBuyPreviewId: String? = null

    init {
        // Limit orders are rejected during construction with an IllegalStateException, before any
        // observer coroutine is launched.
        if (orderType is LimitOrderType) {
            error(
                "AdvTrading not supported in CT - when user selects limit order the adv trading flow should take over"
            )
        }

        // Each observer runs in its own coroutine so they proceed concurrently, and all are
        // cancelled with viewModelScope.
        viewModelScope.launch { observeBorrowToBuy() }
        viewModelScope.launch { observeBrokerage() }
        viewModelScope.launch { observeRecurringBuy() }
        viewModelScope.launch { observeOrderType() }
        viewModelScope.launch { observeCollateral() }
    }

    override fun viewCreated(args: ViewArgs) {}

    override fun CheckoutState.reduce(): CheckoutViewState {
        // A null product falls through to the brokerage view state together with Brokerage.
        return when (product) {
            ProductType.Borrow -> borrowToBuyViewState()
            ProductType.Brokerage, null -> brokerageViewState()
        }
    }

    override suspend fun handleIntent(
        modelState: CheckoutState,
        intent: CheckoutIntent
    ) {
        when (intent) {
            is CheckoutIntent.RecurringBuy ->
                updateState { state ->
                    val recurring = when (val option = state.recurringBuy) {
                        // A loaded option must be a Selected one, whose checked flag takes the
                        // intent's value; Loading and Failure pass through unchanged.
                        Loading -> Loading
                        is Failure -> Failure(option.error)
                        is Success -> Success(
                            (option.value as RecurringBuyOption.Selected).copy(checked = intent.enabled)
                        )
                    }
                    state.copy(
                        recurringBuy = recurring
                    )
                }

            CheckoutIntent.ReleaseConfirm -> {
                releaseBorrowConfirm()
            }
            CheckoutIntent.Confirm -> {
                // Borrow confirms return here, so nothing below runs for them.
                if (modelState.product is ProductType.Borrow) {
                    confirmBorrowToBuy(modelState)
                    return
                }

                // Brokerage path
                val currentQuote = modelState.quote.getOrNull() ?: error("quote not loaded")

                // Works out the order type from the recurring-buy option; if that option is still
                // Loading or Failed, the constructor's order type is used instead.
                val txOrderType = when (val recurring = modelState.recurringBuy) {
                    Loading -> Loading
                    is Failure -> Failure(recurring.error)
                    is Success -> {
                        // Selected yields WEEKLY only when checked, Config yields its own
                        // frequency, and None yields null; ONE_TIME and UNKNOWN are then turned
                        // into null. For example, a checked Selected option gives a recurring
                        // order at WEEKLY.
                        val frequency = when (val option = recurring.value) {
                            is RecurringBuyOption.Selected -> RecurringFrequency.WEEKLY.takeIf { option.checked }
                            is RecurringBuyOption.Config -> option.config.frequency
                            RecurringBuyOption.None -> null
                        }.takeUnless { it in listOf(RecurringFrequency.ONE_TIME, RecurringFrequency.UNKNOWN) }

                        Success(
                            if (frequency == null) {
                                OneTimeOrderType
                            } else {
                                // Payment details carry over only when this checkout was opened
                                // with a recurring order type; otherwise they are null.
                                RecurringOrderType(
                                    frequency,
                                    (orderType as? RecurringOrderType)?.paymentDetails
                                )
                            }
                        )
                    }
                }

                val requestedOrder = txOrderType.getOrNull() ?: this.orderType

                // The amount is passed as a plain decimal string from toBigDecimal rather than as
                // a Money value.
                navigate(
                    CheckoutNavigation(
                        OrderArg(
                            currentQuote.orderPaymentMethod,
                            currentQuote.amount.toBigDecimal().toString(),
                            requestedOrder,
                        )
                    )
                )
            }
        }
    }

    private fun confirmBorrowToBuy(modelState: CheckoutState) {
        // A confirm already in flight makes repeat taps no-ops until releaseBorrowConfirm clears
        // the flag.
        if (modelState.confirming) return

        val quoted = modelState.borrowQuote as? QuoteStatus.Quoted ?: return
        // Confirming is blocked once the quote's time has run out, while it carries an error, or
        // while a purchase is already in progress; these checks match the Disabled cases in
        // confirmState.
        if (quoted.remaining <= 0L || quoted.error != null ||
            quoted.purchaseStatus == PurchaseStatus.PurchaseInProgress
        ) {
            return
        }

        // The flag is set before navigating, so the view shows a loading button until a
        // ReleaseConfirm intent arrives.
        updateState { it.copy(confirming = true) }
        // Every accepted confirm gets a fresh request id from the injected supplier.
        openBorrowStatus(quoted, newRequestId())
    }

    // Emits the remaining time once per second, counting down from expiresInMs, and then a final
    // 0. For 2500 it emits 2500, 1500, 500, 0. For 2000 it emits 2000, 1000, 0 and then 0 again. A
    // negative value emits only 0.
    fun quoteCountdown(expiresInMs: Long): Flow<Long> = flow {
        val start = 0L
        var remaining = expiresInMs - start

        while (remaining >= 0L) {
            emit(remaining)
            delay(1000)
            remaining -= 1000L
        }
        emit(0L)
    }

    private fun openBorrowStatus(quoted: QuoteStatus.Quoted, requestId: String) {
        // The destination currency of the previewed amounts is the asset being bought, so its name
        // and ticker go into the operation.
        val buying = quoted.qApi.amounts.destination.currency
        val preview = quoted.qApi

        // Carries the request id, preview id and offer id along with the source amount formatted
        // with its symbol.
        val operation = BorrowToBuyOperation(
            requestId,
            preview.previewId,
            preview.offer.offerId,
            preview.amounts.source.toStringWithSymbol(),
            buying.name,
            buying.ticker(),
        )

        val arg = BorrowToBuyArg(operation)
        navigate(CheckoutNavigation(arg))
    }

    // Only a Quoted status has a refreshing flag, so every other status is returned as is.
    fun QuoteStatus.asRefreshing(): QuoteStatus =
        if (this is QuoteStatus.Quoted) copy(refreshing = true) else this

    private fun QuoteStatus.stopRefreshing(): QuoteStatus =
        if (this is QuoteStatus.Quoted) copy(refreshing = false) else this

    // Stores the new remaining time and marks the quote as refreshing exactly when it reaches 0,
    // which makes confirmState show Loading.
    fun QuoteStatus.tick(remaining: Long): QuoteStatus =
        if (this is QuoteStatus.Quoted) {
            copy(
                remaining = remaining,
                refreshing = remaining == 0L
            )
        } else {
            this
        }

    fun recurringBuy(
        config: List<OrderConfig>,
        frequency: RecurringFrequency,
        paymentMethod: PaymentMethod,
        amount: Money
    ): RecurringBuyOption = when (frequency) {
        // For one-time or unknown frequencies, a weekly config that matches the payment method's
        // type is offered as an unchecked Selected option; if there is none, the result is None.
        RecurringFrequency.ONE_TIME,
        RecurringFrequency.UNKNOWN ->
            config.filterByPaymentType(paymentMethod.type, true)
                .firstOrNull { it.frequency == RecurringFrequency.WEEKLY }
                ?.let {
                    RecurringBuyOption.Selected(amount, it, false)
                }
                ?: RecurringBuyOption.None

        else ->
            if (config.any { it.frequency == frequency }) {
                RecurringBuyOption.Config(config.first { it.frequency == frequency })
            } else {
                recurringBuy(config, RecurringFrequency.UNKNOWN, paymentMethod, amount)
            }
    }

    private fun TradeAmounts.mainAndQuotedAmounts(): Pair<Money, Money> {
        // The entry mode decides which amount is shown as the main one.
        return when ((this as QuotedTradeAmounts).entryMode.ordinal) {
            // The mapping uses the enum's ordinal, so reordering the entry-mode constants would
            // swap which amount is shown as the main one. Amounts that are not QuotedTradeAmounts
            // fail the cast.
            0 -> sourceAmount to destinationAmount
            1 -> destinationAmount to sourceAmount
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // Combines the trade-config and quote loading states into the checkout arguments, the rows,
    // the recurring-buy option and the confirm action. Rows that need the config are left out
    // until it loads.
    private fun CheckoutState.brokerageViewState(): CheckoutViewState.Brokerage {
        val configState = tradeConfig
        val quoteState = quote

        // The arguments follow the config's state, so Loading or Failure here carries no quote
        // data.
        val checkoutArgs = when (configState) {
            Loading -> Loading
            is Failure -> Failure(configState.error)
            is Success -> {
                val config = configState.value
                val paymentInfo = when (val source = config.paymentSource) {
                    is CustodialOrderInfo -> CustodialPaymentInfo(source.currency)
                    is PaymentOrderInfo -> MethodPaymentInfo(
                        source.paymentMethod.currency,
                        RailMapper.map(source.paymentMethod)
                    )
                }

                // The main amount and the quoted amount are the two halves of the same pair, taken
                // in the order chosen by the entry mode.
                Success(
                    BrokerageArg(
                        paymentInfo,
                        config.asset,
                        config.side,
                        config.amounts.mainAndQuotedAmounts().first,
                        config.amounts.mainAndQuotedAmounts().second,
                    )
                )
            }
        }

        // A row is built only once the config has loaded; listOfNotNull below drops it while the
        // config is still null.
        val sideRow = configState.getOrNull()?.let { SideRow(it.side) }

        val priceRow = configState.getOrNull()?.let { config ->
            val isBuy = config.side == TradeDirection.Buy
            // For a buy the price is given in the asset; for a sell it is given in the payment
            // source's currency.
            val priceCurrency = if (isBuy) config.asset else config.paymentSource.currency
            val price = when (quoteState) {
                Loading -> Loading
                is Failure -> Failure(quoteState.error)
                is Success -> Success(
                    if (isBuy) {
                        // Buys show the inverted rate, priced in the asset's currency.
                        ExchangeRate(
                            quoteState.value.price.toBigDecimal(),
                            config.paymentSource.currency,
                            config.asset
                        ).inverse().price
                    } else {
                        quoteState.value.price
                    }
                )
            }
            PriceRow(price, priceCurrency)
        }

        val paymentMethodRow = configState.getOrNull()?.let { config ->
            val paymentInfo = when (val source = config.paymentSource) {
                is CustodialOrderInfo -> CustodialPaymentInfo(source.currency)
                is PaymentOrderInfo -> MethodPaymentInfo(
                    source.paymentMethod.currency,
                    RailMapper.map(source.paymentMethod)
                )
            }
            // Only buys show a payment method row.
            PaymentMethodRow(paymentInfo).takeIf { listOf(TradeDirection.Buy).contains(config.side) }
        }

        // The amount, fee and total rows each follow the quote's Loading or Failure state on their
        // own.
        val amountRow = AmountRow(
            when (quoteState) {
                Loading -> Loading
                is Failure -> Failure(quoteState.error)
                is Success -> Success(quoteState.value.amount)
            }
        )

        val feeRow = FeeRow(
            when (quoteState) {
                Loading -> Loading
                is Failure -> Failure(quoteState.error)
                is Success -> Success(quoteState.value.fee)
            }
        )

        val totalAmount = when (quoteState) {
            Loading -> Loading
            is Failure -> Failure(quoteState.error)
            is Success -> Success(quoteState.value.total)
        }

        // The row order here is the order in which they are shown: side, price, payment method,
        // amount, fee, total.
        val rows = listOfNotNull<CheckoutRow>(
            sideRow,
            priceRow,
            paymentMethodRow,
            amountRow,
            feeRow,
            TotalRow(totalAmount)
        )

        // While the recurring option is loading or has failed, the view shows None.
        val recurringBuyOption = recurringBuy.getOrDefault(RecurringBuyOption.None)

        // Null unless the config loaded successfully, and in that case no confirm action is built.
        val paymentSource = when (configState) {
            Loading -> Loading
            is Failure -> Failure(configState.error)
            is Success -> Success(configState.value.paymentSource)
        }.getOrNull()

        // Every variant enables its button only once the quote has loaded. Google Pay also passes
        // along its allowed payment methods JSON.
        val confirmAction = paymentSource?.let { source ->
            when (source) {
                is PaymentOrderInfo ->
                    when (val paymentMethodData = source.paymentMethod) {
                        is PaymentMethod.GooglePay ->
                            GooglePayConfirmAction(
                                if (quoteState is Success) ButtonAvailability.Enabled else ButtonAvailability.Disabled,
                                paymentMethodData.allowedPaymentMethodsJson
                            )

                        is PaymentMethod.Bank,
                        is PaymentMethod.Card,
                        is PaymentMethod.Funds,
                        -> DefaultConfirmAction(
                            if (quoteState is Success) ButtonAvailability.Enabled else ButtonAvailability.Disabled
                        )
                    }

                is CustodialOrderInfo -> DefaultConfirmAction(
                    if (quoteState is Success) ButtonAvailability.Enabled else ButtonAvailability.Disabled
                )
            }
        }

        return CheckoutViewState.Brokerage(
            checkoutArgs,
            quoteState,
            rows,
            recurringBuyOption,
            legalDisclosures,
            confirmAction,
        )
    }

    /**
     * View state for [ProductType.Borrow] configs.
     */
    private fun CheckoutState.borrowToBuyViewState(): CheckoutViewState.BorrowToBuy {
        // While a confirm is in flight the button shows Loading, whatever the quote's state.
        val confirmState = if (confirming) ButtonAvailability.Loading else borrowQuote.confirmState()

        return CheckoutViewState.BorrowToBuy(
            borrowQuote = borrowQuote,
            confirmState = confirmState,
            confirming = confirming,
            collaterals = (borrowQuote as? QuoteStatus.Quoted)?.qApi?.collateral?.options
                ?.let {
                    ListMapper.map(it, collateralRates)
                }
                ?: emptyList(),
        )
    }

    private fun QuoteStatus.confirmState(): ButtonAvailability {

        return when (this) {
            // Idle means no quote has been requested yet, so the button shows Loading rather than
            // Disabled.
            QuoteStatus.Idle -> ButtonAvailability.Loading

            is QuoteStatus.Failed, is QuoteStatus.Unavailable, QuoteStatus.Empty,
            -> ButtonAvailability.Disabled

            // Precedence: refreshing > error > in-flight purchase > remaining time.
            is QuoteStatus.Quoted -> when {
                refreshing -> ButtonAvailability.Loading
                error != null -> ButtonAvailability.Disabled
                purchaseStatus == PurchaseStatus.PurchaseInProgress ->
                    ButtonAvailability.Disabled

                // The button is enabled only while time remains; at 0 it is disabled until a new
                // quote arrives.
                remaining > 0L -> ButtonAvailability.Enabled
                else -> ButtonAvailability.Disabled
            }
        }
    }

    fun onBorrowToBuyPreview(result: BorrowToBuyResult) {
        when (result) {
            is BorrowToBuyResult.Quoted -> {
                val expiresInMs = result.quote.offer.expiresInMs
                val previewId = result.quote.previewId

                // A quote with no collateral options is marked Unavailable, and no countdown or
                // rate load is started for it.
                if (result.quote.collateral.options.isEmpty()) {
                    updateState {
                        it.copy(
                            borrowQuote = QuoteStatus.Unavailable(
                                IllegalStateException("borrow-to-buy quote has no collateral")
                            )
                        )
                    }
                    return
                }
                // The state is updated before the countdown starts, so the first tick finds a
                // Quoted status to change.
                updateState {
                    it.copy(borrowQuote = QuoteStatus.Quoted(result.quote, expiresInMs, false, null, null))
                }
                armBorrowCountdown(expiresInMs, previewId)
                // Rates are loaded at most once per view model; later quotes reuse them.
                loadCollateralRates()
            }

            is BorrowToBuyResult.Error -> {
                updateState {
                    it.copy(borrowQuote = QuoteStatus.Failed(result.code, result.title, result.detail))
                }
            }

            BorrowToBuyResult.Empty -> {
                updateState { it.copy(borrowQuote = QuoteStatus.Empty) }
            }
        }
    }

    private fun loadCollateralRates() {
        // Skips loading when rates are already present or a fetch is still running, so repeated
        // quotes don't start duplicate requests.
        if (modelState.collateralRates.isNotEmpty()) return
        if (collateralRatesJob?.isActive == true) return

        collateralRatesJob = viewModelScope.launch {
            fetchCollateralRates()
        }
    }

    private fun armBorrowCountdown(expiresInMs: Long, previewId: String) {
        // Records which preview the countdown belongs to.
        borrowToBuyPreviewId = previewId
        val job = viewModelScope.launch {
            // Each update from the countdown is a reducer that is applied to the current state
            // through updateState.
            fetchBorrowCountdown(
                expiresInMs,
                onUpdated = { reducer ->
                    updateState { reducer(it) }
                },
            )
        }
        // The new job is stored before the old one is cancelled, so borrowCountdownJob always
        // refers to the latest countdown.
        val previousJob = borrowCountdownJob
        borrowCountdownJob = job
        previousJob?.cancel()
    }

    fun quote(config: TradeConfig) {
        // Dispatches on the config's product; any product other than Borrow takes the brokerage
        // path.
        if (config.product is ProductType.Borrow) {
            quoteBorrowToBuy(config)
            return
        }
        quoteBrokerage(config)
    }

    private fun quoteBorrowToBuy(tradeConfig: TradeConfig) {
        // Both the pending quote and the old countdown are cancelled, so a stale countdown cannot
        // tick the new quote.
        quoteJob?.cancel()
        borrowCountdownJob?.cancel()
        quoteJob = viewModelScope.launch {
            loadBorrowQuote(tradeConfig)
        }
    }

    private fun quoteBrokerage(tradeConfig: TradeConfig) {
        // Only the previous quote job is cancelled here; brokerage quotes start no countdown.
        quoteJob?.cancel()
        quoteJob = viewModelScope.launch {
            loadBrokerageQuote(tradeConfig)
        }
    }

    private fun releaseBorrowConfirm() {
        // The state is updated only when the flag is actually set, so releasing when nothing is
        // pending does nothing.
        if (modelState.confirming) updateState { it.copy(confirming = false) }
    }
}
