package com.blockchain.componentlib.alert

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Alert
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.theme.AppTheme

/** A warning box: the alert icon, an optional title, the text and, when given, the asset it is about. */
@Composable
fun PrimaryWarning(
    text: String,
    modifier: Modifier = Modifier,
    title: String? = null,
    assetName: String? = null
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.warningMuted, AppTheme.shapes.large)
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
        verticalAlignment = Alignment.Top
    ) {
        Image(modifier = Modifier.size(20.dp), imageResource = Icons.Filled.Alert.withTint(AppTheme.colors.warning))
        Column(verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing)) {
            title?.let { Text(text = it, style = AppTheme.typography.paragraph2, color = AppTheme.colors.title) }
            Text(text = text, style = AppTheme.typography.caption1, color = AppTheme.colors.body)
            assetName?.let { Text(text = it, style = AppTheme.typography.caption2, color = AppTheme.colors.warning) }
        }
    }
}
