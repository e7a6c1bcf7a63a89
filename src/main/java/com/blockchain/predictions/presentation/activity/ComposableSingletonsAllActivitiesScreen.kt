/*
 * Keeps composable lambdas for the activities screen as fields of one object, so every use refers
 * to the same lambda instance rather than a fresh one.
 */
package com.blockchain.predictions.presentation.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors

internal object ComposableSingletonsAllActivitiesScreen {

    /**
     * Row content for one activity; the item arrives as a parameter, so the lambda captures
     * nothing.
     */
    val activityItem: @Composable (PredictionsActivityUiItem) -> Unit = { item ->
        PredictionsActivityComponentItem(
            item = item
        )
    }

    /**
     * Footer while more items load; its LazyItemScope receiver means it can only run inside a lazy
     * list.
     */
    val loadingMoreItem: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = AppTheme.dimensions.smallSpacing),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center
        ) {
            LoadingIndicator(
                color = appColors.primary
            )
        }
    }

    /**
     * Bare indicator with no surrounding layout, for callers that place it themselves.
     */
    val loadingIndicator: @Composable () -> Unit = {
        LoadingIndicator(
            color = appColors.primary
        )
    }
}
