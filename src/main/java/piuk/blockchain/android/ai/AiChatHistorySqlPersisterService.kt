/*
 * Stores AI chat sessions and their messages in SQL tables and reads them back as domain objects.
 * Each message is kept as a JSON-encoded ChatMessage with a timestamp and its index, and reads
 * decode that JSON again. Sessions come out as a Flow that re-emits on table changes, while
 * message reads and searches run once on the injected coroutine context. Wiping everything posts
 * an AiChatDeleted notification so other parts of the app can react.
 */
package piuk.blockchain.android.ai

import aichats.ChatMessageQueries
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.aallam.openai.api.chat.ChatMessage
import com.aallam.openai.api.core.Role
import com.blockchain.AiChatHistoryService
import com.blockchain.ChatSession
import com.blockchain.ChatSessionMessages
import com.blockchain.HistoryChatMessage
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.isMedia
import com.blockchain.utils.isNotNullNorEmpty
import piuk.blockchain.android.Database
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.coroutines.CoroutineContext

class AiChatHistorySqlPersisterService(
    private val chatMessageQueries: ChatMessageQueries,
    private val database: Database,
    private val notificationTransmitter: NotificationTransmitter,
    private val coroutineContext: CoroutineContext
) : AiChatHistoryService {


    override suspend fun createSessionIfNotCreated(id: String, title: String) {
        // The method does no existence check of its own, so skipping a duplicate id rests on the
        // insertSession query.
        chatMessageQueries.insertSession(id, title, System.currentTimeMillis())
    }

    override suspend fun addMessageToSession(historyMessage: HistoryChatMessage, sessionId: String) {
        chatMessageQueries.insertMessage(
            sessionId,
            Json.encodeToString(historyMessage.chatMessage),
            System.currentTimeMillis(),
            historyMessage.index
        )
    }

    override fun sessions(): Flow<List<ChatSession>> {
        // asFlow re-runs the query on each change to the session table, and mapToList does the
        // read on the injected context.
        return chatMessageQueries.selectAllSessions().asFlow().mapToList(coroutineContext).map { sessions ->
            sessions.map {
                ChatSession(
                    id = it.id,
                    created = it.created_at,
                    title = it.title
                )
            }
        }
    }

    override suspend fun deleteLastSessionMessage(sessionId: String) {
        // The same session id fills both parameters of the deleteLastMessage query.
        chatMessageQueries.deleteLastMessage(sessionId, sessionId)
    }

    override suspend fun searchMessages(query: String): List<ChatSessionMessages> = withContext(coroutineContext) {
        // groupBy keeps sessions in the order they first appear in the rows, and keeps each
        // session's messages in row order rather than index order.
        chatMessageQueries.getAllMessagesByQuery(query).executeAsList()
            .map { it.session_id to Json.decodeFromString<ChatMessage>(it.chatMessage) }
            .groupBy({ it.first }, { it.second })
            .map { (sessionId, messages) ->
                ChatSessionMessages(
                    sessionId = sessionId,
                    messages = messages
                        .filter {
                            // Only user and assistant messages with non-empty, non-media text
                            // survive, so a session holding just a system prompt and an image ends
                            // up empty.
                            it.role in listOf(
                                Role.User,
                                Role.Assistant
                            ) && it.content.isNotNullNorEmpty() &&
                                it.content?.isMedia() == false
                        }
                )
            }
            .filter {
                // Sessions with no messages left after the filter are dropped from the results.
                it.messages.isNotEmpty()
            }
    }

    override suspend fun deleteAllSessionsAndMessages() {
        // deleteAll runs inside a transaction, and the notification is posted only after it
        // returns.
        database.transaction {
            chatMessageQueries.deleteAll()
        }
        notificationTransmitter.postEvent(NotificationEvent.AiChatDeleted)
    }

    override suspend fun deleteSession(sessionId: String) {
        // The session row goes first, then its messages, as two separate statements.
        chatMessageQueries.deleteSession(sessionId)
        chatMessageQueries.deleteMessagesForSession(sessionId)
    }

    override suspend fun deleteSessionMessages(sessionId: String) {
        chatMessageQueries.deleteMessagesForSession(sessionId)
    }

    override suspend fun sessionMessages(sessionId: String): List<ChatMessage> = withContext(coroutineContext) {
        // Messages are sorted by stored index in memory, so indexes 2, 0, 1 come back as 0, 1, 2
        // whatever their insert order.
        chatMessageQueries.selectMessagesForSession(sessionId).executeAsList().sortedBy {
            it.indx
        }.map {
            Json.decodeFromString<ChatMessage>(it.chatMessage)
        }
    }

    override suspend fun addMessagesToSession(historyMessages: List<HistoryChatMessage>, sessionId: String) {
        // A single transaction wraps all the inserts, so an exception rolls back every message in
        // the batch; each row takes its own timestamp.
        database.transaction {
            historyMessages.forEach {
                database.chatMessageQueries.insertMessage(
                    sessionId,
                    Json.encodeToString(it.chatMessage),
                    System.currentTimeMillis(),
                    it.index
                )
            }
        }
    }
}
