package com.blockchain.toasts.domain;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * show and dismissCurrent use the Continuation protocol. getEvents never emits null in
 * ToastServiceImpl.
 */
public interface ToastService {
    Flow getEvents();

    Object show(Toast toast, Continuation continuation);

    Object dismissCurrent(Continuation continuation);
}
