package com.blockchain.componentlib.anim

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Blockchain
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.theme.AppTheme

/** The logo pulsing while something loads. */
@Composable
fun LoadingBCDCLogo(modifier: Modifier = Modifier) {
    val scale by rememberInfiniteTransition(label = "logo").animateFloat(
        initialValue = 0.85f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(600), RepeatMode.Reverse),
        label = "logo scale"
    )
    Image(
        modifier = modifier.scale(scale),
        imageResource = Icons.Filled.Blockchain.withTint(AppTheme.colors.primary)
    )
}
