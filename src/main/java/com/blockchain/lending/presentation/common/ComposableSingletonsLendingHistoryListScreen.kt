/*
 * Holds a lazy-list item composable that shows a circular progress indicator, centred across the
 * full width with small padding.
 */
package com.blockchain.lending.presentation.common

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
 * The LazyItemScope receiver means this can only be called as item content inside a lazy list.
 */
internal val lambda_557820488: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}
