/*
 * Keeps one shared composable lambda that draws a balance string as the content of an
 * AnimatedContent block.
 */
package com.blockchain.centralizedtrading.enteramount.composable

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.blockchain.componentlib.theme.AppTheme

internal object ComposableSingletonsCentralizedTradingEnterAmount {

    // Animated content showing the balance value text
    val balanceValueContent: @Composable AnimatedContentScope.(
        targetState: String
    ) -> Unit = { balanceValue: String ->
        Text(text = balanceValue, color = AppTheme.colors.body, style = AppTheme.typography.paragraph3)
    }
}
