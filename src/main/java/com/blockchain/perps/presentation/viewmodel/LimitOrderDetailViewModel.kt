/*
 * Turns a limit order, passed in as mostly string fields, into display text and lets the user
 * cancel it. The order's strings are parsed into Money in one currency resolved from the quote
 * ticker. reduce formats the quantity, notional, price, margin, open time and cancel button from
 * the model state. handleIntent handles only Cancel: it sets isSubmitting, calls cancelOrder, then
 * navigates. The isSubmitting flag is the one piece of state shared between the two, and it turns
 * the cancel button into a loading state while the request runs.
 */
package com.blockchain.perps.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import info.blockchain.balance.Money
import kotlinx.coroutines.launch
import info.blockchain.balance.FormatPrecision as AmountFormat
import info.blockchain.balance.AssetCatalogue
import com.blockchain.settings.common.ButtonAvailability
import unnamed.CancellableStatuses
import info.blockchain.balance.Currency
import com.blockchain.perps.domain.positions.FeesService
import unnamed.LimitOrderArgs
import unnamed.LimitOrderDetailIntent
import unnamed.LimitOrderDetailModelState
import unnamed.LimitOrderDetailNavigation
import unnamed.LimitOrderDetailViewState
import com.blockchain.perps.domain.markets.MarketsService
import com.blockchain.perps.domain.user.OrderStatus
import com.blockchain.perps.domain.positions.PerpsOrdersService as OrdersService
import com.blockchain.outcome.Outcome.Failure as OutcomeFailure
import com.blockchain.outcome.Outcome.Success as OutcomeSuccess
import com.blockchain.perps.domain.user.Side as TradeType
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import com.blockchain.markets.domain.marketsFiat

/**
 * Shows the details of a limit order and lets the user cancel it.
 */
internal class LimitOrderDetailViewModel(
    private val arg: LimitOrderArgs,
    private val marketsService: MarketsService,
    private val feesService: FeesService,
    private val ordersService: OrdersService,
    assetCatalogue: AssetCatalogue,
) : MviViewModel<
    LimitOrderDetailIntent,
    LimitOrderDetailViewState,
    LimitOrderDetailModelState,
    LimitOrderDetailNavigation,
    ViewArgs,
