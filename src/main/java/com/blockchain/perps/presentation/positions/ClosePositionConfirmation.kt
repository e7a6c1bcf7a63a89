/*
 * Builds the confirmation sheet for closing a position: a header with a close control, a centred
 * heading and question, then two equal-width buttons. Both the header's close action and the keep
 * button call onDismiss, so the caller gets the same callback whichever way the user backs out.
 * Only the primary button calls onConfirm. The function holds no state, so the caller decides when
 * the sheet is shown or hidden.
 */
package com.blockchain.perps.presentation.positions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.LargeSpacer
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.stringResources.R

@Composable
fun ClosePositionConfirmation(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Closing from the header takes the same onDismiss path as the keep button.
        SheetHeader(
            title = "",
            onClosePress = { onDismiss() }
        )
        // The background and horizontal padding are set on this inner column only, so the header
        // above stays outside them while the body content is centred.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(appColors.background)
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.close_position),
                style = AppTheme.typography.subheading4,
                color = appColors.title
            )
            TinySpacer()
            Text(
                modifier = Modifier.padding(horizontal = AppTheme.dimensions.tinySpacing),
                text = stringResource(R.string.close_position_are_u_sure),
                style = AppTheme.typography.body2,
                color = appColors.body,
                textAlign = TextAlign.Center
            )
            LargeSpacer()
            // Both buttons use weight(1F), so the row splits its width evenly after the
            // tinySpacing gap, with keep on the left and confirm on the right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing)
            ) {
                // Choosing keep calls onDismiss and never onConfirm.
                SecondaryButton(
                    text = stringResource(id = R.string.common_keep),
                    modifier = Modifier.weight(1F),
                    onClick = { onDismiss() },
                )
                // This button is the only place that calls onConfirm.
                PrimaryButton(
                    text = stringResource(id = R.string.yes_close),
                    modifier = Modifier.weight(1F),
                    onClick = { onConfirm() },
                )
            }
            // Adds space below the buttons so they do not sit on the sheet's bottom edge.
            SmallSpacer()
        }
    }
}
