/*
 * Presents a position transaction for confirmation. It derives an approximate exchanged amount
 * from size and mark price, then builds the ordered list of confirmation rows. Fees are private
 * and reach the UI only through that list.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.perps.domain.positions.Fees
import com.blockchain.perps.domain.positions.PositionTransaction
import java.math.RoundingMode

data class OpenPositionConfirmationViewState(
    val transaction: PositionTransaction?,
    private val fees: Fees?,
    val exitOrdersUi: List<ExitOrderUi>,
    val confirmButtonState: ButtonState,
) : ViewState {
    val exchangeSize: String?
        get() {
            val price = transaction?.destinationMarket?.markPrice?.toBigDecimal() ?: return null
            val destinationCurrencyName = transaction.destinationMarket?.name
            // Size is divided by mark price to 8 decimal places with HALF_DOWN rounding. For
            // example, a size of 100 at a mark price of 40000 gives "~0.00250000" followed by the
            // market name. The result is null when the price or size is missing.
            val exchangeValue = transaction.size?.toBigDecimal()?.divide(price, 8, RoundingMode.HALF_DOWN)
                ?: return null
            return "~$exchangeValue $destinationCurrencyName"
        }

    /**
     * Rows follow a fixed order, and missing pieces are dropped. Without a transaction the list is
     * empty.
     */
    val confirmationItems: List<ConfirmationItem>
        get() = transaction?.let { tx ->
            listOfNotNull(
                tx.side?.let { side -> ConfirmationItem.Type(side) },
                exchangeSize?.let { size -> ConfirmationItem.ExchangedSize(size) },
                tx.destinationMarket?.let { market -> ConfirmationItem.Price(market) },
                tx.liquidationPrice?.let { price -> ConfirmationItem.LiquidationPrice(price) },
                fees?.let { fee -> ConfirmationItem.FeesConfirmation(fee) },
            )
        } ?: emptyList()
}
