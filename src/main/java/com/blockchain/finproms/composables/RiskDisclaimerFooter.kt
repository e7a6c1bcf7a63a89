package com.blockchain.finproms.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

/** The risk warning shown at the foot of a screen that offers crypto, in [textColor]. */
@Composable
fun RiskDisclaimerFooter(textColor: ComposeColors, modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.risk_disclaimer_footer),
        style = AppTheme.typography.caption2,
        color = textColor.toComposeColor(),
        textAlign = TextAlign.Center,
        modifier = modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing)
    )
}
