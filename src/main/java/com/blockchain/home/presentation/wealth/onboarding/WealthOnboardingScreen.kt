/*
 * Shows onboarding slides as a full-screen story overlay. WealthOnboardingScreen gets the view
 * model from Koin's payload scope and sends one UpdateTheme intent. It drains navigation events
 * only while the lifecycle is STARTED and observes view state, passing the slides down.
 * WealthOnboarding turns each slide into a FlowStoryPageUi. It draws the image zooming with page
 * progress over a fixed dark background and adds a forward arrow that calls the overlay's onNext.
 * Closing the overlay and finishing the story both call the same onClose callback.
 */
package com.blockchain.home.presentation.wealth.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.system.FlowStoryPageUi
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.home.presentation.R
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.DpSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.system.FlowStoryOverlayScreen
import com.blockchain.componentlib.system.StoryEndBehavior
import androidx.compose.foundation.background
import com.blockchain.componentlib.system.StoryOverlayProgressChrome
import com.blockchain.componentlib.system.StoryProgressColors
import com.blockchain.componentlib.system.ZoomingStoryImage
import com.blockchain.componentlib.theme.WealthTheme
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.componentlib.uiTestTag
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel

/**
 * Stored composable that draws the local vertical logo drawable at full width with Fit scaling,
 * below a hugeSpacing top inset.
 */
val logoLambda: (@Composable () -> Unit) = {
    Image(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppTheme.dimensions.hugeSpacing),
        imageResource = ImageResource.Local(
            R.drawable.bw_logo_vertical
        ),
        contentScale = ContentScale.Fit
    )
}

/**
 * Stored composable that stacks a page's title and subtitle at the top start; the index parameter
 * is not read, and a null title or subtitle renders as an empty Text.
 */
val slideLambda: (@Composable (
    index: Int,
    flowSlide: FlowStoryPageUi
) -> Unit) = { index, flowSlide ->

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .padding(vertical = AppTheme.dimensions.smallSpacing),
            text = flowSlide.title ?: "",
            style = AppTheme.typography.header2,
            color = AppTheme.colors.title
        )
        // The extra end padding makes the subtitle wrap narrower than the title above it.
        Text(
            modifier = Modifier
                .padding(end = AppTheme.dimensions.standardPlusSpacing, bottom = AppTheme.dimensions.epicSpacing),
            text = flowSlide.subtitle ?: "",
            style = AppTheme.typography.body3,
            color = AppTheme.colors.title
        )

        // This spacer follows the subtitle's own epicSpacing bottom padding, so the gap below the
        // text totals twice epicSpacing.
        Spacer(Modifier.height(AppTheme.dimensions.epicSpacing))
    }
}

/**
 * Entry composable: wires the view model to WealthOnboarding and hands onClose through unchanged.
 */
@Composable
fun WealthOnboardingScreen(
    onClose: () -> Unit
) {
    // The view model is resolved in payloadScope, so it comes from that Koin scope rather than the
    // root scope.
    val viewModel = koinViewModel<WealthOnboardingViewModel>(scope = payloadScope)

    // Keyed on Unit, this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.onIntent(WealthOnboardingIntent.UpdateTheme(WealthTheme)) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying remember on the flow and the lifecycle owner rebuilds the wrapped flow only when
    // either changes; flowWithLifecycle suspends collection whenever the lifecycle drops below
    // STARTED.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(
            lifecycleOwner.lifecycle,
            Lifecycle.State.STARTED
        )
    }
    // Keyed on viewModel, the collection restarts only if a different view model instance is
    // supplied.
    LaunchedEffect(viewModel) {
        // this screen reacts to no navigation events
        navEventsFlowLifecycleAware.collectLatest { }
    }

    // The delegated state recomposes this screen whenever the view model publishes a new view
    // state.
    val viewState: WealthOnboardingViewState by viewModel.viewState.collectAsStateLifecycleAware()
    WealthOnboarding(
        slides = viewState.slides,
        onClose = onClose
    )
}

@Composable
fun WealthOnboarding(
    slides: List<WealthOnboardingSlide>,
    onClose: () -> Unit
) {
    // With no slides the composable returns before drawing anything, so no overlay or close button
    // appears.
    if (slides.isEmpty()) return
    // Each slide maps description to subtitle and imageUrl to mediaUrl, and every page gets the
    // same 4000 ms duration; the list is rebuilt on every recomposition because it is not
    // remembered.
    val pages = slides.map {
        FlowStoryPageUi(
            title = it.title,
            subtitle = it.description,
            mediaUrl = it.imageUrl,
            durationMs = 4000
        )
    }
    // The label is read once and used both as the arrow image's content description and as its
    // click label.
    val nextLabel = stringResource(id = com.blockchain.stringResources.R.string.common_next)
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // onClose and onFinish both receive the same callback, so closing early and finishing the
        // last page report alike. A null or empty mediaUrl draws no image in pageContent, leaving
        // only the WealthCloseBgColor background box.
        FlowStoryOverlayScreen(
            list = pages,
            onClose = onClose,
            modifier = Modifier.fillMaxSize(),
            behavior = StoryEndBehavior.Finish,
            onFinish = onClose,
            colors = StoryProgressColors.onDark(),
            chrome = StoryOverlayProgressChrome.Floating,
            iconColor = WealthCloseIconColor,
            backgroundColor = WealthCloseBgColor,
            pageContent = { _, page, progress, _ ->
                page.mediaUrl?.takeIf { it.isNotEmpty() }?.let { mediaUrl ->
                    ZoomingStoryImage(
                        ImageResource.Remote(
                            mediaUrl,
                            shape = RectangleShape,
                            size = null,
                        ),
                        progress
                    )
                }
            },
            pageBackground = { _, _ -> Box(Modifier.fillMaxSize().background(WealthCloseBgColor)) },
            pageOverlay = { _, _, _, onNext, _ ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = AppTheme.dimensions.smallSpacing)
                        .padding(bottom = AppTheme.dimensions.standardSpacing)
                ) {
                    // The arrow sits at the bottom-end corner and calls the onNext supplied by the
                    // overlay. The Button role and label describe it to accessibility services,
                    // and the test tag lets UI tests find it.
                    Image(
                        imageResource = ImageResource.Local(R.drawable.ic_button_arrow_right, nextLabel),
                        modifier = Modifier
                            .wrapContentSize().align(alignment = Alignment.BottomEnd)
                            .clickable(onClickLabel = nextLabel, role = Role.Button, onClick = onNext)
                            .uiTestTag("WEALTH_ONBOARDING_FORWARD"),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
        )
    }
}

/**
 * These colors are internal, so only this module can use them; the close icon uses the first, and
 * the close button and page backgrounds use the second.
 */
internal val WealthCloseIconColor = Color(0xFF63676F)
internal val WealthCloseBgColor = Color(0xFF20242C)
