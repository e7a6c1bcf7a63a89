package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.blockchain.componentlib.theme.AppThemeProvider
import com.blockchain.componentlib.theme.JuneTheme
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.presentation.extensions.copyToClipboard
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.collections.immutable.toImmutableSet
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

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
    val navController = LocalNavControllerProvider.current
    // Remembered per navController, so it keeps the entry that was current on first composition
    // rather than whichever entry is current later.
    val backstackNavEntry = remember(navController) {
        navController.currentBackStackEntry
    }
    val juneHomeViewModel: JuneHomeViewModel = koinViewModel(scope = payloadScope)
    val focusManager = LocalFocusManager.current

    val isChatting = viewState.isChatting

    val isResponding = viewState.isResponding

    // Keyed on Unit, so the theme is set once when this enters composition.
    LaunchedEffect(Unit) {
        themeProvider.updateTheme(JuneTheme)
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so recomposition does not rebuild the flow. Collection pauses while the lifecycle
    // is below STARTED.
    val navEvent = remember(juneHomeViewModel.navigationEventFlow, lifecycleOwner) {
        juneHomeViewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    val context = LocalContext.current
    val scrollToBottom = remember {
        mutableStateOf(false)
    }
    val lazyListState = rememberLazyListState()

    LaunchedEffect(juneHomeViewModel) {
        // collectLatest cancels an unfinished handler when a newer event arrives.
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
    // Keyed on the flag, so each false-to-true change restarts this effect. The reset to false
    // restarts it too, but the check below makes that run do nothing.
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
            // Index messages.size is the item after the last message, and the list clamps the
            // Int.MAX_VALUE offset to its maximum scroll, so this lands at the very bottom.
            lazyListState.scrollToItem(viewState.messages.size, Int.MAX_VALUE)
            // Resetting to false lets the next request change the effect key again; left true, a
            // second request would not restart the effect and no scroll would happen.
            scrollToBottom.value = false
        }
    }

    val focusRequester = remember {
        FocusRequester()
    }

    // The session id arrives through this entry's saved state. It is cleared to "" after handling
    // so the isNotEmpty predicate does not load the same session again.
    backstackNavEntry?.CollectStateUpdates(
        key = "JUNE_HISTORY_SESSION_ID",
        predicate = {
            it.isNotEmpty()
        },
        callback = {
            juneHomeViewModel.onIntent(JuneHomeIntent.InitWithSessionId(it))
            backstackNavEntry.savedStateHandle.set("JUNE_HISTORY_SESSION_ID", "")
        }
    )

    // Reset to false after handling so one request starts exactly one new chat.
    backstackNavEntry?.CollectStateUpdates(
        key = "JUNE_NEW_CHAT",
        predicate = {
            it
        },
        callback = {
            startNewChat()
            backstackNavEntry.savedStateHandle.set("JUNE_NEW_CHAT", false)
        },
    )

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
                awaitEachGesture {
                    // The Initial pass sees the down before children do, and it is not consumed,
                    // so taps still reach the text and buttons.
                    awaitFirstDown(pass = PointerEventPass.Initial)
                    if (localTextToolbar.status == TextToolbarStatus.Shown) {
                        localTextToolbar.hide()
                    }
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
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
