/*
 * Keeps two Compose lambdas as single shared values so each caller gets the same instance. One
 * draws a full-width shimmer loading card with small vertical spacing. The other draws an activity
 * component item whose click callback does nothing.
 */
package com.blockchain.perps.presentation.activity

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.home.presentation.activity.common.ActivityComponent
import com.blockchain.home.presentation.activity.common.ActivityComponentItem
import com.blockchain.home.presentation.activity.common.ClickAction

/**
 * Holder for Compose lambda literals used by the perps activity screens.
 */
object ComposableSingletonsPerpsActivityScreensKt {

    /**
     * The LazyItemScope receiver means this can only be invoked inside a lazy list item; padding
     * adds the theme's small spacing above and below the card.
     */
    internal val shimmerItemLambda: @Composable LazyItemScope.() -> Unit = {
        ShimmerLoadingCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = AppTheme.dimensions.smallSpacing
                )
        )
    }

    /**
     * The trailing lambda takes every ClickAction and discards it.
     */
    internal val activityComponentItemLambda: @Composable (ActivityComponent) -> Unit =
        { activityComponent -> ActivityComponentItem(activityComponent) { _: ClickAction -> } }
}
