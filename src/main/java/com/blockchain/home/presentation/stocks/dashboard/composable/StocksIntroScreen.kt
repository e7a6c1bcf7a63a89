/*
 * Renders a full-screen introduction with a scrollable body and a button pinned to the bottom, and
 * records its own dismissal as soon as it is displayed. StocksIntroScreen takes a DismissRecorder
 * from the current Koin scope. It stacks a hero image with a close icon, two texts, the Advantages
 * card and the KeepInMind card, and both the close icon and the bottom button call the caller's
 * close callback. Advantages adds one row per StocksIntro entry. KeepInMindFirstItem attaches a
 * link to part of its text and opens INTRO_URL through the platform URI handler when that part is
 * tapped.
 */
package com.blockchain.home.presentation.stocks.dashboard.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.DpSize
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icons.Close
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.stringResources.R
import org.koin.compose.currentKoinScope

/**
 * Target stored as the URL annotation on the link text in the first keep-in-mind bullet, and
 * opened as-is when that text is tapped.
 */
private const val INTRO_URL = "http://help.example/hc/en-us/sections/tokenized-stocks"

/**
 * Key passed to dismissForever when the screen is shown; it is public, so other code can refer to
 * the same key.
 */
const val STOCKS_INTRO_DISMISS_KEY = "STOCKS_INTRO_DISMISS_KEY"

@Composable
fun StocksIntroScreen(close: () -> Unit) {
    val scope = currentKoinScope()
    // Keyed on the Koin scope, so the recorder is looked up once per scope rather than on every
    // recomposition.
    val dismissRecorder = remember(scope) { scope.get<DismissRecorder>() }
    // Records the dismissal when the screen first enters composition, before the user taps
    // anything, so any way of leaving counts. It runs again only if the recorder instance changes.
    LaunchedEffect(dismissRecorder) { dismissRecorder.dismissForever(STOCKS_INTRO_DISMISS_KEY) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this scrolling column whatever height the bottom button bar leaves
        // over. Only the content above scrolls, while the button stays pinned at the bottom.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {

            // The Box overlays the close icon on the hero image. The purple background shows
            // wherever the image does not cover the box.
            Box(
                modifier = Modifier.background(appColors.purple700),
                contentAlignment = Alignment.TopStart
            ) {
                // FillWidth scales the image to the full width, so its height follows its aspect
                // ratio.
                Image(
                    imageResource = ImageResource.Local(com.blockchain.home.presentation.R.drawable.ic_stocks_intro),
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )

                // Aligned to the top end of the outer Box, so the close icon sits in the image's
                // corner, inset by smallSpacing.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(AppTheme.dimensions.smallSpacing),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The close icon is drawn at standardSpacing size on a backgroundSecondary
                    // background. Tapping it calls close through clickableNoEffect, the same
                    // callback as the bottom button.
                    Image(
                        imageResource = Icons.Close
                            .withTint(appColors.muted)
                            .withBackground(
                                appColors.backgroundSecondary,
                                iconSize = DpSize(
                                    AppTheme.dimensions.standardSpacing,
                                    AppTheme.dimensions.standardSpacing
                                ),
                                backgroundSize = AppTheme.dimensions.standardSpacing
                            ),
                        modifier = Modifier.clickableNoEffect { close() }
                    )
                }
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing)
            ) {
                StandardSpacer()

                Text(
                    text = stringResource(R.string.new_to_blockchain),
                    color = appColors.title,
                    style = AppTheme.typography.header2,
                )

                TinySpacer()

                Text(
                    text = stringResource(R.string.understand_real_world_assets_explanation),
                    color = appColors.body,
                    style = AppTheme.typography.body2
                )

                StandardSpacer()

                Advantages()

                StandardSpacer()

                KeepInMind()

                StandardSpacer()
            }
        }

        // Bottom bar outside the scrolling area. Only its top corners are rounded; the bottom
        // corners use noSpacing and stay square against the screen edge.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    appColors.backgroundSecondary,
                    shape = RoundedCornerShape(
                        topStart = AppTheme.dimensions.smallSpacing,
                        topEnd = AppTheme.dimensions.smallSpacing,
                        bottomStart = AppTheme.dimensions.noSpacing,
                        bottomEnd = AppTheme.dimensions.noSpacing
                    )
                )
                .padding(AppTheme.dimensions.smallSpacing)
        ) {
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.common_got_it),
                onClick = close
            )
        }
    }
}

