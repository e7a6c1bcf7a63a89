package com.blockchain.chrome.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.blockchain.chrome.ChromeBottomNavigationItem
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Activity
import com.blockchain.componentlib.icons.FlashOn
import com.blockchain.componentlib.icons.Grid
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Rewards
import com.blockchain.componentlib.icons.Search
import com.blockchain.componentlib.icons.Wallet
import com.blockchain.componentlib.theme.AppTheme

/**
 * The main screen's bottom tabs. The live predictions tab pulses while it is selected.
 */
@Composable
fun MultiAppBottomNavigation(
    modifier: Modifier = Modifier,
    items: List<ChromeBottomNavigationItem>,
    selectedItem: ChromeBottomNavigationItem,
    onItemSelected: (ChromeBottomNavigationItem) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(BOTTOM_NAVIGATION_HEIGHT)
            .background(AppTheme.colors.backgroundSecondary),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        items.forEach { item ->
            val selected = item == selectedItem
            val color = if (selected) AppTheme.colors.title else AppTheme.colors.muted
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(role = Role.Tab) { onItemSelected(item) },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (item == ChromeBottomNavigationItem.PREDICTIONS_LIVE && selected) {
                    LivePulsingNavIcon(iconSize = ICON_SIZE)
                } else {
                    Image(imageResource = item.icon().withTint(color).withSize(ICON_SIZE))
                }
                Text(
                    text = stringResource(item.label),
                    style = AppTheme.typography.caption2,
                    color = color,
                )
            }
        }
    }
}

private fun ChromeBottomNavigationItem.icon(): ImageResource = when (this) {
    ChromeBottomNavigationItem.HOME -> Icons.Wallet
    ChromeBottomNavigationItem.EARN -> Icons.Rewards
    ChromeBottomNavigationItem.MEMES -> Icons.FlashOn
    ChromeBottomNavigationItem.NFT -> Icons.Grid
    ChromeBottomNavigationItem.PREDICTIONS_DISCOVER -> Icons.Search
    ChromeBottomNavigationItem.PREDICTIONS_LIVE -> Icons.Activity
    ChromeBottomNavigationItem.PREDICTIONS_PORTFOLIO -> Icons.Wallet
}

private val ICON_SIZE = 24.dp
