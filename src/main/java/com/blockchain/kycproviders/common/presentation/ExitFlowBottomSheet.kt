/*
 * Shows a bottom sheet that asks the user whether to leave the flow or stay in it. Only the exit
 * button reaches onExitClicked. The header's close action and the primary cancel button both call
 * onContinueClicked. Two previews render the same sheet in the default and night UI modes.
 */
package com.blockchain.kycproviders.common.presentation

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.R
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.MinimalErrorButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icon.ScreenIcon
import com.blockchain.componentlib.icons.R as IconsR
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.stringResources.R as StringResourcesR

/**
 * Test tag on the exit button, so UI tests can find it by this id.
 */
private const val EXIT_ID = "KYC_EXIT"

@Composable
internal fun ExitFlowBottomSheet(
    onExitClicked: () -> Unit,
    onContinueClicked: () -> Unit,
) {
    // Only the top corners are rounded, with a radius of tiny_spacing; the bottom corners stay
    // square.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = AppColors.background,
                shape = RoundedCornerShape(
                    topStart = dimensionResource(R.dimen.tiny_spacing),
                    topEnd = dimensionResource(R.dimen.tiny_spacing),
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp,
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title is empty, so the header shows only a close control. Closing counts as
        // continuing, not exiting, so dismissing the sheet this way never ends the flow.
        SheetHeader(
            title = "",
            onClosePress = { onContinueClicked() },
        )
        ScreenIcon(
            ImageResource.Local(
                id = IconsR.drawable.user_on,
            ).withTint(AppColors.title),
            AppColors.backgroundSecondary,
        )
        Spacer(
            modifier = Modifier.size(dimensionResource(R.dimen.small_spacing))
        )
        Text(
            text = stringResource(StringResourcesR.string.exit_prove_title),
            color = AppTheme.colors.title,
            style = AppTheme.typography.subheading3,
        )
        Spacer(
            modifier = Modifier.size(dimensionResource(R.dimen.tiny_spacing))
        )
        // The subtitle is centred, and its horizontal padding keeps wrapped lines away from the
        // sheet's edges.
        Text(
            text = stringResource(StringResourcesR.string.exit_prove_subtitle),
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(R.dimen.small_spacing)
                ),
            color = AppTheme.colors.body,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body2,
        )
        // spacedBy(16.dp) puts 16dp between every pair of children, the SmallSpacer included. The
        // gap above the exit button is therefore the SmallSpacer's height plus 16dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    horizontal = dimensionResource(R.dimen.small_spacing)
                ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SmallSpacer()
            // Error-styled exit button that passes onExitClicked through unchanged.
            MinimalErrorButton(
                modifier = Modifier
                    .fillMaxWidth(),
                text = stringResource(StringResourcesR.string.exit),
                testTag = EXIT_ID,
                onClick = onExitClicked,
            )
            // Primary action that keeps the user in the flow. Wrapping the call in a lambda
            // behaves the same as passing onContinueClicked directly.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringResourcesR.string.exit_prove_button_cancel),
                onClick = { onContinueClicked() },
            )
        }

        // Extra space of huge_spacing below the buttons, at the bottom of the sheet.
        Spacer(
            modifier = Modifier.size(dimensionResource(R.dimen.huge_spacing))
        )
    }
}

@Preview
@Composable
fun ExitProveFlowBottomSheet_Preview() {
    // Callbacks are no-ops, so tapping in the preview does nothing.
    AppTheme {
        ExitFlowBottomSheet(
            onExitClicked = { },
            onContinueClicked = { },
        )
    }
}

/**
 * Night-mode preview. Only the annotation's uiMode differs from the light preview.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ExitProveFlowBottomSheet_PreviewDark() {
    // Reuses the light preview's body, so both previews always show identical content.
    ExitProveFlowBottomSheet_Preview()
}
