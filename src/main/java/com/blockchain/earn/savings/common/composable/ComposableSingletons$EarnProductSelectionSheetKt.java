/*
 * Holds one shared composable lambda for a lazy-list item in the Earn product selection sheet that
 * draws a spacer sized to the theme's small spacing. The lambda is built once in a static field
 * under a fixed group key. The presentation getter hands out that same instance, so every
 * composition reuses it rather than allocating a new one.
 */
package com.blockchain.earn.savings.common.composable;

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

public final class ComposableSingletons$EarnProductSelectionSheetKt {
    public static final ComposableSingletons$EarnProductSelectionSheetKt INSTANCE = new ComposableSingletons$EarnProductSelectionSheetKt();

    public static Function3 _lambda$_103765607 = ComposableLambdaKt.composableLambdaInstance(-103765607, false, new Function3<LazyItemScope, Composer, Integer, Unit>() {
        @Override
        public Unit invoke(LazyItemScope lazyItemScope, Composer composer, Integer num) {
            invoke(lazyItemScope, composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(LazyItemScope item, Composer composer, int i) {
            // The composer decides from the change bits in i whether this item must run; if not,
            // the group is skipped and nothing is emitted.
            if (composer.shouldExecute((i & 17) != 16, i & 1)) {
                // Tracing is paired: a start event here only when a trace is active, with the
                // matching end event after the Spacer is emitted.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-103765607, i, -1, "com.blockchain.earn.savings.common.composable.ComposableSingletons$EarnProductSelectionSheetKt.lambda$-103765607.<anonymous> (EarnProductSelectionSheet.kt:118)");
                }
                SpacerKt.Spacer(SizeKt.size_3ABfNKs(Modifier.Companion, AppTheme.INSTANCE.getDimensions(composer, 6).getSmallSpacing(composer, AppDimensions.$stable)), composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return;
                }
                return;
            }
            composer.skipToGroupEnd();
        }
    });

    /**
     * Returns the static instance, so each call yields the same lambda object.
     */
    public final Function3 getLambda$_103765607$presentation() {
        return _lambda$_103765607;
    }
}
