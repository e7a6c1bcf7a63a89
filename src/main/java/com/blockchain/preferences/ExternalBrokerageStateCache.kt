package com.blockchain.preferences

interface ExternalBrokerageStateCache {
    /** The name of the last migration state the server gave. */
    var latestMigrationState: String
}
