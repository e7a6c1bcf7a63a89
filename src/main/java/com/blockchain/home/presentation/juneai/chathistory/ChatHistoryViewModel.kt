/*
 * Backs the chat history screen: it holds the stored chat sessions, the search query, message
 * matches for each session, the leaderboard user and the privacy-mode flag, and reduce turns them
 * into a filtered list. Sessions, ranking and privacy flag load in separate coroutines started in
 * init, so they may arrive in any order. Search intents set the query at once and fetch message
 * matches in the background.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.lifecycle.viewModelScope
import com.blockchain.AiChatHistoryService
import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.home.juneprivacymode.JunePrivacyModeService
import com.blockchain.home.leaderboard.LeaderboardService
import com.blockchain.outcome.doOnSuccess
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ChatHistoryViewModel(
    private val historyService: AiChatHistoryService,
    private val leaderboardService: LeaderboardService,
    private val privacyModeService: JunePrivacyModeService,
) : MviViewModel<ChatHistoryIntent,
        ChatHistoryViewState,
        ChatHistoryModelState,
        EmptyNavEvent,
        ModelConfigArgs.NoArgs>(
    ChatHistoryModelState(
        sessions = DataResource.Loading,
    )
) {

    init {
        // Each emission of the sessions stream replaces the whole list; collectLatest drops
        // handling of an older emission once a newer one arrives.
        viewModelScope.launch {
            historyService.sessions().collectLatest { sessions ->
                updateState {
                    it.copy(
                        sessions = DataResource.Data(sessions)
                    )
                }
            }
        }
        getLeaderboardScore()
        // The privacy-mode flag is read only once, so later changes to it do not reach this state.
        viewModelScope.launch {
            val isPrivacyMode = privacyModeService.enabled().first()
            updateState { it.copy(privateModeEnabledInitially = isPrivacyMode) }
        }
    }

    override fun reduce(state: ChatHistoryModelState): ChatHistoryViewState {
        // Loading and Error pass through unchanged; only Data is filtered against the query.
        var displayed = when (val data = state.sessions) {
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(data.error)
            is DataResource.Data -> DataResource.Data(
                data.data.mapNotNull {
                    // first message of the session matching the query, other than the title itself
                    val selectedContent = if (state.query.isNotEmpty()) {
                        // Message matches come from the latest searchMessages result that was
                        // kept, paired to sessions by id.
                        val session = state.sessionsMessages.firstOrNull { sessionItem ->
                            sessionItem.sessionId == it.id
                        }
                        session?.messages?.takeIf { messages ->
                            messages.isNotEmpty()
                        }?.let { messages ->
                            messages.firstOrNull { message ->
                                message.content?.contains(state.query, true) == true &&
                                        message.content != it.title
                            }?.content
                        }
                    } else {
                        null
                    }
                    if (state.query.isNotEmpty()) {
                        // With query "btc", a session titled "BTC price" is kept on its title
                        // alone, with content null unless another of its messages also matches.
                        if (it.title.contains(state.query, true) || selectedContent != null) {
                            DisplayedSession(session = it, content = selectedContent)
                        } else {
                            null
                        }
                    } else {
                        DisplayedSession(session = it, content = null)
                    }
                }
            )
        }
        // True only for a loaded, empty list, such as a query that matched nothing; Loading and
        // Error give false.
        val noResults = displayed.dataOrNull()?.isEmpty() ?: false
        return ChatHistoryViewState(
            displayedSessions = displayed,
            user = state.user,
            noResults = noResults,
            query = state.query,
            privateModeEnabledInitially = state.privateModeEnabledInitially
        )
    }

    override suspend fun handleIntent(modelState: ChatHistoryModelState, intent: ChatHistoryIntent) {
        when (intent) {
            is ChatHistoryIntent.SearchUpdated -> search(intent.query)
            is ChatHistoryIntent.Delete -> historyService.deleteSession(intent.session.id)
        }
    }

    private fun search(query: String) {
        updateState {
            it.copy(query = query)
        }
        // A blank query clears message matches without calling the service.
        if (query.isNotBlank()) {
            viewModelScope.launch {
                val sessionsMessages = historyService.searchMessages(query)
                // Results are kept only if the query is unchanged meanwhile: typing "bt" then
                // "btc" discards a late reply for "bt".
                updateState { if (it.query == query) it.copy(sessionsMessages = sessionsMessages) else it }
            }
        } else {
            updateState { it.copy(sessionsMessages = emptyList()) }
        }
    }

    private fun getLeaderboardScore() {
        // On failure nothing is updated, so user keeps its previous value.
        viewModelScope.launch {
            leaderboardService
                .getMyLeaderboardRanking()
                .doOnSuccess { user ->
                    updateState { it.copy(user = user) }
                }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}
}
