package com.blockchain.componentlib.pin;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public abstract class PinIndicatorStateKt {
    /**
     * Returns one PinIndicatorState per call site, and that same instance is kept across
     * recompositions.
     */
    public static final PinIndicatorState rememberPinIndicatorState(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1987676344, i, -1, "com.blockchain.componentlib.pin.rememberPinIndicatorState (PinIndicatorState.kt:104)");
        }
        // The Empty sentinel means nothing is stored yet, so a new instance is created and stored
        // only on first composition.
        Object objRememberedValue = composer.rememberedValue();
        if (objRememberedValue == Composer.Companion.getEmpty()) {
            objRememberedValue = new PinIndicatorState();
            composer.updateRememberedValue(objRememberedValue);
        }
        PinIndicatorState pinIndicatorState = (PinIndicatorState) objRememberedValue;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return pinIndicatorState;
    }
}
