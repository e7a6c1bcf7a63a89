/*
 * Shows a paged markets introduction: a close bar, a horizontal pager of intro pages, a sliding
 * page indicator and one primary button. The pager state drives the indicator, the button label
 * and the button action. The button moves forward one page with animation until the last page,
 * where it calls onFinish, which is also what the close button calls. Each page picks a dark or
 * light image URL from the system theme, then stacks the title and description above a centred
 * remote image.
 */
package com.blockchain.markets.presentation.intro

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.pagerindicator.SlidingPagerIndicator
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.utils.WidgetTracker
import com.blockchain.markets.domain.intro.IntroScreen
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch

/**
 * analyticsTag is called with each page index the pager composes, and onLinkClick is passed down
 * to every page's description.
 */
@Composable
fun MarketIntroduction(
    screens: List<IntroScreen>,
    analyticsTag: (page: Int) -> String,
    onLinkClick: (String) -> Unit,
    onFinish: () -> Unit
) {
    // The page count is a lambda reading screens.size, so the pager follows the size of the list
    // it was last given.
    val pagerState = rememberPagerState(pageCount = { screens.size })
    val coroutineScope = rememberCoroutineScope()
    // Keyed on screens so a new list rebuilds the derived state; derivedStateOf recomputes only
    // when currentPage changes. With 3 screens lastIndex is 2, so only page 2 yields true.
    val isLastPage by remember(screens) {
        derivedStateOf { pagerState.currentPage == screens.lastIndex }
    }
    Box {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            NavigationBar(
                title = "",
                onCloseButtonClick = onFinish
            )
            // weight(1f) gives the pager all the height left after the navigation bar and the
            // bottom column are measured.
            HorizontalPager(
                state = pagerState, modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(bottom = AppTheme.dimensions.standardSpacing)
            ) {
                // Each page is wrapped in a tracker tagged with its own index, so page 0 uses
                // analyticsTag(0).
                WidgetTracker(analyticsTag(it)) {
                    MarketIntroductionPage(screens[it], onLinkClick)
                }
            }

            Column(
                modifier = Modifier
                    .padding(AppTheme.dimensions.smallSpacing),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                SlidingPagerIndicator(
                    pagerState = pagerState,
                )

                Spacer(modifier = Modifier.size(40.dp))

                // The label and the click action read the same isLastPage value, so the text and
                // the behaviour stay in step.
                PrimaryButton(modifier = Modifier.fillMaxWidth(),
                    text = if (isLastPage) stringResource(
                        R.string.common_start
                    ) else stringResource(id = R.string.common_continue),
                    onClick = {
                    if (isLastPage) {
                        onFinish()
                    } else {
                        // animateScrollToPage suspends, so it runs in the composition's coroutine
                        // scope. From page 0 it targets page 1.
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                        }
                    }
                }
                )
            }
        }
    }
}

@Composable
private fun MarketIntroductionPage(appScreen: IntroScreen, onLinkClick: (String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MarketIntroductionPageContent(
            appScreen, onLinkClick
        )
    }
}

@Composable
private fun MarketIntroductionPageContent(
    appScreen: IntroScreen,
    onLinkClick: (String) -> Unit
) {
    // Either URL may be null, and that null decides both which description view is shown and
    // whether an image is drawn.
    val imageUrl =
        if (isSystemInDarkTheme())
            appScreen.imageUrlDark
        else
            appScreen.imageUrlLight
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = AppTheme.dimensions.standardSpacing
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = appScreen.title,
            color = AppTheme.colors.title,
            style = AppTheme.typography.title2,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))

        // A non-empty URL shows the description as plain centred text. A null or empty URL shows
        // it through MarketDisclaimerText, which is given the link callback, takes the remaining
        // height and scrolls vertically.
        if (!imageUrl.isNullOrEmpty()) {
            Text(
                text = appScreen.description,
                color = AppTheme.colors.body,
                style = AppTheme.typography.body2,
                textAlign = TextAlign.Center
            )
        } else {
            SmallSpacer()

            MarketDisclaimerText(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize(),
                text = appScreen.description,
                onLinkClick = onLinkClick
            )
        }
    }
    // This second column follows the text column inside the page's parent Column and fills the
    // height left below it, where the image is placed.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(
                start = AppTheme.dimensions.verySmallSpacing,
                end = AppTheme.dimensions.verySmallSpacing
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        if (imageUrl != null) {
            // Converts 24dp to pixels with the current density, so at density 2.0 this is 48px.
            val minTopPx = with(LocalDensity.current) { 24.dp.roundToPx() }
            // Slightly above center, but never closer than 24dp to the top
            val alignment = remember(minTopPx) {
                object : Alignment {
                    override fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset {
                        // A vertical bias of -0.2 puts the top at 0.4 of the free space, because
                        // (free / 2) × (1 − 0.2) = 0.4 × free. With 500px free the image sits
                        // 200px from the top, centred horizontally.
                        val offset =
                            BiasAlignment(0f, -0.2f).align(size, space, layoutDirection)
                        // Only y is clamped. With 100px free the biased y is 40px, which is raised
                        // to 48px at density 2.0.
                        return IntOffset(offset.x, offset.y.coerceAtLeast(minTopPx))
                    }
                }
            }

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = alignment
            ) {
                // size is null and ContentScale.Fit is used, so the image scales to fit inside the
                // box while keeping its aspect ratio.
                Image(
                    imageResource = ImageResource.Remote(
                        imageUrl,
                        shape = RectangleShape,
                        size = null
                    ),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewMarketIntroductionScreen() {
    // Both URLs are null, so the preview shows the disclaimer branch and no image.
    val screens = listOf(
        IntroScreen(
            title = "Go Long or Short",
            description = "Go long to profit if the price goes up, Go short to profit if the price goes down.",
            imageUrlDark = null,
            imageUrlLight = null
        )
    )
    // There is only one screen, so the first page is also the last and the button shows the start
    // label.
    MarketIntroduction(
        screens = screens,
        analyticsTag = { "PREVIEW_$it" },
        onLinkClick = {},
        onFinish = {}
    )
}
