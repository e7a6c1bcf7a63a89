/*
 * Builds the June AI chat screen in Jetpack Compose. JuneHome gets the view model, collects its
 * view state and places the main content under a bottom sheet that opens for a given message id.
 * JuneHomeMainContent reacts to navigation events and saved-state handoffs, owns the list scroll
 * state and a shared scroll-to-bottom flag, and turns user actions into JuneHomeIntent values for
 * the view model. JuneTextBox switches on isChatting between a home layout with intro text and
 * sample prompts and a chat layout holding ChatList and ChatBox. ChatList renders sent bubbles and
 * received replies, built from the smaller composables further down, and rendered replies call
 * back up this chain to request a scroll to the bottom.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import com.blockchain.componentlib.sheets.ScreenWithBottomSheet
import com.blockchain.componentlib.theme.AppThemeProvider
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.platform.TextToolbarStatus
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.JuneTheme
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.componentlib.utils.copyToClipboard
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.collections.immutable.toImmutableSet
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.blockchain.SamplePrompt
import com.blockchain.componentlib.theme.EpicSpacer
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.utils.conditional
import com.blockchain.componentlib.utils.toPx
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.coroutines.launch
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.ArrowDown
import com.blockchain.componentlib.icons.ChatPrivacyMode
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.stringResources.R
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.compose.foundation.layout.heightIn
import kotlinx.collections.immutable.toImmutableList
import androidx.compose.ui.layout.onGloballyPositioned
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.home.presentation.juneai.markdown.JuneMarkdownText
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Lightbulb
import androidx.compose.foundation.layout.wrapContentWidth
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Copy
import com.blockchain.componentlib.icons.Refresh
import com.blockchain.componentlib.utils.clickableNoEffect
import kotlin.time.Duration.Companion.seconds
import com.blockchain.componentlib.icons.chevronRight
import com.blockchain.componentlib.icons.lightbulb
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrElse
import com.blockchain.data.dataOrNull
import androidx.compose.foundation.combinedClickable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.text.style.TextOverflow
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.theme.appColors
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.ui.platform.TextToolbar
import com.blockchain.componentlib.button.PrimarySmallButton
import com.blockchain.componentlib.icons.alertOff
import com.blockchain.componentlib.icons.refresh
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import com.blockchain.componentlib.icons.arrowUp
import com.blockchain.componentlib.icons.square
import androidx.compose.ui.graphics.graphicsLayer
import com.blockchain.componentlib.icons.Info
import com.blockchain.componentlib.icons.MessageCirclePlus
import com.blockchain.componentlib.icons.Move

private const val ANIM_DURATION = 300

@Composable
fun JuneHome(
    onPrimaryAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
    startNewChat: () -> Unit,
    onChromeCreated: (Boolean) -> Unit,
    provider: AppThemeProvider = koinInject()
) {
    // The view model comes from the payload Koin scope, and JuneHomeMainContent obtains one the
    // same way to send intents; this function only reads its view state.
    val viewModel: JuneHomeViewModel = koinViewModel(scope = payloadScope)

    // Keyed on Unit, so onChromeCreated(false) runs once when the screen enters composition, not
    // on each recomposition.
    LaunchedEffect(Unit) {
        onChromeCreated(false)
    }

    // Collected with lifecycle awareness; each state change recomposes both the sheet content and
    // the main content, and both receive this same snapshot.
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    // The main content opens the sheet by calling showSheet with a MessageId, which comes from a
    // tapped thinking row. JuneModalBottomSheet then renders that message from the same view
    // state, and hideSheet closes it. onPrimaryAction and onSecondaryAction are passed
    // positionally and become onBack and onClose.
    ScreenWithBottomSheet(
        sheetContent = { messageId, hideSheet ->
            JuneModalBottomSheet(
                messageId = messageId,
                viewState = state,
                onDismiss = hideSheet
            )
        },
        mainContent = { showSheet ->
            JuneHomeMainContent(onPrimaryAction,
                onSecondaryAction,
                startNewChat,
                provider,
                state,
                { showSheet(it) })
        })

}

/**
 * Tells whether the newest entry, in the map's iteration order, is a received message with
 * non-empty media. A sent message, or a received one without media, gives false. values.last()
 * throws on an empty map, so the caller must check for emptiness first, as the scroll effect in
 * JuneHomeMainContent does.
 */
private fun Map<MessageId, AiListMessage>.lastContainsMedia(): Boolean {
    return (values.last() as? AiListMessage.ReceivedMessage)?.message?.media?.isNotEmpty() ?: false
}

