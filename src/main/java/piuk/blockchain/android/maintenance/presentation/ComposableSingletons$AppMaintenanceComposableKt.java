/*
 * Holds six composable preview lambdas, each of which renders AppMaintenanceScreen for one fixed
 * AppMaintenanceViewState with do-nothing callbacks. Each lambda is built once, when the class
 * loads, through ComposableLambdaKt.composableLambdaInstance and stored in a static field, which
 * is read through the singleton's getters. When a lambda runs, it first asks the Composer whether
 * it may skip. It then pulls three callbacks from consecutive remember slots, creating them only
 * on first composition, and calls AppMaintenanceScreen. Calls to traceEventStart and traceEventEnd
 * wrap the work only while a trace is in progress.
 */
package piuk.blockchain.android.maintenance.presentation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/* Preview lambdas rendering AppMaintenanceScreen for each AppMaintenanceViewState. */
public final class ComposableSingletons$AppMaintenanceComposableKt {
    /**
     * Single shared instance; the getters at the end of the class are instance methods, so callers
     * reach the static lambda fields through this object.
     */
    public static final ComposableSingletons$AppMaintenanceComposableKt INSTANCE = new ComposableSingletons$AppMaintenanceComposableKt();

    /**
     * Wraps the NO_STATUS preview body in a composable lambda keyed by 1099116798, the same number
     * later passed to traceEventStart. Passing false marks it as untracked, and the instance is
     * created once for the lifetime of the class.
     */
    public static Function2 lambda$1099116798 = ComposableLambdaKt.composableLambdaInstance(1099116798, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            // The boxed Function2 entry point unboxes the Integer and delegates to the int
            // overload below, then returns Unit.INSTANCE, because a Function2 must return a value.
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            // The first argument is false only when the low two bits of i equal 2; for example, i
            // = 2 gives false and i = 3 or i = 0 gives true. The composer weighs this together
            // with bit 0, and when it declines to execute, skipToGroupEnd keeps the prior output
            // and the body is not run.
            if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
                composer.skipToGroupEnd();
                return;
            }
            // Tracing is optional and checked separately before the start and end calls, so the
            // start and end events are emitted as a pair only while tracing stays on for the whole
            // body.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1099116798, i, -1, "piuk.blockchain.android.maintenance.presentation.ComposableSingletons$AppMaintenanceComposableKt.lambda$1099116798.<anonymous> (AppMaintenanceComposable.kt:125)");
            }
            // This is the first of three remember slots that this body reads in a fixed order; the
            // composer hands slots out by position, so reordering or conditionally skipping one of
            // these reads would give each callback another's stored value.
            Object next = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // Composer.Companion.getEmpty is the sentinel for a slot never written, so the
            // callback object is allocated only on first composition and is reused by identity on
            // every recomposition.
            if (next == companion.getEmpty()) {
                next = new Function0() {
                    @Override
                    public final Object invoke() {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda_1099116798$lambda$0$0$0();
                    }
                };
                // Stores the new callback so the next rememberedValue call at this position
                // returns it instead of the empty sentinel.
                composer.updateRememberedValue(next);
            }
            Function0 function0 = (Function0) next;
            // This preview fixes the state to NO_STATUS; it is the only thing, apart from the key,
            // that sets this lambda apart from the five below.
            AppMaintenanceViewState appMaintenanceViewState = AppMaintenanceViewState.NO_STATUS;
            Object next2 = composer.rememberedValue();
            if (next2 == companion.getEmpty()) {
                next2 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        // Forwards the intent to a static helper that ignores it and returns Unit.
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda_1099116798$lambda$0$1$0((AppMaintenanceIntents) obj);
                    }
                };
                composer.updateRememberedValue(next2);
            }
            Function1 function1 = (Function1) next2;
            // The third slot is cast to Function1 inline at the call rather than held in a local
            // variable, but it follows the same create-once rule as the two slots before it.
            Object next3 = composer.rememberedValue();
            if (next3 == companion.getEmpty()) {
                next3 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda_1099116798$lambda$0$2$0((AppMaintenanceIntents) obj);
                    }
                };
                composer.updateRememberedValue(next3);
            }
            // The first argument is a literal false, and all three callbacks are no-ops. The same
            // flags value 28086 is passed unchanged by every lambda in this class.
            AppMaintenanceComposableKt.AppMaintenanceScreen(false, function0, appMaintenanceViewState, function1, (Function1) next3, composer, 28086);
            // Closes the trace event opened above, and only if tracing is still in progress at
            // this point.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * Builds the OS_NOT_SUPPORTED preview, keyed by 497999306; its skip check, remember slots and
     * screen call match the NO_STATUS lambda step for step.
     */
    public static Function2 lambda$497999306 = ComposableLambdaKt.composableLambdaInstance(497999306, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            // The skip rule here is the same as in the first lambda: low bits equal to 2 allow the
            // composer to skip this body.
            if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(497999306, i, -1, "piuk.blockchain.android.maintenance.presentation.ComposableSingletons$AppMaintenanceComposableKt.lambda$497999306.<anonymous> (AppMaintenanceComposable.kt:133)");
            }
            // The three remember slots are read in the same order as in the first lambda, so the
            // callbacks stored in them keep their identity across recompositions.
            Object next = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (next == companion.getEmpty()) {
                next = new Function0() {
                    @Override
                    public final Object invoke() {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda_497999306$lambda$0$0$0();
                    }
                };
                composer.updateRememberedValue(next);
            }
            Function0 function0 = (Function0) next;
            // This is the only state-specific value in this lambda.
            AppMaintenanceViewState appMaintenanceViewState = AppMaintenanceViewState.OS_NOT_SUPPORTED;
            Object next2 = composer.rememberedValue();
            if (next2 == companion.getEmpty()) {
                next2 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda_497999306$lambda$0$1$0((AppMaintenanceIntents) obj);
                    }
                };
                composer.updateRememberedValue(next2);
            }
            Function1 function1 = (Function1) next2;
            Object next3 = composer.rememberedValue();
            if (next3 == companion.getEmpty()) {
                next3 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda_497999306$lambda$0$2$0((AppMaintenanceIntents) obj);
                    }
                };
                composer.updateRememberedValue(next3);
            }
            // Draws the screen for OS_NOT_SUPPORTED with the same literal false and the same
            // do-nothing callbacks.
            AppMaintenanceComposableKt.AppMaintenanceScreen(false, function0, appMaintenanceViewState, function1, (Function1) next3, composer, 28086);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * Builds the SITE_WIDE_MAINTENANCE preview, keyed by the negative value -399337882. The field
     * name is kept exactly as written, because the getter and the trace text refer to it.
     */
    public static Function2 _lambda$_399337882 = ComposableLambdaKt.composableLambdaInstance(-399337882, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            // If the composer allows skipping, the body exits before any remember slot is read, so
            // no callbacks are created on that pass.
            if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-399337882, i, -1, "piuk.blockchain.android.maintenance.presentation.ComposableSingletons$AppMaintenanceComposableKt.lambda$-399337882.<anonymous> (AppMaintenanceComposable.kt:141)");
            }
            Object next = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (next == companion.getEmpty()) {
                next = new Function0() {
                    @Override
                    public final Object invoke() {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda__399337882$lambda$0$0$0();
                    }
                };
                composer.updateRememberedValue(next);
            }
            Function0 function0 = (Function0) next;
            // Selects SITE_WIDE_MAINTENANCE as the state that the screen renders in this preview.
            AppMaintenanceViewState appMaintenanceViewState = AppMaintenanceViewState.SITE_WIDE_MAINTENANCE;
            Object next2 = composer.rememberedValue();
            if (next2 == companion.getEmpty()) {
                next2 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda__399337882$lambda$0$1$0((AppMaintenanceIntents) obj);
                    }
                };
                composer.updateRememberedValue(next2);
            }
            Function1 function1 = (Function1) next2;
            Object next3 = composer.rememberedValue();
            if (next3 == companion.getEmpty()) {
                next3 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda__399337882$lambda$0$2$0((AppMaintenanceIntents) obj);
                    }
                };
                composer.updateRememberedValue(next3);
            }
            // Apart from the view state, this call is identical to the other five preview calls.
            AppMaintenanceComposableKt.AppMaintenanceScreen(false, function0, appMaintenanceViewState, function1, (Function1) next3, composer, 28086);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * Builds the REDIRECT_TO_WEBSITE preview, keyed by 134835537, which also serves as its trace
     * identifier.
     */
    public static Function2 lambda$134835537 = ComposableLambdaKt.composableLambdaInstance(134835537, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(134835537, i, -1, "piuk.blockchain.android.maintenance.presentation.ComposableSingletons$AppMaintenanceComposableKt.lambda$134835537.<anonymous> (AppMaintenanceComposable.kt:149)");
            }
            Object next = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // As elsewhere, the empty sentinel triggers one allocation per composition slot, not
            // one per recomposition.
            if (next == companion.getEmpty()) {
                next = new Function0() {
                    @Override
                    public final Object invoke() {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda_134835537$lambda$0$0$0();
                    }
                };
                composer.updateRememberedValue(next);
            }
            Function0 function0 = (Function0) next;
            // Selects REDIRECT_TO_WEBSITE as the state shown by this preview.
            AppMaintenanceViewState appMaintenanceViewState = AppMaintenanceViewState.REDIRECT_TO_WEBSITE;
            Object next2 = composer.rememberedValue();
            if (next2 == companion.getEmpty()) {
                next2 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda_134835537$lambda$0$1$0((AppMaintenanceIntents) obj);
                    }
                };
                composer.updateRememberedValue(next2);
            }
            Function1 function1 = (Function1) next2;
            Object next3 = composer.rememberedValue();
            if (next3 == companion.getEmpty()) {
                next3 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda_134835537$lambda$0$2$0((AppMaintenanceIntents) obj);
                    }
                };
                composer.updateRememberedValue(next3);
            }
            // The callbacks discard any AppMaintenanceIntents they receive, so interactions in
            // this preview have no effect.
            AppMaintenanceComposableKt.AppMaintenanceScreen(false, function0, appMaintenanceViewState, function1, (Function1) next3, composer, 28086);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * Builds the MANDATORY_UPDATE preview, keyed by the negative value -63384721, which is reused
     * in its traceEventStart call.
     */
    public static Function2 _lambda$_63384721 = ComposableLambdaKt.composableLambdaInstance(-63384721, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-63384721, i, -1, "piuk.blockchain.android.maintenance.presentation.ComposableSingletons$AppMaintenanceComposableKt.lambda$-63384721.<anonymous> (AppMaintenanceComposable.kt:157)");
            }
            Object next = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // This is the first remember slot in this lambda; it is filled once, and later
            // compositions return the stored Function0.
            if (next == companion.getEmpty()) {
                next = new Function0() {
                    @Override
                    public final Object invoke() {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda__63384721$lambda$0$0$0();
                    }
                };
                composer.updateRememberedValue(next);
            }
            Function0 function0 = (Function0) next;
            // Selects MANDATORY_UPDATE as the state shown by this preview.
            AppMaintenanceViewState appMaintenanceViewState = AppMaintenanceViewState.MANDATORY_UPDATE;
            Object next2 = composer.rememberedValue();
            if (next2 == companion.getEmpty()) {
                next2 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda__63384721$lambda$0$1$0((AppMaintenanceIntents) obj);
                    }
                };
                composer.updateRememberedValue(next2);
            }
            Function1 function1 = (Function1) next2;
            Object next3 = composer.rememberedValue();
            if (next3 == companion.getEmpty()) {
                next3 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda__63384721$lambda$0$2$0((AppMaintenanceIntents) obj);
                    }
                };
                composer.updateRememberedValue(next3);
            }
            // Passes the shared no-op callbacks along with the literal false and the same flags
            // value as the other previews.
            AppMaintenanceComposableKt.AppMaintenanceScreen(false, function0, appMaintenanceViewState, function1, (Function1) next3, composer, 28086);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * Builds the OPTIONAL_UPDATE preview, keyed by 869826548; it is the last of the six preview
     * lambdas, and each of the six fixes a different view state.
     */
    public static Function2 lambda$869826548 = ComposableLambdaKt.composableLambdaInstance(869826548, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(869826548, i, -1, "piuk.blockchain.android.maintenance.presentation.ComposableSingletons$AppMaintenanceComposableKt.lambda$869826548.<anonymous> (AppMaintenanceComposable.kt:165)");
            }
            Object next = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // As in the other lambdas, a new Function0 is created only when the slot still holds
            // the empty sentinel.
            if (next == companion.getEmpty()) {
                next = new Function0() {
                    @Override
                    public final Object invoke() {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda_869826548$lambda$0$0$0();
                    }
                };
                composer.updateRememberedValue(next);
            }
            Function0 function0 = (Function0) next;
            // Selects OPTIONAL_UPDATE as the state shown by this preview.
            AppMaintenanceViewState appMaintenanceViewState = AppMaintenanceViewState.OPTIONAL_UPDATE;
            Object next2 = composer.rememberedValue();
            if (next2 == companion.getEmpty()) {
                next2 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda_869826548$lambda$0$1$0((AppMaintenanceIntents) obj);
                    }
                };
                composer.updateRememberedValue(next2);
            }
            Function1 function1 = (Function1) next2;
            Object next3 = composer.rememberedValue();
            if (next3 == companion.getEmpty()) {
                next3 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return ComposableSingletons$AppMaintenanceComposableKt.lambda_869826548$lambda$0$2$0((AppMaintenanceIntents) obj);
                    }
                };
                composer.updateRememberedValue(next3);
            }
            // Every callback given to the screen here returns Unit without side effects.
            AppMaintenanceComposableKt.AppMaintenanceScreen(false, function0, appMaintenanceViewState, function1, (Function1) next3, composer, 28086);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * This is the body of the NO_STATUS preview's Function0 callback; it does nothing and returns
     * Unit.INSTANCE so the wrapper can satisfy the Function0 return type.
     */
    public static final Unit lambda_1099116798$lambda$0$0$0() {
        return Unit.INSTANCE;
    }

    /**
     * This is the first intent callback for the NO_STATUS preview; its parameter is unused and the
     * result is always Unit.INSTANCE.
     */
    public static final Unit lambda_1099116798$lambda$0$1$0(AppMaintenanceIntents it) {
        return Unit.INSTANCE;
    }

    /**
     * This is the second intent callback for the NO_STATUS preview, and it behaves the same as the
     * one above.
     */
    public static final Unit lambda_1099116798$lambda$0$2$0(AppMaintenanceIntents it) {
        return Unit.INSTANCE;
    }

    /**
     * These are the three callback bodies for the OS_NOT_SUPPORTED preview: one takes no argument
     * and two take an intent, and each returns Unit.INSTANCE without reading its input.
     */
    public static final Unit lambda_497999306$lambda$0$0$0() {
        return Unit.INSTANCE;
    }

    public static final Unit lambda_497999306$lambda$0$1$0(AppMaintenanceIntents it) {
        return Unit.INSTANCE;
    }

    public static final Unit lambda_497999306$lambda$0$2$0(AppMaintenanceIntents it) {
        return Unit.INSTANCE;
    }

    /**
     * These are the callback bodies for the SITE_WIDE_MAINTENANCE preview, and they are no-ops
     * with the same shape as the groups above.
     */
    public static final Unit lambda__399337882$lambda$0$0$0() {
        return Unit.INSTANCE;
    }

    public static final Unit lambda__399337882$lambda$0$1$0(AppMaintenanceIntents it) {
        return Unit.INSTANCE;
    }

    public static final Unit lambda__399337882$lambda$0$2$0(AppMaintenanceIntents it) {
        return Unit.INSTANCE;
    }

    /**
     * These are the callback bodies for the REDIRECT_TO_WEBSITE preview; each ignores its input
     * and returns Unit.INSTANCE.
     */
    public static final Unit lambda_134835537$lambda$0$0$0() {
        return Unit.INSTANCE;
    }

    public static final Unit lambda_134835537$lambda$0$1$0(AppMaintenanceIntents it) {
        return Unit.INSTANCE;
    }

    public static final Unit lambda_134835537$lambda$0$2$0(AppMaintenanceIntents it) {
        return Unit.INSTANCE;
    }

    /**
     * These are the callback bodies for the MANDATORY_UPDATE preview; each ignores its input and
     * returns Unit.INSTANCE.
     */
    public static final Unit lambda__63384721$lambda$0$0$0() {
        return Unit.INSTANCE;
    }

    public static final Unit lambda__63384721$lambda$0$1$0(AppMaintenanceIntents it) {
        return Unit.INSTANCE;
    }

    public static final Unit lambda__63384721$lambda$0$2$0(AppMaintenanceIntents it) {
        return Unit.INSTANCE;
    }

    /**
     * These are the callback bodies for the OPTIONAL_UPDATE preview, the last group; each returns
     * Unit.INSTANCE.
     */
    public static final Unit lambda_869826548$lambda$0$0$0() {
        return Unit.INSTANCE;
    }

    public static final Unit lambda_869826548$lambda$0$1$0(AppMaintenanceIntents it) {
        return Unit.INSTANCE;
    }

    public static final Unit lambda_869826548$lambda$0$2$0(AppMaintenanceIntents it) {
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns its static field as is; these fields are assigned only in their
     * initializers within this class, so repeated calls yield the same lambda instance.
     */
    public final Function2 getLambda$_63384721$presentation() {
        return _lambda$_63384721;
    }

    public final Function2 getLambda$_399337882$presentation() {
        return _lambda$_399337882;
    }

    /**
     * Returns the NO_STATUS preview lambda.
     */
    public final Function2 getLambda$1099116798$presentation() {
        return lambda$1099116798;
    }

    public final Function2 getLambda$134835537$presentation() {
        return lambda$134835537;
    }

    public final Function2 getLambda$497999306$presentation() {
        return lambda$497999306;
    }

    /**
     * Returns the OPTIONAL_UPDATE preview lambda.
     */
    public final Function2 getLambda$869826548$presentation() {
        return lambda$869826548;
    }
}
