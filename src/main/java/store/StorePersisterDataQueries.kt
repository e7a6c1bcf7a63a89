package store

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of StorePersisterData.sq: the entries of the persisted stores, by store id and key.
 */
class StorePersisterDataQueries(driver: SqlDriver) : TransacterImpl(driver) {

    fun selectByKey(storeId: String, key: String): Query<StorePersisterData> = SelectByKeyQuery(storeId, key)

    fun insertOrReplace(storeId: String, key: String, data: String, lastFetched: Long) {
        driver.execute(
            1874216001,
            "INSERT OR REPLACE INTO storePersisterData(storeId, key, data, lastFetched) VALUES (?, ?, ?, ?)",
            4,
        ) {
            bindString(0, storeId)
            bindString(1, key)
            bindString(2, data)
            bindLong(3, lastFetched)
        }
        notifyQueries(1874216001) { emit -> emit("storePersisterData") }
    }

    fun markAsStale(storeId: String, key: String) {
        driver.execute(1874216002, "UPDATE storePersisterData SET lastFetched = 0 WHERE storeId = ? AND key = ?", 2) {
            bindString(0, storeId)
            bindString(1, key)
        }
        notifyQueries(1874216002) { emit -> emit("storePersisterData") }
    }

    fun markStoreAsStale(storeId: String) {
        driver.execute(1874216003, "UPDATE storePersisterData SET lastFetched = 0 WHERE storeId = ?", 1) {
            bindString(0, storeId)
        }
        notifyQueries(1874216003) { emit -> emit("storePersisterData") }
    }

    fun deleteByStoreId(storeId: String) {
        driver.execute(1874216004, "DELETE FROM storePersisterData WHERE storeId = ?", 1) {
            bindString(0, storeId)
        }
        notifyQueries(1874216004) { emit -> emit("storePersisterData") }
    }

    fun deleteAll() {
        driver.execute(1874216005, "DELETE FROM storePersisterData", 0)
        notifyQueries(1874216005) { emit -> emit("storePersisterData") }
    }

    private inner class SelectByKeyQuery(
        private val storeId: String,
        private val key: String,
    ) : Query<StorePersisterData>({ cursor ->
        StorePersisterData(cursor.getString(0)!!, cursor.getString(1)!!, cursor.getString(2)!!, cursor.getLong(3)!!)
    }) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("storePersisterData", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("storePersisterData", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
            1874216000,
            "SELECT * FROM storePersisterData WHERE storeId = ? AND key = ?",
            mapper,
            2,
        ) {
            bindString(0, storeId)
            bindString(1, key)
        }
    }
}
