package unnamed

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.perps.domain.user.OrderStatus
import com.blockchain.perps.domain.user.Side
import com.blockchain.settings.common.ButtonAvailability

/**
 * A limit order as its detail screen gets it: the values as the provider sends them (prices and
 * sizes as decimal strings, [side] and [status] as names), [orderId] its exchange order id and
 * [clientOid] its own id, [createdAt] in epoch milliseconds.
 */
data class LimitOrderArgs(
    val orderId: String,
    val clientOid: String?,
    val symbol: String,
    val side: String,
    val status: String,
    val price: String,
    val size: String?,
    val leverage: Int?,
    val initialMargin: String?,
    val baseTicker: String,
    val quoteTicker: String,
    val createdAt: Long?,
)

data class LimitOrderDetailModelState(
    val arg: LimitOrderArgs,
    val spreadRatio: String?,
    val isSubmitting: Boolean,
) : ModelState

sealed interface LimitOrderDetailIntent : Intent<LimitOrderDetailModelState> {
    data object Cancel : LimitOrderDetailIntent
}

sealed interface LimitOrderDetailNavigation {
    data object Cancelled : LimitOrderDetailNavigation
    data object CancelFailed : LimitOrderDetailNavigation
}

data class LimitOrderDetailViewState(
    val symbol: String,
    val tradeType: Side,
    val leverage: Int?,
    val status: OrderStatus,
    val qty: String,
    val margin: String,
    val limitPrice: String,
    val marginSize: String,
    val spreadRatio: String,
    val openedAt: String,
    val cancelAvailability: ButtonAvailability,
) : ViewState

/** The statuses in which an order may still be cancelled. */
object CancellableStatuses {
    val statuses: Set<OrderStatus> = setOf(OrderStatus.OPEN)
}
