/*
 * Wraps a shared story pager in two screens. FlowStoryScreen fills the pager's separate progress,
 * controls and page slots. FlowStoryOverlayScreen leaves the pager's progress slot empty and draws
 * the progress bar, close button, footer and an optional overlay in the footer slot instead. Both
 * screens draw nothing for an empty list and use storyPageDurationMs for page timing unless the
 * caller passes a duration lambda. Page indexes from the pager are used to read from list, so they
 * must fall in 0 until list.size.
 */
package com.blockchain.componentlib.system

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.close
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.clickable
import com.blockchain.stringResources.R

/**
 * A swipe-paged story with a progress bar above the pages.
 *
 * @param pageDurationMs When set, controls timing per page.
 *   If null, [storyPageDurationMs] is used by default.
 * @param pageControls Drawn for each page. First argument is the page index; the second is true on
 *   the last page; the third is the callback handed over by the pager.
 */
@Composable
fun FlowStoryScreen(
    list: List<FlowStoryPageUi>,
    modifier: Modifier = Modifier,
    isActive: Boolean = true,
    pageDurationMs: ((Int) -> Int)? = null,
    colors: StoryProgressColors = StoryProgressColors.default(),
    footer: @Composable (() -> Unit)? = null,
    pageContent: @Composable (Int, FlowStoryPageUi, Float, Boolean) -> Unit,
    pageControls: (@Composable (Int, Boolean, () -> Unit) -> Unit),
) {
    // Returning before the pager is composed means nothing is drawn, and none of the list[index]
    // lookups below can run on an empty list.
    if (list.isEmpty()) return

    // A default duration lambda is built only when none is passed. Keying remember on list keeps
    // the same lambda across recompositions and builds a new one only when a different list
    // arrives.
    val delay = pageDurationMs ?: remember(list) { { index: Int -> storyPageDurationMs(list, index) } }
    val pageCount = list.size

    // The footer adapter ignores all five pager arguments and just calls the caller's footer; a
    // null footer stays null. The isLast flag passed to pageControls is index == list.lastIndex,
    // so with 4 pages it is true only at index 3.
    FlowStoryPager(
        count = pageCount,
        modifier = modifier,
        isPlaying = isActive,
        durationForPage = delay,
        footer = footer?.let { content -> { _, _, _, _, _ -> content() } },
        progress = { index, progress ->
            FlowStoryProgressBar(list.size, index, progress, colors)
        },
        controls = { index, _, _, action ->
            pageControls(index, index == list.lastIndex, action)
        },
        page = { index, progress, isSelected ->
            pageContent(index, list[index], progress, isSelected)
        },
    )
}

/**
 * Story pager whose pages draw [pageBackground] and [pageContent], with the progress chrome
 * selected by [chrome] and an optional [pageOverlay] drawn above.
 */
