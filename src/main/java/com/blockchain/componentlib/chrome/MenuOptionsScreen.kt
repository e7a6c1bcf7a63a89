package com.blockchain.componentlib.chrome

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.QrCode
import com.blockchain.componentlib.icons.User
import com.blockchain.componentlib.theme.AppTheme

/** The buttons of a dashboard's top menu. */
enum class MenuOption {
    Settings, QrScanner
}

/** The top menu of a dashboard: the settings button at the start, the QR scanner at the end. */
@Composable
fun MenuOptionsScreen(
    openSettings: () -> Unit,
    launchQrScanner: () -> Unit,
    modifier: Modifier = Modifier,
    options: List<MenuOption> = MenuOption.entries
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.dimensions.smallSpacing, vertical = AppTheme.dimensions.tinySpacing),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        if (MenuOption.Settings in options) {
            MenuButton(tag = "MENU_SETTINGS", onClick = openSettings) {
                Image(imageResource = Icons.User.withTint(AppTheme.colors.title))
            }
        }
        if (MenuOption.QrScanner in options) {
            MenuButton(tag = "MENU_QR_SCANNER", onClick = launchQrScanner) {
                Image(imageResource = Icons.QrCode.withTint(AppTheme.colors.title))
            }
        }
    }
}

@Composable
private fun MenuButton(tag: String, onClick: () -> Unit, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick)
            .testTag(tag),
        contentAlignment = Alignment.Center
    ) { content() }
}
