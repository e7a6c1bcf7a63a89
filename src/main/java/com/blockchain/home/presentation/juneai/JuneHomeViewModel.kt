/*
 * Runs a chat screen on top of AiService. On start, init loads a session's history and
 * mergeMessages folds it into a map keyed by MessageId. handleIntent reacts to send, regenerate,
 * stop, finish and session-switch intents, while sendMessage streams a reply into the RECEIVED
 * entry that shares its SENT entry's index. The counter field hands out those indices: init resets
 * it, mergeMessages and sendMessage advance it, and regenerateAnswer rewinds it. job holds the
 * running stream so init, Refresh and Stop can cancel it, and reduce turns the state into a view
 * state with the messages sorted.
 */
package com.blockchain.home.presentation.juneai

import com.aallam.openai.api.chat.ChatCompletionChunk
import com.aallam.openai.api.chat.ChatMessage
import com.aallam.openai.api.core.Role
import com.blockchain.data.dataOrNull
import androidx.lifecycle.viewModelScope
import com.aallam.openai.api.chat.FunctionCall
import com.aallam.openai.api.chat.TextContent
import com.aallam.openai.api.chat.ToolCall
import com.aallam.openai.api.core.FinishReason
import com.blockchain.AiService
import com.blockchain.ChatCompletionStreamData
import com.blockchain.Media
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrElse
import com.blockchain.data.mapList
import com.blockchain.home.juneprivacymode.JunePrivacyModeService
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationReceiver
import com.blockchain.isMedia
import com.blockchain.reasoning
import com.blockchain.koin.payloadScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.koin.core.parameter.parametersOf

/**
 * True when this message ends the history or the message right after it is from the user. The
 * first check short-circuits, so the index lookup never runs past the end for the last element.
 * indexOf finds the first equal message, so a message equal to an earlier one is judged by what
 * follows that earlier one.
 */
internal fun ChatMessage.isLastAssistantResponse(historyMessages: List<ChatMessage>) =
    historyMessages.last() == this ||
        historyMessages[historyMessages.indexOf(this) + 1].role == Role.User

/**
 * Gives the streamed chunks only for a received message holding RealTimeContent whose chunks
 * resolve through dataOrNull; any other message yields an empty list.
 */
internal fun AiListMessage.chunks(): List<ChatCompletionChunk> = (this as? AiListMessage.ReceivedMessage)
    ?.let { (it.message as? ReceivedContent.RealTimeContent)?.chunks?.dataOrNull() }
    .orEmpty()

/**
 * Gives the media URLs of a received RealTimeContent message; sent messages and history content
 * yield an empty list.
 */
internal fun AiListMessage.media(): List<String> = (this as? AiListMessage.ReceivedMessage)
    ?.let { (it.message as? ReceivedContent.RealTimeContent)?.media }
    .orEmpty()

