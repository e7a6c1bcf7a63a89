/*
 * Builds the rows of a chat history list: a swipeable wrapper, the session row itself, and a red
 * delete button. The wrapper lays out two composable slots and moves both horizontally from one
 * AnchoredDraggableState. Both slots read the same state offset, so dragging either one moves the
 * pair together. The second slot always sits secondContentOffset further along than the first.
 * With a null state, nothing is draggable and both slots stay at their base positions.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.blockchain.ChatSession
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.delete
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.PreviewLightDark
import com.blockchain.stringResources.R
import kotlin.math.roundToInt

/**
 * Must be called inside a lazy list item, because animateItem comes from LazyItemScope and
 * animates this item when list positions change. The caller passes each content the Modifier it
 * must apply, so the offset and drag handling live here rather than in the row or button.
 */
@Composable
fun LazyItemScope.ChatHistorySwipeableItem(
    modifier: Modifier,
    state: AnchoredDraggableState<DragAnchors>?,
    firstContent: @Composable (Modifier) -> Unit,
    secondContent: @Composable (Modifier) -> Unit,
    secondContentOffset: Dp
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(appColors.background)
            .animateItem(),
        contentAlignment = Alignment.TopStart
    ) {

        // The lambda form of offset reads requireOffset during placement, so drag movement
        // re-places the content without recomposing it. remember(state) keeps the same lambda
        // until a different state is passed. requireOffset throws if the state has no offset yet,
        // so anchors must be set before the first layout.
        val firstContentOffset: Density.() -> IntOffset = remember(state) {
            {
                IntOffset(
                    (state?.requireOffset() ?: 0f)
                        .roundToInt(),
                    0
                )
            }
        }

        firstContent(
            Modifier
                .fillMaxWidth()
                .offset(firstContentOffset)
                .run {
                    // Drag handling is attached only when a state exists; the plain Modifier
                    // companion adds nothing, which leaves the content static.
                    then(
                        state?.let {
                            Modifier.anchoredDraggable(state = it, orientation = Orientation.Horizontal)
                        }
                            ?: Modifier
                    )
                },
        )

        // the second content trails the first one by secondContentOffset
        val secondContentPosition: Density.() -> IntOffset = remember(state, secondContentOffset) {
            {
                // The offset is the shared drag offset plus the fixed trailing distance converted
                // to pixels. For example, with a drag offset of -120px and secondContentOffset of
                // 100dp at density 2, the result is -120 + 200 = 80px.
                IntOffset(
                    ((state?.requireOffset() ?: 0f) + secondContentOffset.toPx())
                        .roundToInt(),
                    0
                )
            }
        }

        // CenterEnd centres the second content vertically and puts its end edge at the box's end
        // before the offset is applied. It is also draggable, so a swipe that starts on it moves
        // both contents.
        secondContent(
            Modifier
                .align(Alignment.CenterEnd)
                .offset(secondContentPosition)
                .run {
                    then(
                        state?.let {
                            Modifier.anchoredDraggable(state = it, orientation = Orientation.Horizontal)
                        }
                            ?: Modifier
                    )
                }
        )
    }
}

/**
 * alpha only fades the title colour; the background and the invisible icon ignore it. When onClick
 * is null, the row keeps its click modifier, but a tap does nothing.
 */
@Composable
fun ChatHistoryItem(
    modifier: Modifier,
    item: ChatSession,
    selected: Boolean,
    alpha: Float,
    onClick: ((ChatSession) -> Unit)?
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = if (selected) appColors.medium else appColors.background,
                shape = RoundedCornerShape(AppTheme.dimensions.tinySpacing)
            )
            .clickableNoEffect {
                onClick?.invoke(item)
            }
            .padding(
                vertical = AppTheme.dimensions.verySmallSpacing
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = item.title,
            color = AppTheme.colors.body.copy(alpha),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = AppTheme.typography.paragraph2
        )

        // The icon is drawn at zero alpha, so it shows nothing. It still takes 24dp of width,
        // which narrows the weighted title in selected rows.
        if (selected) {
            Image(
                imageResource = Icons.Filled.delete.withTint(appColors.body),
                modifier = Modifier
                    .size(24.dp)
                    .alpha(0f)
            )
        }
    }
}

/**
 * Only the end corners are rounded, and the whole row, icon and text together, forwards taps to
 * onDeleteClicked.
 */
@Composable
fun ChatHistoryItemDelete(modifier: Modifier, onDeleteClicked: () -> Unit) {
    Row(
        modifier = modifier
            .background(
                color = appColors.error,
                shape = RoundedCornerShape(
                    topEnd = AppTheme.dimensions.tinySpacing,
                    bottomEnd = AppTheme.dimensions.tinySpacing
                )
            )
            .clickableNoEffect {
                onDeleteClicked()
            }
            .padding(
                horizontal = AppTheme.dimensions.tinySpacing,
                vertical = AppTheme.dimensions.verySmallSpacing
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageResource = Icons.Filled.delete.withTint(Color.White)
        )

        Spacer(Modifier.size(AppTheme.dimensions.smallestSpacing))

        // LocalInspectionMode is true in previews, where a fixed literal is shown instead of the
        // string resource.
        Text(
            text = if (LocalInspectionMode.current) "Delete" else stringResource(R.string.common_delete),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = AppTheme.typography.paragraph2
        )
    }
}

/**
 * Each preview is rendered in light and dark themes at a fixed width, with a click handler that
 * does nothing.
 */
@Composable
@PreviewLightDark
private fun ChatHistoryItem_unselected_preview() {
    val data = ChatSession("1", 34, "Message 1")

    ChatHistoryItem(
        Modifier.width(400.dp), data, selected = false, alpha = 1f, {}
    )
}

@Composable
@PreviewLightDark
private fun ChatHistoryItem_selected_preview() {
    val data = ChatSession("2", 344, "Message 2")

    ChatHistoryItem(
        Modifier.width(400.dp), data, selected = true, alpha = 1f, {}
    )
}

@Composable
@PreviewLightDark
private fun ChatHistoryItemDelete_preview() {
    ChatHistoryItemDelete(Modifier.width(100.dp), {})
}
