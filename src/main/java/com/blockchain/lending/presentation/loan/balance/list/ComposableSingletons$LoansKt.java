/*
 * Holds three cached composable lambdas for a lazy list of loans: a shimmer loading card, an error
 * card showing the common error text, and a spacer sized to the theme's standard spacing. Each
 * static field wraps one of the static item methods through
 * ComposableLambdaKt.composableLambdaInstance, and the instance getters return those shared
 * Function3 objects to callers. Each item method follows the same pattern: decide whether to run,
 * emit its content between optional trace events keyed by the field's number, or else skip its
 * group.
 */
package com.blockchain.lending.presentation.loan.balance.list;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;

import com.blockchain.componentlib.alert.CardAlertKt;
import com.blockchain.componentlib.system.LoadingCardKt;
import com.blockchain.componentlib.theme.AppDimensions;
import com.blockchain.componentlib.theme.AppTheme;
import com.blockchain.stringResources.R$string;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$LoansKt {
    public static final ComposableSingletons$LoansKt INSTANCE = new ComposableSingletons$LoansKt();

    /**
     * Built once when the class loads; the key given here is the same number loadingItem passes to
     * traceEventStart.
     */
    public static Function3 lambda$971617012 = ComposableLambdaKt.composableLambdaInstance(971617012, false,
            (Function3) (scope, composer, changed) -> loadingItem((LazyItemScope) scope,
            (Composer) composer, (Integer) changed));

    public static Function3 lambda$434684317 = ComposableLambdaKt.composableLambdaInstance(434684317, false,
            (Function3) (scope, composer, changed) -> errorItem((LazyItemScope) scope,
            (Composer) composer, (Integer) changed));

    public static Function3 _lambda$_1640983273 = ComposableLambdaKt.composableLambdaInstance(-1640983273, false,
            (Function3) (scope, composer, changed) -> spacerItem((LazyItemScope) scope,
            (Composer) composer, (Integer) changed));

    // Shimmer placeholder shown while loans are loading
    public static Unit loadingItem(LazyItemScope scope, Composer composer, int changed) {
        // The first argument is false only when changed has bit 4 set and bit 0 clear: changed 16
        // gives 16 & 0x11 = 16, so false, while 17 gives 17, so true.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            // Tracing is checked separately before start and end, so each trace event is emitted
            // only while tracing is in progress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(971617012, changed, -1,
                        "com.blockchain.lending.presentation.loan.balance.list.ComposableSingletons$LoansKt.lambda$971617012.<anonymous> (Loans.kt:114)");
            }
            LoadingCardKt.ShimmerLoadingCard_00vYKDw(null, 0, 0L, null, 0.0F, false, false, false, false, null,
                    composer, 0, 1023);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Taken when shouldExecute returns false; the group is skipped instead of emitting the
            // card again.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Generic error card shown when loading loans fails
    public static Unit errorItem(LazyItemScope scope, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(434684317, changed, -1,
                        "com.blockchain.lending.presentation.loan.balance.list.ComposableSingletons$LoansKt.lambda$434684317.<anonymous> (Loans.kt:120)");
            }
            // Only the message is supplied, read from the common_error string resource in the
            // current composition; the first two parameters are passed as null.
            CardAlertKt.CardAlertError(null, null,
                    StringResources_androidKt.stringResource(R$string.common_error, composer, 0), composer, 0, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit spacerItem(LazyItemScope scope, Composer composer, int changed) {
        // Same skip test as the other items: changed 16 skips and 17 runs.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1640983273, changed, -1,
                        "com.blockchain.lending.presentation.loan.balance.list.ComposableSingletons$LoansKt.lambda$-1640983273.<anonymous> (Loans.kt:162)");
            }
            // Both width and height come from the theme's standard spacing read through AppTheme,
            // so this gap follows the theme's dimensions.
            SpacerKt.Spacer(SizeKt.size_3ABfNKs(Modifier.Companion_2,
                    AppTheme.INSTANCE.getDimensions(composer, 6).getStandardSpacing(composer, AppDimensions.$stable)),
                    composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns the static field itself, so every caller receives the same lambda
     * instance for that item type.
     */
    public final Function3 getLambda$_1640983273$presentation() {
        return _lambda$_1640983273;
    }

    public final Function3 getLambda$434684317$presentation() {
        return lambda$434684317;
    }

    public final Function3 getLambda$971617012$presentation() {
        return lambda$971617012;
    }
}
