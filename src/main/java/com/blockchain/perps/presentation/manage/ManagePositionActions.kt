package com.blockchain.perps.presentation.manage

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.ArrowUp
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Minus
import com.blockchain.componentlib.icons.Plus
import com.blockchain.componentlib.icons.Swap
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.stringResources.R

/**
 * The actions of the manage sheet, in the order it lists them: each with its icon (turned by
 * [iconRotation] degrees), its title and a subtitle that may name the position's side.
 */
enum class ManagePositionActions(val iconRotation: Float) {
    EDIT_TP_SL(45f), ADD_MARGIN(0f), REMOVE_MARGIN(0f), FLIP(90f);

    fun icon(): ImageResource = when (this) {
        EDIT_TP_SL -> Icons.ArrowUp
        ADD_MARGIN -> Icons.Plus
        REMOVE_MARGIN -> Icons.Minus
        FLIP -> Icons.Swap
    }

    @Composable
    fun title(): String = stringResource(
        when (this) {
            EDIT_TP_SL -> R.string.edit_tp_sl
            ADD_MARGIN -> R.string.add_margin_title
            REMOVE_MARGIN -> R.string.remove_margin_title
            FLIP -> R.string.flip_position_title
        }
    )

    @Composable
    fun subtitle(side: PositionSide): String = when (this) {
        EDIT_TP_SL -> stringResource(R.string.edit_tp_sl_subtitle)
        ADD_MARGIN -> stringResource(R.string.add_margin_subtitle)
        REMOVE_MARGIN -> stringResource(R.string.remove_margin_subtitle)
        FLIP -> stringResource(
            R.string.flip_position_subtitle,
            stringResource(if (side == PositionSide.LONG) R.string.common_short else R.string.common_long)
        )
    }
}
