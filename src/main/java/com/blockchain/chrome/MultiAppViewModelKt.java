package com.blockchain.chrome;

public abstract class MultiAppViewModelKt {
    public static final String indicatorDismissKey(ChromeBottomNavigationItem chromeBottomNavigationItem) {
        // The key is built from the enum constant's name, so renaming a constant changes its key.
        return "BOTTOM_NAV_INDICATOR_" + chromeBottomNavigationItem.name();
    }
}
