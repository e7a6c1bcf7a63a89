/*
 * Shows a fixed informational card about the Travel Rule on the secondary background, with large
 * rounded corners. Both lines of text are hardcoded in English rather than read from string
 * resources. The composable takes no parameters, so callers cannot change its content.
 */
package com.blockchain.travelrule.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.PreviewLightDark

@Composable
fun DescriptionHeader() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = AppTheme.shapes.large,
        color = AppTheme.colors.backgroundSecondary,
    ) {
        // The inner padding and the gap between the two texts both use the small spacing
        // dimension.
        Column(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        ) {
            // The heading is a shortened copy of the first sentence below, styled as a
            // title-colored paragraph.
            Text(
                text = "A value of the 5th Directive on anti-money laundering - the 'Travel Rule' - is \u2026",
                color = AppTheme.colors.title,
                style = AppTheme.typography.paragraph2,
            )

            Text(
                text = "A value of the 5th Directive on anti-money laundering - the 'Travel Rule' - is" +
                    " transparency. \n" +
                    "When you send or receive funds, you must provide similar information to where funds" +
                    " are coming from or going out.",
                color = AppTheme.colors.body,
                style = AppTheme.typography.caption1,
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun Preview() {
    DescriptionHeader()
}
