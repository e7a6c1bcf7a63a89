/*
 * Builds and submits a sell order for shares of one prediction-market outcome. initTransaction
 * seeds the input with zero units and the context's holdings, then starts a live price
 * subscription and a collector of the user's live positions. transaction combines the input, live
 * outcome prices and the latest holdings into a validated SellOutcomeTransaction, and emits
 * nothing until initTransaction has set the input. updateUnits changes the requested amount, and
 * execute sends the sell order. reset unsubscribes and then cancels the shared scope, so nothing
 * launched in it runs afterwards.
 */
package com.blockchain.predictions.domain.trade

import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.liveservice.Subscription
import com.blockchain.predictions.domain.liveservice.LiveUser
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlin.text.toBigDecimalOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class SellOutcomeTransactionProcessor(
    private val liveService: PredictionsLiveService,
    private val orderService: PredictionsOrderService,
    private val assetCatalogue: AssetCatalogue,
    private val scope: CoroutineScope
) {

    // Latest known holding for the outcome, kept up to date from the live user feed
    private val availableShares: MutableStateFlow<BigDecimal?> = MutableStateFlow(null)

    data class Input(
        val context: SellOutcomeContext,
        val units: BigDecimal
    )

    private val input: MutableStateFlow<Input?> = MutableStateFlow(null)

    fun initTransaction(context: SellOutcomeContext) {
        input.value = Input(context, BigDecimal.ZERO)
        // Seeding from the context gives transaction a holdings value before the live feed reports
        // anything.
        availableShares.value = context.availableShares
        subscribeToLivePrices(context.conditionId)
        trackLiveHoldings(context)
    }

    /**
     * Each call launches a new collector that ends only when the scope is cancelled.
     */
    fun trackLiveHoldings(
        context: SellOutcomeContext
    ) {
        scope.launch {
            liveService.liveUser.collect { user: LiveUser ->
                val holding = user.positions.find {
                    it.conditionId == context.conditionId &&
                        it.outcomeId == context.outcomeId
                }
                // The value changes only when a matching position with a non-null size arrives;
                // otherwise the last known holding stays.
                holding?.size?.let { newShares ->
                    availableShares.value = newShares
                }
            }
        }
    }

    /**
     * Does nothing before initTransaction, since input is still null.
     */
    fun updateUnits(units: BigDecimal) {
        input.value = input.value?.copy(
            units = units
        )
    }

    private var priceSubscription: Subscription.LivePrice? = null

    /**
     * A null conditionId leaves any existing subscription in place.
     */
    fun subscribeToLivePrices(conditionId: String?) {
        if (conditionId == null) return
        // The old subscription is captured before it is replaced, so the launched coroutine
        // unsubscribes the old one rather than the new one.
        val previous = priceSubscription
        val priceSub = Subscription.LivePrice(conditionId = conditionId)
        priceSubscription = priceSub
        scope.launch {
            previous?.let { liveService.unSubscribe(setOf(it)) }
            liveService.subscribe(setOf(priceSub))
        }
    }

    val fiatCurrency: FiatCurrency get() = assetCatalogue.marketsFiat()

    val transaction: Flow<SellOutcomeTransaction> =
        combine(input.filterNotNull(), liveService.outcomePrices, availableShares) { input, prices, shares ->
            val price = prices[input.context.outcomeId]?.bestAsk?.toBigDecimalOrNull() ?: input.context.price
            val userAvailableShares = shares ?: input.context.availableShares
            SellOutcomeTransaction(
                context = input.context,
                units = input.units,
                price = price,
                availableShares = userAvailableShares,
                currency = fiatCurrency,
                errors = validate(input.units, userAvailableShares)
            )
        }

    fun reset() {
        // The scope is cancelled only after the unsubscribe coroutine completes, so the
        // unsubscribe request can finish first.
        scope.launch {
            priceSubscription?.let { liveService.unSubscribe(setOf(it)) }
            priceSubscription = null
        }.invokeOnCompletion { scope.cancel() }
    }

    /**
     * Fails without calling the order service when there is no input or no conditionId.
     */
    suspend fun execute(): Outcome<Exception, Unit> {
        val currentInput = input.value ?: return Outcome.Failure(
            IllegalStateException("No transaction to execute")
        )
        val conditionId = currentInput.context.conditionId ?: return Outcome.Failure(
            IllegalStateException("Market has no conditionId to order on")
        )
        // Collateral is zero because the order is sized by outcome tokens, and toPlainString keeps
        // a value such as 1E+1 as "10".
        val request = PlaceOrderRequest(
            conditionId = conditionId,
            outcomeId = currentInput.context.outcomeId,
            side = OrderSide.SELL,
            orderType = "FAK",
            collateralAmount = Money.zero(fiatCurrency),
            outcomeTokenAmount = currentInput.units.toPlainString()
        )
        // A failure from placeOrder passes through unchanged, while a result with success false
        // becomes a failure carrying its errorMsg.
        return orderService.placeOrder(request).flatMap { result ->
            if (result.success) Outcome.Success(Unit)
            else Outcome.Failure(
                IllegalStateException(result.errorMsg ?: "Order rejected")
            )
        }
    }

    /**
     * Selling exactly the holding is allowed: with 5 units and 3 available, the list holds one
     * ExceedsHoldings(3), and an empty list means the input is valid.
     */
    fun validate(
        units: BigDecimal,
        availableUnits: BigDecimal,
    ): List<SellOutcomeError> = buildList {
        if (units > availableUnits) {
            add(SellOutcomeError.ExceedsHoldings(available = availableUnits))
        }
    }

    companion object
}
