/*
 * Renders a full-screen detail page for a pre-IPO offer, with a close button, an image header,
 * explanatory text, a numbered "how it works" list and a pinned contact button.
 * OndoPreIpoDetailScreen lays out the page, and OndoPreIpoHeader and OndoHowItWorksRow draw its
 * parts. The screen pairs each entry of a string array with the icon at the same index in
 * ondoStepIcons. The colours are fixed values defined here rather than taken from AppTheme, while
 * spacing and typography come from AppTheme.
 */
package com.blockchain.home.presentation.ondo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.AppDivider
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chatMore
import com.blockchain.componentlib.icons.close
import com.blockchain.componentlib.icons.conciergeBell
import com.blockchain.componentlib.icons.filePen
import com.blockchain.componentlib.icons.mobileApp
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.VerySmallSpacer
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.openUrl
import com.blockchain.stringResources.R

/**
 * Fixed colours for this screen; they are not read from the app theme, so they stay the same
 * whatever theme AppTheme supplies.
 */
val bgColor = Color(0xFF07080D)
val textColor = Color.White

val bodyColor = Color(0xFF989BA1)
val closeButtonBgColor = Color(0xFF20242C)
val closeButtonIconColor = Color(0xFF63676F)

// One icon per entry of the steps string array, in the same order
val ondoStepIcons = listOf(
    Icons.chatMore,
    Icons.filePen,
    Icons.mobileApp,
    Icons.conciergeBell
)

val buttonBgColor = Color(0xFFDFE3EB)
val buttonTextColor = Color(0xFF20242C)
/**
 * Tint given to every step icon before it is passed to OndoHowItWorksRow.
 */
val iconsColor = Color(0xFFB68F7C)

@Composable
private fun OndoPreIpoHeader(
    modifier: Modifier = Modifier
) {
    // The same rounded shape is used to clip the whole box, so the header image and its overlaid
    // text share rounded corners.
    val shape = RoundedCornerShape(AppTheme.dimensions.mediumSpacing)

    // A Box stacks its children, so the Column below is drawn on top of the image and anchored at
    // the top-left corner.
    Box(
        modifier = modifier.fillMaxWidth()
            .clip(shape),
        contentAlignment = Alignment.TopStart
    ) {
        // FillWidth scales the image to the box width and lets its height follow the aspect ratio,
        // so the header height comes from the image.
        Image(
            imageResource = ImageResource.Local(
                com.blockchain.home.presentation.R.drawable.ondo_preipo_header
            ),
            Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )

        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 27.dp)
        ) {
            // The formatted closing date is inserted into the string resource's placeholder; one
            // line with an ellipsis stops a long date or translation from pushing the title image
            // down.
            Text(
                stringResource(R.string.ondo_detail_limited_offer, formatOndoOfferClosesDate(OFFER_CLOSES_DATE)),
                style = AppTheme.typography.wealthMini,
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            SmallestSpacer()

            Image(
                ImageResource.Local(id = com.blockchain.home.presentation.R.drawable.pre_ipo_openai_title)
            )

        }
    }
}

@Composable
fun OndoPreIpoDetailScreen(
    onClose: () -> Unit = {}
) {

    // Read during composition because the button's click lambda cannot read composition locals
    // itself.
    val context = LocalContext.current
    // Entry order sets the order of the steps and which icon each step gets.
    val ss = stringArrayResource(id = R.array.ondo_detail_steps)
    Column(
        modifier = Modifier.fillMaxSize().background(bgColor),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // weight(1f) gives this scrolling column all the height left after the button, so the
        // button stays at the bottom and only the content above it scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(AppTheme.dimensions.smallSpacing),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                // A circular target of standardSpacing size; the smaller icon inside is centred,
                // so the whole circle responds to taps.
                Box(
                    modifier = Modifier
                        .size(AppTheme.dimensions.standardSpacing)
                        .background(closeButtonBgColor, CircleShape)
                        .clickable("ONDO_PREIPO_CLOSE") { onClose() },
                    contentAlignment = Alignment.Center
                ) {
                    Image(Icons.close.withTint(closeButtonIconColor).withSize(AppTheme.dimensions.mediumSpacing))
                }
            }
            TinySpacer()

            OndoPreIpoHeader()

            SmallSpacer()

            Text(
                stringResource(R.string.ondo_detail_body),
                color = textColor,
                style = AppTheme.typography.wealthBody3
            )

            StandardSpacer()

            Text(
                stringResource(id = R.string.how_it_works),
                color = textColor,
                style = AppTheme.typography.wealthTitle2
            )

            // The step at index i takes ondoStepIcons[i]. With four icons, a fifth array entry
            // would throw an index error, and icons beyond the array's length are simply not
            // shown.
            ss.forEachIndexed { i, step ->
                OndoHowItWorksRow(
                    step,
                    ondoStepIcons[i].withTint(iconsColor)
                )
            }

            StandardSpacer()

            Text(
                stringResource(id = R.string.what_is_preipo_tokenised_token),
                color = textColor,
                style = AppTheme.typography.wealthTitle2
            )

            TinySpacer()

            Text(
                stringResource(R.string.tokenised_notes_description),
                color = bodyColor,
                style = AppTheme.typography.wealthBody3
            )

            VerySmallSpacer()

        }

        // Placed outside the scrolling column, so it is always visible no matter how far the
        // content is scrolled.
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.verySmallSpacing),
            text = stringResource(id = R.string.contact_relationship_manager),
            onClick = {
                openUrl(context, "https://calendar.google.com/calendar/u/0/appointments/schedules/SCHEDULE_ID")
            }
        )
    }
}

@Composable
private fun OndoHowItWorksRow(
    text: String,
    resource: ImageResource
) {
    // Each row draws its divider under itself, so a divider also follows the last step.
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = AppTheme.dimensions.tinySpacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is boxed to standardSpacing, and Fit keeps its aspect ratio inside that
            // square.
            Image(
                imageResource = resource,
                modifier = Modifier
                    .size(AppTheme.dimensions.standardSpacing),
                contentScale = ContentScale.Fit
            )

            Spacer(Modifier.width(AppTheme.dimensions.verySmallSpacing))

            // The vertical padding on the text, together with the Row's padding, sets the row
            // height when the text is taller than the icon.
            Text(
                text, Modifier.padding(vertical = AppTheme.dimensions.verySmallSpacing),
                style = AppTheme.typography.wealthBody1,
                color = textColor
            )
        }
        AppDivider(
            color = AppColors.wealthDividerColor

        )
    }
}

@Preview
@Composable
private fun PreviewOndoPreIpoDetailScreen() {
    // AppTheme surrounds the screen because the screen reads its dimensions and typography from
    // it, and onClose keeps its empty default here.
    AppTheme {
        OndoPreIpoDetailScreen()
    }
}
