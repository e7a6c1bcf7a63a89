/*
 * Shows the quest leaderboard detail flow. It gets its view model from the Koin payload scope and
 * sends a Load intent for the given quest and source. It renders a spinner, an error screen, or
 * the detail screen from the view model's state. User actions on the detail screen go back to the
 * view model as intents. Navigation events are collected only while the lifecycle is at least
 * STARTED, and a Close event calls the caller's close callback.
 */
package com.blockchain.quests.presentation.leaderboard.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.user
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.presentation.leaderboard.QuestLeaderboardDetailIntent
import com.blockchain.quests.presentation.leaderboard.QuestLeaderboardDetailNavEvent
import com.blockchain.quests.presentation.leaderboard.QuestLeaderboardDetailViewModel
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun QuestLeaderboardDetailRoute(questId: String, source: QuestSource, onClosePressed: () -> Unit) {
    val viewModel: QuestLeaderboardDetailViewModel = koinViewModel(scope = payloadScope)
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the flow and the lifecycle owner, so the wrapped flow is rebuilt only when one of
    // them changes. flowWithLifecycle pauses collection whenever the lifecycle drops below
    // STARTED.
    val eventFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycle = lifecycleOwner.lifecycle, minActiveState = Lifecycle.State.STARTED)
    }
    // Keyed on the view model, so collection restarts only for a new view model instance.
    // collectLatest cancels an unfinished handler when the next event arrives.
    LaunchedEffect(viewModel) {
        eventFlowLifecycleAware.collectLatest { navEvent ->
            when (navEvent) {
                QuestLeaderboardDetailNavEvent.Close -> {
                    onClosePressed()
                }
                // Ignored here because the error screen is driven by viewState.errorMessage in the
                // when block below.
                QuestLeaderboardDetailNavEvent.ShowError -> {
                    // nothing to do
                }
            }
        }
    }
    // Reading .value here makes the composable recompose on each new state emission.
    val viewState = viewModel.viewState.collectAsStateLifecycleAware().value

    // Runs on first composition and again whenever questId or source changes. Ordinary
    // recomposition does not resend Load.
    LaunchedEffect(questId, source) {
        viewModel.onIntent(QuestLeaderboardDetailIntent.Load(questId, source))
    }

    when {
        // Branch order sets precedence: loading wins over errorMessage, and errorMessage wins over
        // detail, when several are set at once.
        viewState.loading -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
        viewState.errorMessage != null -> {
            // Retry sends the same Load intent as the effect above, using the current questId and
            // source.
            QuestLeaderboardDetailErrorScreen(
                onRetry = { viewModel.onIntent(QuestLeaderboardDetailIntent.Load(questId, source)) },
                onExit = onClosePressed
            )
        }
        viewState.detail != null -> {
            // Copies detail into a non-null local for the screen. The null check on the line above
            // means the early return is only a guard.
            val detail = viewState.detail ?: return
            QuestLeaderboardDetailScreen(
                detail = detail,
                onClose = onClosePressed,
                onCtaClick = { actionType, url ->
                    viewModel.onIntent(
                        QuestLeaderboardDetailIntent.HandleCta(
                            action = actionType,
                            deeplinkUrl = url
                        )
                    )
                },
                onLinkClick = { url ->
                    viewModel.onIntent(QuestLeaderboardDetailIntent.HandleTextLink(url))
                },
                modifier = Modifier.fillMaxSize()
            )
        }
        else -> {
            // Covers a state that is not loading and has neither an error nor a detail. The user
            // gets the same retry and exit options as on a real error.
            QuestLeaderboardDetailErrorScreen(
                onRetry = { viewModel.onIntent(QuestLeaderboardDetailIntent.Load(questId, source)) },
                onExit = onClosePressed
            )
        }
    }
}

/**
 * Full-screen error status with two buttons: a primary button that retries and a minimal secondary
 * button that exits, shown in that order.
 */
@Composable
private fun QuestLeaderboardDetailErrorScreen(
    onRetry: () -> Unit,
    onExit: () -> Unit
) {
    StatusScreen(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
        state = StatusScreenState.Error,
        icon = Icons.Filled.user,
        title = stringResource(R.string.something_went_wrong_try_again),
        buttons = listOf(
            StatusScreenButton(
                style = StatusScreenButtonStyle.Primary,
                text = stringResource(R.string.common_try_again),
                onClick = onRetry
            ),
            StatusScreenButton(
                style = StatusScreenButtonStyle.MinimalSecondary,
                text = stringResource(R.string.exit),
                onClick = onExit
            )
        )
    )
}
