package com.blockchain.componentlib.system

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource

/** A text that, while [isLoading], shows a shimmer in [shimmerColor] the height of its line instead. */
@Composable
fun ShimmerText(
    modifier: Modifier,
    text: String,
    style: TextStyle,
    textColor: Color,
    shimmerColor: Color,
    isLoading: Boolean
) {
    if (isLoading) {
        val height = with(LocalDensity.current) { style.lineHeight.toDp() }
        Box(modifier = modifier) {
            ShimmerBox(
                modifier = Modifier
                    .width(80.dp)
                    .height(height),
                brush = shimmerBrush(shimmerColor.copy(alpha = 0.3f))
            )
        }
    } else {
        Text(modifier = modifier, text = text, style = style, color = textColor)
    }
}

/** The text of [resource]: a shimmer while it loads, nothing on an error. */
@Composable
fun ShimmerText(
    resource: DataResource<String>,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    textColor: Color = AppTheme.colors.title,
    shimmerColor: Color = AppTheme.colors.light
) {
    when (resource) {
        is DataResource.Error -> Unit
        else -> ShimmerText(
            modifier = modifier,
            text = (resource as? DataResource.Data)?.data.orEmpty(),
            style = textStyle,
            textColor = textColor,
            shimmerColor = shimmerColor,
            isLoading = resource is DataResource.Loading
        )
    }
}
