package com.blockchain.chrome.navigation;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class FiatActionsNavigationKt {
    /**
     * This is a static local with no usable default. Reading it without an enclosing provider
     * throws, so a value must be provided higher in the composition.
     */
    public static final ProvidableCompositionLocal<FiatActionsNavigation> LocalFiatActionsNavigationProvider = CompositionLocalKt.staticCompositionLocalOf(FiatActionsNavigationKt::LocalFiatActionsNavigationProvider$lambda$0);

    public static final ProvidableCompositionLocal<FiatActionsNavigation> getLocalFiatActionsNavigationProvider() {
        return LocalFiatActionsNavigationProvider;
    }

    /**
     * This default factory only runs when no provider is present.
     */
    private static FiatActionsNavigation LocalFiatActionsNavigationProvider$lambda$0() {
        throw new IllegalStateException("not provided");
    }
}
