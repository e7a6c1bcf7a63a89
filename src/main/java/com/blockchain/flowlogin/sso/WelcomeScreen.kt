/*
 * Shows the login flow's welcome screen and picks its logo, picture and title by isV2. It also
 * chooses between a fixed layout and a scrolling one based on the available height. WelcomeScreen
 * reads that height from BoxWithConstraints, and a height below the variant's threshold goes
 * straight to the scrolling layout. Otherwise the first pass draws ContentHeightMeasurer
 * invisibly, and its reported height feeds a LaunchedEffect that sets shouldUseScrollableContent
 * and isContentMeasured. The recomposition that follows replaces the measurer with either
 * ScrollableWelcomeScreenContent or RegularWelcomeScreenContent.
 */
package com.blockchain.flowlogin.sso

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.R
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.GradientBackground
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.PreviewLightDark
import com.blockchain.componentlib.utils.conditional
import com.blockchain.finproms.composables.RiskDisclaimerFooter
import com.blockchain.finproms.composables.RiskDisclaimerHeaderCard
import com.blockchain.presentation.legal.TermsPrivacyAndRiskDisclosure

/**
 * Entry point for the screen; onGetStarted is passed to the visible button of whichever layout is
 * finally shown.
 */
@Composable
fun WelcomeScreen(
    isV2: Boolean,
    onGetStarted: () -> Unit
) {
    // All three resource ids are picked once here and passed down, so every layout shows the same
    // variant.
    val logo = if (isV2) R.drawable.logo_small else R.drawable.logo
    val image = if (isV2) {
        com.blockchain.flowlogin.presentation.R.drawable.welcome_image_v2
    } else {
        com.blockchain.flowlogin.presentation.R.drawable.welcome_image
    }
    val title = if (isV2) {
        com.blockchain.stringResources.R.string.welcome_screen_title_v2
    } else {
        com.blockchain.stringResources.R.string.welcome_screen_title
    }

    // The V2 variant draws a dark gradient and pads for the navigation bar at the box level.
    GradientBackground(isDark = isV2) {
        BoxWithConstraints(
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .conditional(isV2) {
                    navigationBarsPadding()
                }
        ) {
            // Example for the non-V2 variant: a 600dp tall box is small (below 640dp) but does not
            // need forced scrolling (not below 520dp).
            val isSmallDensity = if (isV2) maxHeight < 750.dp else maxHeight < 640.dp
            // For V2 both thresholds are 750dp, so a small V2 screen always scrolls, and the
            // regular V2 layout always gets isSmallScreen false.
            val requiresScrolling = if (isV2) maxHeight < 750.dp else maxHeight < 520.dp

            // These states are remembered without keys, so they keep their values when maxHeight
            // changes while this composition is alive.
            var contentHeight by remember { mutableStateOf(0.dp) }
            var shouldUseScrollableContent by remember { mutableStateOf(false) }
            // Starting as true when scrolling is already forced skips the measuring pass entirely.
            var isContentMeasured by remember { mutableStateOf(requiresScrolling) }

            // Once the content height is known, decide whether the regular layout fits
            LaunchedEffect(contentHeight) {
                // Measures only once: zero heights are ignored and isContentMeasured blocks later
                // runs. Example: with maxHeight 600dp, content of 570dp exceeds 560dp and switches
                // to scrolling, while 550dp keeps the regular layout.
                if (contentHeight > 0.dp && maxHeight > 0.dp && !isContentMeasured) {
                    val availableHeight = maxHeight
                    if (contentHeight > availableHeight - 40.dp) {
                        shouldUseScrollableContent = true
                    }
                    isContentMeasured = true
                }
            }

            // Either forced by the height threshold or decided by the measurement.
            val useScrollableContent = requiresScrolling || shouldUseScrollableContent

            // Branch order matters: the measurer wins until the measurement is done, so neither
            // real layout is shown before the decision.
            when {
                // The invisible measuring pass, shown only on the first frames of screens that are
                // not already forced to scroll.
                !requiresScrolling && !isContentMeasured -> {
                    ContentHeightMeasurer(
                        isSmallScreen = isSmallDensity,
                        logo = logo,
                        image = image,
                        title = title,
                        isV2 = isV2,
                        onHeightMeasured = { measuredHeight ->
                            contentHeight = measuredHeight
                        }
                    )
                }
                // Shown whenever scrolling is forced or the measured content would not fit.
                useScrollableContent -> {
                    ScrollableWelcomeScreenContent(
                        logo = logo,
                        image = image,
                        title = title,
                        isV2 = isV2,
                        onGetStarted = onGetStarted
                    )
                }
                else -> {
                    // Shown when the measured content fits inside the box with at least 40dp to
                    // spare.
                    RegularWelcomeScreenContent(
                        isSmallScreen = isSmallDensity,
                        logo = logo,
                        image = image,
                        title = title,
                        isV2 = isV2,
                        onGetStarted = onGetStarted
                    )
                }
            }
        }
    }
}

