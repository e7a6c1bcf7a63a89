package com.blockchain.componentlib.sheets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.CloseIcon
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.ArrowLeft
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme

/** The grab handle at the top of a bottom sheet. */
@Composable
fun SheetNub(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(width = 32.dp, height = 4.dp)
            .background(AppTheme.colors.medium, RoundedCornerShape(2.dp))
    )
}

/** Where a sheet header puts its title: at the start, or in the middle. */
enum class SheetType {
    Start, Center
}

/** The top of a bottom sheet: the nub, an optional icon, the title (and subtitle) and a close button. */
@Composable
fun SheetHeader(
    type: SheetType = SheetType.Start,
    title: String,
    onClosePress: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    stackedIcon: StackedIcon = StackedIcon.None,
    backgroundColor: Color = AppTheme.colors.background
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
            .padding(bottom = AppTheme.dimensions.tinySpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SheetNub(Modifier.padding(vertical = AppTheme.dimensions.tinySpacing))
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (stackedIcon != StackedIcon.None) {
                CustomStackedIcon(icon = stackedIcon)
                Spacer(Modifier.width(AppTheme.dimensions.tinySpacing))
            }
            val centered = type == SheetType.Center
            if (centered) Spacer(Modifier.size(32.dp))
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = if (centered) Alignment.CenterHorizontally else Alignment.Start
            ) {
                Text(text = title, style = AppTheme.typography.body2, color = AppTheme.colors.title)
                subtitle?.let {
                    Text(text = it, style = AppTheme.typography.caption1, color = AppTheme.colors.body)
                }
            }
            CloseIcon(onClick = onClosePress)
        }
    }
}

/** A sheet header without the nub: the title centred between a back arrow and a close button. */
@Composable
fun SheetFlatHeader(
    title: String,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
    onIconClick: (() -> Unit)? = null
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        onIconClick?.let {
            Image(
                imageResource = Icons.ArrowLeft.withTint(AppTheme.colors.title),
                modifier = Modifier.clip(CircleShape).clickable(onClick = it).padding(4.dp).size(24.dp)
            )
        } ?: Spacer(Modifier.size(24.dp))
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            style = AppTheme.typography.body2,
            color = AppTheme.colors.title,
            textAlign = TextAlign.Center
        )
        CloseIcon(onClick = onCloseClick)
    }
}