@Composable
private fun KeepInMind() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .background(
                appColors.backgroundSecondary,
                AppTheme.shapes.large
            )
            .padding(
                vertical = AppTheme.dimensions.standardSpacing,
                horizontal = AppTheme.dimensions.smallSpacing
            )
    ) {
        Text(
            text = stringResource(R.string.keep_in_mind),
            color = appColors.title,
            style = AppTheme.typography.subheading4
        )

        TinySpacer()

        KeepInMindFirstItem()

        SmallestSpacer()

        // The second bullet has no link, so it is a plain Text with the bullet character and two
        // spaces prefixed by hand.
        Text(
            text = "\u2022  ${stringResource(R.string.keep_in_mind_explanation_second)}",
            color = appColors.body,
            style = AppTheme.typography.paragraph2
        )
    }
}

@Composable
private fun KeepInMindFirstItem() {
    // The text is built as bullet, then body, then a styled and annotated link span, then a
    // period. For example, if the bullet text is "•  abc" (6 chars) and common_here is 4 chars
    // long, the URL annotation covers indices 6 to 10 (the space plus the link word), and the
    // period at index 11 has neither style nor link.
    val text = buildAnnotatedString {

        val firstBulletPoint = "\u2022  ${stringResource(R.string.keep_in_mind_explanation_first_without_link)}"

        append(firstBulletPoint)

        withStyle(
            style = SpanStyle(color = AppTheme.colors.primary)
        ) {
            // The "URL" annotation marks the tappable link text
            pushStringAnnotation(
                tag = "URL",
                annotation = INTRO_URL
            )

            append(" ")

            append(stringResource(R.string.common_here))
            // pop() closes the URL annotation inside the style block, so the period appended later
            // is not tappable.
            pop()
        }

        append(".")
    }

    val uriHandler = LocalUriHandler.current
    // Holds the most recent text layout from onTextLayout. Taps that arrive before the first
    // layout find null and are ignored.
    val annotationClicked = remember { mutableStateOf<TextLayoutResult?>(null) }

    Text(
        text = text,
        modifier = Modifier.pointerInput(Unit) {
            // Converts the tap position to a character offset using the stored layout, then looks
            // up URL annotations at that single offset. Taps on the non-link part find no
            // annotation and do nothing.
            detectTapGestures { offset ->
                annotationClicked.value?.let { textLayoutResult ->
                    val offsetPos: Int = textLayoutResult.getOffsetForPosition(offset)
                    val annotation: AnnotatedString.Range<String>? = text.getStringAnnotations("URL", offsetPos, offsetPos)
                        .firstOrNull()

                    annotation?.let {
                        // item is the annotation value, which is INTRO_URL, handed to the platform
                        // URI handler.
                        uriHandler.openUri(it.item)
                    }
                }
            }
        },
        onTextLayout = { annotationClicked.value = it },
        style = AppTheme.typography.paragraph2.copy(color = AppTheme.colors.body)
    )
}

@Composable
private fun Advantages() {
    // spacedBy puts smallSpacing between the header and each advantage row, so the rows need no
    // explicit spacers.
    Column(
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .background(
                appColors.backgroundSecondary,
                AppTheme.shapes.large
            )
            .padding(
                vertical = AppTheme.dimensions.standardSpacing,
                horizontal = AppTheme.dimensions.smallSpacing
            )
    ) {
        Text(
            text = stringResource(R.string.key_advantages),
            color = appColors.title,
            style = AppTheme.typography.subheading4
        )
        // Rows follow the declaration order of the StocksIntro entries, which also fixes each
        // row's ordinal used below.
        StocksIntro.entries.forEach {
            StockIntoAdvantage(it)
        }
    }
}

@Composable
private fun StockIntoAdvantage(intro: StocksIntro) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.backgroundSecondary)
    ) {
        Image(
            imageResource = ImageResource.Local(intro.imageResource)
        )

        SmallSpacer()

        // The subheading is picked by the entry's ordinal, so the string array must list its items
        // in the same order as StocksIntro. For example, the third entry (ordinal 2) shows array
        // element 2. An array shorter than the entry list throws an index error for the extra
        // entries.
        val subheading = stringArrayResource(R.array.stocks_intro_subheadings)[intro.ordinal]

        Text(
            text = subheading,
            color = appColors.title,
            style = AppTheme.typography.body3
        )
    }
}
