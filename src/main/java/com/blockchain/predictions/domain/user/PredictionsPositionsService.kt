package com.blockchain.predictions.domain.user

/**
 * Both calls default forceRefresh to false, so refreshing is opt-in.
 */
interface PredictionsPositionsService {
    suspend fun openOrders(forceRefresh: Boolean = false): List<OpenOrder>
    suspend fun closedPositions(forceRefresh: Boolean = false): List<ClosedPosition>
}