// The main content of the June AI home screen. It wires the navigation
// controller, the view model, theme updates, chat-history and new-chat state
// handling, the scroll-to-bottom effect, and the chat input box.
@Composable
private fun JuneHomeMainContent(
    onBack: () -> Unit = {},
    onClose: () -> Unit = {},
    startNewChat: () -> Unit,
    themeProvider: AppThemeProvider = koinInject(),
    viewState: JuneHomeViewState,
    onMessageAction: (MessageId) -> Unit
) {
    // The back stack entry is read once per nav controller, so the saved-state keys collected
    // further down stay tied to the entry that was current when this content first composed.
    val navController = LocalNavControllerProvider.current
    val backstackNavEntry = remember(navController) {
        navController.currentBackStackEntry
    }
    // All intents raised on this screen, whether from the text box, retries or history handoffs,
    // go through this instance's onIntent.
    val juneHomeViewModel: JuneHomeViewModel = koinViewModel(scope = payloadScope)
    val focusManager = LocalFocusManager.current

    val isChatting = viewState.isChatting

    val isResponding = viewState.isResponding

    // Switches the app theme to JuneTheme once, when this content first composes.
    LaunchedEffect(Unit) {
        themeProvider.updateTheme(JuneTheme)
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Navigation events get through only while the lifecycle is at least STARTED. The wrapped flow
    // is rebuilt only if the view model's flow or the lifecycle owner changes.
    val navEvent = remember(juneHomeViewModel.navigationEventFlow, lifecycleOwner) {
        juneHomeViewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    val context = LocalContext.current
    // Shared scroll request flag. ScrollToBottom nav events and onSignatureRendered set it, and
    // the effect below consumes and resets it. JuneTextBox also receives it as a plain value.
    val scrollToBottom = remember {
        mutableStateOf(false)
    }
    // Owned here and shared with JuneTextBox and ChatList, so this effect, the auto-scroll to the
    // latest sent message and the floating button all move the same list.
    val lazyListState = rememberLazyListState()

    // Both branches return at once without suspending, so each event is handled in full before
    // collectLatest takes the next one.
    LaunchedEffect(juneHomeViewModel) {
        navEvent.collectLatest {
            when (it) {
                is JuneNavEvent.NewChat -> {
                    startNewChat()
                }
                is JuneNavEvent.ScrollToBottom -> {
                    scrollToBottom.value = true
                }
            }
        }
    }
    // Re-keyed on every change of the flag. A switch to true starts a scroll, and the reset to
    // false at the end restarts the effect, which then does nothing. ChatList holds one item per
    // message plus a trailing spacer. With 4 messages, the wait lasts until the list reports 5
    // items, and then the list scrolls to index 4, the spacer, with offset Int.MAX_VALUE, which
    // leaves it at its very end.
    LaunchedEffect(scrollToBottom.value) {
        if (scrollToBottom.value && viewState.messages.isNotEmpty()) {
            // wait until the list has laid out the messages
            snapshotFlow { lazyListState.layoutInfo.totalItemsCount }
                .filter { it > viewState.messages.size }
                .first()
            // no delay when the last message contains media
            delay(
                if (viewState.messages.lastContainsMedia()) {
                    0L
                } else {
                    333L
                }
            )
            lazyListState.scrollToItem(viewState.messages.size, Int.MAX_VALUE)
            // Resetting the flag lets a later request set it to true again and so restart the
            // effect.
            scrollToBottom.value = false
        }
    }

    // Passed through JuneTextBox to ChatBox, which attaches it to the text field.
    val focusRequester = remember {
        FocusRequester()
    }

    // History screens hand a session id back through this entry's saved state. Any non-empty id
    // triggers an InitWithSessionId intent, and writing "" back afterwards stops the same id from
    // matching the predicate again.
    backstackNavEntry?.let { entry ->
        CollectStateUpdates<String>(
            entry,
            key = "JUNE_HISTORY_SESSION_ID",
            predicate = {
                it.isNotEmpty()
            },
            onStateCollected = {
                juneHomeViewModel.onIntent(JuneHomeIntent.InitWithSessionId(it))
                entry.savedStateHandle.set("JUNE_HISTORY_SESSION_ID", "")
            }
        )
    }

    // Same handoff for a new-chat request: true starts a new chat, and then the key is set to
    // false, so only a later true triggers again.
    backstackNavEntry?.let { entry ->
        CollectStateUpdates<Boolean>(
            entry,
            key = "JUNE_NEW_CHAT",
            predicate = {
                it
            },
            onStateCollected = {
                startNewChat()
                entry.savedStateHandle.set("JUNE_NEW_CHAT", false)
            },
        )
    }

    // Captured for the pointer handler below, which dismisses a floating copy menu such as the one
    // SentMessage opens on long press.
    val localTextToolbar = LocalTextToolbar.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.backgroundSecondary)
            .padding(
                start = AppTheme.dimensions.smallSpacing,
                end = AppTheme.dimensions.smallSpacing,
                top = AppTheme.dimensions.smallSpacing,
                bottom = AppTheme.dimensions.tinySpacing
            )
            .pointerInput(Unit) {
                // Runs for each gesture anywhere on the screen. The Initial pass sees the down
                // event before child elements do, and awaitFirstDown does not consume it. Taps and
                // scrolls therefore still reach the messages and the input while an open text
                // toolbar is hidden.
                awaitEachGesture {
                    awaitFirstDown(pass = PointerEventPass.Initial)
                    if (localTextToolbar.status == TextToolbarStatus.Shown) {
                        localTextToolbar.hide()
                    }
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Back and close also clear focus with force set to true, which closes the keyboard.
        // onNewChat is null while there are no messages; TopJuneMenuIcons then dims the new-chat
        // icon and its tap does nothing.
        TopJuneMenu(
            onBack = {
                onBack()
                focusManager.clearFocus(true)
            },
            onClose = {
                onClose()
                focusManager.clearFocus(true)
            },
            onNewChat = if (viewState.messages.isEmpty()) null else {
                { startNewChat() }
            },
        )

        // Passes the view state down as immutable collections and maps each callback to an intent.
        // Sent text is trimmed first, so "  hi " becomes Send("hi"). A retry sends Refresh with
        // the message id, copied text goes to the clipboard under the label June, and
        // onSignatureRendered raises the scroll request handled above.
        JuneTextBox(
            isChatting = isChatting,
            scrollToBottom = scrollToBottom.value,
            lazyListState = lazyListState,
            prompts = viewState.prompts.toImmutableSet(),
            messagesListMap = viewState.messages.toImmutableMap(),
            modelName = viewState.modelName,
            privacyEnabled = viewState.privacyModeEnabled,
            onTryAgain = {
                juneHomeViewModel.onIntent(JuneHomeIntent.Refresh(it))
            },
            onMessageAction = onMessageAction,
            onCopy = {
                context.copyToClipboard("June", it)
            },
            focusRequester = focusRequester,
            isResponding = isResponding,
            onSend = {
                juneHomeViewModel.onIntent(JuneHomeIntent.Send(it.trim()))
            },
            onStop = {
                juneHomeViewModel.onIntent(JuneHomeIntent.Stop)
            },
            onSignatureRendered = {
                scrollToBottom.value = true
            },
            onGenerationFinished = { messageId, content ->
                juneHomeViewModel.onIntent(
                    JuneHomeIntent.GenerationFinished(messageId, content)
                )
            }
        )
    }
}

/**
 * Open target for the animated fraction of the intro block in JuneTextBox; that block stays
 * rendered while the fraction is above 0.
 */
private const val BOX_FRACTION_EXPANDED = 1f

// When collapsed the chat list fills the space above the input box; otherwise the
// privacy banner and the sample prompts are shown around it.
@Composable
private fun JuneTextBox(
    isChatting: Boolean,
    scrollToBottom: Boolean,
    lazyListState: LazyListState,
    prompts: ImmutableSet<SamplePrompt>,
    messagesListMap: ImmutableMap<MessageId, AiListMessage>,
    modelName: String,
    privacyEnabled: Boolean,
    onTryAgain: (MessageId) -> Unit,
    onMessageAction: (MessageId) -> Unit,
    onCopy: (String) -> Unit,
    focusRequester: FocusRequester,
    isResponding: Boolean,
    onSend: (String) -> Unit,
    onStop: () -> Unit,
    onSignatureRendered: () -> Unit,
    onGenerationFinished: (MessageId, ReceivedContent.RealTimeContent) -> Unit
) {
    // isChatting drives the whole layout. When it is true, the chat list and the input take the
    // screen; when it is false, the intro, the banner and the sample prompts show. The local
    // values below only rename the parameters.
    val collapsed = isChatting
    val isSending = isResponding
    val listState = lazyListState
    val messages = messagesListMap
    val isPrivacyMode = privacyEnabled
    // Typed text lives here, not in the view model. It survives recomposition and is cleared only
    // by the onSend wrapper passed to ChatBox.
    var input by remember { mutableStateOf(TextFieldValue("")) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.backgroundSecondary)
    ) {
        // The top spacer and the privacy banner expand in, or shrink away, with the default
        // AnimatedVisibility transitions as chatting ends or starts.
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
        // When collapsed, this column takes all the height left in the outer column through
        // weight(1f), so the chat list and the input fill the screen. Otherwise it wraps its
        // content, and the prompts sit below it.
        Column(
            modifier = Modifier.conditional(collapsed) {
                if (collapsed) {
                    weight(1f)
                } else {
                    this
                }
            }
        ) {

            // Hidden as soon as chatting starts; it shows the zero-trace text only in privacy
            // mode.
            AskMeAnything(
                modifier = Modifier,
                isHidden = collapsed,
                showZeroTrace = isPrivacyMode,
            )
            // Auto-scroll to the latest user message
            LaunchedEffect(messages.size) {
                if (messages.isNotEmpty()) {
                    // The index lookup works because ChatList builds its items from the same
                    // toList of the map. For messages [Sent, Received, Sent, Received], the latest
                    // sent entry is at index 2, so the list animates until item 2 is at the top.
                    // The effect is keyed on the map size, so it reruns when a message is added or
                    // removed, not when an existing message's text updates.
                    val latestSentMessage = messages.toList().last { it.second is AiListMessage.SentMessage }
                    latestSentMessage.let { message ->
                        listState.animateScrollToItem(messages.toList().indexOf(message))
                    }
                }
            }

            val coroutineScope = rememberCoroutineScope()
            // Determine if user scrolled to the end
            val gap = 16.dp.toPx()
            // Keyed on the message count because the lambda reads messages.size; derivedStateOf
            // then changes only when the layout info flips the result. The end counts as reached
            // when the trailing spacer (index messages.size) is visible, or when the last
            // message's bottom edge is within 16 dp below the viewport end. With no messages, the
            // placeholder item at index 0 equals messages.size, so the list counts as at the end.
            val isAtEnd by remember(messages.size) {
                derivedStateOf {
                    val isLastElementFullyVisible =
                        listState.layoutInfo.visibleItemsInfo.any { itemInfo ->
                            itemInfo.index == messages.size
                        }

                    val lastItemInfo = listState.layoutInfo.visibleItemsInfo.firstOrNull {
                        it.index == messages.size - 1
                    }
                    // Example: a last message with offset 900 px and size 400 px has its bottom at
                    // 1300 px. With a viewport end of 1280 px and a gap of 48 px at 3x density,
                    // 1300 ≤ 1328, so the list counts as at the end.
                    val totalHeightNotExceedingScreenHeight =
                        lastItemInfo?.offset?.plus(lastItemInfo.size)?.let { lastItemBottomOffset ->
                            lastItemBottomOffset <= listState.layoutInfo.viewportEndOffset + gap
                        } ?: false

                    isLastElementFullyVisible || totalHeightNotExceedingScreenHeight
                }
            }
            // The chat area fades in only after a 300 ms delay, which lets the intro collapse
            // first. It vanishes at once, with no exit animation, when chatting stops.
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
                // BoxWithConstraints supplies maxHeight, which ChatList uses to size its
                // empty-state placeholder, and the Box scope that the floating button aligns in.
                BoxWithConstraints(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Height in pixels read by the floating button's click handler; a positive
                    // value switches that handler from scrollToItem to scrollBy.
                    var chatListHeight by remember { mutableIntStateOf(0) }
                    ChatList(
                        scope = this,
                        state = listState,
                        messages = messages,
                        modelName = modelName,
                        onRerun = onTryAgain,
                        onThoughtClicked = onMessageAction,
                        onCopy = onCopy,
                        onTextAdded = onSignatureRendered,
                        onGenerationFinished = onGenerationFinished,
                    )

                    // The scroll-down button shows only when the end of the list is out of view
                    // and no answer is streaming.
                    val showFloatingAction = !isAtEnd && !isSending
                    FloatingAction(
                        showActions = showFloatingAction
                    ) {
                        // Scroll to the last item
                        coroutineScope.launch {
                            // Uses the highest visible index. If that index is the trailing spacer
                            // and chatListHeight is positive, the list scrolls by the spacer's
                            // size minus that height, which is negative when the height is larger.
                            // Every other case jumps to the spacer with
                            // scrollToItem(messages.size). With no visible items nothing happens.
                            listState.layoutInfo.visibleItemsInfo.maxByOrNull { it.index }?.let {
                                // Compare last item with last index.
                                if (it.index == messages.size) {
                                    // Last item fully visible so scroll to bottom instead of scrolling to specific index
                                    val chatHeightInPx = chatListHeight
                                    if (chatHeightInPx > 0) {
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

            // System navigation bar insets, consumed by the input box while chatting.
            val navigationBarsPadding = WindowInsets.navigationBars.asPaddingValues()
            // While chatting, the box consumes the navigation bar insets before imePadding, so it
            // sits just above the keyboard without the bar's height being added again. In the home
            // layout neither applies. After a send, the wrapper empties the text and puts the
            // caret at position 0.
            ChatBox(
                modifier = Modifier.conditional(collapsed) {
                    consumeWindowInsets(navigationBarsPadding)
                        .imePadding()
                },
                textFieldValue = input,
                unlocked = collapsed,
                withBackground = !isPrivacyMode,
                onValueChange = { input = it },
                focusRequester = focusRequester,
                isStreaming = isResponding,
                onSend = {
                    onSend(it)
                    input = input.copy(text = "", selection = TextRange(0))
                },
                onStop = onStop,
            )
        }
        // Remembered once. The fraction animates from this value to 0 over 300 ms when chatting
        // starts, and back when it ends.
        val openFractionRemembered = remember { BOX_FRACTION_EXPANDED }
        val openFraction by animateFloatAsState(
            targetValue = if (collapsed) 0f else openFractionRemembered,
            animationSpec = tween(durationMillis = 300),
            label = "boxFraction"
        )
        // The prompts stay in composition until the fraction reaches exactly 0 and use it as their
        // alpha while fading. Picking a prompt sends its text straight through onSend, which
        // leaves the typed input as it is.
        if (openFraction > 0f) {
            SmallSpacer()
            WhatIsJuneAndPrompts(
                alpha = openFraction,
                prompts = prompts,
                onSelected = {
                    onSend(it.prompt)
                }
            )
        }

        // Fixed 70 dp gap at the bottom of the outer column, present in both layouts.
        Spacer(modifier = Modifier.size(70.dp))
    }
}

@Composable
private fun PrivacyModeBanner() {
    // Modifier order matters here. The outer bottom padding leaves room below the banner, then the
    // rounded background and border are drawn, and then the inner padding insets the icon and text
    // from the border.
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = AppTheme.dimensions.standardSpacing).background(
            color = AppTheme.colors.backgroundSecondary,
            shape = AppTheme.shapes.medium,
        ).border(
            width = AppTheme.dimensions.borderSmall,
            color = AppTheme.colors.dark,
            shape = AppTheme.shapes.medium,
        ).padding(
            horizontal = AppTheme.dimensions.smallSpacing,
            vertical = AppTheme.dimensions.verySmallSpacing,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            Icons.ChatPrivacyMode.withSize(
                AppTheme.dimensions.smallSpacing,
            ).withTint(AppTheme.colors.body),
        )
        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
        // The privacy_mode_on string is formatted with the privacy_plus string as its argument.
        Text(
            text = stringResource(R.string.privacy_mode_on, stringResource(R.string.privacy_plus)),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph2,
        )
    }
}

@Composable
private fun BoxScope.FloatingAction(showActions: Boolean = true, onClickScrollDown: () -> Unit = {}) {
    // Both transitions scale from or to zero over 300 ms, so the button grows out of and shrinks
    // into its centre point.
    val enterTransition = scaleIn(animationSpec = tween(300), initialScale = 0f)
    val exitTransition = scaleOut(animationSpec = tween(300), targetScale = 0f)
    // Aligned to the bottom centre of the enclosing BoxWithConstraints, on top of the chat list.
    AnimatedVisibility(
        modifier = Modifier.align(Alignment.BottomCenter),
        visible = showActions,
        enter = enterTransition,
        exit = exitTransition,
    ) {
        SmallFloatingActionButton(
            onClick = onClickScrollDown,
            shape = CircleShape,
            containerColor = AppColors.backgroundSecondary,
            content = { Image(Icons.ArrowDown) },
        )
    }
}

@Composable
private fun ChatList(
    scope: BoxWithConstraintsScope,
    state: LazyListState,
    messages: ImmutableMap<MessageId, AiListMessage>,
    modelName: String,
    onRerun: (MessageId) -> Unit,
    onThoughtClicked: (MessageId) -> Unit,
    onCopy: (String) -> Unit,
    onTextAdded: () -> Unit,
    onGenerationFinished: (MessageId, ReceivedContent.RealTimeContent) -> Unit,
) {
    var isActiveScrolling by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val textToolbar = LocalTextToolbar.current
    // Keyed on the list state, so it watches scrolling for as long as the list is shown.
    // distinctUntilChanged emits only when the value switches, so the toolbar is hidden once each
    // time a scroll starts, not on every frame.
    LaunchedEffect(state) {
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
    // Re-keyed when the newest message changes, so a new reply clears the scrolling flag. With an
    // empty map the flag is left as it is.
    LaunchedEffect(messages.values.lastOrNull()) {
        if (messages.values.isNotEmpty()) {
            isActiveScrolling = false
        }
    }
    // Read from the surrounding constraints so the empty-state item can be exactly one viewport
    // tall.
    val itemMaxHeight = scope.maxHeight
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = state,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.verySmallSpacing),
    ) {
        // With no messages, a single blank item of viewport height is the only entry, so index 0
        // is both the first and the last item. The scroll-to-end check in JuneTextBox relies on
        // that index equalling messages.size.
        if (messages.isEmpty()) {
            item { Box(Modifier.requiredHeight(itemMaxHeight).fillMaxWidth()) }
        } else {
            // Converted to a list of pairs so each item knows its position, which ReceivedMessage
            // receives as index. A received message's onItemToggled ignores its arguments and
            // calls onTextAdded, which JuneHomeMainContent turns into a scroll-to-bottom request.
            // Media taps do nothing here.
            val list = messages.toList()
            // Keys are the string form of the message id. LazyColumn requires them to be unique,
            // and stable keys keep each item's remembered state, such as a bubble's stored bounds,
            // when items are added before it.
            itemsIndexed(
                list,
                key = { _, (messageKey, _) ->
                    messageKey.toString()
                },
            ) { index, (entityID, message) ->
                when (message) {
                    is AiListMessage.SentMessage -> SentMessage(message.message, onCopy)

                    is AiListMessage.ReceivedMessage -> ReceivedMessage(
                        message = message,
                        id = entityID,
                        index = index,
                        historyTitle = modelName,
                        onMessageClick = onRerun,
                        onMediaClick = {},
                        onLinkClick = onCopy,
                        onThoughtClicked = onThoughtClicked,
                        isCompact = false,
                        onItemToggled = { _, _ -> onTextAdded() },
                        onRealTimeUpdate = onGenerationFinished
                    )
                }
            }

            // Trailing spacer after the messages. Its index, messages.size, is the target of the
            // scroll-to-bottom effect and of the floating button.
            item {
                Spacer(modifier = Modifier.requiredHeight(AppTheme.dimensions.aboveTabsSpacing))
            }
        }
    }
}

/**
 * Lays out one assistant reply as a column: the thinking row, then media, then either stored
 * history text or live streamed content. onItemToggled receives index + 1 and false when the
 * history footer first lays out or the live reply completes, and ChatList ignores both values.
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
                // Compact items get a minimum height of 150 dp; ChatList always passes isCompact =
                // false.
                heightIn(min = 150.dp)
            }
            .padding(
                end = AppTheme.dimensions.smallSpacing
            )
    ) {
        // While the content is loading, the row centres its children vertically; otherwise they
        // align to the top.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement =
            Arrangement.spacedBy(
                AppTheme.dimensions.tinySpacing
            ),
            verticalAlignment = if (message.message.isLoading) {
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
                // Tapping the thinking row reports this message's id, which ChatList forwards so
                // the bottom sheet opens for it.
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
                // History content maps its refresh tap to a retry of this id. Live content is
                // always treated as the latest reply (isLatest = true) and hands its finished
                // generation to onRealTimeUpdate.
                when (val content = message.message) {
                    is ReceivedContent.HistoryContent -> HistoryContent(
                        content,
                        historyTitle,
                        { onMessageClick(id) },
                        onLinkClick,
                        {
                            onItemToggled?.invoke(index + 1, false)
                        }
                    )
                    is ReceivedContent.RealTimeContent -> RealTimeGeneratedContent(
                        id = id,
                        content = content,
                        message = message,
                        isLatest = true,
                        onComplete = {
                            onItemToggled?.invoke(index + 1, false)
                        },
                        onRetry = {
                            onMessageClick(id)
                        },
                        onAction = onRealTimeUpdate
                    )
                }
            }
        }
    }
}

/**
 * History messages show a finished "thought" row only when they have reasoning text; live messages
 * choose their row in RealTimeThinkingProcess. Both kinds send taps to onThoughtClicked.
 */
@Composable
fun Thinking(received: ReceivedContent, onThoughtClicked: () -> Unit) {
    when (received) {
        is ReceivedContent.HistoryContent -> {
            if (received.reasoning.isNotEmpty()) {
                ThinkingProcessing(
                    stringResource(R.string.thought).appendTimeIfPresent(received.timesSum()),
                    Icons.Lightbulb,
                    Icons.ChevronRight,
                    onThoughtClicked
                )
            }
        }

        is ReceivedContent.RealTimeContent -> {
            RealTimeThinkingProcess(received, onThoughtClicked)
        }
    }
}

@Composable
private fun HistoryContent(
    content: ReceivedContent.HistoryContent,
    thought: String,
    onThinkingClicked: () -> Unit,
    onCopy: (String) -> Unit,
    onTextLayout: (() -> Unit)?,
) {
    // Both states are keyed on the full text, so a changed message resets the copy text to "" and
    // re-arms the one-time layout report. summaryState holds the plain text that JuneMarkdownText
    // extracts, so copy puts plain text rather than markdown on the clipboard. A copy made before
    // that callback fires copies an empty string.
    var summaryState: String by remember(content.wholeText) { mutableStateOf("") }
    var onTextLayoutRequested by remember(content.wholeText) { mutableStateOf(false) }
    JuneMarkdownText(
        markdownText = content.displayableMessage,
        style = ComposeTypographies.Paragraph1,
        extractPlainText = true,
        color = ComposeColors.Body,
        onPlainText = {
            summaryState = it
        },
    )

    // The thought parameter is shown as the footer's model name, and onThinkingClicked is bound to
    // the footer's refresh icon, which ReceivedMessage turns into a retry of this message.
    ChatFooterBar(
        modifier = Modifier
            .padding(top = AppTheme.dimensions.tinySpacing)
            .onGloballyPositioned { _ ->
                // report the first layout only once per message
                if (!onTextLayoutRequested) {
                    onTextLayoutRequested = true
                    // In ChatList this callback ends in a scroll-to-bottom request, made once per
                    // message text.
                    onTextLayout?.invoke()
                }
            },
        modelName = thought,
        onRefreshClicked = onThinkingClicked,
        onCopyClicked = { onCopy(summaryState) }
    )
}

@Composable
private fun ModelName(
    modifier: Modifier = Modifier,
    modelName: String,
) {
    Text(
        text = modelName,
        modifier = modifier,
        style = AppTheme.typography.caption2, color = AppColors.title,
    )
}

@Composable
private fun FooterActionRow(
    modifier: Modifier = Modifier,
    onRefreshClicked: () -> Unit,
    onCopyClicked: () -> Unit,
) {
    // state is true while the copy icon shows a check mark instead.
    val scope = rememberCoroutineScope()
    var state by remember { mutableStateOf(false) }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier.clickableNoEffect {
                onCopyClicked()
                state = true

                // Show the check icon for a moment after copying
                scope.launch {
                    // Each tap starts its own 3 s timer. With taps at 0 s and 2 s, the first timer
                    // reverts the icon at 3 s, even though the second tap came later.
                    delay(3.seconds)
                    state = false
                }
            },
            imageResource = (if (state) Icons.Check else Icons.Copy)
                .withTint(AppTheme.colors.primary)
                .withSize(AppTheme.dimensions.smallSpacing)
        )
        // The refresh icon is fixed at 20 dp, while the copy icon uses the small spacing size.
        Image(
            modifier = Modifier.clickableNoEffect {
                onRefreshClicked()
            },
            imageResource = Icons.Refresh.withTint(AppTheme.colors.primary).withSize(20.dp)
        )
    }
}

@Composable
fun ChatFooterBar(
    modifier: Modifier = Modifier,
    modelName: String,
    onRefreshClicked: () -> Unit,
    onCopyClicked: () -> Unit,
) {
    // fillMaxWidth followed by wrapContentWidth(Start) takes the full width from the parent but
    // lays the row out at its own width, pinned left, so the actions and the model name sit
    // together at the start.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.Start),
        horizontalArrangement = Arrangement.spacedBy(
            AppTheme.dimensions.tinySpacing, Alignment.Start
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FooterActionRow(
            onRefreshClicked = onRefreshClicked,
            onCopyClicked = onCopyClicked
        )
        ModelName(
            modelName = modelName
        )
    }
}

@Composable
private fun RealTimeGeneratedContent(
    id: MessageId,
    content: ReceivedContent.RealTimeContent,
    message: AiListMessage.ReceivedMessage,
    isLatest: Boolean,
    onComplete: (() -> Unit)?,
    onRetry: () -> Unit,
    onAction: (MessageId, ReceivedContent.RealTimeContent) -> Unit
) {
    // Branches on the load state of the streamed reply. Data shows the reply or a loader, Loading
    // shows the three-dot loader, and Error shows a card whose retry reruns this message.
    when (val dispatchedMessage = content.displayedMessage) {
        is DataResource.Data -> {
            // Only show the reply once at least one chunk carries non-blank text
            val isDataAvailable = dispatchedMessage.data.any {
                // A chunk counts only if its first choice's delta content is non-blank after
                // trimming. Chunks whose content is null or only whitespace, such as " \n", are
                // ignored, so all-whitespace data keeps the loader showing until the reply
                // completes.
                it.choices.firstOrNull()?.delta?.content?.trim().orEmpty().isNotEmpty()
            }
            if (isDataAvailable) {
                // AiReply renders the chunks. Its completion callback reports the message id
                // together with this content through onAction, which becomes a GenerationFinished
                // intent in JuneHomeMainContent.
                AiReply(
                    id = id,
                    chunks = dispatchedMessage.data,
                    isLast = isLatest,
                    stopped = message.stopped,
                    onTextAdded = onComplete,
                    onGenerationFinished = { messageId ->
                        onAction(messageId, content)
                    }
                )
            } else if (!message.completed) {
                // The spacer before the dots appears only when reasonings hold a non-empty list.
                // While reasonings are still loading or have failed, dataOrNull gives null, null
                // == false is false, and the dots show without the spacer.
                ContentLoading(
                    isLoading = content.reasonings.dataOrNull()?.isEmpty() == false
                )
            } else {
                // A finished reply with no visible text renders nothing and instead hands the
                // content to onAction, then signals completion. This runs in an effect keyed on
                // the message id, so recomposition of this branch does not fire it again.
                LaunchedEffect(id) {
                    onAction(id, content)
                    onComplete?.invoke()
                }
            }
        }

        DataResource.Loading ->
            ContentLoading(
                isLoading = content.reasonings.dataOrNull()?.isEmpty() == false
            )

        is DataResource.Error ->
            ErrorCard(onRetry = { onRetry() })
    }
}

/**
 * isLoading only adds a small spacer ahead of the three-dot animation, which shows in both cases.
 */
@Composable
fun ContentLoading(isLoading: Boolean) {
    if (isLoading) {
        SmallestSpacer()
    }
    ThreeDotsAnim()
}

@Composable
private fun RealTimeThinkingProcess(
    content: ReceivedContent.RealTimeContent,
    onClick: () -> Unit
) {
    // Rows are tried in priority order. A finished thinking phase shows "thought" with its time;
    // otherwise the first function call shows its tool text and icon; otherwise any received
    // reasoning shows "thinking". With none of these nothing is drawn, and with several function
    // calls only the first is shown.
    if (content.hasCompletedThinking) {
        ThinkingProcessing(
            text = stringResource(R.string.thought).appendTimeIfPresent(content.timesSum()),
            icon = Icons.lightbulb,
            expandedIcon = Icons.chevronRight,
            onClick = onClick
        )
    } else if (content.functionCall.isNotEmpty()) {
        // The tool text is looked up with the current Android context and changes with
        // toolsCallInProgress.
        ThinkingProcessing(
            text = ToolsCallMapping.getToolDescription(
                context = LocalContext.current,
                functionCall = content.functionCall.first(),
                isInProgress = content.toolsCallInProgress
            ),
            icon = ToolsCallMapping.getToolIcon(content.functionCall.first()),
            expandedIcon = Icons.chevronRight,
            onClick = onClick
        )
    } else if (content.reasonings.dataOrElse(emptyList()).isNotEmpty()) {
        ThinkingProcessing(
            text = stringResource(R.string.thinking),
            icon = Icons.lightbulb,
            expandedIcon = Icons.chevronRight,
            onClick = onClick
        )
    }
}

@Composable
fun ThinkingProcessing(
    text: String,
    icon: ImageResource.Local,
    expandedIcon: ImageResource.Local?,
    onClick: () -> Unit = {}
) {
    // The whole row is the click target, with no ripple.
    Row(
        modifier = Modifier
            .clickableNoEffect(onClick = onClick)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Small filled circle drawn before the icon.
        Box(
            modifier = Modifier
                .size(AppTheme.dimensions.tinySpacing)
                .clip(CircleShape)
                .background(appColors.dark)
        )

        Image(icon.withTint(appColors.primary).withSize(AppTheme.dimensions.smallSpacing))
        // weight with fill = false lets the label shrink, with an ellipsis on one line, only when
        // the row runs out of width, so the trailing icon and spacer stay visible.
        Text(
            text = text,
            modifier = Modifier.weight(1f, fill = false),
            color = AppTheme.colors.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.paragraph2
        )
        // The trailing icon is drawn only when one is given; every caller in this file passes a
        // chevron.
        if (expandedIcon != null) {
            Image(
                expandedIcon.withTint(appColors.primary).withSize(AppTheme.dimensions.smallSpacing)
            )
        }
        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
    }
}

@Composable
private fun SentMessage(text: String, onClick: (String) -> Unit) {
    val toolbar = LocalTextToolbar.current
    // Holds the bubble's bounds in root coordinates from its last layout. It is null until then,
    // so a long press before the first layout shows nothing.
    val boundsInRoot = remember { mutableStateOf<Rect?>(null) }
    Row(
        modifier = Modifier
            .background(AppTheme.colors.backgroundSecondary)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // The 0.25 spacer and the 0.75 non-filling text split the width, so the bubble is
        // right-aligned and never wider than three quarters of the row; short text keeps its own
        // width.
        Spacer(Modifier.weight(0.25f))

        // The clip comes before the click handler, so the press indication follows the rounded
        // shape, and the background is drawn inside the clip behind the padded text. A plain tap
        // does nothing. Copy passes the full text to onClick, which ChatList routes to the
        // clipboard, and then hides the toolbar.
        Text(
            text = text,
            modifier = Modifier
                .weight(0.75f, fill = false)
                .clip(AppTheme.shapes.large)
                .onGloballyPositioned { boundsInRoot.value = it.boundsInRoot() }
                .combinedClickable(
                    // Long press opens the text toolbar over the message bubble
                    onLongClick = {
                        boundsInRoot.value?.let { bounds ->
                            toolbar.showMenu(
                                rect = bounds,
                                onCopyRequested = {
                                    onClick(text)
                                    toolbar.hide()
                                }
                            )
                        }
                    },
                    onClick = {}
                )
                .background(
                    color = appColors.alertBackground,
                    shape = AppTheme.shapes.large
                )
                .padding(AppTheme.dimensions.verySmallSpacing),
            color = appColors.body,
            style = AppTheme.typography.paragraph1
        )
    }
}

// Falls back to a minimal rect when no bounds are stored.
private fun sentMessageRect(state: MutableState<Rect?>): Rect =
    state.value ?: Rect(0f, 0f, 1f, 1f)

/**
 * Opens the toolbar at the stored bounds, or at the 1×1 fallback rect at the root origin, with a
 * copy action that passes the text to onCopy.
 */
private fun sentMessageShowMenu(
    toolbar: TextToolbar,
    state: MutableState<Rect?>,
    onCopy: (String) -> Unit,
    text: String
) = toolbar.showMenu(sentMessageRect(state),
    onCopyRequested = { onCopy(text) })

/**
 * Title and message default to string resources, so the caller in this file only supplies the
 * retry action.
 */
@Composable
private fun ErrorCard(
    title: String = stringResource(R.string.june_error_title),
    message: String = stringResource(R.string.june_error_message),
    onRetry: () -> Unit,
) {
    val lShape = RoundedCornerShape(AppTheme.dimensions.tinySpacing)
    val lBorder = BorderStroke(
        AppTheme.dimensions.borderSmall,
        AppTheme.colors.error
    )
    // The container uses the error colour at 10% alpha, framed by a full-strength error border.
    val lCardColor = CardDefaults.cardColors(
        containerColor = AppTheme.colors.error.copy(alpha = 0.1f)
    )
    Card(
        shape = lShape,
        colors = lCardColor,
        border = lBorder
    ) {
        Column(
            modifier = Modifier
                .padding(AppTheme.dimensions.smallSpacing)
                .wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(
                    AppTheme.dimensions.tinySpacing
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    Icons.alertOff.withTint(
                        AppColors.error
                    ).withSize(
                        AppTheme.dimensions.smallSpacing
                    )
                )
                Text(
                    text = title,
                    color = AppTheme.colors.error,
                    style = AppTheme.typography.paragraph4
                )
            }
            // This spacer and the message's top padding each add smallSpacing between the title
            // and the message.
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            Text(
                text = message,
                modifier = Modifier.padding(
                    top = AppTheme.dimensions.smallSpacing,
                    bottom = AppTheme.dimensions.tinySpacing
                ),
                color = AppTheme.colors.error,
                style = AppTheme.typography.caption2
            )
            PrimarySmallButton(
                text = stringResource(R.string.common_retry),
                leadingIcon = Icons.refresh.withTint(
                    AppColors.backgroundSecondary
                ).withSize(
                    AppTheme.dimensions.smallSpacing
                ),
                onClick = { onRetry() }
            )
        }
    }
}

// Shows the AI logo and the "ask me anything" line, with an optional trailing
// zero-trace segment. The whole block fades out when hidden.
@Composable
private fun ColumnScope.AskMeAnything(
    modifier: Modifier = Modifier,
    isHidden: Boolean = false,
    showZeroTrace: Boolean = true,
) {
    // There is no enter transition, so the block appears at once when chatting ends; it leaves
    // with a 300 ms fade.
    AnimatedVisibility(
        visible = isHidden.not(),
        enter = EnterTransition.None,
        exit = fadeOut(
            animationSpec = tween(300),
            targetAlpha = 0f
        ),
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = AppTheme.dimensions.verySmallSpacing,
                    ),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(ImageResource.Local(com.blockchain.home.presentation.R.drawable.ai_june_triple_logo))

                // The text is built as spans. The main line is always in the body colour, and in
                // privacy mode it is followed by a body-coloured ", " and the zero-trace text in
                // the dark colour.
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = AppTheme.colors.body
                            )
                        ) {
                            append(stringResource(R.string.ask_me_anything))
                        }
                        if (showZeroTrace) {
                            withStyle(
                                style = SpanStyle(
                                    color = AppTheme.colors.body
                                )
                            ) {
                                append(", ")
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = AppTheme.colors.dark
                                )
                            ) {
                                append(stringResource(R.string.zero_trace))
                            }
                        }
                    },
                    style = AppTheme.typography.title1
                )
            }
        }
    }
}

