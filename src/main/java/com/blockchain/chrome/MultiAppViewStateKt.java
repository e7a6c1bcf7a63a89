package com.blockchain.chrome;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class MultiAppViewStateKt {

    public static final List<ChromeBottomNavigationItem> predictionsBottomNavigationItems() {
        // Returns a new list on each call, always holding these three items in this order.
        return CollectionsKt.listOf(ChromeBottomNavigationItem.PREDICTIONS_DISCOVER, ChromeBottomNavigationItem.PREDICTIONS_LIVE, ChromeBottomNavigationItem.PREDICTIONS_PORTFOLIO);
    }
}
