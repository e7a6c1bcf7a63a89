package activeassets

import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter

/**
 * The queries of viewstate.sq: one row a key, written over on each insert.
 */
interface ViewstateQueries : Transacter {
    fun <T : Any> selectByKey(key: String, mapper: (key_: String, state: String) -> T): Query<T>

    fun selectByKey(key: String): Query<ViewState>

    fun insert(viewState: ViewState)

    fun deleteAll()
}
