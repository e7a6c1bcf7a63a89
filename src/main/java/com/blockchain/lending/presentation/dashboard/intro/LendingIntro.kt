/*
 * Shows the lending intro as a timed story of pages. LendingIntro resolves its view model from
 * Koin's payloadScope, observes the view state, and picks which story to show: nothing while
 * loading, the loaded UI once data arrives, or fallbackIntroStoryUi() if loading fails.
 * LendingIntroStoryScreen turns that UI into page models, maps them to FlowStoryPageUi entries of
 * 4 seconds each, and lets FlowStoryScreen run the paging. For each page it fills
 * FlowStoryScreen's slots with a close bar, the page content and a bottom action. Closing and
 * pressing "Get started" on the last page both call onComplete, so the caller ends the flow the
 * same way in either case.
 */
package com.blockchain.lending.presentation.dashboard.intro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.ArrowRight
import com.blockchain.componentlib.icons.Close
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.system.FlowStoryPageUi
import com.blockchain.componentlib.system.FlowStoryScreen
import com.blockchain.componentlib.system.StoryProgressColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.lending.LendingPreferentialRate
import com.blockchain.lending.PrincipalRates
import com.blockchain.presentation.preview.previewUSDAmount
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * Opts in to Koin APIs flagged as internal, which covers the direct resolveViewModel call below.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun LendingIntro(
    onComplete: () -> Unit,
) {
    // Without a ViewModelStoreOwner there is no store to keep the view model in, so composition
    // stops here with an IllegalStateException from error().
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // The instance is looked up in the owner's viewModelStore, so recompositions reuse the same
    // view model while that store lives. Its dependencies come from payloadScope.
    val viewModel: LendingIntroViewModel = resolveViewModel(
        LendingIntroViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        defaultExtras(viewModelStoreOwner),
        null,
        payloadScope,
        null,
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the flow and the lifecycle owner, so the lifecycle-bound wrapper is rebuilt only
    // when one of them changes. flowWithLifecycle collects upstream only while the lifecycle is at
    // least STARTED.
    val flowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // Keyed on viewModel, so collection restarts only when the view model instance changes. Events
    // are received and dropped.
    LaunchedEffect(viewModel) {
        flowLifecycleAware.collectLatest {
            // This screen has no navigation events to handle.
        }
    }

    // Each new state recomposes the branch choice below. Collection is lifecycle-aware, so updates
    // arriving in the background are not collected.
    val viewState by viewModel.viewState.collectAsStateLifecycleAware()

    // The theme wraps all three branches, including the empty loading state.
    LendingIntroStoryTheme {
        when (val story = viewState.story) {
            DataResource.Loading -> {
                // For now we will just show a blank screen until the data is loaded.
            }

            is DataResource.Data -> {
                // The loaded UI decides whether the optional interest-rate page appears.
                LendingIntroStoryScreen(
                    ui = story.data,
                    onComplete = onComplete,
                )
            }
            is DataResource.Error -> {
                // If loading the data failed, show the default intro story instead.
                LendingIntroStoryScreen(
                    ui = fallbackIntroStoryUi(),
                    onComplete = onComplete,
                )
            }
        }
    }
}

@Composable
private fun lendingIntroStoryPages(ui: LendingIntroStoryUi): List<LendingIntroStoryPage> = buildList {
    add(
        LendingIntroStoryPage(
            title = stringResource(R.string.lending_intro_story_page_1_title),
            subtitle = stringResource(R.string.lending_intro_story_page_1_subtitle),
            illustration = LendingIntroIllustration.CollateralAndLoan,
        ),
    )
    // ltvThresholdArg is the format argument of the subtitle. Only this page carries rates, which
    // its illustration needs.
    ui.interestRatePage?.let { interestRate ->
        add(
            LendingIntroStoryPage(
                title = stringResource(R.string.lending_intro_story_page_2_title),
                subtitle = stringResource(
                    R.string.lending_intro_story_page_2_subtitle,
                    interestRate.ltvThresholdArg,
                ),
                illustration = LendingIntroIllustration.InterestRate,
                rates = interestRate.rates,
            ),
        )
    }
    // minLoanArg and maxLoanArg fill the subtitle's format arguments in that order.
    add(
        LendingIntroStoryPage(
            title = stringResource(R.string.lending_intro_story_page_3_title),
            subtitle = stringResource(
                R.string.lending_intro_story_page_3_subtitle,
                ui.minLoanArg,
                ui.maxLoanArg,
            ),
            illustration = LendingIntroIllustration.AccountLtv,
        ),
    )
}

/**
 * Renders a whole story from one LendingIntroStoryUi. onComplete runs both when the user closes
 * the story and when they tap the action on the last page.
 */
@Composable
fun LendingIntroStoryScreen(
    ui: LendingIntroStoryUi,
    onComplete: () -> Unit,
) {
    // Rebuilt on every composition because it depends on ui and on string resources.
    val pages = lendingIntroStoryPages(ui)
    // Only the title, the subtitle and a fixed 4,000 ms duration go to FlowStoryScreen. The
    // illustration and rates stay in pages, where pageContent reads them by index.
    val flowPages = pages.map { p ->
        FlowStoryPageUi(
            title = p.title,
            subtitle = p.subtitle,
            durationMs = 4_000,
        )
    }
    // FlowStoryScreen owns the timing, the progress bars and the current index. This screen
    // supplies only colours and slot content.
    FlowStoryScreen(
        list = flowPages,
        modifier = androidx.compose.ui.Modifier
            .fillMaxSize()
            .background(LendingIntroStoryColors.background),
        colors = lendingStoryProgressColors(),
        // The close bar tops each page.
        pageContent = { index, _, _, isActive ->
            Column {
                LendingIntroStoryCloseBar(onCancel = onComplete)
                // Indexing pages with FlowStoryScreen's index is valid because flowPages was built
                // by map, which keeps the same order and size.
                LendingIntroStoryPageContent(
                    page = pages[index],
                    isActive = isActive,
                )
            }
        },
        pageControls = { _, isLast, advance ->
            Spacer(androidx.compose.ui.Modifier.height(AppTheme.dimensions.verySmallSpacing))
            LendingIntroStoryBottomAction(
                getStartedMode = isLast,
                onClick = { if (isLast) onComplete() else advance() },
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimensions.standardSpacing)
                    .padding(bottom = AppTheme.dimensions.standardSpacing),
            )
        },
    )
}

