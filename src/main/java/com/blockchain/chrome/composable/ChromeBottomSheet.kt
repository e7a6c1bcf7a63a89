package com.blockchain.chrome.composable

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.theme.AppTheme

/**
 * The frame of a bottom-sheet destination: its content on the sheet's background, at the content's
 * height or, with [isStandardHeight], at the standard sheet height. Back calls [onDismiss].
 */
@Composable
fun ChromeBottomSheet(
    isStandardHeight: Boolean = false,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    BackHandler(onBack = onDismiss)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (isStandardHeight) Modifier.fillMaxHeight(STANDARD_HEIGHT_FRACTION) else Modifier)
            .background(AppTheme.colors.background),
        content = content,
    )
}

private const val STANDARD_HEIGHT_FRACTION = 0.9f
