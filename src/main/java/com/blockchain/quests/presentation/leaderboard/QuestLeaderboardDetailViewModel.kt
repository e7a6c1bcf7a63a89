/*
 * Loads a quest's leaderboard detail into model state and turns call-to-action taps into closing
 * the screen and following a deep link. A Load intent stores the quest id and source, sets
 * loading, then fills in either the detail or an error message. reduce passes only the detail, the
 * loading flag and the error to the view. A START action reuses the stored id and source to start
 * the quest, so it needs a prior Load. IDLE and text links close and follow the link directly.
 */
package com.blockchain.quests.presentation.leaderboard

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.deeplink.DeepLinkProcessor
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.domain.QuestsService
import com.blockchain.quests.domain.leaderboard.QuestLeaderboardService
import com.blockchain.quests.domain.model.QuestCtaAction

class QuestLeaderboardDetailViewModel(
    private val questLeaderboardService: QuestLeaderboardService,
    private val questsService: QuestsService,
    private val deepLinkProcessor: DeepLinkProcessor
) : MviViewModel<
    QuestLeaderboardDetailIntent,
    QuestLeaderboardDetailViewState,
    QuestLeaderboardDetailModelState,
    QuestLeaderboardDetailNavEvent,
    ModelConfigArgs.NoArgs>(QuestLeaderboardDetailModelState()) {

    /**
     * questId and questSource stay in model state only; the view never sees them.
     */
    override fun QuestLeaderboardDetailModelState.reduce(): QuestLeaderboardDetailViewState =
        QuestLeaderboardDetailViewState(
            detail = detail,
            loading = loading,
            errorMessage = errorMessage
        )

    override suspend fun handleIntent(
        modelState: QuestLeaderboardDetailModelState,
        intent: QuestLeaderboardDetailIntent
    ) {
        when (intent) {
            is QuestLeaderboardDetailIntent.Load -> loadDetail(intent.questId, intent.source)
            is QuestLeaderboardDetailIntent.HandleCta -> handleCta(modelState, intent.action, intent.deeplinkUrl)
            is QuestLeaderboardDetailIntent.HandleTextLink -> navigateWithDeeplink(intent.deeplinkUrl)
        }
    }

    private suspend fun handleCta(
        modelState: QuestLeaderboardDetailModelState,
        action: QuestCtaAction,
        deeplinkUrl: String?
    ) {
        when (action) {
            QuestCtaAction.START -> {
                // Without a prior Load there is no id, so START returns with no navigation and no
                // error.
                val questId = modelState.questId ?: return
                // The deep link is followed only after a successful start; a failure emits
                // ShowError instead.
                questsService.startQuest(questId = questId, source = modelState.questSource)
                    .doOnSuccess { navigateWithDeeplink(deeplinkUrl) }
                    .doOnFailure { navigate(QuestLeaderboardDetailNavEvent.ShowError) }
            }
            QuestCtaAction.IDLE -> navigateWithDeeplink(deeplinkUrl)
        }
    }

    private suspend fun navigateWithDeeplink(deeplinkUrl: String?) {
        // Close is emitted even when the url is null or blank, so every call emits Close.
        navigate(QuestLeaderboardDetailNavEvent.Close)
        if (!deeplinkUrl.isNullOrBlank()) {
            deepLinkProcessor.processDeepLink(deeplinkUrl)
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    private suspend fun loadDetail(questId: String, source: QuestSource) {
        // An earlier detail is not cleared here, so it stays in state while reloading until a
        // success replaces it.
        updateState { it.copy(questId = questId, questSource = source, loading = true, errorMessage = null) }
        questLeaderboardService.getQuestLeaderboard(questId = questId, source = source)
            .doOnSuccess { detail ->
                updateState { it.copy(detail = detail, loading = false, errorMessage = null) }
            }
            .doOnFailure { e ->
                val fallback = e.message
                updateState {
                    it.copy(loading = false, errorMessage = fallback ?: e.toString())
                }
            }
    }
}
