package com.blockchain.earn.savings.deposit.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.stringResources.R

/**
 * Holds one shared composable lambda that needs a RowScope receiver and draws the automated
 * renewal label with an info sheet built from a title and a description string.
 */
object ComposableSingletonsEarnDepositCheckoutKt {
    // Automated renewal label with its tooltip, laid out in the remaining row space
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Column(
            modifier = Modifier
                .weight(1.0f)
                .padding(vertical = AppTheme.dimensions.mediumSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // All three strings are resolved with stringResource during composition, so they come
            // from the current resources; InfoSheetData takes the title first, then the
            // description, by position.
            ExtraInfoText(
                text = stringResource(R.string.savings_automated_renewal),
                style = AppTheme.typography.paragraph3,
                color = appColors.body,
                infoSheetData = InfoSheetData(
                    stringResource(R.string.savings_tooltip_automated_renewal_title),
                    stringResource(R.string.savings_tooltip_automated_renewal_description)
                )
            )
        }
    }
}
