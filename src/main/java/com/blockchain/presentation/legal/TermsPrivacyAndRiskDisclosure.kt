package com.blockchain.presentation.legal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

/** The line that tells a user starting out which terms, privacy policy and risk disclosure apply. */
@Composable
fun TermsPrivacyAndRiskDisclosure(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.terms_privacy_risk_disclosure),
        style = AppTheme.typography.caption1,
        color = AppTheme.colors.light,
        textAlign = TextAlign.Center,
        modifier = modifier.fillMaxWidth()
    )
}
