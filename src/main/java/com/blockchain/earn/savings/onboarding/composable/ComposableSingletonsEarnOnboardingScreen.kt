/*
 * Renders one onboarding story page as a full-width padded column: the page title in a header
 * style, the subtitle below it, then a fixed bottom spacer. The Int argument is ignored, so the
 * content depends only on the FlowStoryPageUi passed in.
 */
package com.blockchain.earn.savings.onboarding.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.blockchain.componentlib.system.FlowStoryPageUi
import com.blockchain.componentlib.theme.AppTheme

// Page content of an onboarding story page: title, subtitle and bottom spacing.
@Suppress("ktlint:standard:function-naming")
internal val onboardingPageContent: @Composable (Int, FlowStoryPageUi) -> Unit = { _: Int, ui: FlowStoryPageUi ->
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing)
    ) {
        // A null title is shown as empty text, so the layout stays the same.
        Text(
            text = ui.title.orEmpty(),
            modifier = Modifier.padding(vertical = AppTheme.dimensions.smallSpacing),
            color = EarnTextColor,
            style = AppTheme.typography.header2
        )
        // The epic bottom padding plus the spacer below leave a bottom gap of twice epicSpacing.
        Text(
            text = ui.subtitle.orEmpty(),
            modifier = Modifier.padding(end = AppTheme.dimensions.standardPlusSpacing, bottom = AppTheme.dimensions.epicSpacing),
            color = EarnTextColor,
            style = AppTheme.typography.subheading3
        )
        Spacer(Modifier.height(AppTheme.dimensions.epicSpacing))
    }
}