>(LimitOrderDetailModelState(arg, null, false)) {

    /**
     * An unrecognised quote ticker falls back to the markets fiat, so every amount on screen still
     * has a currency.
     */
    private val currency: Currency =
        assetCatalogue.fromNetworkTicker(arg.quoteTicker) ?: assetCatalogue.marketsFiat()

    init {
        // The launch is tied to viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch { LoadCandlesTaskAction().firstOrNull() }
    }

    /** Limit price of the order, or zero when it can't be parsed. */
    private fun price(): Money =
        arg.price.toBigDecimalOrNull()
            ?.let { Money.fromMajor(currency, it) }
            ?: Money.zero(currency)

    /**
     * Prefers the margin sent with the order; otherwise falls back to
     * `price × qty / leverage`, or `-` when that can't be computed either.
     */
    private fun marginLabel(): String {
        arg.initialMargin
            ?.toBigDecimalOrNull()
            ?.let { return Money.fromMajor(currency, it).toStringWithSymbol() }
        // A missing, zero or negative leverage yields "-", so the division below never divides by
        // zero.
        val leverage = arg.leverage?.takeIf { it > 0 } ?: return "-"
        val qty = arg.size?.toBigDecimalOrNull()?.abs()?.takeIf { it.signum() > 0 } ?: return "-"
        val notional = price().toBigDecimal().multiply(qty)
        // Example with no initial margin: price 100, size "-2", leverage 5 gives a notional of 200
        // and a margin of 40, kept to 8 decimals with HALF_UP rounding.
        val margin = notional.divide(leverage.toBigDecimal(), 8, java.math.RoundingMode.HALF_UP)
        return Money.fromMajor(currency, margin).toStringWithSymbol()
    }

    /**
     * valueOf throws on an unknown name, so runCatching turns an unrecognised status string into
     * null instead of crashing.
     */
    private fun LimitOrderDetailModelState.statusIsCancellable(): Boolean =
        CancellableStatuses.statuses.contains(
            runCatching { OrderStatus.valueOf(this.arg.status) }.getOrNull(),
        )

    override fun viewCreated(args: ViewArgs) {
    }

    override suspend fun handleIntent(
        modelState: LimitOrderDetailModelState,
        intent: LimitOrderDetailIntent,
    ) {
        when (intent) {
            LimitOrderDetailIntent.Cancel -> {
                // Nothing to cancel without an order id.
                if (arg.orderId.isBlank()) return
                // While this is true, reduce shows the cancel button as Loading.
                updateState { it.copy(isSubmitting = true) }
                val outcome = ordersService.cancelOrder(clientOid = arg.clientOid, orderId = arg.orderId)
                when (outcome) {
                    is OutcomeSuccess -> navigate(LimitOrderDetailNavigation.Cancelled)
                    is OutcomeFailure -> {
                        // Reset only on failure; on success the screen navigates away with the
                        // flag still set.
                        updateState { it.copy(isSubmitting = false) }
                        navigate(LimitOrderDetailNavigation.CancelFailed)
                    }
                }
            }
        }
    }

    override fun reduce(state: LimitOrderDetailModelState): LimitOrderDetailViewState {
        // A size that is missing or cannot be parsed shows "-", and a zero size also shows "-".
        val qty = state.arg.size?.toBigDecimalOrNull()?.let { decimal ->
            val absolute = decimal.abs()
            if (absolute.signum() == 0) {
                "-"
            } else {
                // Example: "-0.123456789" has scale 9, so it is cut (not rounded) to 0.123456 and
                // shown as "0.123456" followed by the base ticker.
                val normalized = if (absolute.scale() > 6) {
                    absolute.setScale(6, java.math.RoundingMode.DOWN).stripTrailingZeros()
                } else {
                    absolute.stripTrailingZeros()
                }
                "${normalized.toPlainString()} ${state.arg.baseTicker}"
            }
        } ?: "-"

        val priceCrypto = price()
        // Computes price × |size| in the price currency with no leverage applied, so it is the
        // order's notional value.
        val margin = state.arg.size?.toBigDecimalOrNull()?.abs()
            ?.takeIf { it.signum() != 0 }
            ?.let { qtyDecimal ->
                Money.fromMajor(priceCrypto.currency, priceCrypto.toBigDecimal().multiply(qtyDecimal))
                    .toStringWithSymbol()
            }
            ?: "-"
        // Full precision shows the limit price without the usual shortening.
        val priceLabel = price().toStringWithSymbol(
            precision = AmountFormat.Full,
        )
        val marginLabel = marginLabel()
        // Treated as epoch milliseconds, as java.util.Date expects, and formatted in the device
        // locale; zero or negative values show "-".
        val openedAtLabel = state.arg.createdAt
            ?.takeIf { it > 0 }
            ?.let {
                java.text.DateFormat.getDateTimeInstance(
                    java.text.DateFormat.MEDIUM,
                    java.text.DateFormat.SHORT,
                    java.util.Locale.getDefault(),
                ).format(java.util.Date(it))
            }
            ?: "-"

        // Checks run in order, so an in-flight cancel shows Loading even for a blank id or a
        // status that cannot be cancelled.
        val cancelAvailability = when {
            state.isSubmitting -> ButtonAvailability.Loading
            state.arg.orderId.isBlank() -> ButtonAvailability.Disabled
            !state.statusIsCancellable() -> ButtonAvailability.Disabled

            else -> ButtonAvailability.Enabled
        }

        // Unparseable side and status strings fall back to LONG and OPEN, and a leverage of 1 or
        // below is passed as null.
        return LimitOrderDetailViewState(
            symbol = state.arg.symbol,
            tradeType = runCatching { TradeType.valueOf(state.arg.side) }.getOrDefault(TradeType.LONG),
            leverage = state.arg.leverage?.takeIf { it > 1 },
            status = runCatching { OrderStatus.valueOf(state.arg.status) }.getOrDefault(OrderStatus.OPEN),
            qty = qty,
            margin = margin,
            limitPrice = priceLabel,
            marginSize = marginLabel,
            spreadRatio = state.spreadRatio ?: "-",
            openedAt = openedAtLabel,
            cancelAvailability = cancelAvailability,
        )
    }
}
