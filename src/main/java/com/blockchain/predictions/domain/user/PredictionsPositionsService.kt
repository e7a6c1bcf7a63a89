/*
 * Declares suspending loads of open orders and closed positions, each returning a failure as an
 * Outcome instead of throwing.
 */
package com.blockchain.predictions.domain.user

import com.blockchain.outcome.Outcome

interface PredictionsPositionsService {
    suspend fun openOrders(forceRefresh: Boolean = false): Outcome<Throwable, List<OpenOrder>>
    suspend fun closedPositions(forceRefresh: Boolean = false): Outcome<Throwable, List<ClosedPosition>>
}
