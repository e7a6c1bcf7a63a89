/*
 * Holds one fixed composable lambda for a lazy list item, so callers reuse a single instance
 * rather than creating a new one on each composition.
 */
package com.blockchain.home.presentation.unifiedcustodialactivity.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.theme.AppTheme

/**
 * The field is a val with a LazyItemScope receiver, so it fits only lazy list item slots and every
 * caller shares it.
 */
internal object ComposableSingletonsCustodialActivity {
    // Loading row: a centered progress indicator spanning the list width
    internal val lambda953277628: @Composable() (LazyItemScope.() -> Unit) =
        {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AppTheme.dimensions.smallSpacing),
                contentAlignment = Alignment.Center
            ) { CircularProgressIndicator() }
        }
}
