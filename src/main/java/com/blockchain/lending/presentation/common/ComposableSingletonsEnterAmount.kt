/*
 * Holds a composable lambda that shows an approximate fiat equivalent under an entered amount,
 * using only the second of its three arguments.
 */
package com.blockchain.lending.presentation.common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.stringResources.R
import info.blockchain.balance.Money

/**
 * The Money and String arguments are ignored, so only the fiat amount drives the output.
 */
internal val lambda_2066222271:
@Composable
    ((Money, DataResource<Money>, DataResource<String>) -> Unit) =
    @Composable { _, fiatAmount, _ ->
        val fiatVal = fiatAmount.dataOrNull()
        // When dataOrNull gives null, nothing is drawn, not even the spacer, so the layout
        // collapses while the value is missing.
        if (fiatVal != null) {
            Spacer(Modifier.size(AppTheme.dimensions.smallestSpacing))
            val fiatValueToShow = stringResource(
                R.string.approx,
                fiatVal.toStringWithSymbol()
            )
            // The approx string is wrapped in literal parentheses here, not in the string
            // resource.
            Text(
                text = "($fiatValueToShow)",
                style = AppTheme.typography.paragraph3,
                color = appColors.body
            )
        }
    }
