package com.blockchain.chrome;

import kotlin.NoWhenBranchMatchedException;

public abstract class ChromeModeOptionsKt {
    /**
     * Multi-selection always shows the switcher. Single-selection shows it only when perps or
     * predictions is enabled.
     */
    public static final boolean showsModeSwitcher(ChromeModeOptions chromeModeOptions) {
        if (chromeModeOptions instanceof ChromeModeOptions.MultiSelection) {
            return true;
        }
        // Any other subtype throws, as an exhaustive when would.
        if (!(chromeModeOptions instanceof ChromeModeOptions.SingleSelection)) {
            throw new NoWhenBranchMatchedException();
        } else if (((ChromeModeOptions.SingleSelection) chromeModeOptions).getPerpsEnabld() || ((ChromeModeOptions.SingleSelection) chromeModeOptions).getPredictionsEnabled()) {
            return true;
        } else {
            return false;
        }
    }
}
