/*
 * Defines two composable lambdas for the Garsavex resubmission flow: the body of a card and a
 * preview that renders GarsavexResubmissionScreen. The card lambda has a ColumnScope receiver, so
 * it can only be invoked from a Column-style scope, and it nests its own padded Column inside it.
 * All text is resolved from string resources during composition.
 */
package com.blockchain.kycproviders.garsavex.presentation.resubmission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.stringResources.R

// Card content: a description followed by a bulleted list of resubmission hints.
internal val resubmissionCardContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The lead line uses Body2 with the Primary colour, while the hints below use Caption3
        // with the Body colour, so it stands out above them.
        SimpleText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.kyc_resubmission_splash_description_2),
            style = ComposeTypographies.Body2,
            color = ComposeColors.Primary,
            gravity = ComposeGravities.Start
        )
        TinySpacer()
        // The bullet is a literal prefix joined onto the resolved string, so every new hint needs
        // the same prefix. Wrapped lines start at the left edge, not under the text after the
        // bullet.
        SimpleText(
            modifier = Modifier.fillMaxWidth(),
            text = "\u2022 " + stringResource(id = R.string.kyc_resubmission_splash_description_3),
            style = ComposeTypographies.Caption3,
            color = ComposeColors.Body,
            gravity = ComposeGravities.Start
        )
        TinySpacer()
        SimpleText(
            modifier = Modifier.fillMaxWidth(),
            text = "\u2022 " + stringResource(id = R.string.kyc_resubmission_splash_description_4),
            style = ComposeTypographies.Caption3,
            color = ComposeColors.Body,
            gravity = ComposeGravities.Start
        )
        TinySpacer()
        SimpleText(
            modifier = Modifier.fillMaxWidth(),
            text = "\u2022 " + stringResource(id = R.string.kyc_resubmission_splash_description_5),
            style = ComposeTypographies.Caption3,
            color = ComposeColors.Body,
            gravity = ComposeGravities.Start
        )
        TinySpacer()
        // Adding a hint means repeating the same SimpleText and TinySpacer pair.
        SimpleText(
            modifier = Modifier.fillMaxWidth(),
            text = "\u2022 " + stringResource(id = R.string.kyc_resubmission_splash_description_6),
            style = ComposeTypographies.Caption3,
            color = ComposeColors.Body,
            gravity = ComposeGravities.Start
        )
        // This spacer follows the last hint, which adds a gap on top of the column's padding.
        TinySpacer()
    }
}

/**
 * The empty trailing lambda means the screen's action does nothing in the preview.
 */
internal val garsavexResubmissionScreenPreview: @Composable () -> Unit = {
    GarsavexResubmissionScreen {}
}
