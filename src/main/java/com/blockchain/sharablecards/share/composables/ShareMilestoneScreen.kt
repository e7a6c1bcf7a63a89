/*
 * Shows a share sheet holding a milestone card for a given number of days and lets the user share
 * an image of it through the system chooser. Tapping Share passes the card's recorded graphics
 * layer to onShare, which turns it into a bitmap and sends it to the view model as a ShareCard
 * intent. When the view model answers with ShareCard navigation carrying a Uri, shareBitmap builds
 * the send intents and opens the chooser. The component handed to ShareIntentReceiver's callback
 * is kept in state, and composing with a non-null value sends an analytics event named after that
 * app's package.
 */
package com.blockchain.sharablecards.share.composables

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.blockchain.analytics.uievents.UiEventProperties
import com.blockchain.commonarch.presentation.mvi_v2.compose.MviScreen
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.share
import com.blockchain.componentlib.providers.LocalPageId
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.sheets.SheetType
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.PreviewLightDark
import com.blockchain.componentlib.utils.buttonClickedSideEffectProvider
import com.blockchain.koin.payloadScope
import com.blockchain.sharablecards.share.ShareableCardIntent
import com.blockchain.sharablecards.share.ShareableCardNavigation
import com.blockchain.sharablecards.share.ShareableCardViewModel
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Package names compared with the chosen component to build the analytics key; the Twitter one
 * also selects the Twitter-specific text and targeted intent in shareBitmap.
 */
private const val THREADS_PACKAGE = "com.burbn.barcelona"
private const val INSTAGRAM_PACKAGE = "com.instagram.android"
private const val TWITTER_PACKAGE = "com.twitter.android"
private const val FACEBOOK_PACKAGE = "com.facebook.katana"

@Composable
fun ShareMilestoneScreen(
    days: Int,
    closeClicked: () -> Unit
) {
    // Needed because toImageBitmap is a suspend function and onShare is called from a plain click
    // callback.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The view model is resolved from Koin's payloadScope rather than the default scope.
    val model: ShareableCardViewModel = koinViewModel(scope = payloadScope)
    // Held in remembered state so that assigning it from the receiver callback recomposes the
    // screen and the analytics block below runs with the new component.
    var componentName: ComponentName? by remember { mutableStateOf(null) }
    ShareIntentReceiver { addClickEvent ->
        componentName = addClickEvent
    }
    componentName?.let {
        val event = buttonClickedSideEffectProvider()
        val pageId = LocalPageId.current

        @Suppress("SimpleDeclaration")
        val eventKey = when (it.packageName) {
            THREADS_PACKAGE -> "THREADS"
            INSTAGRAM_PACKAGE -> "INSTAGRAM"
            TWITTER_PACKAGE -> "TWITTER"
            FACEBOOK_PACKAGE -> "FACEBOOK"
            else -> "OTHER"
        }
        event.invoke(
            UiEventProperties(
                "SHAREABLE_CARD_CLICKED_$eventKey",
                pageId
            )
        )
    }

    // Only ShareCard navigation is handled, and it gets the Uri from the view model and the days
    // count from this screen's parameter.
    MviScreen(
        model,
        { navigation: ShareableCardNavigation ->
            when (navigation) {
                is ShareableCardNavigation.ShareCard -> shareBitmap(
                    context,
                    navigation.uri,
                    days
                )
            }
        }
    ) {
        ShareableMilestone(
            days = days,
            closeClicked = closeClicked,
            onShare = {
                scope.launch {
                    // Exports whatever was last recorded into the layer by the drawWithCache block
                    // in ShareableMilestone.
                    val bitmap = it.toImageBitmap()
                    // Context and the Android bitmap are handed to the view model; the Uri used
                    // for sharing comes back through the navigation lambda above.
                    model.onIntent(
                        ShareableCardIntent.ShareCard(
                            context,
                            bitmap.asAndroidBitmap()
                        )
                    )
                }
            }
        )
    }
}

