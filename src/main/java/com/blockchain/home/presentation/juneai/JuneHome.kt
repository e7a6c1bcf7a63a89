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

private const val ANIM_DURATION = 300

@Composable
fun JuneHome(
    onPrimaryAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
    startNewChat: () -> Unit,
    onChromeCreated: (Boolean) -> Unit,
    provider: AppThemeProvider = koinInject()
) {
    val viewModel: JuneHomeViewModel = koinViewModel(scope = payloadScope)

    // Keyed on Unit, so the chrome callback fires once when this first enters composition and not
    // on each recomposition.
    LaunchedEffect(Unit) {
        onChromeCreated(false)
    }

    val state by viewModel.viewState.collectAsStateLifecycleAware()

    ScreenWithBottomSheet(
        sheetContent = { messageId, hideSheet ->
            JuneModalBottomSheet(
                messageIdToDelete = messageId,
                state = state,
                hideSheet = hideSheet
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

private fun Map<MessageId, AiListMessage>.lastContainsMedia(): Boolean {
    // Throws on an empty map, because values.last() needs an element. Gives false when the last
    // message is not a received one or its media is null.
    return (values.last() as? AiListMessage.ReceivedMessage)?.message?.media?.isNotEmpty() ?: false
}
