package com.blockchain.home.presentation.juneai

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.blockchain.SamplePrompt
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.EpicSpacer
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.utils.conditional
import com.blockchain.componentlib.utils.toPx
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.coroutines.launch

private const val BOX_FRACTION_EXPANDED = 1f

// When collapsed the chat list fills the space above the input box; otherwise the
// privacy banner and the sample prompts are shown around it.
@Composable
private fun JuneTextBox(
    collapsed: Boolean = true,
    isSending: Boolean,
    listState: LazyListState,
    prompts: ImmutableSet<SamplePrompt>,
    messages: ImmutableMap<MessageId, AiListMessage>,
    draft: String,
    isPrivacyMode: Boolean,
    onMessageClick: (MessageId) -> Unit,
    onMessageLongClick: (MessageId) -> Unit,
    onInputChange: (String) -> Unit,
    focusRequester: FocusRequester,
    enabled: Boolean,
    onPromptClick: (String) -> Unit = {},
    onSendClick: () -> Unit = {},
    onClear: () -> Unit = {},
    onRealTimeAction: (MessageId, ReceivedContent.RealTimeContent) -> Unit
) {
    // The typed text is kept here, separate from draft. It is cleared with the cursor at 0 after
    // onSubmit passes it to onPromptClick.
    var input by remember { mutableStateOf(TextFieldValue("")) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.backgroundSecondary)
    ) {
        AnimatedVisibility(
            visible = !collapsed
        ) {
            Column {
                EpicSpacer()
                if (isPrivacyMode) {
                    PrivacyModeBanner()
                }
            }
        }
        Column(
            modifier = Modifier.conditional(collapsed) {
                if (collapsed) {
                    // When collapsed, this column takes all remaining height, which leaves the
                    // chat list the space above the input box.
                    weight(1f)
                } else {
                    this
                }
            }
        ) {

            AskMeAnything(
                modifier = Modifier,
                collapsed = collapsed,
                isPrivacyMode = isPrivacyMode,
            )
            // Auto-scroll to the latest user message
            LaunchedEffect(messages.size) {
                if (messages.isNotEmpty()) {
                    // Requires at least one SentMessage whenever messages is non-empty, because
                    // last throws if none matches. The scroll target is that entry's position in
                    // map order.
                    val latestSentMessage = messages.toList().last { it.second is AiListMessage.SentMessage }
                    latestSentMessage.let { message ->
                        listState.animateScrollToItem(messages.toList().indexOf(message))
                    }
                }
            }

            val coroutineScope = rememberCoroutineScope()
            // Determine if user scrolled to the end
            val gap = 16.dp.toPx()
            // Keyed on messages.size so the indices compared below follow the current count.
            // derivedStateOf then re-evaluates only when the layoutInfo it reads changes.
            val isAtEnd by remember(messages.size) {
                derivedStateOf {
                    // Items are indexed so that messages.size is the item after the last message.
                    // With 3 messages at 0..2, seeing index 3 counts as being at the end.
                    val isLastElementFullyVisible =
                        listState.layoutInfo.visibleItemsInfo.any { itemInfo ->
                            itemInfo.index == messages.size
                        }

                    val lastItemInfo = listState.layoutInfo.visibleItemsInfo.firstOrNull {
                        it.index == messages.size - 1
                    }
                    // The last message also counts as at the end when its bottom is within the
                    // 16dp gap past the viewport end. At density 3, gap is 48 px, so a bottom at
                    // 2040 against a viewportEndOffset of 2000 still counts.
                    val totalHeightNotExceedingScreenHeight =
                        lastItemInfo?.offset?.plus(lastItemInfo.size)?.let { lastItemBottomOffset ->
                            lastItemBottomOffset <= listState.layoutInfo.viewportEndOffset + gap
                        } ?: false

                    isLastElementFullyVisible || totalHeightNotExceedingScreenHeight
                }
            }
            // The 300 ms fade-in delay matches the 300 ms collapse of openFraction, so the chat
            // appears after the prompts shrink. With no exit transition, it disappears at once on
            // expand.
            AnimatedVisibility(
                visible = collapsed,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = AppTheme.dimensions.smallSpacing
                    )
                    .weight(1f),
                enter = fadeIn(
                    animationSpec = tween(
                        delayMillis = 300,
                        durationMillis = 300
                    )
                ),
                exit = ExitTransition.None
            ) {
                BoxWithConstraints(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    var chatListHeight by remember { mutableIntStateOf(0) }
                    ChatList(
                        listState = listState,
                        returnedList = messages,
                        draft = draft,
                        onRealTimeAction = onRealTimeAction,
                        chatHeight = chatListHeight,
                        onMessageClick = onMessageClick,
                        onMessageLongClick = onMessageLongClick,
                        onInputChange = onInputChange,
                        onClear = onClear
                    )

                    // The jump-to-end button stays hidden while a message is sending, even when
                    // the list is not at the end.
                    val showFloatingAction = !isAtEnd && !isSending
                    FloatingAction(
                        visible = showFloatingAction
                    ) {
                        // Scroll to the last item
                        coroutineScope.launch {
                            listState.layoutInfo.visibleItemsInfo.maxByOrNull { it.index }?.let {
                                // Compare last item with last index.
                                if (it.index == messages.size) {
                                    // Last item fully visible so scroll to bottom instead of scrolling to specific index
                                    val chatHeightInPx = chatListHeight
                                    // A height of 0 means no measured height, so it falls back to
                                    // jumping to the trailing item.
                                    if (chatHeightInPx > 0) {
                                        // Scrolls by how much the trailing item's height exceeds
                                        // chatListHeight. A 1200 px item in a 1000 px area scrolls
                                        // 200 px; a shorter item gives a negative value.
                                        listState.scrollBy(value = (it.size - chatHeightInPx).toFloat())
                                    } else {
                                        listState.scrollToItem(messages.size)
                                    }
                                } else {
                                    listState.scrollToItem(messages.size)
                                }
                            }
                        }
                    }
                }
            }

            val navigationBarsPadding = WindowInsets.navigationBars.asPaddingValues()
            ChatBox(
                modifier = Modifier.conditional(collapsed) {
                    // Only when collapsed, the navigation-bar insets are consumed before
                    // imePadding. The keyboard padding then excludes the part the navigation bar
                    // already covers.
                    consumeWindowInsets(navigationBarsPadding)
                        .imePadding()
                },
                input = input,
                collapsed = collapsed,
                isPrivacyMode = isPrivacyMode,
                onInputChange = { input = it },
                focusRequester = focusRequester,
                onSubmit = {
                    onPromptClick(it)
                    input = input.copy(text = "", selection = TextRange(0))
                },
                onSendClick = onSendClick,
                enabled = enabled,
            )
        }
        val openFractionRemembered = remember { BOX_FRACTION_EXPANDED }
        val openFraction by animateFloatAsState(
            targetValue = if (collapsed) 0f else openFractionRemembered,
            animationSpec = tween(durationMillis = 300),
            label = "boxFraction"
        )
        // The prompts stay in composition while openFraction animates down. They leave only once
        // it reaches 0, so the collapse is animated rather than cut.
        if (openFraction > 0f) {
            SmallSpacer()
            WhatIsJuneAndPrompts(
                fraction = openFraction,
                prompts = prompts,
                onPromptClick = {
                    onPromptClick(it.prompt)
                }
            )
        }

        Spacer(modifier = Modifier.size(70.dp))
    }
}
