/*
 * Holds the fixed composable pieces of the buy asset-selection screen: section headers, a
 * no-results message, spacers and risk disclaimer cards. Each piece is a single lambda stored on
 * an object, so every caller shares the same instance. The three untyped lambdas take no receiver.
 * The LazyItemScope ones can only run as lazy-list item content.
 */
package com.blockchain.transactions.buy.selectasset.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.finproms.composables.RiskDisclaimerFooterCard
import com.blockchain.finproms.composables.RiskDisclaimerWarningCard
import com.blockchain.stringResources.R

/** ComposableSingletons class for `BuySelectAssetScreen.kt`'s lambdas */
object ComposableSingletonsBuySelectAssetScreen {
    /**
     * Header row titled with the prices_top_movers string.
     */
    internal var `lambda-1`: @Composable () -> Unit = {
        TableRowHeader(title = stringResource(R.string.prices_top_movers))
    }

    /**
     * Body text for assets_no_result, filling the width so that centre gravity places it in the
     * middle of the row.
     */
    internal var `lambda-2`: @Composable () -> Unit = {
        SimpleText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.assets_no_result),
            style = ComposeTypographies.Body2,
            color = ComposeColors.Body,
            gravity = ComposeGravities.Center
        )
    }

    internal var `lambda-3`: @Composable () -> Unit = {
        TableRowHeader(title = stringResource(R.string.most_popular))
    }

    /**
     * Spacer sized on both axes, so it adds a small-spacing gap whichever way the list runs.
     */
    internal var `lambda-4`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
    }

    internal var `lambda-5`: @Composable () -> Unit = {
        TableRowHeader(title = stringResource(R.string.other_tokens))
    }

    /**
     * Gap using the shared SmallSpacer rather than an explicit size.
     */
    internal var `lambda-6`: @Composable LazyItemScope.() -> Unit = {
        SmallSpacer()
    }

    /**
     * Warning card, then footer card, each inset by small spacing and followed by a SmallSpacer,
     * so the last card also gets space below it.
     */
    internal var `lambda-7`: @Composable LazyItemScope.() -> Unit = {
        RiskDisclaimerWarningCard(
            modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing)
        )
        SmallSpacer()
        RiskDisclaimerFooterCard(
            modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing)
        )
        SmallSpacer()
    }
}