@Composable
fun FlowStoryOverlayScreen(
    list: List<FlowStoryPageUi>,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    isActive: Boolean = true,
    pageDurationMs: ((Int) -> Int)? = null,
    behavior: StoryEndBehavior = StoryEndBehavior.Loop,
    onFinish: () -> Unit = {},
    colors: StoryProgressColors = StoryProgressColors.default(),
    chrome: StoryOverlayProgressChrome = StoryOverlayProgressChrome.Inline,
    iconColor: Color? = null,
    backgroundColor: Color? = null,
    footer: @Composable (() -> Unit)? = null,
    pageOverlay: (@Composable (index: Int, isFirst: Boolean, isLast: Boolean, next: () -> Unit, prev: () -> Unit) -> Unit)? = null,
    pageContent: @Composable (Int, FlowStoryPageUi, Float, Boolean) -> Unit,
    pageBackground: @Composable (Int, FlowStoryPageUi) -> Unit,
) {
    // Besides drawing nothing, an empty list means the pager is never composed, so onFinish and
    // onClose cannot fire.
    if (list.isEmpty()) return

    val delay = pageDurationMs ?: remember(list) { { index: Int -> storyPageDurationMs(list, index) } }
    val pageCount = list.size

    // The footer and progress bar are drawn by the chosen chrome in the pager's overlay, so the
    // pager's own progress slot is left out (customOverlay). Otherwise they would be drawn twice.
    FlowStoryPager(
        count = pageCount,
        modifier = modifier,
        isPlaying = isActive,
        durationForPage = delay,
        behavior = behavior,
        onFinished = onFinish,
        customOverlay = true,
        progress = { _, _ -> },
        footer = { index, progress, count, onNext, onPrevious ->
            Box(Modifier.fillMaxSize()) {
                // Both chrome variants are columns pinned to the top centre, and both put the
                // caller's footer below the progress.
                when (chrome) {
                    // Inline: onClose becomes the indicator's trailing action, so the segments and
                    // the close control share one row.
                    StoryOverlayProgressChrome.Inline -> Column(
                        Modifier
                            .align(Alignment.TopCenter)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Count, index and progress come from the pager's footer arguments rather
                        // than from list, so the segments follow the pager's own paging state.
                        FlowProgressIndicator(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(AppTheme.dimensions.smallSpacing),
                            totalSegments = count,
                            currentSegment = index,
                            currentSegmentProgress = progress,
                            inactiveColor = colors.track,
                            activeColor = colors.fill,
                            trailingAction = onClose,
                        )
                        footer?.invoke()
                    }

                    // Floating: a separate close bar sits above a FlowStoryProgressBar. A null
                    // iconColor falls back to the theme's muted colour, and a null backgroundColor
                    // to backgroundSecondary.
                    StoryOverlayProgressChrome.Floating -> Column(
                        Modifier
                            .align(Alignment.TopCenter)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        FloatingStoryCloseBar(
                            onClose = onClose,
                            iconColor = iconColor ?: AppTheme.colors.muted,
                            backgroundColor = backgroundColor ?: AppTheme.colors.backgroundSecondary,
                        )
                        FlowStoryProgressBar(
                            count = count,
                            index = index,
                            progress = progress,
                            colors = colors,
                        )
                        footer?.invoke()
                    }
                }
                // The overlay box is composed after the chrome column, so it is drawn on top of
                // it. isFirst is index == 0 and isLast is index == list.lastIndex, so a one-page
                // list gets true for both.
                if (pageOverlay != null) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        // The pager hands over onNext before onPrevious, as pageOverlay takes
                        // them.
                        pageOverlay(index, index == 0, index == list.lastIndex, onNext, onPrevious)
                    }
                }
            }
        },
        controls = { _, _, _, _ -> },
        // Each page draws its background under its content.
        page = { index, progress, isSelected ->
            Box(Modifier.fillMaxSize()) {
                // The background is composed first inside the Box, so the page content paints over
                // it.
                pageBackground(index, list[index])
                pageContent(index, list[index], progress, isSelected)
            }
        },
    )
}

/**
 * Fixes the layout of StoryProgressBar and passes count, index, progress and colors through
 * unchanged. It applies full width, standardSpacing horizontal padding, tinySpacing top padding
 * and smallestSpacing between segments. These are appended to the caller's modifier, so the
 * caller's modifiers apply first.
 */
@Composable
fun FlowStoryProgressBar(
    count: Int,
    index: Int,
    progress: Float,
    colors: StoryProgressColors,
    modifier: Modifier = Modifier,
) {
    StoryProgressBar(
        count = count,
        currentIndex = index,
        segmentProgress = progress,
        colors = colors,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.dimensions.standardSpacing)
            .padding(top = AppTheme.dimensions.tinySpacing),
        segmentSpacing = AppTheme.dimensions.smallestSpacing,
    )
}

/**
 * Builds a full-width row at least 52dp tall with the close button at its end. The tappable box is
 * at least 48 by 48dp, while the visible circle is only standardSpacing wide and holds a
 * mediumSpacing icon.
 */
@Composable
private fun FloatingStoryCloseBar(
    onClose: () -> Unit,
    iconColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
) {
    // One label serves as both the click label and the icon's content description, so
    // accessibility services announce the same text for the action and the image.
    val closeLabel = stringResource(R.string.accessibility_close)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 52.dp),
    ) {
        // The padding comes before defaultMinSize and clickable, so it lies outside the clickable
        // area and taps on it do not trigger onClose.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(AppTheme.dimensions.smallSpacing)
                .defaultMinSize(48.dp, 48.dp)
                .clickable(
                    onClickLabel = closeLabel,
                    role = Role.Button,
                    onClick = onClose,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The circle is drawn as this box's background, so the icon composed inside it sits
            // centred on top.
            Box(
                modifier = Modifier
                    .size(AppTheme.dimensions.standardSpacing)
                    .background(
                        color = backgroundColor,
                        shape = CircleShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    imageResource = Icons.close
                        .withContentDescription(closeLabel)
                        .withTint(iconColor)
                        .withSize(AppTheme.dimensions.mediumSpacing),
                )
            }
        }
    }
}
