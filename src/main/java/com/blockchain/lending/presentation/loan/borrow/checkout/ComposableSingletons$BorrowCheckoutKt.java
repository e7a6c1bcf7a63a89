/*
 * Holds two composable lambdas for the borrow checkout screen, each built once through
 * composableLambdaInstance under a fixed integer key and exposed through static fields and
 * getters. One draws a checkout item row and the other draws interest rate content inside an
 * AnimatedContent scope. Both delegate to a static helper that folds the Compose change flags for
 * its argument into $changed. The helper then either skips the group or calls the matching
 * BorrowCheckoutKt composable, wrapping that call in trace events when tracing is active.
 */
package com.blockchain.lending.presentation.loan.borrow.checkout;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class ComposableSingletons$BorrowCheckoutKt {
    public static final ComposableSingletons$BorrowCheckoutKt INSTANCE = new ComposableSingletons$BorrowCheckoutKt();

    /**
     * The key -1600973448 is the same one reported to traceEventStart in
     * interestRateContent$lambda$0, so both name this one group.
     */
    public static Function4 _lambda$_1600973448 = ComposableLambdaKt.composableLambdaInstance(-1600973448, false, new Function4() {
        @Override
        public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
            // The boxed Integer from the generic Function4 signature is unboxed into the int
            // change mask.
            return interestRateContent$lambda$0((AnimatedContentScope) obj, (BorrowCheckoutInterestRateState) obj2, (Composer) obj3, ((Integer) obj4).intValue());
        }
    });

    public static Function3 lambda$633927885 = ComposableLambdaKt.composableLambdaInstance(633927885, false, new Function3() {
        @Override
        public final Object invoke(Object obj, Object obj2, Object obj3) {
            return renderItemRow$lambda$0((BorrowCheckoutItem) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    });

    public final Function4 getLambda$_1600973448$presentation() {
        return _lambda$_1600973448;
    }

    public final Function3 getLambda$633927885$presentation() {
        return lambda$633927885;
    }

    public static Unit renderItemRow$lambda$0(BorrowCheckoutItem it, Composer $composer, int $changed) {
        // getClass() throws NullPointerException when the item is null, which rejects null before
        // any composer work.
        it.getClass();
        if (($changed & 6) == 0) {
            // When the caller left the item's state undecided, the composer is asked: 4 means
            // changed and 2 means unchanged. Bit 8 picks instance comparison over equality.
            $changed |= (($changed & 8) == 0 ? $composer.changed(it) : $composer.changedInstance(it)) ? 4 : 2;
        }
        // 19 covers bits 16, 2 and 1. Only a masked value of exactly 18 (bits 16 and 2, bit 0
        // clear) lets the composer skip; for example, $changed = 20 gives 16, so the body runs.
        if ($composer.shouldExecute(($changed & 19) != 18, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(633927885, $changed, -1, "com.blockchain.lending.presentation.loan.borrow.checkout.ComposableSingletons$BorrowCheckoutKt.lambda$633927885.<anonymous> (BorrowCheckout.kt:131)");
            }
            // Masking with 14 hands the item's own flag bits to BorrowCheckoutItemRow as its
            // first-parameter flags.
            BorrowCheckoutKt.BorrowCheckoutItemRow(it, $composer, $changed & 14);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        // The body was not run, so the composer keeps the output from the previous composition.
        $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    public static Unit interestRateContent$lambda$0(AnimatedContentScope $this$AnimatedContent, BorrowCheckoutInterestRateState state, Composer $composer, int $changed) {
        $this$AnimatedContent.getClass();
        state.getClass();
        // The state is the second lambda parameter, so its flags sit one slot higher: mask 48,
        // with 64 choosing instance comparison. It gets 32 if changed and 16 if unchanged.
        if (($changed & 48) == 0) {
            $changed |= (($changed & 64) == 0 ? $composer.changed(state) : $composer.changedInstance(state)) ? 32 : 16;
        }
        if ($composer.shouldExecute(($changed & 145) != 144, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1600973448, $changed, -1, "com.blockchain.lending.presentation.loan.borrow.checkout.ComposableSingletons$BorrowCheckoutKt.lambda$-1600973448.<anonymous> (BorrowCheckout.kt:214)");
            }
            // Shifting by 3 moves the state's flags into the callee's first slot. For example, 32
            // >> 3 = 4, and 4 & 14 = 4, which means changed.
            BorrowCheckoutKt.BorrowCheckoutInterestRateContent(state, $composer, ($changed >> 3) & 14);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        $composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
