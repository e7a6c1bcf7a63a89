package com.blockchain.core.custodial.domain

/** The custodial trading balances. */
fun interface TradingService {
    /** Drops what is kept of the balances, so the next read asks the backend. */
    fun markAsStale()
}
