package com.blockchain.componentlib.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.icons.ArrowLeft
import com.blockchain.componentlib.icons.Close
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme

/** A button at the end of the navigation bar. */
sealed class NavigationBarButton {
    data class IconResource(
        val icon: ImageResource,
        val onIconClick: () -> Unit
    ) : NavigationBarButton()
}

@Composable
private fun BarIcon(image: ImageResource, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Image(imageResource = image, modifier = Modifier.size(24.dp))
    }
}

/**
 * The top bar of a screen: a back arrow when [onBackButtonClick] is given, an icon and the title,
 * then the [navigationBarButtons] and a close button when [onCloseButtonClick] is given. With
 * [ModeBackgroundColor.None] the bar draws no background of its own.
 */
@Composable
fun NavigationBar(
    modeColor: ModeBackgroundColor = ModeBackgroundColor.Current,
    mutedBackground: Boolean = true,
    title: String,
    modifier: Modifier = Modifier,
    onBackButtonClick: (() -> Unit)? = null,
    onCloseButtonClick: (() -> Unit)? = null,
    icon: StackedIcon = StackedIcon.None,
    navigationBarButtons: List<NavigationBarButton> = emptyList()
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                when {
                    modeColor == ModeBackgroundColor.None -> Color.Transparent
                    mutedBackground -> AppTheme.colors.background
                    else -> AppTheme.colors.backgroundSecondary
                }
            )
            .height(56.dp)
            .padding(horizontal = AppTheme.dimensions.tinySpacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing)
    ) {
        onBackButtonClick?.let {
            BarIcon(Icons.ArrowLeft.withTint(AppTheme.colors.title), it)
        } ?: Spacer(Modifier.width(AppTheme.dimensions.tinySpacing))
        if (icon != StackedIcon.None) CustomStackedIcon(icon = icon)
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            style = AppTheme.typography.body2,
            color = AppTheme.colors.title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        navigationBarButtons.forEach { button ->
            when (button) {
                is NavigationBarButton.IconResource -> BarIcon(button.icon, button.onIconClick)
            }
        }
        onCloseButtonClick?.let {
            BarIcon(Icons.Close.withTint(AppTheme.colors.title), it)
        }
    }
}
