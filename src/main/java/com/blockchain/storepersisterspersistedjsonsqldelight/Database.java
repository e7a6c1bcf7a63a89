/*
 * Declares the SQLDelight database type, which exposes only StorePersisterDataQueries. COMPANION
 * is the nested Companion singleton and is the entry point for getting the schema or building a
 * database from a SqlDriver. Both calls delegate to DatabaseImplKt, passing the Kotlin class of
 * Database.
 */
package com.blockchain.storepersisterspersistedjsonsqldelight;

import app.cash.sqldelight.Transacter;
import app.cash.sqldelight.db.SqlDriver;
import app.cash.sqldelight.db.SqlSchema;

import com.blockchain.storepersisterspersistedjsonsqldelight.persistedjsonsqldelight.DatabaseImplKt;

import kotlin.jvm.internal.Reflection;

import store.StorePersisterDataQueries;

public interface Database extends Transacter {
    Companion COMPANION = Companion.$$INSTANCE;

    StorePersisterDataQueries getStorePersisterDataQueries();

    final class Companion {
        public static final Companion $$INSTANCE = new Companion();

        public final SqlSchema getSchema() {
            return DatabaseImplKt.getSchema(Reflection.getOrCreateKotlinClass(Database.class));
        }

        /**
         * Builds a new database on the given driver; the driver's lifecycle stays with the caller.
         */
        public final Database invoke(SqlDriver driver) {
            return DatabaseImplKt.newInstance(Reflection.getOrCreateKotlinClass(Database.class), driver);
        }

    }
}
