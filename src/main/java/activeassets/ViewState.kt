package activeassets

/**
 * A row of the viewState table: a screen's state, encoded by its cache, stored under its key.
 */
data class ViewState(
    val key: String,
    val state: String,
)
