package com.blockchain.componentlib.system

import androidx.annotation.VisibleForTesting
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Multi-step story pager. The container owns only auto-advance, tap zones and
 * layout; everything visual is supplied by the caller.
 *
 * ## Slots the container owns
 * - Auto-advance timer: while [isPlaying], the active segment animates `0f → 1f`
 *   over [durationForPage] (or [defaultDuration]) and the pager then advances.
 * - Tap zones: the left half goes to the previous page, the right half advances.
 * - Layout (header, progress, pager with optional footer overlay, controls).
 *
 * ## Slots the caller supplies
 * - [header] — optional content above everything else.
 * - [progress] — story progress UI receiving `(currentIndex, segmentProgress)`;
 *   shown above the pager unless [customOverlay] is set.
 * - [footer] — optional overlay on top of the pager receiving
 *   `(pageIndex, segmentProgress, pageCount, onNext, onPrevious)`.
 * - [controls] — rendered below the pager, or overlaid at the pager's bottom
 *   center when [customOverlay] is set.
 * - [page] — the page content receiving `(pageIndex, segmentProgress, isActive)`.
 *
 * ## End-of-list behavior
 * [behavior] decides what happens when the user advances past the last page.
 * [onFinished] is routed through a guard so it fires at most once per [count].
 */
@Composable
fun FlowStoryPager(
    count: Int,
    modifier: Modifier = Modifier,
    isPlaying: Boolean = true,
    defaultDuration: Int = 4000,
    durationForPage: ((pageIndex: Int) -> Int)? = null,
    behavior: StoryEndBehavior = StoryEndBehavior.Stay,
    onFinished: () -> Unit = {},
    userScrollEnabled: Boolean = false,
    customOverlay: Boolean = false,
    header: (@Composable () -> Unit)? = null,
    progress: @Composable (currentIndex: Int, segmentProgress: Float) -> Unit,
    footer: (@Composable (
        currentIndex: Int,
        segmentProgress: Float,
        pageCount: Int,
        onNext: () -> Unit,
        onPrevious: () -> Unit,
    ) -> Unit)? = null,
    controls: @Composable (
        currentIndex: Int,
        pagerState: PagerState,
        coroutineScope: CoroutineScope,
        onNext: () -> Unit,
    ) -> Unit,
    page: @Composable (index: Int, segmentProgress: Float, isActive: Boolean) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // The list has one entry per page and is rebuilt with all zeros whenever count changes.
    val segmentProgresses = remember(count) {
        mutableStateOf<List<Float>>(List(count) { 0f })
    }
    // Keyed on count, so a new count re-arms onFinished; otherwise the flag keeps it from firing
    // twice.
    val finished = remember(count) { mutableStateOf(false) }

    // The timer and tap coroutines outlive recompositions; reading through this state makes them
    // call the latest onFinished rather than the one captured at launch.
    val currentOnFinished by rememberUpdatedState(onFinished)

    val pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
    ) { count }

    // Non-positive durations fall back to 4000 ms.
    val resolvedDuration = { pageIndex: Int ->
        (durationForPage?.invoke(pageIndex) ?: defaultDuration)
            .takeIf { it > 0 }
            ?: 4000
    }

    val notifyFinishedIfNeeded = {
        if (shouldInvokeStoryFinished(behavior, finished.value)) {
            // The flag is set before the callback runs.
            finished.value = true
            currentOnFinished()
        }
    }

    val onNextPage: () -> Unit = {
        coroutineScope.launch {
            advanceStoryPage(
                pagerState = pagerState,
                segmentProgresses = segmentProgresses.value,
                onProgressChange = { segmentProgresses.value = it },
                behavior = behavior,
                onFinished = notifyFinishedIfNeeded,
            )
        }
    }

    val onPreviousPage: () -> Unit = {
        coroutineScope.launch {
            // On the first page, going back does nothing.
            if (pagerState.currentPage > 0) {
                pagerState.animateScrollToPage(pagerState.currentPage - 1)
            }
        }
    }

    // Keyed on the page, so moving to another page cancels the running timer before it can
    // advance. Pausing also cancels it, and resuming restarts the segment from 0 rather than from
    // where it stopped.
    LaunchedEffect(pagerState.currentPage, count, isPlaying, behavior) {
        if (!isPlaying || count == 0) return@LaunchedEffect
        val page = pagerState.currentPage
        val updated = segmentProgresses.value.toMutableList()
        // The active and all later segments go back to 0 so that stepping backwards clears them.
        // Earlier entries keep their stored values, but the progress bar shows them full anyway.
        updated[page] = 0f
        for (index in page + 1 until updated.size) {
            updated[index] = 0f
        }
        segmentProgresses.value = updated

        animate(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = resolvedDuration(page),
                easing = LinearEasing,
            ),
        ) { value, _ ->
            val next = segmentProgresses.value.toMutableList()
            next[page] = value
            segmentProgresses.value = next
        }

        // This is reached only when the animation completes; a cancelled timer never advances the
        // page. The advance runs outside this effect, so the page change it makes does not cancel
        // it.
        onNextPage()
    }

    val currentProgressIndex = pagerState.currentPage
    // getOrElse yields 0 when the list has no entry for the page, for example when count is 0.
    val segmentProgress = segmentProgresses.value.getOrElse(currentProgressIndex) { 0f }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        header?.invoke()

        // With customOverlay set, the progress slot is never rendered. The footer still receives
        // the same index and progress.
        if (!customOverlay) {
            progress(currentProgressIndex, segmentProgress)
        }

        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(pagerState.currentPage) {
                        // Taps are split at the midpoint. On a 1080 px wide pager, x = 539 goes
                        // back and x = 540 goes forward.
                        detectTapGestures(
                            onTap = { offset ->
                                val isLeftTap = offset.x < size.width / 2f
                                coroutineScope.launch {
                                    if (isLeftTap) {
                                        onPreviousPage()
                                    } else {
                                        onNextPage()
                                    }
                                }
                            },
                        )
                    },
                userScrollEnabled = userScrollEnabled,
            ) { pageIndex ->
                val progressSnapshot = segmentProgresses.value
                val pageProgress = progressSnapshot.getOrElse(pageIndex) { 0f }
                page(pageIndex, pageProgress, pageIndex == pagerState.currentPage)
            }

            // Drawn after the pager, so the footer sits on top of the page content.
            if (footer != null) {
                Box(modifier = Modifier.fillMaxSize()) {
                    footer(
                        currentProgressIndex,
                        segmentProgress,
                        count,
                        onNextPage,
                        onPreviousPage,
                    )
                }
            }

            if (customOverlay) {
                Box(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()) {
                    controls(currentProgressIndex, pagerState, coroutineScope, onNextPage)
                }
            }
        }

        if (!customOverlay) {
            controls(currentProgressIndex, pagerState, coroutineScope, onNextPage)
        }
    }
}

