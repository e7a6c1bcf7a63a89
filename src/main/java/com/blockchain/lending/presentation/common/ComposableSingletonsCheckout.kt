/*
 * Holds a composable lambda that renders a centred column for a checkout screen. The column shows
 * the asset amount as a large maskable header, then a tiny spacer, then a line that depends on the
 * state of the user's asset balance. The fiat balance is passed in but never read.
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
import com.blockchain.componentlib.basic.MaskableText
import com.blockchain.componentlib.system.ShimmerBoxWithTextStyle
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.data.DataResource
import com.blockchain.stringResources.R
import info.blockchain.balance.Money

/**
 * The third argument, the fiat balance, is bound to an underscore and dropped, so changes to it
 * have no visible effect on this view.
 */
internal val lambda_491636859: @Composable (
    assetValue: Money,
    userAssetBalance: DataResource<Money>,
    userFiatBalance: DataResource<Money?>
) -> Unit = { assetValue, userAssetBalance, _ ->
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // MaskableText is used so the amount can be hidden when the app masks values.
        MaskableText(
            text = assetValue.toStringWithSymbol(),
            style = AppTheme.typography.header1,
            color = appColors.title
        )
        Spacer(
            modifier = Modifier.size(AppTheme.dimensions.tinySpacing)
        )
        // Each handled state draws a different line: an error shows the balance_error string in
        // warning colour, loading shows a 120 dp shimmer sized to body2 text, and data shows the
        // balance with its symbol in body colour.
        when (userAssetBalance) {
            is DataResource.Error -> Text(
                text = stringResource(R.string.balance_error),
                style = AppTheme.typography.body2,
                color = appColors.warning
            )

            DataResource.Loading ->
                ShimmerBoxWithTextStyle(
                    width = 120.dp,
                    style = AppTheme.typography.body2
                )

            is DataResource.Data -> MaskableText(
                text = userAssetBalance.data.toStringWithSymbol(),
                style = AppTheme.typography.body2,
                color = appColors.body
            )
        }
    }
}
