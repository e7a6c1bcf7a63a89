/*
 * Stores and reads key and state text rows in the viewState table through a SQLDelight driver.
 * Both writes notify the "viewState" table name, and SelectByKeyQuery registers its listeners on
 * that same name, so an observed lookup re-runs after any insert or deleteAll. The ViewState
 * overload of selectByKey only supplies a mapper to the generic overload.
 */
package piuk.blockchain.android.app

import activeassets.ViewState
import activeassets.ViewstateQueries
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class ViewstateQueriesImpl(
    private val database: DatabaseImpl,
    driver: SqlDriver
) : TransacterImpl(driver), ViewstateQueries {
    override fun <T : Any> selectByKey(key: String, mapper: (key_: String, state: String) -> T):
            Query<T> = SelectByKeyQuery(key) { cursor ->
        mapper(
                cursor.getString(0)!!,
                cursor.getString(1)!!
        )
    }

    override fun selectByKey(key: String): Query<ViewState> = selectByKey(key) { key_, state ->
        ViewState(
                key_,
                state
        )
    }

    override fun insert(viewState: ViewState) {
        // On a constraint conflict the existing row is replaced instead of the insert failing.
        driver.execute(-1350696446, """
        |INSERT OR REPLACE INTO viewState(key,state)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
            bindString(0, viewState.key)
            bindString(1, viewState.state)
        }
        // Without this notification, observers of selectByKey would keep showing the old state.
        notifyQueries(-1350696446) { emit -> emit("viewState") }
    }

    override fun deleteAll() {
        driver.execute(976594957, """DELETE FROM viewState""", 0)
        notifyQueries(976594957) { emit -> emit("viewState") }
    }

    inner class SelectByKeyQuery<out T : Any>(
        val key: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("viewState", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("viewState", listener = listener)
        }

        /**
         * The key captured when the query was built is bound to the single placeholder on every
         * execution.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-751524541, """
        |SELECT *
        |FROM viewState
        |WHERE key = ?
        """.trimMargin(), mapper, 1) {
            bindString(0, key)
        }

        override fun toString(): String = "viewstate.sq:selectByKey"
    }
}