@Composable
private fun ChatBox(
    modifier: Modifier,
    textFieldValue: TextFieldValue,
    unlocked: Boolean,
    withBackground: Boolean,
    onValueChange: (TextFieldValue) -> Unit,
    focusRequester: FocusRequester,
    isStreaming: Boolean,
    onSend: (String) -> Unit,
    onStop: () -> Unit,
) {
    // The transition on unlocked, which is true while chatting, drives the field's minimum height:
    // 65 dp when unlocked and 120 dp otherwise. The spec reads the current unlocked value, so the
    // change to unlocked animates over 300 ms and the change back snaps in 0 ms.
    val transitionState = updateTransition(
        targetState = unlocked,
        label = "TextFieldTransition",
    )

    val animatedHeight by transitionState.animateDp(
        transitionSpec = {
            tween(durationMillis = if (unlocked) 300 else 0)
        },
        label = "ScaleY",
    ) {
        if (it) 65.dp else 120.dp
    }

    val textFieldShape = RoundedCornerShape(AppTheme.dimensions.tinySpacing)
    // The outer row carries the caller's modifier, the optional background, a dark border, and 1
    // dp of padding so the field sits just inside that border.
    val textFieldModifier = modifier
        .fillMaxWidth()
        .background(
            color = if (withBackground) {
                // withBackground is false in privacy mode, which leaves the box transparent over
                // the screen.
                AppTheme.colors.background
            } else {
                Color.Transparent
            },
            shape = textFieldShape,
        )
        .border(
            width = AppTheme.dimensions.borderSmall,
            color = AppTheme.colors.dark,
            shape = textFieldShape,
        )
        .padding(1.dp)

    // Every container and border colour of the text field is transparent, so only the row's
    // background and border show.
    val textFieldColors = OutlinedTextFieldDefaults.colors(
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        focusedBorderColor = Color.Transparent,
        unfocusedBorderColor = Color.Transparent,
        disabledBorderColor = Color.Transparent,
        errorBorderColor = Color.Transparent,
    )

    val textStyle = AppTheme.typography.paragraph1.copy(
        color = appColors.body,
    )

    val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
    // The IME Done key sends the raw text when it is not empty. Text made only of spaces passes
    // this check, and JuneHomeMainContent trims it before building the Send intent. The field is
    // cleared by the onSend wrapper in JuneTextBox, not here.
    val keyboardActions = KeyboardActions(
        onDone = {
            if (textFieldValue.text.isNotEmpty()) {
                onSend(textFieldValue.text)
            }
        },
    )

    Row(
        textFieldModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // Disabled while an answer streams. The height starts at the animated minimum and grows
        // with the text up to 200 dp, and weight(1f) leaves room for the button.
        OutlinedTextField(
            enabled = !isStreaming,
            value = textFieldValue,
            onValueChange = onValueChange,
            modifier = Modifier
                .heightIn(min = animatedHeight, max = 200.dp)
                .focusRequester(focusRequester)
                .weight(1f),
            readOnly = false,
            textStyle = textStyle,
            placeholder = {
                Text(text = stringResource(R.string.june_ask_question))
            },
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            shape = AppTheme.shapes.medium,
            colors = textFieldColors,
        )

        // The content description is one of three tags: the home layout always uses
        // JUNE_ASK_QUESTION_MAIN, and in chat the tag depends on whether an answer is streaming.
        SendStopButton(
            textFieldValue,
            onSend,
            onStop,
            isStreaming,
            if (!unlocked) "JUNE_ASK_QUESTION_MAIN" else if (isStreaming) "JUNE_STOP_ANSWER_CHAT" else "JUNE_ASK_QUESTION_CHAT",
        )
    }
}

