package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Copy
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Refresh
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.clickableNoEffect
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
private fun FooterActionRow(
    modifier: Modifier = Modifier,
    onRefreshClicked: () -> Unit,
    onCopyClicked: () -> Unit,
) {
    // This scope is tied to the composition, so leaving it cancels any pending reset.
    val scope = rememberCoroutineScope()
    // True while the check icon replaces the copy icon after a copy.
    var state by remember { mutableStateOf(false) }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier.clickableNoEffect {
                onCopyClicked()
                state = true

                // Show the check icon for a moment after copying
                scope.launch {
                    // Each click starts its own timer, so a timer from an earlier click can switch
                    // the icon back less than three seconds after a later click.
                    delay(3.seconds)
                    state = false
                }
            },
            imageResource = (if (state) Icons.Check else Icons.Copy)
                .withTint(AppTheme.colors.primary)
                .withSize(AppTheme.dimensions.smallSpacing)
        )
        Image(
            modifier = Modifier.clickableNoEffect {
                onRefreshClicked()
            },
            imageResource = Icons.Refresh.withTint(AppTheme.colors.primary).withSize(20.dp)
        )
    }
}

@Composable
fun ChatFooterBar(
    modifier: Modifier = Modifier,
    modelName: String,
    onRefreshClicked: () -> Unit,
    onCopyClicked: () -> Unit,
) {
    // Filling the width and then wrapping to Start keeps the content start-aligned at its natural
    // width, whatever size the parent offers.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.Start),
        horizontalArrangement = Arrangement.spacedBy(
            AppTheme.dimensions.tinySpacing, Alignment.Start
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FooterActionRow(
            onRefreshClicked = onRefreshClicked,
            onCopyClicked = onCopyClicked
        )
        ModelName(
            modelName = modelName
        )
    }
}
