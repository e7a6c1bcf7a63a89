package com.blockchain.predictions.data.user;

import com.blockchain.internalnotifications.NotificationEvent;
import com.blockchain.store.CacheConfiguration;

public abstract class PredictionsPositionsStoresKt {
    /**
     * Cached orders reset on dashboard pull-to-refresh and after an order is placed.
     */
    public static final CacheConfiguration ordersReset = CacheConfiguration.Companion.on(NotificationEvent.MainDashboardPullToRefresh, NotificationEvent.PredictionsOrderPlaced);
}
