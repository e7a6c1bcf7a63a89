/*
 * Holds ready-made composable lambdas with a LazyItemScope receiver, each drawing one fixed piece
 * of a lazy list: a spacer of a set size, a title-coloured label, or the AvailableToTrade content.
 * None of them takes parameters or reads state, so each can be kept once in this object and passed
 * as item content without being rebuilt on recomposition. Labels resolve their text from string
 * resources at composition time, so they follow the current locale.
 */
package com.blockchain.perps.presentation.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.MinusculeSpacer
import com.blockchain.componentlib.theme.LargeSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.VerySmallSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.stringResources.R

@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsMarketDetailsScreenKt {

    internal val lambda1675528480: @Composable (LazyItemScope.() -> Unit) = @Composable {
        TinySpacer()
    }

    internal val lambda_2009233641: @Composable (LazyItemScope.() -> Unit) = @Composable {
        Text(
            text = stringResource(R.string.common_price),
            color = appColors.title,
            style = AppTheme.typography.body3
        )
    }

    internal val lambda385817176: @Composable (LazyItemScope.() -> Unit) = @Composable {
        MinusculeSpacer()
    }

    internal val lambda1376085852: @Composable (LazyItemScope.() -> Unit) = @Composable {
        StandardSpacer()
    }

    internal val lambda1871220190: @Composable (LazyItemScope.() -> Unit) = @Composable {
        LargeSpacer()
    }

    internal val lambda1636227986: @Composable (LazyItemScope.() -> Unit) = @Composable {
        AvailableToTrade()
    }

    /**
     * The label and the small gap under it share one item, so they always scroll and appear
     * together.
     */
    internal val lambda_174015895: @Composable (LazyItemScope.() -> Unit) = @Composable {
        Text(
            text = stringResource(R.string.open_position),
            color = AppTheme.colors.title,
            style = AppTheme.typography.body3
        )
        VerySmallSpacer()
    }

    /**
     * Draws the same LargeSpacer as lambda1871220190 but is a separate instance, so the two can be
     * placed independently.
     */
    internal val lambda_28696289: @Composable (LazyItemScope.() -> Unit) = @Composable {
        LargeSpacer()
    }

    /**
     * This heading uses paragraph3, unlike the body3 of the price and open-position labels.
     */
    internal val lambda_115805479: @Composable (LazyItemScope.() -> Unit) = @Composable {
        Text(
            text = stringResource(R.string.overview),
            color = appColors.title,
            style = AppTheme.typography.paragraph3
        )
    }

    internal val lambda_2015721958: @Composable (LazyItemScope.() -> Unit) = @Composable {
        VerySmallSpacer()
    }

    internal val lambda880951514: @Composable (LazyItemScope.() -> Unit) = @Composable {
        MinusculeSpacer()
    }
}
