/*
 * Draws small pieces for the June screens: a logo row with an optional back arrow, a "beta" tag
 * with a gradient outline, and a three-dot loading animation. The beta tag asks juneRadialBrush
 * for its brush, using the size it has measured for itself. The dot animation is driven by a
 * coroutine loop that lives as long as the composable stays on screen.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.ArrowLeft
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.PreviewLightDark
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.home.presentation.R
import kotlinx.coroutines.delay

@Composable
fun JuneLogoBeta(modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back arrow and the spacer after it appear only when a click handler is passed,
            // so a null onClick shows the logo alone.
            onClick?.let {
                Image(
                    modifier = Modifier.clickableNoEffect(onClick = onClick),
                    imageResource = Icons.ArrowLeft.withTint(AppColors.title),
                )

                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
            }

            Image(
                imageResource = ImageResource.Local(R.drawable.june_logo_beta),
            )
        }
    }
}

@Composable
fun juneRadialBrush(size: Size): Brush? {
    // A zero or negative width or height returns null so that no gradient is built for an area
    // with nothing in it. Callers must skip drawing in that case.
    if (!(size.width > 0f && size.height > 0f)) return null
    val colors = listOf(
        AppColors.gradientStart,
        AppColors.gradientEnd,
    )
    // Gradient centered towards the bottom-right of the given area
    return Brush.radialGradient(
        colors = colors,
        center = Offset(
            x = size.width * 0.7749f,
            y = size.height * 0.7237f,
        ),
        radius = maxOf(size.width, size.height) * 0.8491f,
    )
}

@Composable
fun Beta() {
    val borderWidth = 1.dp
    val cornerRadius = AppTheme.dimensions.tinySpacing

    // The size starts at zero, so the first frame gets a null brush and draws no border.
    // onSizeChanged then stores the measured size, which triggers recomposition with a real brush.
    val size = remember { mutableStateOf(IntSize.Zero) }
    val brush = juneRadialBrush(size.value.toSize())

    Box(
        modifier = Modifier
            .onSizeChanged { size.value = it }
            .drawBehind {
                // Gradient border, inset by half the stroke so it stays inside the bounds
                if (brush != null) {
                    // At density 2, the 1dp stroke is 2px and the inset is 1px. A 100 by 40 box
                    // then gets a 98 by 38 rect whose stroke centerline keeps its full width
                    // inside the bounds.
                    val strokePx = borderWidth.toPx()
                    val inset = strokePx / 2
                    drawRoundRect(
                        brush = brush,
                        topLeft = Offset(inset, inset),
                        size = Size(
                            this.size.width - strokePx,
                            this.size.height - strokePx
                        ),
                        cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
                        style = Stroke(width = strokePx)
                    )
                }
            }
            .padding(borderWidth)
            .background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.medium)
            .padding(
                horizontal = AppTheme.dimensions.smallestSpacing,
                vertical = AppTheme.dimensions.composeSmallestSpacing,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = stringResource(id = com.blockchain.stringResources.R.string.beta),
            color = AppTheme.colors.title,
            style = AppTheme.typography.mini,
        )
    }
}

@Composable
fun ThreeDotsAnim() {
    var dotIndex by remember { mutableIntStateOf(0) }

    // Keying on Unit starts the loop once when the composable enters composition. It is cancelled
    // when the composable leaves, which stops the otherwise endless loop.
    LaunchedEffect(Unit) {
        while (true) {
            // The index advances before the first delay, so dot 0 is replaced by dot 1 at once.
            // After that it cycles 1, 2, 0 every 250 ms.
            dotIndex = (dotIndex + 1) % 3
            delay(250)
        }
    }

    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        repeat(3) { index ->
            val color = if (index == dotIndex) {
                AppColors.primary
            } else {
                AppColors.dark
            }

            Box(
                modifier = Modifier
                    .size(AppTheme.dimensions.tinySpacing)
                    .clip(CircleShape)
                    .background(color),
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun Logo_preview() {
    // A no-op click handler is passed so the preview also shows the back arrow and its spacer.
    JuneLogoBeta(onClick = {})
}