// Stops the running answer while streaming, otherwise sends the typed text if there is any.
@Composable
private fun SendStopButton(
    value: TextFieldValue,
    onSend: (String) -> Unit,
    onStop: () -> Unit,
    isStreaming: Boolean,
    contentDescription: String
) {
    // Remembered with all four inputs as keys, so the lambda is rebuilt whenever the text, the
    // streaming state or a callback changes and never acts on an old value. While streaming, a tap
    // stops the answer even if text has been typed.
    val onClick = remember(onSend, value, isStreaming, onStop) {
        {
            if (isStreaming) {
                onStop()
            } else if (value.text.isNotEmpty()) {
                onSend(value.text)
            }
        }
    }
    // Muted background while there is nothing to send or stop.
    val color = if (value.text.isEmpty() && !isStreaming) {
        AppTheme.colors.muted
    } else {
        AppTheme.colors.primary
    }
    // The click handler comes first, so the outer padding widens the tap area around the circle;
    // then come the circle background and the inner padding around the icon.
    Box(
        modifier = Modifier
            .clickableNoEffect(contentDescription, onClick)
            .padding(AppTheme.dimensions.verySmallSpacing)
            .background(color, CircleShape)
            .padding(
                horizontal = AppTheme.dimensions.verySmallSpacing,
                vertical = AppTheme.dimensions.tinySpacing
            )
    ) {
        // A filled square while streaming, otherwise an up arrow, both tinted with the background
        // colour so they stand out on the circle.
        Image(
            if (isStreaming) {
                Icons.Filled.square.withTint(appColors.backgroundSecondary)
            } else {
                Icons.arrowUp.withTint(appColors.backgroundSecondary)
            }
        )
    }
}

