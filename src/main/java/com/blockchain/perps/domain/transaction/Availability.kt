package com.blockchain.perps.domain.transaction

/** Whether a deposit method can be used now. */
sealed interface Availability {
    data object Available : Availability

    /** Shown dimmed, with the reason as its subtitle. */
    data class Disabled(val reason: DisabledReason) : Availability

    /** Not shown. */
    data object Unavailable : Availability
}
