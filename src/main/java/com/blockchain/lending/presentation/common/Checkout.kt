/*
 * Renders a money amount for a checkout screen from a DataResource: shimmer placeholders while
 * loading, a warning-coloured message on error, and once data arrives the amount in header style
 * with its fiat value below. The fiat line appears only when the fiat value has itself loaded. The
 * plain Money overload wraps its argument as Data and delegates, so it never shows the loading or
 * error states. Two LtvChange extensions decide whether a loan-to-value change is worth showing
 * and format it as one percentage or as an old-to-new pair.
 */
package com.blockchain.lending.presentation.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.system.ShimmerBoxWithTextStyle
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.data.DataResource
import com.blockchain.domaincomponents.amount.CryptoAmountWithFiatLending
import com.blockchain.lending.LtvChange
import com.blockchain.stringResources.R
import com.blockchain.utils.formatPercent
import info.blockchain.balance.Money

@Composable
fun CheckoutAmount(money: Money) {
    CheckoutAmount(DataResource.Data(money))
}

@Composable
fun CheckoutAmount(resource: DataResource<Money>) {
    when (resource) {
        DataResource.Loading -> {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ShimmerBoxWithTextStyle(
                    width = 200.dp,
                    style = AppTheme.typography.header1
                )
                Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))

                ShimmerBoxWithTextStyle(
                    width = 120.dp,
                    style = AppTheme.typography.body2
                )
            }
        }
        is DataResource.Error -> {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // On error only this one line is drawn, in header1, so it takes the place of the
                // amount line rather than both lines.
                Text(
                    text = stringResource(R.string.balance_error),
                    color = appColors.warning,
                    style = AppTheme.typography.header1
                )
            }
        }
        is DataResource.Data -> {
            // The amount and, once priced, its fiat value: the two lines the placeholder stands for.
            CryptoAmountWithFiatLending(resource.data) { amount, fiat, _ ->
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    // When fiat is loading or failed, this is the only line, so the column grows
                    // by one line once the fiat value arrives.
                    Text(text = amount.toStringWithSymbol(), color = appColors.title, style = AppTheme.typography.header1)
                    (fiat as? DataResource.Data)?.let {
                        Text(text = it.data.toStringWithSymbol(), color = appColors.body, style = AppTheme.typography.body2)
                    }
                }
            }
        }
    }
}

/**
 * The change is hidden only when both values are exactly 0.0; for example current 0.0 and new 0.35
 * is still shown.
 */
fun LtvChange.shouldDisplay(): Boolean =
    currentLtv != 0.0 || newLtv != 0.0

fun LtvChange.formatForDisplay(): String =
    if (currentLtv == 0.0) {
        // A zero current LTV yields just the new value with no arrow; for example current 0.0 and
        // new 0.5 gives formatPercent(0.5) alone.
        formatPercent(newLtv)
    } else {
        "${formatPercent(currentLtv)} → ${formatPercent(newLtv)}"
    }
