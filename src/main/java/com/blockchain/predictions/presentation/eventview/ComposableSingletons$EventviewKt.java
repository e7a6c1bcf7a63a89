/*
 * Holds one shared Compose lambda for a lazy list item that draws an empty Spacer sized to the
 * theme's huge spacing. It is built once into a static field, and the getter returns that same
 * field each time.
 */
package com.blockchain.predictions.presentation.eventview;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.blockchain.componentlib.theme.AppDimensions;
import com.blockchain.componentlib.theme.AppTheme;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$EventviewKt {
    public static final ComposableSingletons$EventviewKt INSTANCE = new ComposableSingletons$EventviewKt();

    // Spacer item with the theme's huge spacing
    public static Function3 _lambda$_1689576074 = ComposableLambdaKt.composableLambdaInstance(-1689576074, false, (Function3<LazyItemScope, Composer, Integer, Unit>) ($this$item, $composer, $changed) -> {
        // Runs the body unless the change flags let the composer treat the call as unchanged; for
        // example $changed = 16 gives 16 & 17 = 16, so the composer may skip to the group end
        // instead.
        if ($composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1689576074, $changed, -1, "com.blockchain.predictions." +
                        "presentation.eventview.ComposableSingletons$EventviewKt." +
                        "lambda$-1689576074.<anonymous> (Eventview.kt:333)");
            }
            // The Spacer has no content, so its square size, read from the current theme's
            // dimensions, alone makes the gap.
            SpacerKt.Spacer(SizeKt.size_3ABfNKs(Modifier.Companion_2,
                    AppTheme.INSTANCE.getDimensions($composer, 6).getHugeSpacing($composer, AppDimensions.$stable)),
                    $composer, 0);
            // Ends the trace section only when tracing is active, keeping it paired with the start
            // call above.
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        } else $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    });

    private ComposableSingletons$EventviewKt() {
    }

    public final Function3 getLambda$_1689576074$presentation() {
        return _lambda$_1689576074;
    }
}
