package piuk.blockchain.android.app

import activeassets.ViewState
import activeassets.ViewstateQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

class ViewstateQueriesImpl(
    private val database: DatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), ViewstateQueries {
    internal val selectByKey: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Columns are read by position from SELECT *, so column 0 must be key and column 1 state; a
     * null in either throws.
     */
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
        // OR REPLACE overwrites a row that clashes on a unique constraint instead of failing.
        driver.execute(-1350696446, """
        |INSERT OR REPLACE INTO viewState(key,state)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
            bindString(1, viewState.key)
            bindString(2, viewState.state)
        }
        // Every live selectByKey query re-runs after this write, whatever its key, so observers
        // see the new value.
        notifyQueries(-1350696446) { database.viewstateQueries.selectByKey }
    }

    override fun deleteAll() {
        driver.execute(976594957, """DELETE FROM viewState""", 0)
        notifyQueries(976594957) { database.viewstateQueries.selectByKey }
    }

    inner class SelectByKeyQuery<out T : Any>(
        val key: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(selectByKey, mapper) {
        override fun execute(): SqlCursor = driver.executeQuery(-751524541, """
        |SELECT *
        |FROM viewState
        |WHERE key = ?
        """.trimMargin(), 1) {
            bindString(1, key)
        }

        override fun toString(): String = "viewstate.sq:selectByKey"
    }
}
