package com.blockchain.chrome.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.blockchain.componentlib.navigation.ModeBackgroundColor
import com.blockchain.componentlib.theme.AppTheme

/**
 * The frame of a full-screen destination: the whole screen, on the mode's background unless
 * [modeBackgroundColor] is [ModeBackgroundColor.None].
 */
@Composable
fun ChromeSingleScreen(
    modeBackgroundColor: ModeBackgroundColor = ModeBackgroundColor.Current,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                if (modeBackgroundColor == ModeBackgroundColor.None) Color.Transparent else AppTheme.colors.background
            ),
    ) {
        content()
    }
}
