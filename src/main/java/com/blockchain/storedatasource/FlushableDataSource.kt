package com.blockchain.storedatasource

/**
 * A data source whose cached data can be flushed, so the next read fetches again.
 */
interface FlushableDataSource {
    fun invalidate()
}
