/*
 * Draws a stack of announcement cards in which only the last card in the list sits on top, can be
 * swiped away and reacts to clicks. The card just beneath it scales up and slides into place while
 * the top card is dragged. Three shared Animatable values (scale, vertical offset and alpha) are
 * set by the swipe callbacks and read inside graphicsLayer blocks, so they redraw the cards
 * without recomposition. An "all done" message sits behind the stack while one card remains, and a
 * round counter at the top right shows how many are left. A private helper picks each
 * announcement's icon, and a preview shows one remote announcement.
 */
package com.blockchain.domaincomponents.announcements.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.anim.AnimatedAmountCounter
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.swipeable.rememberSwipeableState
import com.blockchain.componentlib.swipeable.swipeable
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.domain.announcements.Announcement
import com.blockchain.domain.announcements.AnnouncementSource
import com.blockchain.domain.announcements.AnnouncementType
import com.blockchain.domain.announcements.AppMode
import com.blockchain.domain.announcements.StoryAnnouncementPage
import com.blockchain.domaincomponents.R
import com.blockchain.stringResources.R as StringsR
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun StackedAnnouncements(
    modifier: Modifier = Modifier,
    announcements: List<Announcement>,
    onDismiss: (Announcement) -> Unit,
    onAnnouncementClick: (Announcement) -> Unit,
) {
    val density = LocalDensity.current
    // Starts at 0.9, the same scale as the deeper cards, so the second card matches them until a
    // drag raises it to 1.
    val scaleAnim = remember { Animatable(0.9f) }
    // Negative pixel offset that lifts the back cards: tinySpacing in pixels divided by 0.63, then
    // negated; for example, 16 px gives about -25.4 px.
    val backCardsTranslation = -density.run { AppTheme.dimensions.tinySpacing.toPx() / 0.63f }
    val offsetAnim = remember { Animatable(backCardsTranslation) }
    val alphaAnim = remember { Animatable(1f) }
    // Holds the stack's first measured height, so the "all done" message box keeps the full stack
    // height after cards leave.
    val stackHeight = remember { mutableStateOf(0.dp) }
    val scope = rememberCoroutineScope()
    val showAllAnnouncementsReadMessage = remember { mutableStateOf(false) }

    // Re-runs each time the list changes and cancels any pending delay. If the list becomes empty
    // while the message shows, the message stays for 500 ms before hiding. Otherwise the message
    // is visible only while exactly one announcement is left.
    LaunchedEffect(announcements) {
        if (announcements.isEmpty() && showAllAnnouncementsReadMessage.value) {
            delay(500)
            showAllAnnouncementsReadMessage.value = false
        } else {
            showAllAnnouncementsReadMessage.value = announcements.size == 1
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { coordinates ->
                if (stackHeight.value == 0.dp) {
                    // Only a zero value is overwritten, so later size changes never shrink the
                    // stored height.
                    stackHeight.value = density.run { coordinates.size.height.toDp() }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        AnimatedVisibility(
            visible = showAllAnnouncementsReadMessage.value,
            modifier = Modifier.align(Alignment.Center),
            exit = fadeOut(animationSpec = tween(200)) +
                shrinkOut(animationSpec = tween(150, 200), shrinkTowards = Alignment.BottomCenter)
        ) {
            Box(modifier = Modifier.height(stackHeight.value), contentAlignment = Alignment.TopStart) {
                Text(
                    text = stringResource(id = StringsR.string.announcements_all_done),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .graphicsLayer {
                            // While a card remains, the message follows the second-card scale
                            // animation, which settles at 0.5 when only one card is left. With an
                            // empty list it stays at full size.
                            scaleX = if (!announcements.isNullOrEmpty()) scaleAnim.value else 1f
                            scaleY = if (!announcements.isNullOrEmpty()) scaleAnim.value else 1f
                        },
                    color = AppTheme.colors.title,
                    style = AppTheme.typography.subheading3
                )
            }
        }

        // Each swipe state is remembered by its call position, so it is tied to a list index
        // rather than to an announcement. Removing the last item leaves the earlier states in
        // place.
        val announcementStates = announcements.map {
            Pair(it, rememberSwipeableState())
        }

        // Cards are drawn in list order, so the last one is painted on top of the others.
        announcementStates.forEachIndexed { index, it ->
            val announcement = it.first
            val state = it.second
            val lastIndex = announcements.lastIndex

            // Only the top card can be swiped, and only if its announcement allows dismissal.
            state.enabled = index == lastIndex && announcement.canDismiss
            val cardModifier =
                modifier
                    .fillMaxWidth()
                    .graphicsLayer {
                        // The top card is drawn at full size, the one beneath it follows
                        // scaleAnim, and every deeper card stays at 0.9.
                        scaleX =
                            if (index != lastIndex) {
                                if (index == lastIndex - 1) scaleAnim.value else 0.9f
                            } else 1f
                        scaleY =
                            if (index != lastIndex) {
                                if (index == lastIndex - 1) scaleAnim.value else 0.9f
                            } else 1f

                        // Offset follows the same three tiers, so deeper cards all rest at
                        // backCardsTranslation behind the second card.
                        translationY = if (index != lastIndex) {
                            if (index == lastIndex - 1) offsetAnim.value else backCardsTranslation
                        } else {
                            0f
                        }
                    }
                    .swipeable(
                        state = state,
                        onSettled = { isDismissed: Boolean ->
                            scope.launch {
                                // After a dismissal the next card grows to full size. After a
                                // snap-back it returns to 0.9, or to 0.5 when only one
                                // announcement exists; that case only affects the "all done"
                                // message, because there is no second card.
                                scaleAnim.animateTo(
                                    if (isDismissed) 1f else
                                        if (announcements.size == 1) 0.5f else 0.9f
                                )
                            }
                            scope.launch {
                                // The offset mirrors the scale, and the top card dims to 0.4 when
                                // dismissed. onDismissed then snaps all three values back to their
                                // resting state before calling onDismiss, so the card that becomes
                                // second starts at 0.9 scale, full offset and alpha 1.
                                offsetAnim.animateTo(
                                    if (isDismissed) 0f else backCardsTranslation
                                )
                            }
                            scope.launch { alphaAnim.animateTo(if (isDismissed) 0.4f else 1f) }
                        },
                        onDragStart = {
                            scope.launch { scaleAnim.animateTo(1f) }
                            scope.launch { offsetAnim.animateTo(0f) }
                        },
                        onDismissed = {
                            scope.launch { scaleAnim.snapTo(0.9f) }
                            scope.launch { offsetAnim.snapTo(backCardsTranslation) }
                            scope.launch { alphaAnim.snapTo(1f) }
                            onDismiss(announcement)
                        }
                    )

            // Only the top card shows its call to action. The top two cards get tinySpacing as top
            // padding, and deeper cards get none.
            AnnouncementCard(
                modifier = cardModifier,
                title = announcement.title,
                announcementId = announcement.id,
                body = announcement.description,
                showCtaCta = index == lastIndex,
                icon = icon(announcement),
                topPadding = when (index) {
                    lastIndex -> AppTheme.dimensions.tinySpacing
                    lastIndex - 1 -> AppTheme.dimensions.tinySpacing
                    else -> 0.dp
                },
                alpha = {
                    if (index == lastIndex) alphaAnim.value else 1f
                },
                onClick = {
                    if (index == lastIndex) {
                        // Clicks on cards below the top one are ignored.
                        onAnnouncementClick(announcement)
                    }
                }
            )
        }

        // Keyed to this flag, the effect below runs only when the list crosses between one and
        // several cards, not on every change in count.
        val showCounter = announcements.size > 1
        val shouldShowCounter = remember { mutableStateOf(false) }
        // The counter appears at once when more than one announcement remains. When the count
        // drops to one or zero, it stays visible for another second so the counter can animate
        // down before fading. If it was never shown, it stays hidden.
        LaunchedEffect(showCounter) {
            if (announcements.size > 1) {
                shouldShowCounter.value = true
            } else if (shouldShowCounter.value) {
                delay(1000)
                shouldShowCounter.value = false
            }
        }
        AnimatedVisibility(
            visible = shouldShowCounter.value,
            modifier = Modifier.align(Alignment.TopEnd),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // show the number of announcements left to read
            Box(
                modifier = Modifier
                    .padding(
                        end = AppTheme.dimensions.tinySpacing
                    )
                    .size(AppTheme.dimensions.largeSpacing)
                    .background(color = AppTheme.appColors.primary, shape = CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // Shows the current list size and animates between values over 300 ms.
                AnimatedAmountCounter(
                    fontSize = AppTheme.typography.body3,
                    color = AppTheme.appColors.background,
                    text = announcements.size.toString(),
                    textAlign = TextAlign.Center,
                    duration = 300L,
                )
            }
        }
    }
}

/**
 * Remote announcements load their image URL at hugeSpacing size, and the airdrop announcement uses
 * a bundled drawable. Any other subtype throws NoWhenBranchMatchedException while the stack is
 * being composed.
 */
@Composable
private fun icon(announcement: Announcement): StackedIcon.SingleIcon =
    when (announcement) {
        is Announcement.Remote ->
            StackedIcon.SingleIcon(
                leadingIcon =
                ImageResource.Remote(
                    url = announcement.imageUrl,
                    size = AppTheme.dimensions.hugeSpacing
                )
            )
        is Announcement.Local.MidnightRedeemAirdrop ->
            StackedIcon.SingleIcon(
                leadingIcon = ImageResource.Local(R.drawable.parachute)
            )

        else -> throw NoWhenBranchMatchedException()
    }

@Preview
@Composable
private fun PreviewStackedAnnouncements() {
    // The sample announcement is tagged for both app modes and carries two story pages.
    val modes = listOf(AppMode.Defi, AppMode.Trading)

    val storyPages = listOf(
        StoryAnnouncementPage(
            title = "Page 1 Title",
            body = "This is the first page of the announcement story.",
            mediaUrl = "https://example.com/media1.mp4",
            ctaLink = "https://example.com/page1",
            duration = 5
        ),
        StoryAnnouncementPage(
            title = "Page 2 Title",
            body = "Here's some more info about this update.",
            mediaUrl = "https://example.com/media2.mp4",
            ctaLink = "https://example.com/page2",
            duration = 7
        )
    )

    val announcements = listOf(
        Announcement.Remote(
            id = "fake-id-123",
            terminateTimestamp = 1.6768152E12,
            title = "Exciting Update Available!",
            description = "We've released a major update. Check it out now for a smoother experience.",
            ctaLink = "https://example.com/action",
            ctaText = "",
            inAppLink = null,
            imageUrl = "https://example.com/image.jpg",
            modes = modes,
            priority = 1.0,
            type = AnnouncementType.DASHBOARD,
            storyAnnouncementPages = storyPages,
            source = AnnouncementSource.Nabu
        )
    )
    // Because the list holds one announcement, the preview shows the "all done" message behind the
    // card, and the counter stays hidden.
    StackedAnnouncements(
        announcements = announcements,
        onDismiss = {},
        onAnnouncementClick = {}
    )
}
