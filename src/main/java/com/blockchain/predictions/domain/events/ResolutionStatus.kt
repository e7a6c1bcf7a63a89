package com.blockchain.predictions.domain.events

/**
 * Where a market stands in its resolution; Unknown for a status the backend does not name.
 */
enum class ResolutionStatus {
    Unresolved,
    Proposed,
    Resolved,
    Unknown
}
