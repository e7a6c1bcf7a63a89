/*
 * Holds three shared Compose lambdas for the all-positions screen. Two take one item, an OpenOrder
 * or a ClosedPosition, and draw it through PendingOrderRow or ClosedPositionRow. The third takes
 * no item and draws a loading indicator in the theme's primary color. Each lambda is built once
 * into a static field, returned by its matching getter, and wraps its drawing between trace start
 * and end calls that run only while tracing is active.
 */
package com.blockchain.predictions.presentation.positions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.blockchain.componentlib.loader.LoadingIndicatorKt;
import com.blockchain.componentlib.theme.AppThemeKt;
import com.blockchain.predictions.domain.user.ClosedPosition;
import com.blockchain.predictions.domain.user.OpenOrder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$AllPositionsScreenKt {
    public static final ComposableSingletons$AllPositionsScreenKt INSTANCE = new ComposableSingletons$AllPositionsScreenKt();

    /**
     * Unlike the loading lambda, this one has no shouldExecute check, so the row call runs on
     * every invocation.
     */
    public static Function3 _lambda$_1132719658 = ComposableLambdaKt.composableLambdaInstance(-1132719658, false,
            (Function3<OpenOrder, Composer, Integer, Unit>) (order, $composer, $changed) -> {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1132719658, $changed, -1, "com.blockchain.predictions." +
                    "presentation.positions.ComposableSingletons$AllPositionsScreenKt.lambda$-1132719658.<anonymous>" +
                    " (AllPositionsScreen.kt:137)");
        }
        // Masks $changed with 14 (binary 1110) and forwards only those bits to the row; for
        // example $changed = 23 passes 23 & 14 = 6.
        AllPositionsScreenKt.PendingOrderRow(order, $composer, $changed & 14);
        if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        return Unit.INSTANCE;
    });

    public static Function3 lambda$1274528092 = ComposableLambdaKt.composableLambdaInstance(1274528092, false,
            (Function3<ClosedPosition, Composer, Integer, Unit>) (position, $composer, $changed) -> {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1274528092, $changed, -1, "com.blockchain.predictions." +
                    "presentation.positions.ComposableSingletons$AllPositionsScreenKt." +
                    "lambda$1274528092.<anonymous> (AllPositionsScreen.kt:146)");
        }
        // Forwards the flags the same way as for pending orders, with the ClosedPosition taken
        // from the lambda's first argument.
        AllPositionsScreenKt.ClosedPositionRow(position, $composer, $changed & 14);
        if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        return Unit.INSTANCE;
    });

    public static Function2 lambda$942627466 = ComposableLambdaKt.composableLambdaInstance(942627466, false,
            (Function2<Composer, Integer, Unit>) (composer, $changed) -> {
        // Mask 0x3 keeps the two low flag bits; for example $changed = 2 gives 2 & 3 = 2, so the
        // composer may skip to the group end instead of drawing again.
        if (composer.shouldExecute(($changed & 0x3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(942627466, $changed, -1, "com.blockchain." +
                    "predictions.presentation.positions.ComposableSingletons$AllPositionsScreenKt.lambda$942627466." +
                    "<anonymous> (AllPositionsScreen.kt:170)");
            // Passes null and 0.0F as the first two arguments, and reads the indicator color from
            // the app's primary theme color.
            LoadingIndicatorKt.LoadingIndicator_9IZ8Weo(null, 0.0F,
                    AppThemeKt.getAppColors(composer, 0).getPrimary_0d7_KjU(),
                    composer, 0, 3);
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        } else composer.skipToGroupEnd();
        return Unit.INSTANCE;
    });

    private ComposableSingletons$AllPositionsScreenKt() {
    }

    public final Function3 getLambda$_1132719658$presentation() {
        return _lambda$_1132719658;
    }

    public final Function3 getLambda$1274528092$presentation() {
        return lambda$1274528092;
    }

    public final Function2 getLambda$942627466$presentation() {
        return lambda$942627466;
    }
}
