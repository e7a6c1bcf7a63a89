package com.blockchain.chrome

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.value
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/** The pill screens post to; the main screen's host renders it with [ChromePillHost]. */
@JvmField
val localChromePillProvider: ProvidableCompositionLocal<ChromePill> = staticCompositionLocalOf { ChromePill }

/** [localChromePillProvider] under the name some callers use. */
@JvmField
val LocalChromePillProvider: ProvidableCompositionLocal<ChromePill> = localChromePillProvider

private const val PILL_DURATION_MS = 3_000L

/**
 * Shows each alert posted to [pill] at the top of the screen for a few seconds; a newer alert
 * replaces the one showing.
 */
@Composable
fun ChromePillHost(pill: ChromePill = localChromePillProvider.current) {
    var visible by remember { mutableStateOf(false) }
    var current by remember { mutableStateOf<PillAlert?>(null) }

    LaunchedEffect(pill) {
        pill.alert.collectLatest { alert ->
            current = alert
            visible = true
            delay(PILL_DURATION_MS)
            visible = false
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.padding(top = 60.dp),
            enter = fadeIn() + slideInVertically { -it },
            exit = fadeOut() + slideOutVertically { -it },
        ) {
            current?.let { PillAlertContent(it) }
        }
    }
}

@Composable
private fun PillAlertContent(alert: PillAlert) {
    Row(
        modifier = Modifier
            .background(color = AppTheme.colors.backgroundSecondary, shape = CircleShape)
            .padding(horizontal = AppTheme.dimensions.standardSpacing, vertical = AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(imageResource = alert.icon, modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
        TinySpacer()
        Text(
            text = alert.text.value(),
            style = AppTheme.typography.paragraph2,
            color = AppTheme.colors.title,
        )
    }
}