@Composable
private fun ShareableMilestone(days: Int, closeClicked: () -> Unit, onShare: (GraphicsLayer) -> Unit) {
    // The same remembered layer is both recorded into while drawing and passed to onShare, so the
    // exported image matches what is on screen.
    val graphicsLayer = rememberGraphicsLayer()

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.backgroundSecondary),
        color = AppTheme.colors.background
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            SheetHeader(
                type = SheetType.Center,
                title = stringResource(id = R.string.common_share),
                onClosePress = { closeClicked() }
            )
            // weight(1f) gives this column all height left after the header, text, button and
            // spacers, so the card is centred in that space.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimensions.largeSpacing)
                    .drawWithCache {
                        // Record the card into the graphics layer so it can be exported as a bitmap
                        onDrawWithContent {
                            // Each draw pass records the column's content into the layer; because
                            // padding comes before drawWithCache, only the padded inner area is
                            // captured.
                            graphicsLayer.record {
                                this@onDrawWithContent.drawContent()
                            }
                            // Without this call the content would exist only inside the layer and
                            // nothing would appear on screen.
                            drawLayer(graphicsLayer)
                        }
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ShareableCard(days)
            }
            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
            SimpleText(
                text = stringResource(id = R.string.shareable_card_msg),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimensions.smallSpacing),
                style = ComposeTypographies.Paragraph3,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Center
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
            // The click only hands the layer over; capture and sharing happen in the caller's
            // onShare.
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimensions.smallSpacing),
                text = stringResource(id = R.string.common_share),
                icon = Icons.share,
                testTag = "SHARE",
                onClick = {
                    onShare(graphicsLayer)
                }
            )

            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
        }
    }
}

/**
 * Builds a generic image/png send intent with the base message plus explicit intents for Twitter
 * activities with their own text, then starts a chooser whose IntentSender broadcasts the chosen
 * target back to this app.
 */
private fun shareBitmap(context: Context, uri: Uri, days: Int) {
    // Both messages are formatted with the days count.
    val twitterMsg = context.getString(R.string.shareable_card_twitter_msg, days)
    val baseMsg = context.getString(R.string.shareable_card_base_msg, days)

    val packageMessages = mapOf(
        TWITTER_PACKAGE to twitterMsg
    )

    val intent = Intent(Intent.ACTION_SEND)
        .apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, baseMsg)
            // Lets the receiving app read the image Uri without holding a permission of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

    // Notifies the app which target the user picked in the chooser
    val pendingIntent = PendingIntent.getBroadcast(
        context,
        1,
        Intent("com.blockchain.ACTION_CHOOSER_APP_SELECTED")
            .setPackage(context.packageName),
        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    // Lists every activity that can handle the generic send intent; with no Twitter app installed
    // the targeted list below is empty.
    val resInfoList = context.packageManager.queryIntentActivities(intent, 0)

    val targetedShareIntents: List<Intent> = resInfoList
        .filter { resInfo -> TWITTER_PACKAGE.contains(resInfo.activityInfo.packageName) }
        .map { resInfo ->
            val photoIntent = Intent(Intent.ACTION_SEND).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_STREAM, uri)
                val text = packageMessages[resInfo.activityInfo.packageName]
                    ?: context.getString(R.string.shareable_card_base_msg)
                putExtra(Intent.EXTRA_TEXT, text)
                // Pins the intent to that single activity so it shows as its own chooser entry.
                setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name)
                type = "image/png"
            }
            photoIntent
        }

    // Passing the IntentSender is what makes the chooser report which target was picked.
    val chooserIntent = Intent.createChooser(
        intent,
        context.getString(R.string.shareable_card_msg_title),
        pendingIntent.intentSender
    )
    // Needed because the context may not be an Activity, and starting an activity from a
    // non-Activity context requires a new task.
    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Initial intents are listed first in the chooser, ahead of the targets resolved from the
    // generic intent.
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toTypedArray())

    context.startActivity(chooserIntent)
}

/**
 * Renders the layout with a four-digit day count to check how wide values fit in the card.
 */
@PreviewLightDark
@Composable
private fun ShareableMilestone_maxDigit_preview() {
    ShareableMilestone(
        5220,
        closeClicked = {},
        onShare = {}
    )
}

@PreviewLightDark
@Composable
private fun ShareableMilestone_minDigits_preview() {
    // Same layout with a single-digit count, the smallest value used in the previews.
    ShareableMilestone(
        1,
        closeClicked = {},
        onShare = {}
    )
}
