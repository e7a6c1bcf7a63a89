/*
 * Forwards each transaction downstream as a copy with an empty warnings list, dropping any earlier
 * warnings.
 */
package com.raltarex.domain

import kotlinx.coroutines.flow.FlowCollector

class ClearedFlowCollector(private val downstream: FlowCollector<DexTransaction>) : FlowCollector<DexTransaction> {
    override suspend fun emit(value: DexTransaction) = downstream.emit(value.copy(warnings = emptyList()))
}