/**
 * Uses the story palette for the progress track and its filled portion.
 */
@Composable
private fun lendingStoryProgressColors(): StoryProgressColors = StoryProgressColors(
    track = LendingIntroStoryColors.progressTrack,
    fill = LendingIntroStoryColors.progressFill,
)

/**
 * Draws a top bar whose only control is a round close button at the end. Tapping it calls
 * onCancel.
 */
@Composable
private fun LendingIntroStoryCloseBar(onCancel: () -> Unit, modifier: Modifier = Modifier) {
    // One string serves both the clickable's label and the icon's description.
    val close = stringResource(R.string.accessibility_close)
    // The 52 dp minimum height and the story background keep the bar's height and look steady
    // across pages.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 52.dp)
            .background(LendingIntroStoryColors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        // clickable sits between two paddings. The outer horizontal padding lies outside the touch
        // area. The inner tinySpacing on the start, top and bottom enlarges the tappable region
        // around the icon.
        Box(
            modifier = androidx.compose.ui.Modifier
                .align(Alignment.CenterEnd)
                .padding(horizontal = AppTheme.dimensions.mediumSpacing)
                .clickable(
                    onClickLabel = close,
                    role = Role.Button,
                    onClick = onCancel,
                )
                .padding(
                    start = AppTheme.dimensions.tinySpacing,
                    top = AppTheme.dimensions.tinySpacing,
                    bottom = AppTheme.dimensions.tinySpacing,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The icon is drawn at standardSpacing on a background twice that size.
            Image(
                imageResource = Icons.Close
                    .withContentDescription(close)
                    .withTint(LendingIntroStoryColors.closeIcon)
                    .withBackground(
                        backgroundColor = LendingIntroStoryColors.closeBackground,
                        iconSize = AppTheme.dimensions.standardSpacing,
                        backgroundSize = AppTheme.dimensions.standardSpacing * 2,
                    ),
            )
        }
    }
}

/**
 * Lays out one page: the illustration takes the upper area, followed by the title and subtitle,
 * then bottom spacing. isActive is passed to the illustration.
 */
@Composable
private fun LendingIntroStoryPageContent(page: LendingIntroStoryPage, isActive: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the illustration whatever height the text and spacer leave, so a long
        // subtitle shrinks the illustration rather than the text.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            when (page.illustration) {
                LendingIntroIllustration.CollateralAndLoan -> CollateralAndLoanIllustration(isActive)
                LendingIntroIllustration.InterestRate -> {
                    // When rates is null, the InterestRate page leaves this area empty.
                    page.rates?.let { rates ->
                        InterestRateIllustration(
                            Modifier.fillMaxSize(),
                            isActive,
                            rates,
                        )
                    }
                }
                LendingIntroIllustration.AccountLtv -> AccountLtvIllustration(isActive)
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title may not wrap beyond the line breaks it already contains.
            val titleMaxLines = page.title.lineSequence().count()
            // Auto-sizing steps down 1 sp at a time from display2's size to no less than 20 sp
            // until the title fits titleMaxLines. For example, "Borrow\nagainst crypto" allows
            // exactly two lines.
            Text(
                text = page.title,
                color = LendingIntroStoryColors.title,
                style = AppTheme.typography.display2.copy(fontWeight = FontWeight.Bold),
                autoSize = TextAutoSize.StepBased(
                    minFontSize = 20.sp,
                    maxFontSize = AppTheme.typography.display2.fontSize,
                    stepSize = 1.sp,
                ),
                maxLines = titleMaxLines,
            )
            // Separates the title from the subtitle. The subtitle is not size-limited and wraps
            // freely.
            Spacer(Modifier.height(AppTheme.dimensions.smallSpacing))
            Text(
                text = page.subtitle,
                color = LendingIntroStoryColors.subtitle,
                style = AppTheme.typography.body2,
            )
        }

        // Keeps the text clear of the controls that FlowStoryScreen places below the page.
        Spacer(Modifier.height(AppTheme.dimensions.largeSpacing))
    }
}

