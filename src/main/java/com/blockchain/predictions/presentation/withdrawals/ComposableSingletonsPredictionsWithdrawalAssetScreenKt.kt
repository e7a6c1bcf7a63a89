/*
 * Supplies a reusable composable that shows a centred "no results found" message across the full
 * available width.
 */
package com.blockchain.predictions.presentation.withdrawals

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

internal val noResultsFoundText: @Composable () -> Unit = {
    Text(
        stringResource(R.string.common_no_results_found),
        modifier = Modifier.fillMaxWidth()
            .padding(vertical = AppTheme.dimensions.smallSpacing),
        color = AppTheme.colors.title,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.body2
    )
}
