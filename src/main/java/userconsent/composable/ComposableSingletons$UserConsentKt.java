/*
 * Holds one shared composable lambda that shows UserConsentErrorScreen with a callback that does
 * nothing. The lambda sits in a static field, so each caller reuses the same instance rather than
 * making a new one on every composition.
 */
package userconsent.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$UserConsentKt {
    public static final ComposableSingletons$UserConsentKt INSTANCE = new ComposableSingletons$UserConsentKt();

    /**
     * The same key is reused as the trace key in the body, and false marks this lambda instance as
     * untracked.
     */
    public static Function2 lambda$600733252 = ComposableLambdaKt.composableLambdaInstance(600733252, false, new Function2() {
        @Override
        public final Object invoke(Object composer, Object changed) {
            return ComposableSingletons$UserConsentKt.lambda$600733252$lambda$0((Composer) composer, ((Integer) changed).intValue());
        }
    });

    public final Function2 getLambda$600733252$presentation() {
        return lambda$600733252;
    }

    public static Unit lambda$600733252$lambda$0(Composer composer, int i) {
        // The low two bits of changed decide the first argument: changed = 2 gives 2 & 3 = 2 and
        // passes false, so the composer may skip, while changed = 0 gives 0 and passes true, so
        // the body runs.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(600733252, i, -1, "userconsent.composable.ComposableSingletons$UserConsentKt.lambda$600733252.<anonymous> (UserConsent.kt:256)");
            }
            Object objRememberedValue = composer.rememberedValue();
            // The empty sentinel means nothing is stored at this slot yet, so the no-op callback
            // is created and saved once and later recompositions reuse it.
            if (objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new Function0() {
                    @Override
                    public final Object invoke() {
                        return ComposableSingletons$UserConsentKt.lambda_600733252$lambda$0$0$0();
                    }
                };
                composer.updateRememberedValue(objRememberedValue);
            }
            UserConsentKt.UserConsentErrorScreen((Function0) objRememberedValue, composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit lambda_600733252$lambda$0$0$0() {
        return Unit.INSTANCE;
    }
}
