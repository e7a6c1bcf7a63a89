package com.blockchain.bcpay.domain.order;

import info.blockchain.balance.Currency;

import java.util.UUID;

import kotlin.coroutines.Continuation;

public interface BcPayOrderService {
    Object createOrder(BcPayCreateOrderInput input, Continuation continuation);

    /**
     * Both methods are suspend functions. Reading an order needs its asset currency as well as its
     * id.
     */
    Object getOrder(UUID orderId, Currency assetCode, Continuation continuation);
}
