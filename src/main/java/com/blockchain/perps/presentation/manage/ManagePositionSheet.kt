/*
 * Shows a sheet for managing a position: a header with a close button, then one tappable row for
 * each ManagePositionActions entry, in the enum's declared order. Each row shows the action's icon
 * at its own rotation, a title, a subtitle worded for the position side, and a trailing chevron. A
 * tap is sent through a when over the action to one of the caller's callbacks, and adding and
 * removing margin share one callback that gets an UpdateMargin value. The sheet keeps no state, so
 * the caller does all the handling.
 */
package com.blockchain.perps.presentation.manage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chevronRight
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.MinusculeSpacer
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.perps.domain.transaction.UpdateMargin
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.stringResources.R

/**
 * Every parameter has a default, with no-op callbacks and a LONG side, so the sheet can be built
 * with no arguments.
 */
@Composable
fun ManagePositionSheet(
    side: PositionSide = PositionSide.LONG,
    onClose: () -> Unit = {},
    onFlip: () -> Unit = {},
    onEditTpSl: () -> Unit = {},
    onUpdateMargin: (UpdateMargin) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.backgroundSecondary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header uses the same backgroundSecondary colour as the outer Column, so the top
        // blends into the sheet.
        SheetHeader(
            title = stringResource(R.string.manage),
            backgroundColor = appColors.backgroundSecondary,
            onClosePress = onClose,
        )

        TinySpacer()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Adding an enum entry adds a row here without other changes, but the when below must
            // also handle it.
            ManagePositionActions.entries.forEach { manageActions ->
                ManageAction(manageActions, side) {
                    when (manageActions) {
                        ManagePositionActions.EDIT_TP_SL -> onEditTpSl()
                        // The two margin actions share onUpdateMargin, and UpdateMargin.Add or
                        // UpdateMargin.Remove tells the caller which one was tapped.
                        ManagePositionActions.ADD_MARGIN -> onUpdateMargin(UpdateMargin.Add)
                        ManagePositionActions.REMOVE_MARGIN -> onUpdateMargin(UpdateMargin.Remove)
                        ManagePositionActions.FLIP -> onFlip()
                    }
                }
            }
        }
    }
}

@Composable
private fun ManageAction(
    action: ManagePositionActions,
    side: PositionSide,
    onClick: () -> Unit,
) {
    // clickableNoEffect comes before padding, so the vertical padding is part of the tap area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoEffect(onClick = onClick)
            .padding(vertical = AppTheme.dimensions.verySmallSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            imageResource = action.icon(),
            modifier = Modifier
                .rotate(action.iconRotation),
        )

        SmallSpacer()

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = action.title(),
                style = AppTheme.typography.paragraph3,
                color = AppTheme.colors.title,
            )

            MinusculeSpacer()

            // Only the subtitle depends on side, so the same action can be worded differently for
            // long and short positions.
            Text(
                text = action.subtitle(side),
                style = AppTheme.typography.caption2,
                color = AppTheme.colors.body,
            )
        }

        // The weighted spacer takes the leftover width, which pushes the chevron to the row's end
        // edge.
        Spacer(Modifier.weight(1f))

        Image(
            imageResource = Icons.chevronRight.withTint(AppTheme.colors.muted),
        )
    }
}
