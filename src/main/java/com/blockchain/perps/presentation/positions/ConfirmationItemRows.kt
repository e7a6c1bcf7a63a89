package com.blockchain.perps.presentation.positions

import androidx.compose.runtime.Composable
import com.blockchain.perps.presentation.viewmodel.ConfirmationItem
import info.blockchain.balance.FormatPrecision

/** The row of the confirmation that shows this item. */
@Composable
fun ConfirmationItem.composable() {
    when (this) {
        is ConfirmationItem.Type -> Type(side)
        is ConfirmationItem.ExchangedSize -> Size(size)
        is ConfirmationItem.Price -> Price(market)
        is ConfirmationItem.LiquidationPrice -> LiqPrice(price.toStringWithSymbol(precision = FormatPrecision.Full))
        is ConfirmationItem.FeesConfirmation -> FeesConfirmation(fees)
    }
}
