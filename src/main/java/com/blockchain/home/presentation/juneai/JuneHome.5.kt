package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.blockchain.componentlib.theme.AppTheme
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
private fun ChatList(
    scope: BoxWithConstraintsScope,
    state: LazyListState,
    messages: ImmutableMap<MessageId, AiListMessage>,
    lastError: String,
    onRerun: (MessageId) -> Unit,
    onToggleError: (MessageId) -> Unit,
    onActionClicked: (String) -> Unit,
    onGlassClicked: (MessageId, ReceivedContent.RealTimeContent) -> Unit,
    keyboardHeight: Int,
    onNewSuggestionPicked: () -> Unit,
) {
    // Children set this flag through showOptionsIndicator and onScrollingChanged. It is cleared
    // only when scrolling stops or when the newest message or keyboard height changes.
    var isActiveScrolling by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val textToolbar = LocalTextToolbar.current
    LaunchedEffect(state) {
        // distinctUntilChanged passes only start and stop transitions. A scroll start hides the
        // text toolbar, and a scroll stop clears the flag.
        snapshotFlow { state.isScrollInProgress }
            .distinctUntilChanged()
            .collect {
                if (it) {
                    // Hide the toolbar when the user is scrolling
                    textToolbar.hide()
                } else {
                    isActiveScrolling = false
                }
            }
    }
    // Re-keyed when the newest message or the keyboard height changes, so a new reply or a
    // keyboard resize clears the scrolling flag. With an empty map the flag is left as it is.
    LaunchedEffect(messages.values.lastOrNull(), keyboardHeight) {
        if (messages.values.isNotEmpty()) {
            isActiveScrolling = false
        }
    }
    val itemMaxHeight = scope.maxHeight
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = state,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.verySmallSpacing),
    ) {
        if (messages.isEmpty()) {
            // An empty chat gets one placeholder as tall as the enclosing box, and no trailing
            // spacer.
            item { Box(Modifier.requiredHeight(itemMaxHeight).fillMaxWidth()) }
        } else {
            val list = messages.toList()
            itemsIndexed(
                list,
                key = { _, (messageKey, _) ->
                    messageKey.toString()
                },
            ) { _, (entityID, message) ->
                val messageId = message.id

                when (message) {
                    is SentMessage -> {
                        MessageItem(
                            modifier = Modifier
                                .semantics { isTraversalGroup = true },
                            expanded = false,
                            messageId = messageId,
                            message = message,
                            lastError = lastError,
                            onActionClicked = onActionClicked,
                            onToggleError = onToggleError,
                            onRerun = onRerun,
                            onGlassClicked = onGlassClicked,
                            hasBeenExpanded = { false },
                            onGlassAnimationFinished = {
                                onNewSuggestionPicked()
                            },
                            showOptionsIndicator = {
                                isActiveScrolling = it
                            },
                        )
                    }

                    is StreamingMessage -> {
                        // A response still in its initial or error state shows a thinking bubble
                        // instead of partial content.
                        if (message.response.isInitOrError) {
                            ThinkingBubble()
                        } else {
                            StreamingMessageItem(
                                message,
                                isActiveScrolling = isActiveScrolling,
                                onScrollingChanged = {
                                    isActiveScrolling = it
                                },
                                onActionClicked = onActionClicked,
                                onGlassClicked = onGlassClicked,
                            )
                        }
                    }

                    is ErrorMessage -> {
                        // The context is needed to resolve the error text into a string.
                        val context = LocalContext.current
                        BlockchainComposeAlert(
                            title = message.uiErrorMessage.asString(context),
                            action = PrefixedOrNonPrefixedText.NonPrefixedText(message.action.asString()),
                            showRetryAction = false,
                            onRetry = {},
                            onContactSupport = {
                                onRerun(entityID)
                            },
                            textAlignment = TextAlign.Start,
                        )
                    }
                }
            }

            // This spacer is added only after real messages, so the last one stays above the tabs.
            item {
                Spacer(modifier = Modifier.requiredHeight(AppTheme.dimensions.aboveTabsSpacing))
            }
        }
    }
}
