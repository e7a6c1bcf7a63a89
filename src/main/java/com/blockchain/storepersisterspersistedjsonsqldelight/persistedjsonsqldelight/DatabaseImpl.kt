package com.blockchain.storepersisterspersistedjsonsqldelight.persistedjsonsqldelight

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.blockchain.storepersisterspersistedjsonsqldelight.Database
import store.StorePersisterDataQueries

class DatabaseImpl(driver: SqlDriver) : TransacterImpl(driver), Database {
    private val storePersisterDataQueries = StorePersisterDataQueries(driver)

    override fun getStorePersisterDataQueries(): StorePersisterDataQueries = storePersisterDataQueries

    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 1

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            driver.execute(
                null,
                "CREATE TABLE storePersisterData (storeId TEXT NOT NULL, key TEXT NOT NULL, data TEXT NOT NULL, " +
                    "lastFetched INTEGER NOT NULL, PRIMARY KEY (storeId, key))",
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
