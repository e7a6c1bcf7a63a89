/*
 * Holds one composable lambda that places two JuneTopNav calls side by side in a row padded by the
 * theme's small spacing, with a spacer of the same size between them.
 */
package com.blockchain.chrome.composable

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.theme.AppTheme

internal object ComposableSingletons {
    val lambda559406613: @Composable () -> Unit = {
        Row(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
            // Passed false and a no-op lambda; the second call differs only in passing true.
            JuneTopNav(
                false,
                {}
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            JuneTopNav(
                true,
                {}
            )
        }
    }
}
