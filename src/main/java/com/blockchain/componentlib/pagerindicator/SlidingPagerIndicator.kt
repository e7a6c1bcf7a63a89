package com.blockchain.componentlib.pagerindicator

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme

/** One dot per page of [pagerState]; the current page's dot stretches into a bar. */
@Composable
fun SlidingPagerIndicator(pagerState: PagerState, modifier: Modifier = Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing)) {
        repeat(pagerState.pageCount) { page ->
            val selected = page == pagerState.currentPage
            val width by animateDpAsState(if (selected) 24.dp else 8.dp, label = "indicator")
            Box(
                modifier = Modifier
                    .height(8.dp)
                    .width(width)
                    .background(
                        if (selected) AppTheme.colors.primary else AppTheme.colors.medium,
                        AppTheme.shapes.extraLarge
                    )
            )
        }
    }
}
