package piuk.blockchain.android.app

import activeassets.ViewstateQueries
import aichats.ChatMessageQueries
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import kotlin.reflect.KClass
import piuk.blockchain.android.Database

internal val KClass<Database>.schema: SqlSchema<QueryResult.Value<Unit>>
    get() = DatabaseImpl.Schema

internal fun KClass<Database>.newInstance(driver: SqlDriver): Database = DatabaseImpl(driver)

class DatabaseImpl(driver: SqlDriver) : TransacterImpl(driver), Database {
    override val viewstateQueries: ViewstateQueries = ViewstateQueriesImpl(this, driver)

    override val chatMessageQueries: ChatMessageQueries = ChatMessageQueries(driver)

    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 1

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            driver.execute(null, "CREATE TABLE viewState (key TEXT NOT NULL PRIMARY KEY, state TEXT NOT NULL)", 0)
            driver.execute(
                null,
                "CREATE TABLE chatSession (id TEXT NOT NULL PRIMARY KEY, title TEXT NOT NULL, created_at INTEGER NOT NULL)",
                0,
            )
            driver.execute(
                null,
                "CREATE TABLE chatMessage (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, session_id TEXT NOT NULL, " +
                    "chatMessage TEXT NOT NULL, timestamp INTEGER NOT NULL, indx INTEGER NOT NULL, UNIQUE(session_id, indx))",
                0,
            )
            return QueryResult.Unit
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> = QueryResult.Unit
    }
}
