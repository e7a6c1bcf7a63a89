/*
 * Shows the outcome screen after an advanced-trading order: a navigation bar above a status screen
 * whose state, title and description depend on isSuccessful. The public AdvTradingStatus only
 * forwards to the private screen composable. That composable reads LocalContext and passes it to
 * title and description, which resolve string resources. The one onClick callback drives both the
 * back arrow and the single done button. On success the description combines a direction-dependent
 * pairing of the asset and quote amounts with the asset ticker and price; on failure it is a fixed
 * message.
 */
package com.blockchain.advancedtrading.status.composable

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.appColors
import com.blockchain.stringResources.R
import info.blockchain.balance.Money

@Composable
fun AdvTradingStatus(
    isSuccessful: Boolean,
    direction: AdvTradingDirection,
    assetAmount: Money,
    quoteAmount: Money,
    price: Money,
    onClick: () -> Unit
) {
    // Arguments are forwarded unchanged and in the same order.
    AdvTradingStatusScreen(isSuccessful, direction, assetAmount, quoteAmount, price, onClick)
}

@Composable
private fun AdvTradingStatusScreen(
    isSuccessful: Boolean,
    direction: AdvTradingDirection,
    assetAmount: Money,
    quoteAmount: Money,
    price: Money,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title is empty, and the back arrow invokes the same onClick as the done button, so
        // both exits go through the caller.
        NavigationBar(title = "", onBackButtonClick = onClick)

        StatusScreen(
            modifier = Modifier.fillMaxSize(),
            state = if (isSuccessful) StatusScreenState.Success else StatusScreenState.Error,
            icon = ImageResource.Remote(assetAmount.currency.logo),
            title = title(LocalContext.current, isSuccessful),
            description = description(LocalContext.current, isSuccessful, direction, assetAmount, quoteAmount, price),
            buttons = listOf(
                StatusScreenButton(
                    "DONE",
                    StatusScreenButtonStyle.Primary,
                    stringResource(R.string.done),
                    onClick = onClick
                )
            )
        )
    }
}

/**
 * Takes a Context rather than calling stringResource, so it runs as a plain function from inside
 * the composable.
 */
private fun title(context: Context, isSuccessful: Boolean): String {
    return context.getString(
        if (isSuccessful) R.string.limit_order_success_title else R.string.limit_order_failure_title
    )
}

private fun description(
    context: Context,
    isSuccessful: Boolean,
    direction: AdvTradingDirection,
    assetAmount: Money,
    quoteAmount: Money,
    price: Money
): String {
    return if (isSuccessful) {
        // Direction chooses which amount fills the first format slot: Buy puts the quote amount
        // there, Sell puts the asset amount. For example, a Buy with asset 0.5 BTC and quote 100
        // USD yields the quote string first and the asset string second.
        val credited = when (direction) {
            AdvTradingDirection.Buy -> quoteAmount.toStringWithSymbol()
            AdvTradingDirection.Sell -> assetAmount.toStringWithSymbol()
        }
        // The second slot always takes whichever amount the first slot did not, so both amounts
        // appear exactly once.
        val debited = when (direction) {
            AdvTradingDirection.Buy -> assetAmount.toStringWithSymbol()
            AdvTradingDirection.Sell -> quoteAmount.toStringWithSymbol()
        }
        // The arguments must follow the placeholder order of limit_order_success_description:
        // credited, debited, asset ticker, then price.
        context.getString(
            R.string.limit_order_success_description,
            credited,
            debited,
            assetAmount.currency.displayTicker,
            price.toStringWithSymbol()
        )
    } else {
        // The failure text takes no arguments, so direction, amounts and price are all ignored on
        // this path.
        context.getString(R.string.limit_order_failure_description)
    }
}
