/*
 * Wraps story content in AppTheme and a full-screen box painted with the story background colour,
 * so callers get the shared backdrop just by passing their content.
 */
package com.blockchain.lending.presentation.dashboard.intro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.theme.AppTheme

@Composable
fun LendingIntroStoryTheme(content: @Composable () -> Unit) {
    AppTheme(true) {
        // Content is aligned to the top-start corner, so children smaller than the screen sit
        // there unless they position themselves.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(LendingIntroStoryColors.background),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}
