package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.text.style.TextOverflow
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect

@Composable
fun ThinkingProcessing(
    text: String,
    icon: ImageResource.Local,
    expandedIcon: ImageResource.Local?,
    onClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .clickableNoEffect(onClick = onClick)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(AppTheme.dimensions.tinySpacing)
                .clip(CircleShape)
                .background(appColors.dark)
        )

        Image(icon.withTint(appColors.primary).withSize(AppTheme.dimensions.smallSpacing))
        Text(
            text = text,
            modifier = Modifier.weight(1f, fill = false),
            color = AppTheme.colors.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.paragraph2
        )
        // The trailing icon is omitted entirely when none is supplied.
        if (expandedIcon != null) {
            Image(
                expandedIcon.withTint(appColors.primary).withSize(AppTheme.dimensions.smallSpacing)
            )
        }
        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
    }
}

@Composable
private fun SentMessage(text: String, onClick: (String) -> Unit) {
    val toolbar = LocalTextToolbar.current
    // Holds the bubble's position in root coordinates so the long-press menu can be anchored over
    // it; stays null until the first layout pass.
    val boundsInRoot = remember { mutableStateOf<Rect?>(null) }
    Row(
        modifier = Modifier
            .background(AppTheme.colors.backgroundSecondary)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // The 0.25 spacer plus the 0.75 non-filling text weight caps the bubble at three quarters
        // of the row, while short messages shrink and sit at the end.
        Spacer(Modifier.weight(0.25f))

        // Bounds are recorded after clip but before padding, so the toolbar rectangle covers the
        // whole padded bubble.
        Text(
            text = text,
            modifier = Modifier
                .weight(0.75f, fill = false)
                .clip(AppTheme.shapes.large)
                .onGloballyPositioned { boundsInRoot.value = it.boundsInRoot() }
                .combinedClickable(
                    // Long press opens the text toolbar over the message bubble
                    onLongClick = {
                        boundsInRoot.value?.let { bounds ->
                            toolbar.showMenu(
                                rect = bounds,
                                onCopyRequested = {
                                    onClick(text)
                                    toolbar.hide()
                                }
                            )
                        }
                    },
                    onClick = {}
                )
                .background(
                    color = appColors.alertBackground,
                    shape = AppTheme.shapes.large
                )
                .padding(AppTheme.dimensions.verySmallSpacing),
            color = appColors.body,
            style = AppTheme.typography.paragraph1
        )
    }
}
