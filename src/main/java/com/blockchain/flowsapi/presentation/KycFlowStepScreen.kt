/*
 * Renders one step of a KYC flow as a single chrome screen: a header with a navigation bar and an
 * optional progress bar, above an area that holds the caller's step content. The progress shown
 * comes from an explicit fraction when one is passed, otherwise from the step progress object, and
 * is clamped to 0..1. When both sources are null, the bar and its spacer are left out. A preview
 * draws the screen inside AppTheme with sample step content.
 */
package com.blockchain.flowsapi.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.ModeBackgroundColor
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.LinearProgressBar
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.flowsapi.domain.KycFlowStepProgress

@Composable
fun KycFlowStepScreen(
    progress: KycFlowStepProgress?,
    fraction: Float? = null,
    onBack: (() -> Unit)?,
    onClose: () -> Unit,
    content: @Composable () -> Unit,
) {
    // In inspection mode, which is what previews run in, no mode background is applied; at runtime
    // the current mode background is used.
    val mode = if (LocalInspectionMode.current) {
        ModeBackgroundColor.None
    } else {
        ModeBackgroundColor.Current
    }

    ChromeSingleScreen(
        modeBackgroundColor = mode,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A non-null fraction always wins, even when progress is also given. For example,
            // fraction 1.3f becomes 1f and -0.2f becomes 0f. With a null fraction,
            // progress?.progress is used, so a null progress leaves progressFraction null.
            val progressFraction =
                (if (fraction != null) fraction else progress?.progress)?.coerceIn(0f, 1f)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColors.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is empty and onBack is passed through unchanged, so a null onBack goes
                // straight to NavigationBar.
                NavigationBar(
                    modeColor = ModeBackgroundColor.None,
                    title = "",
                    onBackButtonClick = onBack,
                    onCloseButtonClick = onClose,
                )
                if (progressFraction != null) {
                    // The gap is added only together with the bar, so a header without progress
                    // has no extra space under the navigation bar.
                    Spacer(modifier = Modifier.height(AppTheme.dimensions.verySmallSpacing))
                    LinearProgressBar(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AppTheme.dimensions.smallSpacing)
                            .height(4.dp),
                        progress = progressFraction,
                        color = AppColors.primary,
                        backgroundColor = AppColors.medium,
                    )
                }
            }
            // weight(1f) lets this box take all the height the header leaves inside the full-size
            // column, so the step content fills the rest of the screen on the secondary
            // background.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(AppColors.backgroundSecondary),
                contentAlignment = Alignment.TopStart,
            ) {
                content()
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun KycFlowStepScreenPreview() {
    AppTheme {
        // No fraction is passed here, so the bar reads its value from KycFlowStepProgress(2, 8).
        KycFlowStepScreen(
            progress = KycFlowStepProgress(2, 8),
            onBack = {},
            onClose = {},
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = AppTheme.dimensions.smallSpacing)
                        .padding(vertical = AppTheme.dimensions.standardSpacing),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
                    horizontalAlignment = Alignment.Start,
                ) {
                    SimpleText(
                        text = "What's your country of residence?",
                        style = ComposeTypographies.Title2,
                        color = ComposeColors.Title,
                        gravity = ComposeGravities.Start,
                    )
                    SimpleText(
                        text = "Country of residence",
                        style = ComposeTypographies.Paragraph3,
                        color = ComposeColors.Title,
                        gravity = ComposeGravities.Start,
                    )
                    // An empty 56dp box with large rounded corners, filled with the secondary
                    // background colour.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .background(AppColors.backgroundSecondary, AppTheme.shapes.large),
                    )
                    // This weighted spacer takes up the free height in the column, which pushes
                    // the Next button to the bottom of the content area.
                    Spacer(modifier = Modifier.weight(1f))
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = "Next",
                        state = ButtonState.Enabled,
                        onClick = {},
                    )
                }
            },
        )
    }
}