/**
 * Shows either a full-width "Get started" pill or a round next-arrow button. Both call onClick,
 * and the caller decides whether that finishes the story or advances it.
 */
@Composable
private fun LendingIntroStoryBottomAction(
    getStartedMode: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val getStarted = stringResource(R.string.common_get_started)
    val next = stringResource(R.string.common_next)
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Only the last page gets the pill. Other pages show the arrow aligned to the end.
        if (getStartedMode) {
            Box(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimensions.xHugeSpacing)
                    .background(
                        color = LendingIntroStoryColors.ctaBackground,
                        shape = androidx.compose.foundation.shape.CircleShape,
                    )
                    .clickable(
                        onClickLabel = getStarted,
                        role = Role.Button,
                        onClick = onClick,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The clickable already carries getStarted as its click label. This text
                // is the visible label for the same string.
                Text(
                    text = stringResource(R.string.common_get_started),
                    color = LendingIntroStoryColors.ctaText,
                    style = AppTheme.typography.body3,
                )
            }
        } else {
            // A square of xHugeSpacing with CircleShape gives a circle of the same height as the
            // pill.
            Box(
                modifier = androidx.compose.ui.Modifier
                    .align(Alignment.CenterEnd)
                    .size(AppTheme.dimensions.xHugeSpacing)
                    .background(
                        color = LendingIntroStoryColors.ctaBackground,
                        shape = androidx.compose.foundation.shape.CircleShape,
                    )
                    .clickable(
                        onClickLabel = next,
                        role = Role.Button,
                        onClick = onClick,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The arrow's content description reuses the next label, so screen readers
                // announce the same text as the click label.
                Image(
                    imageResource = Icons.ArrowRight
                        .withContentDescription(next)
                        .withTint(LendingIntroStoryColors.ctaText)
                        .withSize(AppTheme.dimensions.standardSpacing),
                )
            }
        }
    }
}

/**
 * Previews the three-page variant with sample rates and USD amounts. The max amount is truncated
 * for display, and whole amounts drop their decimals.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewLendingIntroStoryScreen() {
    LendingIntroStoryTheme {
        LendingIntroStoryScreen(
            ui = LendingIntroStoryUi(
                interestRatePage = LendingIntroInterestRatePageUi(
                    rates = PrincipalRates(
                        default = 8.9,
                        preferential = LendingPreferentialRate(
                            rate = 1.9,
                            ltvThreshold = 30.0,
                        ),
                    ),
                    ltvThresholdArg = "30.0",
                ),
                minLoanArg = previewUSDAmount.toStringWithSymbol(includeDecimalsWhenWhole = false),
                maxLoanArg = previewUSDAmount.toStringWithSymbol(
                    includeDecimalsWhenWhole = false,
                    truncateForDisplay = true,
                ),
            ),
            onComplete = {},
        )
    }
}
