/*
 * Drives a quest screen. Load intents fetch a quest from QuestsService for a given source and
 * record the loading flag, the result or an error message in model state, which reduce copies
 * field by field into the view state. CTA intents either start the quest first or, for IDLE, skip
 * that step. On success or IDLE the screen closes and any non-blank deeplink goes to
 * DeepLinkProcessor, while a failed start navigates to an error event.
 */
package com.blockchain.quests.presentation.quest

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.deeplink.DeepLinkProcessor
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.domain.QuestsService
import com.blockchain.quests.domain.model.QuestCtaAction

class QuestViewModel(
    private val questsService: QuestsService,
    private val deepLinkProcessor: DeepLinkProcessor
) : MviViewModel<QuestIntent, QuestViewState, QuestModelState, QuestNavEvent, ModelConfigArgs.NoArgs>(
    initialState = QuestModelState()
) {

    override fun reduce(state: QuestModelState): QuestViewState =
        state.run {
            QuestViewState(questSource, quest, questLoading, questErrorMessage)
        }

    override suspend fun handleIntent(modelState: QuestModelState, intent: QuestIntent) {
        when (intent) {
            is QuestIntent.Load -> loadQuest(intent.source)
            is QuestIntent.HandleQuestCta -> handleQuestCta(
                questId = intent.questId,
                action = intent.action,
                deeplinkUrl = intent.deeplinkUrl,
                source = modelState.questSource ?: QuestSource.CUSTODIAL,
            )
        }
    }

    private suspend fun handleQuestCta(
        questId: String,
        action: QuestCtaAction,
        deeplinkUrl: String?,
        source: QuestSource,
    ) {
        when (action) {
            QuestCtaAction.START -> {
                questsService.startQuest(questId, source)
                    .doOnSuccess {
                        navigateWithDeeplink(deeplinkUrl)
                    }
                    .doOnFailure {
                        navigate(QuestNavEvent.ShowError)
                    }
            }

            QuestCtaAction.IDLE -> {
                navigateWithDeeplink(deeplinkUrl)
            }
        }
    }

    private suspend fun navigateWithDeeplink(deeplinkUrl: String?) {
        // Close is emitted before the deeplink check, so the screen closes even when the url is
        // null or blank.
        navigate(QuestNavEvent.Close)
        if (!deeplinkUrl.isNullOrBlank()) {
            deepLinkProcessor.processDeepLink(deeplinkUrl)
        }
    }

    private suspend fun loadQuest(source: QuestSource) {
        // Clears any earlier error so a retry does not keep showing a stale message while loading.
        updateState { it.copy(questLoading = true, questErrorMessage = null) }
        questsService.getQuest(source)
            .doOnSuccess { quest ->
                updateState {
                    it.copy(
                        questSource = source,
                        quest = quest,
                        questLoading = false,
                        questErrorMessage = null,
                    )
                }
            }
            .doOnFailure { error ->
                updateState {
                    // Falls back to toString when the error has no message, so a failed load
                    // always leaves a non-null message.
                    it.copy(questLoading = false, questErrorMessage = error.message ?: error.toString())
                }
            }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }
}
