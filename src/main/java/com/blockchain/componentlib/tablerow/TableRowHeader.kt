package com.blockchain.componentlib.tablerow

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.theme.AppTheme

/** The title over a group of rows, with an optional action (such as "See all") at its end. */
@Composable
fun TableRowHeader(
    title: String,
    modifier: Modifier = Modifier,
    afterTitle: String? = null,
    afterTitleOnClick: (() -> Unit)? = null,
    afterTitleColor: Color = AppTheme.colors.primary
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dimensions.tinySpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, style = AppTheme.typography.body2, color = AppTheme.colors.body)
        Spacer(Modifier.weight(1f))
        afterTitle?.let {
            Text(
                modifier = afterTitleOnClick?.let { onClick -> Modifier.clickable(onClick = onClick) } ?: Modifier,
                text = it,
                style = AppTheme.typography.paragraph2,
                color = afterTitleColor
            )
        }
    }
}

/** The title as a toggle: the whole row and the icon after the title take the click. */
@Composable
fun TableRowHeader(
    title: String,
    titleColor: Color,
    onClick: () -> Unit,
    afterTitle: ImageResource,
    afterTitleClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = AppTheme.dimensions.tinySpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, style = AppTheme.typography.body2, color = titleColor)
        Spacer(Modifier.weight(1f))
        Image(imageResource = afterTitle, modifier = Modifier.clickable(onClick = afterTitleClick))
    }
}
