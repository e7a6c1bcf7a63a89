/*
 * Builds the trades activity request the same way as for orders: provider and user address, plus
 * pagination only when the key holds a positive cursor.
 */
package com.blockchain.perps.data.activity;

import com.blockchain.api.perps.activity.PerpsActivitiesPaginationRequest;
import com.blockchain.api.perps.activity.PerpsActivitiesRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class PerpsTradesStoreKt {
  public static final PerpsActivitiesRequest createRequest(PerpsTradesStore.Key key) {
    PerpsActivitiesRequest request = new PerpsActivitiesRequest(key.getProvider(), key.getUserAddress(), (PerpsActivitiesPaginationRequest) null, 4, (DefaultConstructorMarker) null);
    if (key.getNextCursor() > 0) {
      // Bitmask 2 leaves the pagination's second argument at its default, so the 0 passed there is
      // not used.
      request.setPagination(new PerpsActivitiesPaginationRequest(key.getNextCursor(), 0, 2, (DefaultConstructorMarker) null));
    }
    return request;
  }
}
