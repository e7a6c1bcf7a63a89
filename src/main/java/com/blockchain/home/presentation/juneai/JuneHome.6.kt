package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.conditional
import kotlinx.collections.immutable.toImmutableList

/**
 * Renders one received message as a thinking indicator, then media, then a body chosen by content
 * type. Click callbacks are bound to this message's id.
 */
@Composable
fun ReceivedMessage(
    message: AiListMessage.ReceivedMessage,
    id: MessageId,
    index: Int,
    historyTitle: String,
    onMessageClick: (MessageId) -> Unit,
    onMediaClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    onThoughtClicked: (MessageId) -> Unit,
    isCompact: Boolean,
    onItemToggled: ((Int, Boolean) -> Unit)?,
    onRealTimeUpdate: (
        MessageId,
        ReceivedContent.RealTimeContent
    ) -> Unit
) {
    Box(
        modifier = Modifier
            .background(
                AppTheme.colors.backgroundSecondary
            )
            .fillMaxWidth()
            .conditional(isCompact) {
                // The minimum height applies only in compact mode.
                heightIn(min = 150.dp)
            }
            .padding(
                end = AppTheme.dimensions.smallSpacing
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement =
            Arrangement.spacedBy(
                AppTheme.dimensions.tinySpacing
            ),
            verticalAlignment = if (message.message.isLoading) {
                // While loading, children are centred in the row. Otherwise they align to the top
                // so longer content starts at the row's top edge.
                Alignment.CenterVertically
            } else {
                Alignment.Top
            }
        ) {
            Column(
                verticalArrangement =
                Arrangement.spacedBy(
                    AppTheme.dimensions.tinySpacing
                )
            ) {
                // Column order fixes the visual order: thinking, then media, then the body.
                Thinking(
                    message.message,
                    onThoughtClicked = {
                        onThoughtClicked(id)
                    }
                )
                JuneMedia(
                    message.message.media.toImmutableList(),
                    onMediaClick
                )
                // The history branch passes its callbacks by position, so their order must match
                // HistoryContent's parameters.
                when (val content = message.message) {
                    is ReceivedContent.HistoryContent -> HistoryContent(
                        content,
                        historyTitle,
                        { onMessageClick(id) },
                        onLinkClick,
                        {
                            // Both content branches report the item after this one (index + 1)
                            // with false. A null onItemToggled makes this a no-op.
                            onItemToggled?.invoke(index + 1, false)
                        }
                    )
                    is ReceivedContent.RealTimeContent -> RealTimeGeneratedContent(
                        id = id,
                        content = content,
                        realTimeMessage = message,
                        isCompact = isCompact,
                        onItemToggled = {
                            onItemToggled?.invoke(index + 1, false)
                        },
                        onTextColored = {
                            onMessageClick(id)
                        },
                        onRealTimeUpdate = onRealTimeUpdate
                    )
                }
            }
        }
    }
}
