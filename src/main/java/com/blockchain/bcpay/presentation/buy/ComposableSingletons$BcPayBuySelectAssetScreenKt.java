/*
 * Holds one composable lambda that draws a small square spacer as a lazy-list item. The lambda is
 * built once, in its static field, when the class loads. The static initializer then creates the
 * single INSTANCE, and callers get the lambda through its getter, so they reuse it instead of
 * making a new lambda on each recomposition.
 */
package com.blockchain.bcpay.presentation.buy;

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

public final class ComposableSingletons$BcPayBuySelectAssetScreenKt {

    public static final ComposableSingletons$BcPayBuySelectAssetScreenKt INSTANCE;

    /**
     * Key -915575116 names this lambda to the Compose runtime across recompositions. The item
     * scope is only null-checked, so the spacer is the same for any item.
     */
    public static Function3 _lambda$_915575116 = ComposableLambdaKt.composableLambdaInstance(-915575116, false, (Function3) new Function3<LazyItemScope, Composer, Integer, Unit>() {
        @Override
        public Unit invoke(LazyItemScope item, Composer composer, Integer changed) {
            int i = changed;
            // Calling getClass dereferences item, so a null scope throws NullPointerException
            // before anything is composed.
            item.getClass();
            if (composer.shouldExecute((i & 17) != 16, i & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-915575116, i, -1, "com.blockchain.bcpay.presentation.buy.ComposableSingletons$BcPayBuySelectAssetScreenKt.lambda$-915575116.<anonymous> (BcPayBuySelectAssetScreen.kt:162)");
                }
                // Width and height both take the theme's small spacing. It is read through the
                // composer, so a theme change reaches the spacer on recomposition.
                SpacerKt.Spacer(SizeKt.size_3ABfNKs(Modifier.Companion_2, AppTheme.INSTANCE.getDimensions(composer, 6).getSmallSpacing(composer, AppDimensions.$stable)), composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                // When shouldExecute declines, the body is skipped and the content emitted last
                // time is kept.
                composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
    });

    static {
        ComposableSingletons$BcPayBuySelectAssetScreenKt composableSingletons$BcPayBuySelectAssetScreenKt = new ComposableSingletons$BcPayBuySelectAssetScreenKt();
        INSTANCE = composableSingletons$BcPayBuySelectAssetScreenKt;
    }

    public final Function3 getLambda$_915575116$presentation() {
        return _lambda$_915575116;
    }
}
