/*
 * Holds three composable lambdas for the collateral balances screen. The first is an animated
 * total-balance header built from a map of amounts. The other two are lazy-list items: a shimmer
 * loading card and an error card titled with the common error string. Each lambda is built once
 * with composableLambdaInstance under a fixed key and kept in this object, so callers reuse the
 * same instances.
 */
package com.blockchain.lending.presentation.collateral.balance.list

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.basic.MaskableAnimatedCounter
import com.blockchain.componentlib.basic.MaskedTextFormat
import com.blockchain.componentlib.system.ShimmerBoxWithTextStyle
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.stringResources.R
import info.blockchain.balance.Money
import info.blockchain.balance.total

internal object `ComposableSingletons$CollateralBalancesKt` {
    // Total balance header: shimmer while empty, otherwise the summed amount
    internal var `lambda$1716836871`: @Composable (AnimatedContentScope.(Map<*, Money>) -> Unit) = composableLambdaInstance(
        1716836871,
        false
    ) {
        // Only an empty map shows the shimmer, which is 120dp wide at title2 height. This means
        // total is never called with no values.
        if (it.isEmpty()) {
            ShimmerBoxWithTextStyle(width = 120.dp, style = AppTheme.typography.title2)
        } else {
            // Only the map values are summed and the keys are ignored. For example, two amounts of
            // 1.50 and 2.00 in one currency give 3.50.
            val total = total(it.values)

            // The symbol goes in as a prefix and the amount as text without the symbol, so the
            // counter works on the digits alone.
            MaskableAnimatedCounter(
                prefix = total.symbol,
                number = total.toStringWithoutSymbol(),
                maskedTextFormat = MaskedTextFormat.ClearThenMasked,
                style = AppTheme.typography.title2,
                color = appColors.title,
                alignment = TextAlign.Start,
            )
        }
    }

    internal var `lambda$140796335`: @Composable (
        LazyItemScope.() -> Unit
    ) = composableLambdaInstance(
        140796335,
        false
    ) {
        ShimmerLoadingCard()
    }

    internal var `lambda$202804312`: @Composable (
        LazyItemScope.() -> Unit
    ) = composableLambdaInstance(
        202804312,
        false
    ) {
        CardAlertError(title = stringResource(id = R.string.common_error))
    }
}
