/*
 * Runs AI chat sessions against an OpenAI-compatible host, keeping the conversation in the
 * chatHistory state flow, which every operation reads and replaces. init must run first: it sets
 * sessionId, which the delete methods read, and it either clears the history or loads a stored
 * one; it also starts a background auth call. chat appends the user's message and streams the
 * completion through a chunk handler, a finish handler and a text accumulator, then appends the
 * reply when the stream succeeds. When a tool call finishes, handleToolCall runs the tools,
 * appends their results and any media entries, and streams the follow-up. The top-level helpers
 * trim the history, either for sending or for answering a message again.
 */
package piuk.blockchain.android.ai

import com.aallam.openai.api.chat.ChatCompletionRequest
import com.aallam.openai.api.chat.ChatMessage
import com.aallam.openai.api.chat.FunctionTool
import com.aallam.openai.api.chat.TextContent
import com.aallam.openai.api.chat.Tool
import com.aallam.openai.api.chat.ToolChoice
import com.aallam.openai.api.chat.ToolType
import com.aallam.openai.api.core.Parameters
import com.aallam.openai.api.core.Role
import com.aallam.openai.api.exception.AuthenticationException
import com.aallam.openai.api.model.ModelId
import com.aallam.openai.client.OpenAI
import com.aallam.openai.client.OpenAIConfig
import com.aallam.openai.client.OpenAIHost
import com.blockchain.AiChatHistoryService
import com.blockchain.AiModel
import com.blockchain.AiService
import com.blockchain.ChatCompletionStreamData
import com.blockchain.FunctionCall
import com.blockchain.Media
import com.blockchain.isMedia
import com.blockchain.api.ai.ApiTool
import com.blockchain.api.ai.service.AiApiService
import com.blockchain.data.firstOutcome
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.home.juneprivacymode.JunePrivacyModeService
import com.blockchain.nabu.NabuToken
import com.blockchain.nabu.datamanagers.NabuDataManager
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.utils.awaitOutcome
import com.blockchain.utils.isNotNullNorEmpty
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpSendPipeline
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.toList
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.koin.core.component.KoinComponent
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.map as mapFlow

/**
 * The history service is chosen from the privacy-mode flow, and the models offered also depend on
 * that setting through selectedModel.
 */
