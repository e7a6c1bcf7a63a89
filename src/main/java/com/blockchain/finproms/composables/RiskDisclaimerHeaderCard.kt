package com.blockchain.finproms.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

/** The risk warning shown at the top of a screen that offers crypto. */
@Composable
fun RiskDisclaimerHeaderCard(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.risk_disclaimer_header),
        style = AppTheme.typography.caption1,
        color = AppTheme.colors.body,
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.backgroundSecondary)
            .padding(AppTheme.dimensions.smallSpacing)
    )
}
