package com.blockchain.componentlib.switcher

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.theme.AppTheme

/** A pill that shows the current choice and opens the choices when tapped; [icon] follows the text (a chevron). */
@Composable
fun SwitcherItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageResource? = null,
    textStyle: TextStyle = AppTheme.typography.paragraph2,
    tag: String? = null
) {
    Row(
        modifier = modifier
            .background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.extraLarge)
            .clickable(onClick = onClick)
            .then(tag?.let { Modifier.testTag(it) } ?: Modifier)
            .padding(horizontal = AppTheme.dimensions.verySmallSpacing, vertical = AppTheme.dimensions.smallestSpacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing)
    ) {
        Text(text = text, style = textStyle, color = AppTheme.colors.title)
        icon?.let { Image(imageResource = it, modifier = Modifier.size(16.dp)) }
    }
}
