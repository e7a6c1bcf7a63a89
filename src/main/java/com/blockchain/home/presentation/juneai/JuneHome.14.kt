package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.arrowUp
import com.blockchain.componentlib.icons.square
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect

// Stops the running answer while streaming, otherwise sends the typed text if there is any.
@Composable
private fun SendStopButton(
    value: TextFieldValue,
    onSend: (String) -> Unit,
    onStop: () -> Unit,
    isStreaming: Boolean,
    contentDescription: String
) {
    // The text and streaming state are keys, so the click handler is rebuilt on each change;
    // without them a click would send stale text.
    val onClick = remember(onSend, value, isStreaming, onStop) {
        {
            // Streaming wins over typed text: a click while streaming only stops and never sends.
            if (isStreaming) {
                onStop()
            } else if (value.text.isNotEmpty()) {
                // Empty text is ignored, but whitespace-only text is still sent.
                onSend(value.text)
            }
        }
    }
    // Muted background while there is nothing to send or stop.
    val color = if (value.text.isEmpty() && !isStreaming) {
        AppTheme.colors.muted
    } else {
        AppTheme.colors.primary
    }
    // The click area is set before both paddings, so the outer padding is tappable while the
    // circle is drawn inside it.
    Box(
        modifier = Modifier
            .clickableNoEffect(contentDescription, onClick)
            .padding(AppTheme.dimensions.verySmallSpacing)
            .background(color, CircleShape)
            .padding(
                horizontal = AppTheme.dimensions.verySmallSpacing,
                vertical = AppTheme.dimensions.tinySpacing
            )
    ) {
        Image(
            if (isStreaming) {
                Icons.Filled.square.withTint(appColors.backgroundSecondary)
            } else {
                Icons.arrowUp.withTint(appColors.backgroundSecondary)
            }
        )
    }
}

@Composable
private fun TopJuneMenu(
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit
) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        JuneLogoBeta()
        // The weighted spacer takes the free width and pushes the icons to the end.
        Spacer(Modifier.weight(1f))
        TopJuneMenuIcons(onFirstAction, onSecondAction, onThirdAction)
    }
}
