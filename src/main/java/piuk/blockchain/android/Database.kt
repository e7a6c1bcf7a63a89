package piuk.blockchain.android

import activeassets.ViewstateQueries
import aichats.ChatMessageQueries
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import piuk.blockchain.android.app.newInstance
import piuk.blockchain.android.app.schema

/**
 * The app's database: the screens' cached view states and the AI chat history.
 */
interface Database : Transacter {
    val viewstateQueries: ViewstateQueries

    val chatMessageQueries: ChatMessageQueries

    companion object {
        val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = Database::class.schema

        operator fun invoke(driver: SqlDriver): Database = Database::class.newInstance(driver)
    }
}
