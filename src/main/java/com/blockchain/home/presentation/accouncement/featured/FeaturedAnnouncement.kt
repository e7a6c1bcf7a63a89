/*
 * Renders a featured announcement card driven by an MVI view model. The screen composable turns
 * lifecycle and navigation events into intents and hands plain values to a private, stateless
 * card. Loading is requested each time the lifecycle reaches start, and the announcement is
 * consumed on stop or when the effect leaves composition. While state holds no announcement a
 * shimmer placeholder shows. Once one arrives, a seen intent is sent, and the card reports clicks
 * to the model and dismissals straight to the caller.
 */
package com.blockchain.home.presentation.accouncement.featured

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.LifecycleStartEffect
import com.blockchain.commonarch.presentation.mvi_v2.compose.MviScreen
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icons.Close
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.media.AsyncMediaItem
import com.blockchain.componentlib.system.ShimmerBox
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.clickableWithIndication
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel

/**
 * The model defaults to one resolved by Koin in payloadScope, so callers usually pass only
 * onDismissed.
 */
@Composable
fun FeaturedAnnouncementScreen(
    model: FeaturedAnnouncementViewModel = koinViewModel(scope = payloadScope),
    onDismissed: () -> Unit
) {
    // A DismissFeaturedAnnouncement nav event from the model calls onDismissed, the same callback
    // the close icon uses, so dismissal can start from either side.
    MviScreen(
        model,
        { navEvent ->
            when (navEvent) {
                is FeaturedAnnouncementNavEvent.DismissFeaturedAnnouncement -> onDismissed()
            }
        }
    ) { state ->
        LifecycleStartEffect(model) {
            // This effect is keyed on the model and runs on every lifecycle start, so coming back
            // to the screen requests announcements again.
            model.onIntent(FeaturedAnnouncementIntent.LoadFeaturedAnnouncements)
            // The consume intent fires on stop as well as on disposal, so each load is followed by
            // one consume even if the screen leaves composition without stopping.
            onStopOrDispose { model.onIntent(FeaturedAnnouncementIntent.ConsumeFeaturedAnnouncement) }
        }
        val announcement = state.featuredAnnouncement
        // A null announcement is treated as still loading and shows a shimmer instead of the card.
        if (announcement == null) {
            ShimmerBox()
        } else {
            // Keying on the announcement sends the seen intent once per distinct announcement
            // value rather than on every recomposition. A new, unequal announcement sends it
            // again.
            LaunchedEffect(announcement) {
                model.onIntent(FeaturedAnnouncementIntent.FeaturedAnnouncementSeen)
            }
            // The click goes through the model as an intent, while dismiss skips the model and
            // calls onDismissed directly.
            FeaturedAnnouncement(
                title = announcement.title,
                description = announcement.description,
                imageUrl = announcement.imageUrl,
                onClick = {
                    model.onIntent(FeaturedAnnouncementIntent.FeaturedAnnouncementClicked)
                },
                onDismiss = onDismissed
            )
        }
    }
}

/**
 * Stateless card: all behaviour arrives through the callbacks, which lets the preview render it
 * without a view model.
 */
@Composable
private fun FeaturedAnnouncement(
    title: String,
    description: String,
    imageUrl: String,
    onClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // The outer card is transparent with small padding around it, and the inner column paints the
    // actual background colour.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.Transparent, shape = AppTheme.shapes.large)
            .padding(AppTheme.dimensions.smallSpacing),
        shape = AppTheme.shapes.large
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background)
                .padding(AppTheme.dimensions.mediumSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The image is aligned to the top of the box, so the close icon drawn after it
                // sits over the image's top-end corner.
                AsyncMediaItem(
                    modifier = Modifier.align(Alignment.TopCenter).clip(AppTheme.shapes.large),
                    imageResource = ImageResource.Remote(imageUrl),
                    contentScale = ContentScale.FillWidth,
                    onErrorDrawable = 0
                )

                // The first padding moves the circle away from the corner, and the second spaces
                // the icon inside the circle. The click comes last, so the touch target is the
                // circle and not the outer padding.
                Image(
                    imageResource = Icons.Close.withTint(AppTheme.colors.muted),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(AppTheme.dimensions.tinySpacing)
                        .background(
                            AppTheme.colors.backgroundSecondary,
                            CircleShape
                        )
                        .padding(AppTheme.dimensions.composeSmallestSpacing)
                        .clickableWithIndication { onDismiss() }
                )
            }

            StandardSpacer()

            Text(
                modifier = Modifier.fillMaxWidth(),
                text = title,
                color = AppTheme.colors.title,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.subheading3
            )
            SmallSpacer()
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = description,
                color = AppTheme.colors.body,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body2
            )

            StandardSpacer()

            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.common_take_me_there),
                onClick = onClick
            )
        }
    }
}

/**
 * The preview passes no-op callbacks, so tapping the button or close icon does nothing here.
 */
@Preview
@Composable
private fun FeaturedAnnouncementPreview() {
    AppTheme {
        FeaturedAnnouncement(
            title = "Title",
            description = "Description",
            imageUrl = "https://www.fillmurray.com/640/360",
            onClick = {},
            onDismiss = {}
        )
    }
}
