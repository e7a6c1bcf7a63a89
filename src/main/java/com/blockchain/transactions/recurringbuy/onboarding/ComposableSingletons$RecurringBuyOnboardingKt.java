/*
 * Holds a single composable lambda that renders RecurringBuyOnboardingScreen with two callbacks
 * that return Unit and do nothing. It is created once in a static field and exposed through
 * getLambda$_718897261$presentation. Each composition either skips or runs, and the callbacks are
 * stored in the composer so that later recompositions pass the same instances.
 */
package com.blockchain.transactions.recurringbuy.onboarding;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$RecurringBuyOnboardingKt {
    public static final ComposableSingletons$RecurringBuyOnboardingKt INSTANCE;
    public static Function2 _lambda$_718897261 = ComposableLambdaKt.composableLambdaInstance(-718897261, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public final Unit invoke(Composer composer, Integer i) {
            // Runs the body only when composer.shouldExecute agrees. Its first argument is false
            // when the low two bits of i equal 2, and its second is bit 0 of i. Otherwise
            // skipToGroupEnd keeps the previous output.
            if (composer.shouldExecute((i & 3) != 2, i & 1)) {
                // Tracing calls are made only while a trace is running, so traceEventStart and
                // traceEventEnd stay paired.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-718897261, i, -1, "com.blockchain.transactions.recurringbuy.onboarding.ComposableSingletons$RecurringBuyOnboardingKt.lambda$-718897261.<anonymous> (RecurringBuyOnboarding.kt:126)");
                }
                // On first composition the slot holds Composer's empty marker, so the method
                // reference is stored. Later recompositions read back the same Function0, which
                // keeps the screen's inputs stable. Both slots must be read in this order on every
                // pass.
                Object value = composer.rememberedValue();
                Composer.Companion companion = Composer.Companion;
                if (value == companion.getEmpty()) {
                    value = (Function0<Unit>) ComposableSingletons$RecurringBuyOnboardingKt::lambda__718897261$lambda$0$0$0;
                    composer.updateRememberedValue(value);
                }
                Function0 function0 = (Function0) value;
                Object value2 = composer.rememberedValue();
                if (value2 == companion.getEmpty()) {
                    value2 = (Function0<Unit>) ComposableSingletons$RecurringBuyOnboardingKt::lambda__718897261$lambda$0$1$0;
                    composer.updateRememberedValue(value2);
                }
                // The two remembered callbacks are passed in slot order, with 54 as the
                // changed-flags argument.
                RecurringBuyOnboardingKt.RecurringBuyOnboardingScreen(function0, (Function0) value2, composer, 54);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
    });

    static {
        ComposableSingletons$RecurringBuyOnboardingKt composableSingletons$RecurringBuyOnboardingKt = new ComposableSingletons$RecurringBuyOnboardingKt();
        INSTANCE = composableSingletons$RecurringBuyOnboardingKt;
    }

    public static final Unit lambda__718897261$lambda$0$0$0() {
        return Unit.INSTANCE;
    }

    public static final Unit lambda__718897261$lambda$0$1$0() {
        return Unit.INSTANCE;
    }

    public final Function2 getLambda$_718897261$presentation() {
        return _lambda$_718897261;
    }
}
