/*
 * Renders disclosures as a full-width column: each disclosure string becomes non-selectable
 * Markdown caption text followed by a small spacer, then one remote logo is centred below them
 * all. The logo variant follows the system dark-theme setting, and its width comes from the logo
 * data in dp.
 */
package com.blockchain.domaincomponents.externaluser

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.MarkdownText
import com.blockchain.componentlib.media.AsyncMediaItem
import com.blockchain.componentlib.theme.AppTheme

@Composable
fun DisclosuresSection(disclosures: ExternalUserDisclosures, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Keeps list order, and an empty list leaves only the logo. Every item, the last included,
        // gets a trailing spacer, so the logo always sits one small spacing below the final
        // disclosure.
        for (disclosure in disclosures.disclosures) {
            MarkdownText(
                text = disclosure,
                typographies = ComposeTypographies.Caption2,
                textColor = ComposeColors.Body.toComposeColor(),
                textGravity = ComposeGravities.Start,
                selectable = false,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        }
        // The URL is read inside composition, so a system theme change swaps the image. Only the
        // width is set here, so height is left to the media item.
        AsyncMediaItem(
            imageResource = ImageResource.Remote(if (isSystemInDarkTheme()) disclosures.logo.dark else disclosures.logo.light),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(disclosures.logo.width.dp)
        )
    }
}
