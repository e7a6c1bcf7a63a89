/*
 * A horizontally scrolling leverage picker. Each integer in the range is a fixed-width pager page
 * that shows its number above a tick. Equal padding on both sides keeps the current page under a
 * fixed centre marker. Two effects keep the pager and the caller's value in step: one reports page
 * changes through onValueChange, and the other animates the pager when value changes from outside.
 * They share scrollTarget so that the pages passed over during such an animation are not reported.
 * A tap only reports its page's leverage; the pager moves once that value comes back in as value.
 */
package com.blockchain.perps.presentation.positions

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import kotlinx.coroutines.flow.distinctUntilChanged

// Track row height (label + spacer + line).
private val SLIDER_ROW_HEIGHT_DP = 64.dp

@Composable
fun LeverageSlider(
    modifier: Modifier = Modifier,
    value: Int,
    onValueChange: (Int) -> Unit,
    range: IntRange = 1..40
) {
    val min = range.first
    val max = range.last

    val pageCount = range.count()
    val pageWidth = 25.dp
    val sliderW = pageWidth
    // Maps value to a zero-based page, clamped so that an out-of-range value lands on the first or
    // last page; e.g. value 16 with range 1..40 gives page 15.
    val initialPage = (value - min).coerceIn(0, pageCount - 1)
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { pageCount }
    )

    // Tap-to-jump flow: [scrollTarget] holds the leverage value being animated to. While it is non-null, we ignore
    // pager-driven callbacks until the current page maps to the target; then we call [onValueChange] once and clear.
    var scrollTarget by remember { mutableStateOf<Int?>(null) }

    // Keyed on pagerState, so the collector is started once per pager state. distinctUntilChanged
    // reports a page once per change, not once per frame.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { page ->
                val pageLeverage = (page + min).coerceIn(min, max)
                // With no animation running, a page change comes from the user's swipe and is
                // reported at once.
                if (scrollTarget == null) {
                    onValueChange(pageLeverage)
                } else {
                    // During an animation from 3 to 20, pages 4 through 19 are ignored; only
                    // reaching 20 reports the value and clears the target.
                    if (pageLeverage == scrollTarget) {
                        onValueChange(pageLeverage)
                        scrollTarget = null
                    }
                }
            }
    }

    // Restarts on each new value, and cancelling the previous run also cancels its animation.
    LaunchedEffect(value) {
        val targetPage = (value - min).coerceIn(0, pageCount - 1)
        // If the pager already shows this value, for example because the value came from a swipe,
        // nothing is animated, so this effect does not fight the user's scroll.
        if (pagerState.currentPage == targetPage) return@LaunchedEffect
        scrollTarget = value
        try {
            pagerState.animateScrollToPage(
                page = targetPage,
                pageOffsetFraction = 0f,
                animationSpec = tween(200)
            )
        } finally {
            // Runs even when the animation is cancelled by a newer value, so a stale target never
            // blocks later swipe reports.
            scrollTarget = null
        }
    }

    BoxWithConstraints(modifier = modifier.fillMaxWidth().clipToBounds()) {
        // Padding the width left over after one page keeps the current page centred. At 300dp
        // wide, the 275dp remainder becomes 137.5dp on each side. When the slider is narrower than
        // one page, the padding is coerced to zero.
        val totalHorizontalPadding = (maxWidth - sliderW).coerceAtLeast(0.dp)
        val sidePad = totalHorizontalPadding / 2f
        val contentPadding = PaddingValues(horizontal = sidePad, vertical = 0.dp)
        val rowHeight = SLIDER_ROW_HEIGHT_DP

        Box(modifier = Modifier.fillMaxWidth().height(rowHeight)) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth().height(rowHeight),
                contentPadding = contentPadding,
                pageSize = PageSize.Fixed(pageWidth)
            ) { page ->
                val pageLeverage = page + min
                Column(
                    modifier = Modifier
                        .width(pageWidth)
                        .height(SLIDER_ROW_HEIGHT_DP)
                        .pointerInput(pageLeverage) {
                            // The pointerInput key is pageLeverage, so a reused page slot rebinds
                            // its tap handler to its new number.
                            detectTapGestures(onTap = { onValueChange(pageLeverage) })
                        },
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = pageLeverage.toString(),
                        color = AppTheme.colors.title,
                        style = AppTheme.typography.paragraph3
                    )
                    TinySpacer()
                    Box(
                        modifier = Modifier
                            .width(2.dp)
                            .height(32.dp)
                            .background(appColors.medium)
                    )
                }
            }

            // Centre marker highlighting the selected page
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .width(AppTheme.dimensions.mediumSpacing)
                    .height(64.dp)
                    .background(appColors.backgroundSecondary),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .width(2.dp)
                        .height(64.dp)
                        .background(appColors.primary)
                )
            }
        }
    }
}

/**
 * Three widths show the centring padding at different sizes; the height matches the row height.
 */
@Preview(widthDp = 300, heightDp = 64)
@Preview(widthDp = 400, heightDp = 64)
@Preview(widthDp = 200, heightDp = 64)
@Composable
private fun LeverageSliderPreview() {
    LeverageSlider(
        modifier = Modifier,
        value = 16,
        onValueChange = {}
    )
}
