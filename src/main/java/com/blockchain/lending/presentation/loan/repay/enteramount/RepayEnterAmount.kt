/*
 * Shows a full-width, centred paragraph in the error colour, with small top spacing, holding the
 * margin-call repayment description string.
 */
package com.blockchain.lending.presentation.loan.repay.enteramount

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

/**
 * Declared on AnimatedVisibilityScope, so it can only be called inside an animated-visibility
 * content block, though the body uses nothing from that scope.
 */
@Composable
fun AnimatedVisibilityScope.RepayMarginCallDescription() {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppTheme.dimensions.smallSpacing),
        text = stringResource(R.string.repayment_to_resolve_margin_call_description),
        style = AppTheme.typography.paragraph2,
        color = AppColors.error,
        textAlign = TextAlign.Center
    )
}
