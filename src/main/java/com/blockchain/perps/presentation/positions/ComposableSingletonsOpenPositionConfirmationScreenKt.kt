/*
 * Holds reusable composable lambdas for the open-position confirmation list. One picks a row
 * composable for each ConfirmationItem subtype, and the other supplies the spacer placed between
 * list items. Only the liquidation price is first formatted into a string with its symbol at full
 * precision. The other subtypes pass their field as it is.
 */
package com.blockchain.perps.presentation.positions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.perps.presentation.viewmodel.ConfirmationItem
import info.blockchain.balance.FormatPrecision

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsOpenPositionConfirmationScreenKt {
    // Renders a single row of the open position confirmation list
    val confirmationItemContent: @Composable (ConfirmationItem) -> Unit = { item ->
        when (item) {
            is ConfirmationItem.FeesConfirmation -> FeesConfirmation(item.fees)
            is ConfirmationItem.LiquidationPrice -> LiqPrice(
                item.price.toStringWithSymbol(precision = FormatPrecision.Full)
            )
            is ConfirmationItem.Price -> Price(item.market)
            is ConfirmationItem.ExchangedSize -> Size(item.size)
            is ConfirmationItem.Type -> Type(item.side)
        }
    }

    /**
     * The LazyItemScope receiver means this spacer can only be called inside a lazy list item
     * block.
     */
    val itemSpacer: @Composable LazyItemScope.() -> Unit = {
        StandardSpacer()
    }
}
