package com.blockchain.advancedtrading.intro.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.advancedtrading.AdvTradingPrefs
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R
import org.koin.compose.koinInject

/** What a limit order is, shown over the enter-amount screen once: shown, it counts as seen. */
@Composable
fun LimitOrderIntro(onCtaClicked: () -> Unit) {
    val prefs: AdvTradingPrefs = koinInject()
    LaunchedEffect(Unit) { prefs.markIntroAsSeen() }
    Column(
        modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
    ) {
        Text(text = stringResource(R.string.limit_orders), style = AppTheme.typography.title3, color = AppTheme.colors.title)
        Text(text = stringResource(R.string.adv_trading_intro_description), style = AppTheme.typography.body1, color = AppTheme.colors.body)
        PrimaryButton(modifier = Modifier.fillMaxWidth(), text = stringResource(R.string.common_got_it), onClick = onCtaClicked)
    }
}
