/*
 * Shows a full-screen dark prompt and reports what the user does through an injected modal
 * service. When it enters composition, it marks the prompt as completed on the service and posts a
 * "VIP modal displayed" notification, each once. The layout stacks a navigation bar with a close
 * icon, a scrollable middle of banner, heading and icon-plus-text rows, and a fixed bottom area
 * with an accept button and footer. Back and the close icon only call onClose, while the button
 * awaits service.accept() and then calls onDismiss.
 */
package com.blockchain.home.presentation.vipwhales

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryBlackButton
import com.blockchain.componentlib.icons.Cash
import com.blockchain.componentlib.icons.Close
import com.blockchain.componentlib.icons.ConciergeBell
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.navigation.ModeBackgroundColor
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.navigation.NavigationBarButton
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.domain.vipwhales.VipWhalesModalService
import com.blockchain.home.presentation.R.drawable
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R.array
import com.blockchain.stringResources.R.string
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * onClose defaults to a no-op, so back and the close icon do nothing visible unless the caller
 * passes a handler. onDismiss has no default and runs only on the accept path. The service comes
 * from Koin's payloadScope rather than the default scope.
 */
@Composable
fun VipWhalesPrompt(
    onClose: () -> Unit = {},
    service: VipWhalesModalService = koinInject(scope = payloadScope),
    onDismiss: () -> Unit
) {
    // Coroutines launched here, including the accept call in the button handler, are cancelled
    // when the prompt leaves composition.
    val scope = rememberCoroutineScope()
    // Intercepts the system back press for as long as the prompt is composed and sends it to
    // onClose, not onDismiss.
    BackHandler {
        onClose()
    }
    // A Unit key runs this once per entry into composition, not on every recomposition. If the
    // prompt is removed and shown again, promptCompleted is called again.
    LaunchedEffect(Unit) {
        scope.launch {
            service.promptCompleted()
        }
    }

    // Resolved from the default Koin scope, unlike the service parameter.
    val notificationTransmitter: NotificationTransmitter = koinInject()

    LaunchedEffect(Unit) {
        scope.launch {
            notificationTransmitter.postEvent(NotificationEvent.VipModalDisplayed)
        }
    }

    // Paints the whole screen with bgColor, so every later text colour assumes this dark
    // background.
    val modifier = Modifier.fillMaxSize().background(bgColor)
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The icon is tinted grey and drawn on a dark 24dp background. Its click goes to onClose,
        // the same as back.
        NavigationBar(
            title = stringResource(id = string.blockchain_wealth),
            modeColor = ModeBackgroundColor.None,
            navigationBarButtons = listOf(
                NavigationBarButton.IconResource(
                    icon = Icons.Close.withTint(Color(0xFF63676F))
                        .withBackground(
                            backgroundColor = Color(0xFF20242C),
                            iconSize = 24.dp
                        ),
                    onIconClick = { onClose() }
                )
            )
        )

        // weight(1f) gives this column all the height left between the navigation bar and the
        // bottom button area. Only this middle part scrolls, and the button stays pinned at the
        // bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // A Box stacks its children, so the heading is drawn centred on top of the banner
            // image rather than below it.
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // With Dp.Unspecified and FillWidth, the banner's height follows its aspect ratio
                // at full screen width.
                Image(
                    modifier = Modifier
                        .fillMaxWidth(),
                    imageResource = ImageResource.Local(drawable.vip_whales_banner, size = Dp.Unspecified),
                    contentScale = ContentScale.FillWidth
                )

                // A fixed 250dp width makes the heading wrap onto several centred lines over the
                // banner.
                Text(
                    modifier = Modifier
                        .width(250.dp),
                    text = stringResource(id = string.whale_prompt_title),
                    style = AppTheme.typography.header1,
                    color = textColor,
                    textAlign = TextAlign.Center
                )
            }

            StandardSpacer()

            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = stringResource(id = string.check_your_status_uppercase),
                style = AppTheme.typography.body3,
                color = textColor,
                textAlign = TextAlign.Center
            )
            // Draws a short 12dp-wide, 2dp-thick accent line under the uppercase label.
            HorizontalDivider(
                modifier = Modifier
                    .padding(vertical = AppTheme.dimensions.verySmallSpacing)
                    .width(12.dp),

                thickness = 2.dp,
                color = textColor
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimensions.standardSpacing),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = stringResource(id = string.vip_prompt_secondary_title),
                    style = AppTheme.typography.title0,
                    color = textColor
                )

                // The icon list sets the number of bullet rows. Two icons produce two rows.
                val bulletImages = listOf(
                    Icons.Cash,
                    Icons.ConciergeBell
                )
                // The string array is indexed in step with bulletImages, so it needs at least as
                // many entries as there are icons. Any extra entries are not shown.
                val bulletText = stringArrayResource(id = array.vip_whales_messages)

                // Index 0 pairs Cash with the first message, and index 1 pairs ConciergeBell with
                // the second.
                for (i in bulletImages.indices) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = AppTheme.dimensions.smallSpacing),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Image(
                            imageResource = bulletImages[i].withTint(iconsColor)
                        )

                        SmallSpacer()
                        Text(
                            text = bulletText[i],
                            style = AppTheme.typography.body2,
                            color = textColor
                        )
                    }
                    // A divider follows every row, including the last one.
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = dividerColor
                    )
                }
            }
        }

        // Remembered across recompositions, so the Loading state set by a tap stays in place while
        // accept runs.
        var state by remember { mutableStateOf<ButtonState>(ButtonState.Enabled) }

        Column(
            modifier = Modifier.padding(
                start = AppTheme.dimensions.standardSpacing,
                top = AppTheme.dimensions.tinySpacing,
                end = AppTheme.dimensions.standardSpacing,
                bottom = AppTheme.dimensions.standardSpacing
            ),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The tap switches the button to Loading right away. onDismiss runs only after the
            // suspending accept() call returns, so the caller closes the prompt only once
            // acceptance has been recorded.
            PrimaryBlackButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = string.iam_interested),
                state = state,
                testTag = "DEFI_EARN_I_AM_INTERESTED",
                onClick = {
                    state = ButtonState.Loading
                    scope.launch {
                        service.accept()
                        onDismiss()
                    }
                }
            )
            SmallSpacer()

            Text(
                text = stringResource(id = string.vip_prompt_footer),
                style = AppTheme.typography.caption1,
                color = textColor
            )
        }
    }
}

/**
 * These top-level colours are shared by every element on this screen: white text on a near-black
 * background, a warm tint for the bullet icons, and a dark grey for the dividers between rows.
 */
val bgColor = Color(0xFF07080D)
val textColor = Color(0xFFFFFFFF)
val iconsColor = Color(0xFFB68F7C)
val dividerColor = Color(0xFF393939)
