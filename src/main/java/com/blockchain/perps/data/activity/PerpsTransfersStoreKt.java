/*
 * Builds the transfers activity request from the key's provider and user address, paginating only
 * when the cursor is positive.
 */
package com.blockchain.perps.data.activity;

import com.blockchain.api.perps.activity.PerpsActivitiesPaginationRequest;
import com.blockchain.api.perps.activity.PerpsActivitiesRequest;


public abstract class PerpsTransfersStoreKt {
  public static final PerpsActivitiesRequest createRequest(PerpsTransfersStore.Key key) {
    PerpsActivitiesRequest request = new PerpsActivitiesRequest(key.getProvider(), key.getUserAddress(), (PerpsActivitiesPaginationRequest) null);
    if (key.getNextCursor() > 0) {
      // Unlike orders and trades, the second pagination argument is passed explicitly here as 10.
      request.setPagination(new PerpsActivitiesPaginationRequest(key.getNextCursor(), 10));
    }
    return request;
  }
}
