package com.blockchain.toasts.domain;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class ToastServiceImpl implements ToastService {
    public final ToastCenter toastCenter;

    public ToastServiceImpl(ToastCenter toastCenter) {
        this.toastCenter = toastCenter;
    }

    /**
     * Null entries from the center's stream are filtered out, so collectors never receive null.
     */
    @Override
    public Flow getEvents() {
        return FlowKt.filterNotNull(this.toastCenter.getEvents());
    }

    @Override
    public Object show(Toast toast, Continuation continuation) {
        return this.toastCenter.upsert(toast, continuation);
    }

    @Override
    public Object dismissCurrent(Continuation continuation) {
        return this.toastCenter.dismissCurrent(continuation);
    }
}
