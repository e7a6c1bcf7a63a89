package com.blockchain.preferences

interface TransactionPrefs {
    /** Remembers, per network, that the user asked not to be warned again about what it can receive. */
    fun receiveOnlyCryptoWarningAcknowledged(acknowledged: Boolean, networkTicker: String)

    fun receiveOnlyOrdinalsWarningAcknowledged(acknowledged: Boolean, networkTicker: String)
}