class JuneHomeViewModel(
    private val privacyModeService: JunePrivacyModeService,
    notificationReceiver: NotificationReceiver
) : MviViewModel<JuneHomeIntent, JuneHomeViewState, JuneHomeModelState, JuneNavEvent, ModelConfigArgs.NoArgs>(
    initialState = JuneHomeModelState(
        messages = emptyMap(),
        selectedModel = null,
        isChatting = false,
        privacyModeEnabled = false,
        isResponding = false
    )
) {
    // Resolved from payloadScope with viewModelScope passed as a parameter.
    private val aiService: AiService = payloadScope.get { parametersOf(viewModelScope) }
    // The coroutine currently streaming a reply. init, Refresh and Stop cancel it, and Send and
    // Refresh replace it with a new launch.
    private var job: Job? = null

    init {
        // Loads with no session id, before the notification listener starts.
        init(null)
        // Runs for the life of viewModelScope and turns every AiChatDeleted event into a NewChat
        // navigation.
        viewModelScope.launch {
            notificationReceiver.events.filter {
                it == NotificationEvent.AiChatDeleted
            }.collect {
                navigate(JuneNavEvent.NewChat)
            }
        }
    }

    // Resets counter so mergeMessages numbers the loaded history from 0, and cancels any stream
    // still writing into the old message map.
    private fun init(sessionId: String?) {
        counter = 0
        job?.cancel()
        viewModelScope.launch {
            updateState {
                copy(isResponding = false)
            }
            // The model is fetched before the history load, so prompts and the model label can
            // show while history is loading.
            updateSelectedModel()
            val aiChatInitMessages = aiService.init(sessionId = sessionId)
            // mergeMessages advances counter once per user message, so afterwards counter is one
            // past the last user index, and sendMessage continues from there.
            val groupedMessages = mergeMessages(aiChatInitMessages)
            updateState {
                copy(
                    messages = groupedMessages,
                    isChatting = isChatting || aiChatInitMessages.isNotEmpty()
                )
            }

            // Only scroll to the bottom of the screen when there are messages.
            if (aiChatInitMessages.isNotEmpty()) {
                navigate(JuneNavEvent.ScrollToBottom)
            }
        }
    }

    // Builds the message map from raw history. Each user message takes a fresh index from counter,
    // and each kept assistant message takes counter - 1, the index of the latest user message. An
    // assistant message seen before any user message therefore gets -1 right after init resets
    // counter. Example: [User "hi", Assistant tool call f with no text, Assistant "done"] gives
    // (0,SENT) "hi", then f waits in functionCallBucket, then (0,RECEIVED) holds "done" with
    // functionCall [f].
    private fun mergeMessages(historyMessages: List<ChatMessage>): Map<MessageId, AiListMessage> {
        val result = mutableListOf<Pair<MessageId, AiListMessage>>()
        val functionCallBucket = mutableListOf<FunctionCall>()
        val thoughtsBucket = mutableListOf<String>()
        val mediaBucket = mutableListOf<String>()

        historyMessages.forEach { chatMessage ->
            when (chatMessage.role) {
                // Clearing the buckets here keeps pieces from dropped assistant messages from
                // spilling into the next turn.
                Role.User -> {
                    thoughtsBucket.clear()
                    functionCallBucket.clear()
                    mediaBucket.clear()
                    result.add(
                        MessageId(counter++, MessageType.SENT) to AiListMessage.SentMessage(
                            chatMessage.content.orEmpty()
                        )
                    )
                }

                // Assistant can have multiple OpenAI messages for one single message, where function calls and/or messages can be spread across multiple messages
                Role.Assistant -> {
                    // Media payloads are kept out of the text and go to the media bucket instead.
                    val assistantMessage = chatMessage.content?.takeIf {
                        !it.isMedia()
                    }
                    val functionCall = chatMessage.toolCalls
                        ?.filterIsInstance<ToolCall.Function>()
                        ?.map { it.function }
                        ?: emptyList()
                    // Reasoning is read only when it is TextContent; anything else counts as
                    // empty.
                    val reasoning = (chatMessage.reasoning as? TextContent)?.content.orEmpty()

                    val media = chatMessage.content?.takeIf { it.isMedia() }

                    // This is necessary to drop no-content assistant messages that aren't the last element on the list
                    if (assistantMessage?.isNotEmpty() == true ||
                        chatMessage.isLastAssistantResponse(historyMessages)
                    ) {
                        // Uses counter - 1 because the user message just before this one already
                        // advanced counter.
                        val messageId = MessageId(counter - 1, MessageType.RECEIVED)
                        // An earlier assistant text of the same turn has this key too, so its
                        // content is carried into this entry rather than dropped by toMap.
                        val earlier = (result.lastOrNull()?.takeIf { it.first == messageId }?.second as? AiListMessage.ReceivedMessage)
                            ?.message as? ReceivedContent.HistoryContent
                        // The current message's own function call, reasoning and media join
                        // whatever earlier dropped messages left in the buckets.
                        functionCallBucket.addAll(functionCall)
                        if (reasoning.isNotEmpty()) thoughtsBucket.add(reasoning)
                        media?.let { mediaBucket.add(it) }
                        // Example: two kept texts "a" and "b" after one user message produce
                        // content "a\n\nb", with their reasoning, media and function calls joined
                        // in the same order.
                        result.add(
                            messageId to AiListMessage.ReceivedMessage(
                                message = ReceivedContent.HistoryContent(
                                    content = listOfNotNull(earlier?.wholeText, assistantMessage)
                                        .filter { it.isNotEmpty() }.joinToString("\n\n"),
                                    reasoning = earlier?.reasoning.orEmpty() + thoughtsBucket.toList().map { Reasoning.fromText(it) },
                                    reasoningTimes = emptyList(),
                                    media = earlier?.media.orEmpty() + mediaBucket.mapNotNull {
                                        // Each bucketed media string is parsed as JSON Media, and
                                        // any string that fails to parse is left out. The earlier
                                        // entry's media are already URLs and are not parsed again.
                                        try {
                                            Json.decodeFromString(Media.serializer(), it).mediaUrl
                                        } catch (e: Exception) {
                                            null
                                        }
                                    },
                                    functionCall = earlier?.functionCall.orEmpty() + functionCallBucket.toList()
                                ),
                                completed = true,
                                stopped = false
                            )
                        )
                        // Emptied so the next kept entry doesn't attach the same pieces a second
                        // time.
                        thoughtsBucket.clear()
                        functionCallBucket.clear()
                        mediaBucket.clear()
                    } else if (functionCall.isNotEmpty()) {
                        functionCallBucket.addAll(functionCall)
                    } else if (reasoning.isNotEmpty()) {
                        thoughtsBucket.add(reasoning)
                    } else if (media != null) {
                        mediaBucket.add(media)
                    }
                }

                else -> {
                    /* No-op */
                }
            }
        }
        // Several assistant messages kept after one user message get the same key, so toMap keeps
        // only the last of them, which carries the earlier ones' content. The result is ordered by
        // MessageId's own comparison.
        return result.toMap().toSortedMap()
    }

    // The prompts and model name are empty while no model is selected. State updates use plus and
    // filter, which don't keep the map sorted, so the order is restored here.
    override fun JuneHomeModelState.reduce(): JuneHomeViewState {
        return JuneHomeViewState(
            isChatting = isChatting,
            isResponding = isResponding,
            privacyModeEnabled = privacyModeEnabled,
            prompts = selectedModel?.prompts ?: emptyList(),
            messages = messages.toSortedMap(),
            modelName = selectedModel?.label.orEmpty()
        )
    }

    override suspend fun handleIntent(modelState: JuneHomeModelState, intent: JuneHomeIntent) {
        when (intent) {
            is JuneHomeIntent.Send -> {
                updateState {
                    copy(isChatting = true)
                }
                job = viewModelScope.launch(Dispatchers.IO) {
                    sendMessage(intent.message)
                }
            }

            is JuneHomeIntent.Refresh -> {
                updateState {
                    copy(isChatting = true)
                }
                job?.cancel()
                job = viewModelScope.launch(Dispatchers.IO) {
                    regenerateAnswer(intent.messageId)
                }
            }

            is JuneHomeIntent.InitWithSessionId -> {
                // Clears the messages and model so the old session disappears at once. init then
                // loads the new session and fetches the model again.
                updateState {
                    copy(
                        messages = emptyMap(),
                        selectedModel = null
                    )
                }
                updateSelectedModel()
                init(intent.sessionId)
            }

            is JuneHomeIntent.GenerationFinished -> {
                // Replaces the live entry at messageId with HistoryContent built from the finished
                // message. If the reasonings are not data, dataOrElse falls back to an empty
                // reasoning list.
                updateState {
                    copy(
                        messages = messages.plus(
                            intent.messageId to AiListMessage.ReceivedMessage(
                                message = ReceivedContent.HistoryContent(
                                    content = intent.receivedMessage.wholeText,
                                    reasoning = intent.receivedMessage.reasonings.mapList { Reasoning.fromText(it.text) }
                                        .dataOrElse(emptyList()),
                                    reasoningTimes = intent.receivedMessage.reasoningTimes,
                                    media = intent.receivedMessage.media,
                                    functionCall = intent.receivedMessage.functionCall
                                ),
                                completed = true,
                                stopped = false
                            )
                        ),
                        isResponding = false
                    )
                }
            }

            // Cancels the stream and removes the last received message from the session, then
            // updates the screen to match.
            JuneHomeIntent.Stop -> {
                job?.cancel()
                aiService.deleteLastSessionReceivedMessage()

                // Drops every entry whose received content reports isLoading, such as a
                // placeholder that got no chunk yet.
                val messagesWithoutLoading = modelState.messages.filter {
                    (it.value as? AiListMessage.ReceivedMessage)?.message?.isLoading != true
                }.toMutableMap()

                // Only the final message, when it is a received one, gets marked as completed and last
                val lastReceivedMessage =
                    messagesWithoutLoading.entries.lastOrNull()?.takeIf { it.value is AiListMessage.ReceivedMessage }

                // Example: after filtering {(0,SENT), (0,RECEIVED) partly streamed}, the last
                // entry is received, so it becomes completed and stopped. If only (0,SENT) were
                // left, nothing would be marked. Last means last in the map's iteration order.
                val messagesToDisplay =
                    messagesWithoutLoading.mapValues { entry ->
                        val message = entry.value
                        if (entry.key == lastReceivedMessage?.key && message is AiListMessage.ReceivedMessage) {
                            message.copy(completed = true, stopped = true)
                        } else {
                            message
                        }
                    }

                updateState {
                    copy(
                        messages = messagesToDisplay,
                        isResponding = false
                    )
                }
            }
        }
    }

    // Only the current privacy-mode value is read, through first(), and the model is chosen for
    // it. Both are stored together so the flag and the model stay consistent.
    private suspend fun updateSelectedModel() {
        val privacyModeEnabled = privacyModeService.enabled().first()
        val selectedModel = aiService.selectedModel(privacyModeEnabled = privacyModeEnabled)
        updateState {
            copy(
                selectedModel = selectedModel,
                privacyModeEnabled = privacyModeEnabled
            )
        }
    }

    // Rebuilds the reply to the user message at messageId.index. It removes every entry ordered
    // after messageId and the RECEIVED entry at that index, deletes the matching session messages
    // in the service, then resends the same text. counter is rewound to the last remaining SENT
    // index, so sendMessage's counter++ reuses it. Example: if (1,SENT) is the last SENT kept, the
    // resend writes (1,SENT) and (1,RECEIVED) again and counter becomes 2.
    private suspend fun regenerateAnswer(messageId: MessageId) {
        // Returns without resending if the User message to resend can't be found
        val sentMessage = modelState.messages[messageId.copy(type = MessageType.SENT)] as? AiListMessage.SentMessage
            ?: return

        // Messages ordered after the given id
        val messagesAfterIndexToRemove = modelState.messages.filterKeys { it.compareTo(messageId) > 0 }.keys
        // Removes the AI message of this index and the rest of the chat on the view
        val visibleMessagesAfterDelete =
            modelState.messages.minus(messagesAfterIndexToRemove).minus(
                modelState.messages.filter { it.key.index == messageId.index && it.key.type == MessageType.RECEIVED }.keys
            )

        updateState {
            copy(
                messages = visibleMessagesAfterDelete
            )
        }

        // The Long index is narrowed to Int for the service call.
        aiService.deleteAllSessionMessagesAfterIndex(messageId.index.toInt())
        counter = visibleMessagesAfterDelete.keys.last { it.type == MessageType.SENT }.index

        sendMessage(message = sentMessage.message)
    }

    // The SENT and RECEIVED ids share one index. onStart adds both entries, the RECEIVED one as a
    // Loading placeholder, and sets isResponding. onEach times the reasoning, and collect appends
    // each item to the RECEIVED entry. onCompletion marks that entry completed, and catch turns a
    // failure into a final Error item. Nothing is sent when no model is selected.
    private suspend fun sendMessage(message: String) {
        val sent = MessageId(counter++, MessageType.SENT)
        val received = MessageId(sent.index, MessageType.RECEIVED)
        val selectedModel = modelState.selectedModel ?: return
        // Timing state: reasoningStartTime 0 means the clock hasn't started, and
        // firstResultReceived ends timing at the first content delta.
        var firstResultReceived = false
        val thoughtsTime = mutableListOf<Double>()
        var reasoningStartTime: Long = 0L
        aiService.chat(message, selectedModel).onStart {
            updateState {
                copy(
                    messages = messages.plus(
                        mapOf(
                            sent to AiListMessage.SentMessage(message),
                            received to AiListMessage.ReceivedMessage(
                                ReceivedContent.RealTimeContent(
                                    chunks = DataResource.Loading,
                                    media = emptyList(),
                                    reasoningTimes = emptyList()
                                ),
                                completed = false,
                                stopped = false
                            )
                        )
                    ),
                    isResponding = true
                )
            }
        }.onEach {
            // Example: the first chunk starts the clock at t. A ToolCalls finish at t+1500 ms adds
            // 1.5 and restarts the clock. The first content delta 800 ms later adds 0.8, giving
            // thoughtsTime [1.5, 0.8].
            if (it is ChatCompletionStreamData.CompletionChunk && !firstResultReceived) {
                if (reasoningStartTime == 0L) {
                    reasoningStartTime = System.currentTimeMillis()
                }
                val message = it.chatCompletionChunk
                val finishReason = message.choices.firstOrNull()?.finishReason
                val delta = message.choices.firstOrNull()?.delta?.content
                if (finishReason != null && finishReason == FinishReason.ToolCalls) {
                    thoughtsTime.add(elapsedSeconds(reasoningStartTime))
                    reasoningStartTime = System.currentTimeMillis()
                } else if (!firstResultReceived && delta != null) {
                    thoughtsTime.add(elapsedSeconds(reasoningStartTime))
                    firstResultReceived = true
                }
            }
        }.onCompletion {
            updateState {
                copy(
                    messages = messages.let { currentMessages ->
                        currentMessages[received]?.let { message ->
                            currentMessages.plus(received to message.completed())
                        } ?: currentMessages
                    }
                )
            }
        }.map<ChatCompletionStreamData, DataResource<ChatCompletionStreamData>> {
            // Wrapping each item in Data lets catch emit an Error of the same type into collect.
            DataResource.Data(it)
        }.catch {
            // The failure becomes an Error item, so collect gives the RECEIVED entry Error chunks
            // with completed = true.
            emit(DataResource.Error(it as Exception))
            updateState { copy(isResponding = false) }
        }.collect {
            // The stored chunks and media are read again for every item, so each new chunk extends
            // what is already in state rather than a stale copy.
            val currentChunks = modelState.messages[received]?.chunks()
                ?: emptyList()
            val currentMedia = modelState.messages[received]?.media()
                ?: emptyList()
            // A media item gives Data(null) here, so the chunk list stays unchanged for it.
            val newChunk = when (it) {
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(it.error)
                is DataResource.Data -> DataResource.Data(
                    (it.data as? ChatCompletionStreamData.CompletionChunk)?.chatCompletionChunk
                )
            }
            // A completion chunk gives Data(null) here, so the stored media stay unchanged for it.
            val newMedia = when (it) {
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(it.error)
                is DataResource.Data -> {
                    DataResource.Data((it.data as? ChatCompletionStreamData.ChatMedia)?.mediaUrl)
                }
            }

            // Example: stored chunks [c1] plus a new chunk c2 give [c1, c2]. A media item replaces
            // the media list with its single URL. completed is true only when the item is an
            // Error.
            updateState {
                copy(
                    messages = messages.plus(
                        received to AiListMessage.ReceivedMessage(
                            ReceivedContent.RealTimeContent(
                                chunks = when (newChunk) {
                                    DataResource.Loading -> DataResource.Loading
                                    is DataResource.Error -> DataResource.Error(newChunk.error)
                                    is DataResource.Data -> newChunk.data?.let { chunk ->
                                        DataResource.Data(currentChunks.plus(chunk))
                                    } ?: DataResource.Data(currentChunks)
                                },
                                media = newMedia.dataOrNull()?.let {
                                    // Only the newest URL is kept, not added to earlier ones.
                                    listOf(it)
                                } ?: currentMedia,
                                reasoningTimes = thoughtsTime.toList()
                            ),
                            completed = newChunk is DataResource.Error,
                            stopped = false
                        )
                    )
                )
            }
        }
    }

    // Converts milliseconds since startTime to seconds, so 1500 ms gives 1.5.
    fun elapsedSeconds(startTime: Long): Double {
        val endTime = System.currentTimeMillis()
        val durationInMillis = endTime - startTime
        return durationInMillis / 1000.0
    }

    // Loading starts in init instead, so nothing happens here.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}
    // The next message index. Both init and regenerateAnswer write it, and mergeMessages and
    // sendMessage read and advance it.
    private var counter: Long = 0
}
