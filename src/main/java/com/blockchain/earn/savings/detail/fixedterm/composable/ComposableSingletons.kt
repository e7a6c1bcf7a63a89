/*
 * Holds two parameterless composable lambdas for the fixed-term detail screen: a header item for
 * the details list and a row cell carrying the automated-renewal label. Both read their text only
 * from string resources, so they need no arguments and one instance of each can be shared. The row
 * lambda runs in a RowScope, which is what lets weight(1f) size its column to the space the row's
 * other children leave.
 */
package com.blockchain.earn.savings.detail.fixedterm.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.stringResources.R

/**
 * Being an object, each lambda is created once on first access and the same instance is returned
 * every time.
 */
internal object `ComposableSingletons$EarnFixedTermDetailKt` {

    // Header item of the details list
    internal val `lambda$-827441401`: @Composable LazyItemScope.() -> Unit = {
        TableRowHeader(title = stringResource(id = R.string.savings_earn_details))
    }

    // Automated renewal label with its info tooltip, placed inside a row
    internal val `lambda$2055695813`: @Composable RowScope.() -> Unit = {
        val modifier_f0eqr3 = Modifier
            .weight(1f)
            .padding(
                vertical = AppTheme.dimensions.mediumSpacing
            )
        Column(modifier = modifier_f0eqr3) {
            // The info sheet takes its title and message from their own tooltip string resources,
            // separate from the label text.
            ExtraInfoText(
                text = stringResource(id = R.string.savings_automated_renewal),
                style = AppTheme.typography.paragraph3,
                color = appColors.body,
                infoSheetData = InfoSheetData(
                    title = stringResource(R.string.savings_tooltip_automated_renewal_title),
                    message = stringResource(R.string.savings_tooltip_automated_renewal_description),
                )
            )
        }
    }
}