/**
 * Segmented progress UI for a story.
 *
 * Completed segments (`index < currentIndex`) render as a solid [fill] against
 * the rounded [track]; the active segment is filled by [segmentProgress]; and
 * upcoming segments stay on the [track] baseline.
 *
 * Stateless by design; host screens drive it from [currentIndex] + [segmentProgress].
 */
@Composable
fun StoryProgressBar(
    count: Int,
    currentIndex: Int,
    segmentProgress: Float,
    colors: StoryProgressColors,
    modifier: Modifier = Modifier,
    segmentHeight: Dp = 4.dp,
    segmentSpacing: Dp = AppTheme.dimensions.smallestSpacing,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(segmentSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        // Every segment gets equal weight, so the segments share the width evenly. A count of 0
        // draws an empty row.
        for (index in 0 until count) {
            StoryProgressSegment(
                progress = storySegmentProgress(index, currentIndex, segmentProgress),
                trackColor = colors.track,
                fillColor = colors.fill,
                height = segmentHeight,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

@Composable
private fun StoryProgressSegment(
    progress: Float,
    trackColor: Color,
    fillColor: Color,
    height: Dp,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .height(height)
            .fillMaxWidth()
            .background(trackColor, AppTheme.shapes.extraLarge),
    ) {
        // fillMaxWidth takes a fraction of the track, so progress is expected in 0..1.
        // StoryProgressBar always passes a clamped value.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(progress)
                .background(fillColor, AppTheme.shapes.extraLarge),
        )
    }
}

/** Pure helper: fill ratio for segment at [index] given the active page progress. */
@VisibleForTesting
internal fun storySegmentProgress(index: Int, currentIndex: Int, segmentProgress: Float): Float =
    when {
        index < currentIndex -> 1f
        // Out-of-range input is clamped. For example, segmentProgress 1.3 on the active segment
        // renders as 1.0, and -0.2 renders as 0.
        index == currentIndex -> segmentProgress.coerceIn(0f, 1f)
        else -> 0f
    }

/**
 * Pure helper: mark the current segment as full, advance one page per the
 * configured end [behavior] and invoke [onFinished] when appropriate.
 */
@VisibleForTesting
internal suspend fun advanceStoryPage(
    pagerState: PagerState,
    segmentProgresses: List<Float>,
    onProgressChange: (List<Float>) -> Unit,
    behavior: StoryEndBehavior,
    onFinished: () -> Unit,
) {
    val current = pagerState.currentPage
    val updated = segmentProgresses.toMutableList()
    // The index check keeps a list shorter than the pager from throwing; in that case no progress
    // is written and the page still advances.
    if (current in updated.indices) {
        updated[current] = 1f
        onProgressChange(updated)
    }

    // Progress is written first, so the segment already shows full while the page scroll animates
    // or the finish callback runs.
    when (val action = resolveStoryCompletionAction(current, pagerState.pageCount, behavior)) {
        is StoryCompletionAction.GoToPage -> pagerState.animateScrollToPage(action.index)
        StoryCompletionAction.Finish -> onFinished()
        StoryCompletionAction.None -> Unit
    }
}
