package com.blockchain.home.presentation.juneai

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Info
import com.blockchain.componentlib.icons.MessageCirclePlus
import com.blockchain.componentlib.icons.Move
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.clickableNoEffect

@Composable
private fun TopJuneMenuIcons(
    onInfoClick: () -> Unit,
    onMoveClick: () -> Unit,
    onNewChatClick: (() -> Unit)?,
) {
    // The icons are top-aligned and separated by the theme's small spacing, in the order info, new
    // chat, move.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
    ) {
        // The new chat icon is dimmed while no new chat action is available
        val alpha = animateFloatAsState(
            targetValue = if (onNewChatClick != null) 1f else 0.3f,
            animationSpec = tween(333),
        )
        Image(
            imageResource = Icons.Info.withTint(AppColors.body),
            modifier = Modifier.clickableNoEffect(
                onClick = { onInfoClick() },
            ),
        )
        // A null onNewChatClick never removes or disables this icon: taps still register and the
        // safe call makes them do nothing, while graphicsLayer fades the icon to 30% opacity over
        // 333 ms without changing its size or touch area.
        Image(
            imageResource = Icons.MessageCirclePlus.withTint(AppColors.body),
            modifier = Modifier
                .clickableNoEffect(
                    onClick = {
                        onNewChatClick?.invoke()
                    },
                )
                .graphicsLayer(
                    alpha = alpha.value
                )
        )
        Image(
            imageResource = Icons.Move.withTint(AppColors.body),
            modifier = Modifier.clickableNoEffect(
                onClick = { onMoveClick() },
            ),
        )
    }
}
