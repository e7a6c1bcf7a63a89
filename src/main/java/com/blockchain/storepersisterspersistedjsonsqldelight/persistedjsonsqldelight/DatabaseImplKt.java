/*
 * Provides the static factories behind Database.Companion: getSchema hands out the shared
 * DatabaseImpl.Schema instance, and newInstance wraps the given driver in a new DatabaseImpl.
 */
package com.blockchain.storepersisterspersistedjsonsqldelight.persistedjsonsqldelight;

import app.cash.sqldelight.db.SqlDriver;
import app.cash.sqldelight.db.SqlSchema;

import com.blockchain.storepersisterspersistedjsonsqldelight.Database;

import kotlin.reflect.KClass;

public abstract class DatabaseImplKt {
    public static final SqlSchema getSchema(KClass kClass) {
        return DatabaseImpl.Schema.INSTANCE;
    }

    public static final Database newInstance(KClass kClass, SqlDriver driver) {
        return new DatabaseImpl(driver);
    }
}
