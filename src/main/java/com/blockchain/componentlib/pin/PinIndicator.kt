package com.blockchain.componentlib.pin

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme

/**
 * One dot per digit of the PIN, filled for each digit typed; all in the error colour while
 * [isError].
 */
@Composable
fun PinIndicator(state: PinIndicatorState, isError: Boolean, modifier: Modifier = Modifier) {
    val colour = if (isError) AppTheme.colors.error else AppTheme.colors.primary
    Row(
        modifier = modifier.semantics { contentDescription = "${state.digits.length} of ${state.length}" },
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
    ) {
        repeat(state.length) { index ->
            Box(
                Modifier
                    .size(16.dp)
                    .border(2.dp, colour, CircleShape)
                    .then(if (index < state.digits.length) Modifier.background(colour, CircleShape) else Modifier)
            )
        }
    }
}
