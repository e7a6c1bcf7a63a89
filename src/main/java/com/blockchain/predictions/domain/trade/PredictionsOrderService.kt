package com.blockchain.predictions.domain.trade

import com.blockchain.outcome.Outcome

interface PredictionsOrderService {
    /**
     * Places the order described by orderRequest.
     */
    suspend fun placeOrder(
        orderRequest: PlaceOrderRequest
    ): Outcome<Exception, OrderResult>
}