internal class OpenAiBlockchainService(
    private val scope: CoroutineScope,
    private val environmentConfig: EnvironmentConfig,
    private val nabuDataManager: NabuDataManager,
    private val nabuToken: NabuToken,
    internal val toolsService: AiToolsRepository,
    private val api: AiApiService,
    private val modelsCache: AiModelsStore,
    private val toolsCache: AiToolsStore,
    private val privacyModeService: JunePrivacyModeService,
    host: OpenAIHost,
    private val coroutineContext: CoroutineContext
) : AiService, KoinComponent {

    /** The history in use, set by each privacy-mode setting; read once the first setting is in, so no chat goes to the wrong one. */
    internal val historyServices = MutableStateFlow<AiChatHistoryService?>(null)

    internal suspend fun historyService(): AiChatHistoryService = historyServices.filterNotNull().first()

    /**
     * Only init sets this, so calling the delete methods before init throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var sessionId: String

    /**
     * Entries the app adds itself, such as reasoning and media, sit here in order alongside the
     * model's messages; historyContentMessages removes the app's entries before sending.
     */
    internal val chatHistory: MutableStateFlow<List<ChatMessage>> = MutableStateFlow(emptyList())

    init {
        // Each privacy-mode value is handed to HistoryServiceCollector, and historyService()
        // suspends until the first one arrives.
        scope.launch {
            privacyModeService.enabled().collect(HistoryServiceCollector(this@OpenAiBlockchainService))
        }

        // Empty histories are filtered out, so the clearing done in init for a new session never
        // reaches SessionMessagesCollector.
        scope.launch(coroutineContext) {
            chatHistory.filter { it.isNotEmpty() }.collect(
                SessionMessagesCollector(this@OpenAiBlockchainService)
            )
        }
    }

    internal val openAI: OpenAI = OpenAI(
        OpenAIConfig(
            host = host,
            token = ""
        ) {
            install("HeaderInterceptor") {
                // This runs at the State stage of every outgoing request, retries included, so
                // authenticateRequest sees every call this client makes.
                sendPipeline.intercept(HttpSendPipeline.State) { authenticateRequest(this@OpenAiBlockchainService) }
            }
            install(ContentNegotiation) {
                // Unknown keys are ignored and parsing is lenient, so responses with extra fields
                // still decode.
                json(Json {
                    ignoreUnknownKeys = true
                    prettyPrint = true
                    isLenient = true
                })
            }
            install(Logging) {
                logger = ConsoleHttpLogger()
                // Full HTTP logging happens only in debug builds, and release builds log nothing.
                level = if (environmentConfig.isRunningInDebugMode()) {
                    LogLevel.ALL
                } else {
                    LogLevel.NONE
                }
            }
        }
    )

    internal suspend fun nabuToken(): String {
        // The Nabu token is fetched first and then passed to currentToken; if either step fails
        // the result is an empty string, and the inner return exits the function with the second
        // step's result.
        return nabuToken.fetchNabuToken().awaitOutcome().getOrNull()?.let {
            return nabuDataManager.currentToken(it).awaitOutcome().getOrNull()?.token.orEmpty()
        }.orEmpty()
    }

    override suspend fun selectedModel(privacyModeEnabled: Boolean): AiModel {
        // With privacy mode off, the first model in the list is chosen; with it on, the first
        // open-weights model is chosen. first throws NoSuchElementException when nothing matches,
        // including when the list is empty.
        return models().first { it.isOpenWeights || !privacyModeEnabled }
    }

    private suspend fun models(): List<AiModel> = withContext(coroutineContext) {
        // Only the first outcome of the cache stream is read, and a failed outcome becomes an
        // empty list.
        val elem = modelsCache.stream().firstOutcome()
        elem.map { convertModels(it) }.getOrDefault(emptyList())
    }

    /**
     * The in-memory history is trimmed back to the last user message, e.g. [User, Assistant, User,
     * Assistant, Tool] becomes [User, Assistant, User], so chat can resend that message without
     * adding it twice.
     */
    override suspend fun deleteLastSessionReceivedMessage() {
        historyService().deleteSessionMessages(sessionId)
        // keep everything up to and including the last user message
        chatHistory.value = chatHistory.value.dropLastWhile { message: ChatMessage -> message.role != Role.User }
    }

    override suspend fun deleteAllSessionMessagesAfterIndex(index: Int) {
        historyService().deleteSessionMessages(sessionId)
        // For example, index 0 on [User, Assistant, User, Assistant] keeps [User].
        chatHistory.value = chatHistory.value.keepLastUserBlock(index)
    }

    override suspend fun init(sessionId: String?): List<ChatMessage> {
        // auth is not awaited, so a chat can begin before it ends; an authentication failure in
        // chat then re-runs auth through retryWhen.
        scope.launch(coroutineContext) {
            auth()
        }
        if (sessionId == null) {
            this.sessionId = UUID.randomUUID().toString()
            chatHistory.value = emptyList()
        } else {
            this.sessionId = sessionId
            // This suspends until the first privacy-mode value has selected a history service.
            chatHistory.value = historyService().sessionMessages(sessionId)
        }
        return chatHistory.value
    }

    private suspend fun auth() {
        withContext(coroutineContext) {
            api.auth()
        }
    }

    override suspend fun chat(message: String, model: AiModel): Flow<ChatCompletionStreamData> {
        val history = chatHistory.value
        // If the last user message already has this text, as happens after the reply was trimmed
        // for regenerating, the message is not appended again.
        val lastRequest = history.findLast { it.role == Role.User }
        chatHistory.value = if (lastRequest?.content != message) {
            (history + ChatMessage(Role.User, message))
        } else {
            history
        }

        // These hold per-call state shared by the handlers: the chunk handler fills the tool-call
        // fragments by index, the finish handler reads them, and the accumulator fills the
        // builders that onCompletion reads.
        val functionCalls = mutableMapOf<Int, FunctionCall>()
        val contentBuilder = StringBuilder()
        val reasoningContentBuilder = StringBuilder()

        // Only the cached tools whose names the model lists are offered to it.
        val apiTools = apiTools(model)

        val chunkHandler = ToolCallChunkHandler(functionCalls)
        val finishHandler = ToolCallFinishHandler(functionCalls, this, reasoningContentBuilder, model, apiTools)
        val textAccumulator = ChunkTextAccumulator(contentBuilder, reasoningContentBuilder)
        // The history is sent without the app's own entries, and the model is left to decide
        // whether to call a tool.
        return ChatChunkFlow(openAI.chatCompletions(
            request = ChatCompletionRequest(
                model = ModelId(model.id),
                messages = chatHistory.value.historyContentMessages(),
                tools = apiTools.map {
                    Tool(
                        type = ToolType(it.type),
                        function = FunctionTool(
                            name = it.function.name,
                            description = it.function.description,
                            parameters = Parameters(it.function.parameters as JsonElement)
                        )
                    )
                },
                toolChoice = ToolChoice.Auto,
            )
        )).onEach { chunkHandler(it) }.flatMapConcat { finishHandler(it) }.onEach { textAccumulator(it) }.retryWhen { cause, attempt ->
            if (cause is AuthenticationException && attempt < 5) {
                // attempt counts from 0, so at most five re-auths happen, each followed by
                // re-collecting the whole upstream, before the error passes on.
                auth()
                // retry
                true
            } else {
                // don't retry
                false
            }
        }.onCompletion { throwable: Throwable? ->
            if (throwable == null) {
                // This runs only on normal completion: the reasoning entry (if any) and then the
                // reply are appended. On error or cancellation the history ends with the user
                // message.
                chatHistory.value = chatHistory.value.plusReasoning(reasoningContentBuilder) + ChatMessage(
                    Role.Assistant,
                    contentBuilder.toString()
                )
            }
        }.flowOn(coroutineContext)
    }

    private fun List<ChatMessage>.plusReasoning(reasoningContentBuilder: StringBuilder) =
        if (reasoningContentBuilder.toString().isNotNullNorEmpty())
            this + ChatMessage(
                Role.Assistant,
                messageContent = TextContent(reasoningContentBuilder.toString())
            ) else this

    /**
     * A cache failure yields no tools. For example, model tools [a, b] against cached tools [a, c]
     * offer only a.
     */
    private suspend fun apiTools(model: AiModel): List<ApiTool> = toolsCache.stream().firstOutcome().getOrNull()
        ?.tools.orEmpty()
        .filter { tool ->
            model.tools.map { it.name }.contains(tool.function.name)
        }

    internal suspend fun handleToolCall(
        modelId: ModelId,
        tools: List<Tool>,
        functionCalls: Map<Int, FunctionCall>
    ): Flow<ChatCompletionStreamData> {
        // ToolResultFlow fills this list; it is read only after toList has finished, so it is
        // complete when mediaFlow is built.
        val media = mutableListOf<String>()
        // The (key, message) pairs are collected, repeated messages are dropped, and the results
        // are ordered by key; if a key repeats, toMap keeps its last message.
        val toolMessages = ToolResultFlow(flow { emitToolMessages(functionCalls.toMutableMap()) }, this@OpenAiBlockchainService, media)
            .toList()
            .distinctBy { it.second }
            .toMap()
            .toSortedMap()
        // Only results not already in the history are added, so a repeated tool round does not
        // duplicate them.
        chatHistory.value = chatHistory.value + toolMessages.values.filterNot { it in chatHistory.value }

        // This flow is cold: each media item is appended only when streamToolCall collects it, as
        // an assistant entry holding JSON-encoded Media, which historyContentMessages keeps away
        // from the model.
        val mediaFlow = ChatMediaFlow(media.asFlow())
            .onEach {
                chatHistory.value = chatHistory.value + ChatMessage(
                    role = Role.Assistant,
                    content = Json.encodeToString(
                        Media(
                            mediaUrl = it.mediaUrl
                        )
                    )
                )
            }
        // Nothing streams until the caller collects the returned flow.
        return flow {
            streamToolCall(mediaFlow, this@OpenAiBlockchainService, modelId.id, tools)
        }
    }
}

/**
 * The messages the model is sent: the app's own entries (stored media, empty reasoning entries)
 * stay out.
 */
internal fun List<ChatMessage>.historyContentMessages(): List<ChatMessage> = filter { message ->
    message.content?.isMedia() != true &&
        !(message.role == Role.Assistant && message.content.isNullOrEmpty() && message.toolCalls.isNullOrEmpty())
}

/**
 * Keeps the history up to and including the user message of the given index (its count among the
 * user messages, from 0), so that message can be answered again.
 */
internal fun List<ChatMessage>.keepLastUserBlock(index: Int): List<ChatMessage> {
    // users starts at -1, so the first user message raises it to 0. For example, with [User,
    // Assistant, User, Assistant] and index 1, users reaches 1 at position 2, end is 2, and
    // take(3) gives [User, Assistant, User].
    var users = -1
    val end = indexOfFirst { message ->
        if (message.role == Role.User) users++
        users == index
    }
    // An index beyond the number of user messages matches nothing, so the history is returned
    // unchanged.
    return if (end < 0) this else take(end + 1)
}