/**
 * Stacks everything in one scrollable column with only fixed spacers, so the content can be taller
 * than the screen.
 */
@Composable
private fun ScrollableWelcomeScreenContent(
    logo: Int,
    image: Int,
    title: Int,
    isV2: Boolean,
    onGetStarted: () -> Unit
) {
    // Navigation bar and keyboard padding are applied inside the scroll, so the bottom of the
    // content can still scroll above them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .navigationBarsPadding()
            .imePadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        RiskDisclaimerHeaderCard(Modifier.fillMaxWidth())

        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                imageResource = ImageResource.Local(id = logo),
                modifier = Modifier
                    .fillMaxWidth(0.5f)
            )

            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))

            Image(
                imageResource = ImageResource.Local(id = image),
                modifier = Modifier
                    .fillMaxWidth(0.8f)
            )

            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))

            Text(
                text = stringResource(title),
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.header2
            )

            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))

            // The V2 variant fixes the button height at 56dp; the other variant uses the button's
            // own height.
            MinimalPrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .conditional(isV2) {
                        this.height(56.dp)
                    },
                text = stringResource(com.blockchain.stringResources.R.string.common_get_started),
                onClick = onGetStarted,
            )

            Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))

            TermsPrivacyAndRiskDisclosure()

            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))

            RiskDisclaimerFooter(textColor = ComposeColors.Overlay)

            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
        }
    }
}

/**
 * Fills the screen. The header and logo sit at the top and the footer at the bottom, with the
 * picture, title and button block centred between them.
 */
@Composable
private fun RegularWelcomeScreenContent(
    isSmallScreen: Boolean,
    logo: Int,
    image: Int,
    title: Int,
    isV2: Boolean,
    onGetStarted: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        RiskDisclaimerHeaderCard(Modifier.fillMaxWidth())

        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))

        Image(
            imageResource = ImageResource.Local(id = logo),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth(0.5f)
        )

        // This spacer and the one after the middle block share the leftover height equally, which
        // centres the block vertically.
        Spacer(Modifier.weight(1f))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The narrower 0.7 picture is used only for the non-V2 variant on large screens; every
            // other case uses 0.8.
            val imageFraction = if (!isV2 && !isSmallScreen) 0.7f else 0.8f
            Image(
                imageResource = ImageResource.Local(id = image),
                modifier = Modifier
                    .fillMaxWidth(imageFraction)
            )

            if (isSmallScreen) {
                Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
            } else {
                Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
            }

            Text(
                text = stringResource(title),
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = if (isSmallScreen) {
                    AppTheme.typography.header2
                } else {
                    AppTheme.typography.headline2
                }
            )

            Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))

            MinimalPrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .conditional(isV2) {
                        this.height(56.dp)
                    },
                text = stringResource(com.blockchain.stringResources.R.string.common_get_started),
                onClick = onGetStarted
            )
        }

        Spacer(Modifier.weight(1f))

        // Navigation bar padding is added here only for the non-V2 variant, because for V2 the
        // outer box already applies it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing)
                .conditional(!isV2) { this.navigationBarsPadding() }
                .imePadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TermsPrivacyAndRiskDisclosure()

            RiskDisclaimerFooter(textColor = ComposeColors.Overlay)
        }
    }
}

