/*
 * Builds the orders activity request for a store key from its provider and user address, adding
 * pagination only for later pages.
 */
package com.blockchain.perps.data.activity;

import com.blockchain.api.perps.activity.PerpsActivitiesPaginationRequest;
import com.blockchain.api.perps.activity.PerpsActivitiesRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class PerpsOrdersStoreKt {
    public static final PerpsActivitiesRequest createRequest(PerpsOrdersStore.Key key) {
        PerpsActivitiesRequest perpsActivitiesRequest = new PerpsActivitiesRequest(key.getProvider(), key.getUserAddress(), (PerpsActivitiesPaginationRequest) null, 4, (DefaultConstructorMarker) null);
        // A cursor of 0 or less sends no pagination, as for a first page; a cursor of 5 sends
        // pagination starting from 5.
        if (key.getNextCursor() > 0) {
            perpsActivitiesRequest.setPagination(new PerpsActivitiesPaginationRequest(key.getNextCursor(), 0, 2, (DefaultConstructorMarker) null));
        }
        return perpsActivitiesRequest;
    }
}
