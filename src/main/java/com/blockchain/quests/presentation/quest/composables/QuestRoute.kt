/*
 * Draws the quest screen for a given source. It gets the quest view model from the payload Koin
 * scope and sends it a load intent whenever the source changes. It then picks one of four displays
 * from the collected view state: a centred spinner while loading, a retry/exit status screen when
 * there is an error or no quest detail, or the quest content. The content's button and leaderboard
 * callbacks go to the view model and the nav controller. Separately, one-shot navigation events
 * from the view model close the screen or raise an error pill, and these are only collected while
 * the lifecycle is at least STARTED.
 */
package com.blockchain.quests.presentation.quest.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.LocalChromePillProvider
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.User
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.presentation.navigation.toQuestLeaderboard
import com.blockchain.quests.presentation.quest.QuestIntent
import com.blockchain.quests.presentation.quest.QuestNavEvent
import com.blockchain.quests.presentation.quest.QuestViewModel
import com.blockchain.quests.presentation.quest.QuestViewState
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun QuestRoute(source: QuestSource, onBackPressed: () -> Unit) {
    val viewModel: QuestViewModel = koinViewModel(scope = payloadScope)
    val navController = LocalNavControllerProvider.current
    val chromePill = LocalChromePillProvider.current
    val coroutineScope = rememberCoroutineScope()
    // Read during composition, so the coroutine below gets a plain colour value and does not read
    // the theme itself.
    val errorColor = AppTheme.colors.error

    // navigation events are only collected while the lifecycle is at least STARTED
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on both the flow and the lifecycle owner, so the lifecycle-wrapped flow is rebuilt
    // only when one of them changes, not on every recomposition.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow
            .flowWithLifecycle(lifecycle = lifecycleOwner.lifecycle, minActiveState = Lifecycle.State.STARTED)
    }

    // Keyed on the view model, so a single collector lives for as long as this view model instance
    // does; collectLatest cancels work on an earlier event when a newer one arrives.
    LaunchedEffect(viewModel) {
        navEventsFlowLifecycleAware
            .collectLatest { navEvent ->
                when (navEvent) {
                    QuestNavEvent.Close -> { onBackPressed() }
                    is QuestNavEvent.ShowError -> {
                        // The pill is shown in its own coroutine, so a later event cancelling this
                        // collectLatest block does not cut the pill short.
                        coroutineScope.launch {
                            chromePill.show(
                                alert = PillAlert(
                                    text = TextValue.IntResValue(R.string.something_went_wrong_try_again),
                                    icon = Icons.Filled.Error.withTint(errorColor),
                                    type = PillAlertType.Error
                                )
                            )
                        }
                    }
                }
            }
    }

    val state: QuestViewState = viewModel.viewState.collectAsStateLifecycleAware().value

    // Runs on first composition and again only when the source changes; recompositions with the
    // same source do not reload.
    LaunchedEffect(source) {
        viewModel.onIntent(QuestIntent.Load(source))
    }

    val quest = state.quest
    val detail = quest?.detail

    // Branch order matters: loading wins over a stale error or detail, and an error wins over any
    // detail still in the state.
    when {
        state.questLoading -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }

        state.questErrorMessage != null -> {
            GenericErrorScreen(
                onRetry = { viewModel.onIntent(QuestIntent.Load(source)) },
                onExit = { onBackPressed() }
            )
        }

        // detail comes from quest?.detail, so it is non-null only when quest is too, and the
        // quest!! in both lambdas reads that same captured local.
        detail != null -> {
            QuestScreen(
                modifier = Modifier.fillMaxSize(),
                detail = detail,
                onClose = onBackPressed,
                onCtaClick = { action, value -> viewModel.onIntent(QuestIntent.HandleQuestCta(quest!!.id, action, value)) },
                onLeaderboardClick = { navController.toQuestLeaderboard(questId = quest!!.id, source = source, fromStepSuccess = true) }
            )
        }

        else -> {
            // Covers a state with no loading flag, no error message and no detail, such as before
            // the first load result arrives. It shows the same retry screen.
            GenericErrorScreen(
                onRetry = { viewModel.onIntent(QuestIntent.Load(source)) },
                onExit = { onBackPressed() }
            )
        }
    }

}

/**
 * Full-screen error status with a primary retry button and a minimal exit button, which call the
 * given callbacks unchanged.
 */
@Composable
private fun GenericErrorScreen(
    onRetry: () -> Unit,
    onExit: () -> Unit
) {
    StatusScreen(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        state = StatusScreenState.Error,
        icon = Icons.Filled.User,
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
