package com.blockchain.coinview.presentation.composable.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.theme.AppTheme

/** A spinner across the width of a list while its items load. */
@Composable
fun CenteredCircularProgressBar(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxWidth().padding(AppTheme.dimensions.standardSpacing), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
