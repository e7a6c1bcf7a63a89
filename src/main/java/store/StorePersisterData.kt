package store

/**
 * A row of the storePersisterData table: one cached entry of a persisted store, its key and data
 * as JSON, and when it was fetched (0 once marked stale).
 */
data class StorePersisterData(
    val storeId: String,
    val key: String,
    val data: String,
    val lastFetched: Long,
)