// Lays out the regular content invisibly and reports its height
@Composable
private fun ContentHeightMeasurer(
    isSmallScreen: Boolean,
    logo: Int,
    image: Int,
    title: Int,
    isV2: Boolean,
    onHeightMeasured: (Dp) -> Unit
) {
    // Used to turn the pixel size from onGloballyPositioned into dp, so it can be compared with
    // maxHeight.
    val density = LocalDensity.current
    // alpha(0f) keeps the pass invisible. With wrapContentHeight's default bounded mode the
    // reported height cannot exceed the box's maxHeight, which is why the caller's 40dp margin is
    // what triggers scrolling.
    Column(
        modifier = Modifier
            .alpha(0f)
            .fillMaxWidth()
            .wrapContentHeight()
            .onGloballyPositioned { coordinates ->
                val height = with(density) { coordinates.size.height.toDp() }
                // A zero size from an early pass is not reported, and repeated reports of the same
                // height do not restart the LaunchedEffect keyed on it.
                if (height > 0.dp) {
                    onHeightMeasured(height)
                }
            },
        horizontalAlignment = Alignment.Start
    ) {
        RiskDisclaimerHeaderCard(Modifier.fillMaxWidth())

        if (isSmallScreen) {
            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
        } else {
            if (isV2) {
                Spacer(Modifier.size(AppTheme.dimensions.xHugeSpacing))
            } else {
                Spacer(Modifier.size(AppTheme.dimensions.standardPlusSpacing))
            }
        }

        Image(
            imageResource = ImageResource.Local(id = logo),
            modifier = Modifier
                .fillMaxWidth(0.5f)
        )

        // scale(1.2f) only changes drawing, not layout size, so it does not affect the measured
        // height.
        val imageModifier = if (isV2) {
            Modifier.wrapContentSize().fillMaxWidth(0.8f)
        } else if (isSmallScreen) {
            Modifier.wrapContentSize().fillMaxWidth(0.8f)
        } else {
            Modifier.wrapContentSize().fillMaxWidth(0.7f).scale(1.2f)
        }

        Image(
            imageResource = ImageResource.Local(id = image),
            modifier = imageModifier
        )

        if (isSmallScreen) {
            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
        } else {
            Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
        }

        Text(
            text = stringResource(title),
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = if (isSmallScreen) {
                AppTheme.typography.header2
            } else {
                AppTheme.typography.headline2
            }
        )

        if (isSmallScreen) {
            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
        } else {
            Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
        }

        // The button is only measured, never meant to be used, so its click does nothing.
        MinimalPrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .conditional(isV2) {
                    this.height(56.dp)
                },
            text = stringResource(com.blockchain.stringResources.R.string.common_get_started),
            onClick = {}
        )

        TermsPrivacyAndRiskDisclosure()

        RiskDisclaimerFooter(textColor = ComposeColors.Overlay)
    }
}

/**
 * Previews the non-V2 variant inside AppTheme, which supplies the dimensions and typography the
 * screen reads.
 */
@PreviewLightDark
@Composable
private fun PreviewWelcomeScreen() {
    AppTheme {
        WelcomeScreen(isV2 = false, onGetStarted = {})
    }
}

/**
 * Previews the V2 variant with its dark gradient, 56dp button and 750dp thresholds.
 */
@PreviewLightDark
@Composable
private fun PreviewWelcomeScreenRebranding() {
    AppTheme {
        WelcomeScreen(isV2 = true, onGetStarted = {})
    }
}
