package aichats

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of ChatMessage.sq (the AI chat history: sessions and their messages).
 */
class ChatMessageQueries(driver: SqlDriver) : TransacterImpl(driver) {

    fun selectAllSessions(): Query<ChatSession> = Query(
        -1013371100,
        arrayOf("chatSession"),
        driver,
        "ChatMessage.sq",
        "selectAllSessions",
        "SELECT * FROM chatSession ORDER BY created_at DESC",
    ) { cursor ->
        ChatSession(cursor.getString(0)!!, cursor.getString(1)!!, cursor.getLong(2)!!)
    }

    fun selectMessagesForSession(session_id: String): Query<ChatMessage> =
        MessagesQuery(session_id, "SELECT * FROM chatMessage WHERE session_id = ?")

    /**
     * Messages whose stored JSON contains the text, in any session.
     */
    fun getAllMessagesByQuery(query: String): Query<ChatMessage> =
        MessagesQuery(query, "SELECT * FROM chatMessage WHERE chatMessage LIKE '%' || ? || '%'")

    /**
     * Keeps the first title and time of a session that already exists.
     */
    fun insertSession(id: String, title: String, created_at: Long) {
        driver.execute(
            -1245512201,
            "INSERT OR IGNORE INTO chatSession(id, title, created_at) VALUES (?, ?, ?)",
            3,
        ) {
            bindString(0, id)
            bindString(1, title)
            bindLong(2, created_at)
        }
        notifyQueries(-1245512201) { emit -> emit("chatSession") }
    }

    /**
     * A message at an index the session already holds replaces it (the chat is stored whole after each change).
     */
    fun insertMessage(session_id: String, chatMessage: String, timestamp: Long, indx: Int) {
        driver.execute(
            -1245512202,
            "INSERT OR REPLACE INTO chatMessage(session_id, chatMessage, timestamp, indx) VALUES (?, ?, ?, ?)",
            4,
        ) {
            bindString(0, session_id)
            bindString(1, chatMessage)
            bindLong(2, timestamp)
            bindLong(3, indx.toLong())
        }
        notifyQueries(-1245512202) { emit -> emit("chatMessage") }
    }

    /**
     * Deletes the session's message with the highest index.
     */
    fun deleteLastMessage(session_id: String, session_id_: String) {
        driver.execute(
            -1245512203,
            "DELETE FROM chatMessage WHERE session_id = ? AND indx = (SELECT MAX(indx) FROM chatMessage WHERE session_id = ?)",
            2,
        ) {
            bindString(0, session_id)
            bindString(1, session_id_)
        }
        notifyQueries(-1245512203) { emit -> emit("chatMessage") }
    }

    fun deleteSession(id: String) {
        driver.execute(-1245512204, "DELETE FROM chatSession WHERE id = ?", 1) {
            bindString(0, id)
        }
        notifyQueries(-1245512204) { emit -> emit("chatSession") }
    }

    fun deleteMessagesForSession(session_id: String) {
        driver.execute(-1245512205, "DELETE FROM chatMessage WHERE session_id = ?", 1) {
            bindString(0, session_id)
        }
        notifyQueries(-1245512205) { emit -> emit("chatMessage") }
    }

    fun deleteAll() {
        transaction {
            driver.execute(-1245512206, "DELETE FROM chatMessage", 0)
            driver.execute(-1245512207, "DELETE FROM chatSession", 0)
        }
        notifyQueries(-1245512206) { emit ->
            emit("chatMessage")
            emit("chatSession")
        }
    }

    private inner class MessagesQuery(
        private val argument: String,
        private val sql: String,
    ) : Query<ChatMessage>({ cursor -> cursor.toChatMessage() }) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("chatMessage", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("chatMessage", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(null, sql, mapper, 1) {
                bindString(0, argument)
            }
    }
}

private fun SqlCursor.toChatMessage() = ChatMessage(
    getLong(0)!!,
    getString(1)!!,
    getString(2)!!,
    getLong(3)!!,
    getLong(4)!!.toInt(),
)
