package com.blockchain.predictions.domain.trade;

import kotlin.coroutines.Continuation;

public interface PredictionsOrderService {
    /**
     * Places the order described by orderRequest. The result arrives through $completion.
     */
    Object placeOrder(
            PlaceOrderRequest orderRequest,
            Continuation $completion
    );
}
