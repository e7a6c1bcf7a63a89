/*
 * Broadcasts pill alerts app-wide: show suspends until alert collectors receive each value.
 */
package com.blockchain.chrome

import com.blockchain.componentlib.alert.PillAlert
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object ChromePill {

    /**
     * Without replay or buffer, alerts sent while nobody collects are lost.
     */
    private val alertFlow = MutableSharedFlow<PillAlert>()
    val alert: SharedFlow<PillAlert> = alertFlow

    suspend fun show(alert: PillAlert) {
        alertFlow.emit(alert)
    }
}
