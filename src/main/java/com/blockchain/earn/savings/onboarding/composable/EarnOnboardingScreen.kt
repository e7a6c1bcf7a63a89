/*
 * Shows a three-page, story-style onboarding for the earn feature, driven by a view model resolved
 * from Koin's payload scope. EarnOnboardingScreen links the two sides: back presses and the
 * story's close and finish callbacks become Dismissed or Completed intents, and the screen closes
 * only when the view model emits a Close navigation event. EarnOnboarding holds no state of its
 * own. It turns the content state into slide titles and a dismissible flag, then passes the pages
 * to FlowStoryOverlayScreen, which handles page timing, zoom progress and advancing.
 */
package com.blockchain.earn.savings.onboarding.composable

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.DpSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.ArrowRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.system.FlowStoryOverlayScreen
import com.blockchain.componentlib.system.FlowStoryPageUi
import com.blockchain.componentlib.system.StoryEndBehavior
import com.blockchain.componentlib.system.StoryOverlayProgressChrome
import com.blockchain.componentlib.system.StoryProgressColors
import com.blockchain.componentlib.system.ZoomingStoryImage
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.earn.R
import com.blockchain.earn.savings.onboarding.EarnOnboardingContent
import com.blockchain.earn.savings.onboarding.EarnOnboardingIntent
import com.blockchain.earn.savings.onboarding.EarnOnboardingNavEvent
import com.blockchain.earn.savings.onboarding.EarnOnboardingViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R.string
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel

/**
 * Fixed colours that do not come from AppTheme, meant for the story's dark styling; the next
 * button and the close control use them.
 */
val EarnTextColor = Color.White
val EarnArrowButtonBgColor = Color.White
val EarnArrowButtonIconColor = Color(0xFF20242C)
val EarnCloseIconColor = Color(0xFF63676F)
val EarnCloseBgColor = Color(0xFF20242C)

@Composable
fun EarnOnboardingScreen(
    close: () -> Unit
) {
    // The view model is looked up in payloadScope, so its dependencies are resolved from that
    // scope and not from the root Koin scope.
    val viewModel: EarnOnboardingViewModel = koinViewModel(scope = payloadScope)

    // Back does not close the screen directly. It sends Dismissed even while content is still
    // loading, unlike the story's close control, which is gated by dismissible further down.
    BackHandler {
        viewModel.onIntent(EarnOnboardingIntent.Dismissed)
    }

    ChromeSingleScreen {
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keying remember on both the flow and the lifecycle owner builds the lifecycle-gated
        // wrapper once and rebuilds it only when either of them changes, not on every
        // recomposition.
        val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
            viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
        }
        // navigation events are only collected while the screen is at least started
        LaunchedEffect(viewModel) {
            navEventsFlowLifecycleAware.collectLatest { navEvent ->
                when (navEvent as EarnOnboardingNavEvent) {
                    EarnOnboardingNavEvent.Close -> close()
                }
            }
        }
        // The state is collected with lifecycle awareness, and each new content value recomposes
        // EarnOnboarding with new titles and a new dismissible flag.
        val state by viewModel.viewState.collectAsStateLifecycleAware()
        EarnOnboarding(
            onboardingContent = state.content,
            onDismissed = { viewModel.onIntent(EarnOnboardingIntent.Dismissed) },
            onCompleted = { viewModel.onIntent(EarnOnboardingIntent.Completed) }
        )
    }
}

@Composable
fun EarnOnboarding(
    onboardingContent: EarnOnboardingContent,
    onDismissed: () -> Unit,
    onCompleted: () -> Unit,
) {
    // Only Ready carries a rate. For Ready, maxRatePercentDisplay is formatted into the first
    // title. Loading and Unavailable share the no-rate title, so page one's text can change once
    // loading resolves to Ready.
    val title1 = when (onboardingContent) {
        is EarnOnboardingContent.Ready -> stringResource(
            string.earn_intro_story_page_1_title,
            onboardingContent.maxRatePercentDisplay
        )

        EarnOnboardingContent.Loading,
        EarnOnboardingContent.Unavailable -> stringResource(
            string.earn_intro_story_page_1_title_no_rate
        )
    }

    // Dismissal is blocked only while Loading. Once the content is either Ready or Unavailable,
    // the close control works.
    val dismissible = when (onboardingContent) {
        is EarnOnboardingContent.Ready,
        EarnOnboardingContent.Unavailable -> true

        EarnOnboardingContent.Loading -> false
    }

    // Both pageContent and storyPages index this list by page position, so the two lists must keep
    // the same length and order.
    val slides = listOf(
        EarnOnboardingSlide(
            imageRes = R.drawable.earn_onboarding_story_1,
            title = title1,
            subtitle = stringResource(string.earn_intro_story_page_1_subtitle)
        ),
        EarnOnboardingSlide(
            imageRes = R.drawable.earn_onboarding_story_2,
            title = stringResource(string.earn_intro_story_page_2_title),
            subtitle = stringResource(string.earn_intro_story_page_2_subtitle)
        ),
        EarnOnboardingSlide(
            imageRes = R.drawable.earn_onboarding_story_3,
            title = stringResource(string.earn_intro_story_page_3_title),
            subtitle = stringResource(string.earn_intro_story_page_3_subtitle)
        ),
    )

    // Each page is given a durationMs of 4_000, so the three pages add up to 12,000 ms of timed
    // story.
    val storyPages = slides.map { slide ->
        FlowStoryPageUi(
            title = slide.title,
            subtitle = slide.subtitle,
            durationMs = 4_000
        )
    }

    val nextContentDescription = stringResource(string.common_next)

    // onClose forwards to onDismissed only when dismissible is true, so taps on close while
    // Loading are ignored. StoryEndBehavior.Finish pairs with onFinish, which reports Completed
    // after the last page.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Each slide's image fills the available screen area.
        FlowStoryOverlayScreen(
            list = storyPages,
            onClose = { if (dismissible) onDismissed() },
            modifier = Modifier.fillMaxSize(),
            behavior = StoryEndBehavior.Finish,
            onFinish = onCompleted,
            colors = StoryProgressColors.onDark(),
            chrome = StoryOverlayProgressChrome.Floating,
            iconColor = EarnCloseIconColor,
            backgroundColor = EarnCloseBgColor,
            pageOverlay = { _, _, _, onNext, _ ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = AppTheme.dimensions.smallSpacing)
                        .padding(
                            bottom = AppTheme.dimensions.standardSpacing
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A circular next button sits in the bottom-end corner of each page overlay
                    // and calls the onNext the story supplies. With Role.Button and a click label,
                    // accessibility services announce it as a "next" button.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .size(AppTheme.dimensions.xHugeSpacing)
                            .background(EarnArrowButtonBgColor, CircleShape)
                            .clickable(
                                role = Role.Button,
                                onClickLabel = nextContentDescription,
                                onClick = onNext
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The arrow icon reuses the same "next" string as its content description
                        // and is tinted dark to contrast with the white circle behind it.
                        Image(
                            imageResource = Icons.ArrowRight
                                .withContentDescription(nextContentDescription)
                                .withTint(EarnArrowButtonIconColor)
                                .withSize(AppTheme.dimensions.standardSpacing)
                        )
                    }
                }
            },
            pageContent = { pageIndex, _, zoomProgress, _ ->
                val slide = slides[pageIndex]
                ZoomingStoryImage(
                    resource = ImageResource.Local(
                        id = slide.imageRes,
                        shape = RectangleShape
                    ),
                    progress = zoomProgress
                )
            },
            pageBackground = { _, _ -> }
        )

    }
}
