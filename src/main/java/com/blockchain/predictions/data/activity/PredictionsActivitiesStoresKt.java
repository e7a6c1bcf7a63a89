package com.blockchain.predictions.data.activity;

import com.blockchain.api.predictions.generated.model.ActivityRequest;
import com.blockchain.api.predictions.generated.model.Pagination;
import com.blockchain.internalnotifications.NotificationEvent;
import com.blockchain.store.CacheConfiguration;

public abstract class PredictionsActivitiesStoresKt {
    /**
     * Activity caches are reset when either the main dashboard or the predictions activity screen
     * is pulled to refresh.
     */
    public static final CacheConfiguration activityReset = CacheConfiguration.Companion.on(
            NotificationEvent.MainDashboardPullToRefresh,
            NotificationEvent.PredictionsActivitiesPullToRefresh
    );

    public static final ActivityRequest toRequest(PredictionsActivitiesKey key) {
        // The key's cursor and limit become the request pagination. The limit is boxed because the
        // generated model takes an Integer.
        return new ActivityRequest(
                key.getProvider(),
                key.getUserAddress(),
                new Pagination(
                        key.getNextCursor(),
                        Integer.valueOf(key.getLimit())
                )
        );
    }
}
