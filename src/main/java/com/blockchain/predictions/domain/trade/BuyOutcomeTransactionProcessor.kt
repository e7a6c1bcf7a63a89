/*
 * Tracks a user's pending buy of a prediction-market outcome, turns it into a stream of validated
 * BuyOutcomeTransaction values, and then submits it as an order. The editable input, the live
 * balance from the user stream and the live outcome prices are combined, so any change recomputes
 * the price, the minimum order and the errors. initTransaction must run first, because input
 * updates and the transaction flow do nothing until input exists. reset tears down the price
 * subscription and then the scope.
 */
package com.blockchain.predictions.domain.trade

import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.predictions.domain.liveservice.LiveOutcomePrice
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.liveservice.Subscription
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Builds a buy transaction for a prediction market outcome from the user's input,
 * the live balance and live outcome prices, and places the order.
 */
class BuyOutcomeTransactionProcessor(
    private val liveService: PredictionsLiveService,
    private val orderService: PredictionsOrderService,
    private val assetCatalogue: AssetCatalogue,
    private val scope: CoroutineScope
) {

    /**
     * Holds the single live-price subscription currently in use; it is replaced for each new
     * conditionId and cleared by reset so the old one can be unsubscribed.
     */
    private var priceSubscription: Subscription.LivePrice? = null

    /**
     * Null until initTransaction runs; while it is null, updateAmount and selectOutcome leave it
     * null and the transaction flow emits nothing.
     */
    private val input = MutableStateFlow<Input?>(null)

    val fiatCurrency: FiatCurrency get() = assetCatalogue.marketsFiat()

    /**
     * Starts at zero in the markets fiat and is overwritten by each liveUser emission collected in
     * init.
     */
    private val balance = MutableStateFlow(Money.zero(fiatCurrency))

    init {
        scope.launch {
            liveService.liveUser.collect {
                balance.value = it.balance
            }
        }
    }

    /**
     * combine emits only after all three sources have emitted once, and then again on any change
     * to input, balance or prices.
     */
    val transaction: Flow<BuyOutcomeTransaction> = combine(
        input.filterNotNull(),
        balance,
        liveService.outcomePrices
    ) { transaction, balance, outcomePrices ->
        val price = priceFor(transaction.selectedOutcomeId, transaction.context, outcomePrices)
        // Example: a minOrderSize of 5 at a price of 0.40 gives a minimum of 2.00; when this is
        // null, the context's minSpendUsd is used instead.
        val minOrderUsd = minOrderUsd(price, transaction.context.minOrderSize)
        val minimumUsd = minOrderUsd ?: transaction.context.minSpendUsd
        BuyOutcomeTransaction(
            context = transaction.context,
            selectedOutcomeId = transaction.selectedOutcomeId,
            amount = transaction.amount,
            price = price,
            availableBalance = balance,
            minOrder = minimumUsd,
            errors = validate(
                amount = transaction.amount,
                balance = balance,
                minimum = minimumUsd
            )
        )
    }

    // Starts a transaction for the given market context with the user's selected outcome
    // and a zero amount, then subscribes to the market's live prices.
    fun initTransaction(context: BuyOutcomeContext, selectedOutcomeId: String) {
        input.value = Input(
            context = context,
            selectedOutcomeId = selectedOutcomeId,
            amount = Money.zero(fiatCurrency)
        )

        subscribeToLivePrices(context.conditionId)
    }

    fun subscribeToLivePrices(conditionId: String?) {
        conditionId ?: return
        // The old subscription is captured before the field is replaced, so the coroutine
        // unsubscribes it before subscribing to the new conditionId; a null conditionId keeps the
        // current subscription.
        val previous = priceSubscription
        val subscription = Subscription.LivePrice(conditionId)
        priceSubscription = subscription
        scope.launch {
            previous?.let { liveService.unSubscribe(setOf(it)) }
            liveService.subscribe(setOf(subscription))
        }
    }

    // Unsubscribes from live prices and cancels the processor's scope.
    fun reset() {
        scope.launch {
            priceSubscription?.let { subscription ->
                liveService.unSubscribe(setOf(subscription))
            }
            priceSubscription = null
        }.invokeOnCompletion {
            scope.cancel()
        }
    }

    // Sets the amount for the current transaction input.
    fun updateAmount(amount: Money) {
        input.value = input.value?.copy(amount = amount)
    }

    // Sets the selected outcome for the current transaction input.
    fun selectOutcome(id: String) {
        input.value = input.value?.copy(selectedOutcomeId = id)
    }

    /**
     * Returns a Failure when no transaction was started or the market lacks a conditionId;
     * otherwise it sends a buy with the entered amount as collateral and maps an unsuccessful
     * result to a Failure carrying its errorMsg or a default message.
     */
    suspend fun execute(): Outcome<Exception, Unit> {
        val currentInput = input.value
            ?: return Outcome.Failure(IllegalStateException("No transaction to execute"))

        val conditionId = currentInput.context.conditionId
            ?: return Outcome.Failure(IllegalStateException("Market has no conditionId to order on"))

        val request = PlaceOrderRequest(
            conditionId = conditionId,
            outcomeId = currentInput.selectedOutcomeId,
            side = OrderSide.BUY,
            orderType = "FAK",
            collateralAmount = currentInput.amount
        )

        return orderService.placeOrder(request).flatMap { result ->
            if (result.success) Outcome.Success(Unit)
            else Outcome.Failure(IllegalStateException(result.errorMsg ?: "Order rejected"))
        }
    }

    // Uses the live best ask when available, otherwise the outcome's implied probability.
    fun priceFor(
        outcome: String,
        context: BuyOutcomeContext,
        outcomePrices: Map<String, LiveOutcomePrice>
    ): Money = outcomePrices[outcome]?.bestAsk
        ?.toBigDecimalOrNull()
        ?.let { Money.fromMajor(fiatCurrency, it) }
        ?: Money.fromMajor(
            fiatCurrency,
            context.outcomes.find { it.id == outcome }
                ?.impliedProbabilityPercent
                ?.toBigDecimal()
                ?.movePointLeft(2) ?: 0.toBigDecimal()
        )

    /**
     * Yields null when there is no minOrderSize or the price is not positive, such as an outcome
     * priced at 0 because it has no bestAsk and no implied probability.
     */
    fun minOrderUsd(price: Money, minOrderSize: Money?): Money? =
        if (minOrderSize != null && price.isPositive) {
            Money.fromMajor(
                fiatCurrency,
                minOrderSize.toBigDecimal().multiply(price.toBigDecimal())
            )
        } else {
            null
        }

    fun validate(
        amount: Money,
        balance: Money,
        minimum: Money?
    ): List<BuyOutcomeError> =
        buildList {
            // A zero amount skips the minimum check, so a freshly started transaction reports no
            // BelowMinimum; both errors can be listed together.
            if (amount.isPositive && minimum != null && amount < minimum) {
                add(BuyOutcomeError.BelowMinimum(minimum))
            }

            if (amount > balance) {
                add(BuyOutcomeError.NotEnoughFunds(balance))
            }
        }

    /**
     * The user-editable part of the transaction; each change stores a new copy, so the StateFlow
     * emits it.
     */
    data class Input(
        val context: BuyOutcomeContext,
        val selectedOutcomeId: String,
        val amount: Money
    )

    companion object
}
