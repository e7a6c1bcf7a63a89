package com.blockchain.fiataction

import kotlinx.coroutines.flow.Flow

/** The events of the fiat actions started through [FiatActionService]. */
interface FiatActionFlow {
    val events: Flow<FiatActionEvent>
}