@Composable
private fun TopJuneMenu(
    onBack: () -> Unit,
    onClose: () -> Unit,
    onNewChat: (() -> Unit)?
) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        JuneLogoBeta()
        Spacer(Modifier.weight(1f))
        // onBack is bound to the info icon and onClose to the move icon, and onNewChat is passed
        // through unchanged.
        TopJuneMenuIcons(onBack, onClose, onNewChat)
    }
}

@Composable
private fun TopJuneMenuIcons(
    onInfoClick: () -> Unit,
    onMoveClick: () -> Unit,
    onNewChatClick: (() -> Unit)?,
) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
    ) {
        // The new chat icon is dimmed while no new chat action is available
        val alpha = animateFloatAsState(
            targetValue = if (onNewChatClick != null) 1f else 0.3f,
            animationSpec = tween(333),
        )
        Image(
            imageResource = Icons.Info.withTint(AppColors.body),
            modifier = Modifier.clickableNoEffect(
                onClick = { onInfoClick() },
            ),
        )
        // The click handler stays attached when onNewChatClick is null and then does nothing; the
        // graphicsLayer alpha only changes how the icon is drawn.
        Image(
            imageResource = Icons.MessageCirclePlus.withTint(AppColors.body),
            modifier = Modifier
                .clickableNoEffect(
                    onClick = {
                        onNewChatClick?.invoke()
                    },
                )
                .graphicsLayer(
                    alpha = alpha.value
                )
        )
        Image(
            imageResource = Icons.Move.withTint(AppColors.body),
            modifier = Modifier.clickableNoEffect(
                onClick = { onMoveClick() },
            ),
        )
    }
}
