/*
 * An activity that shows an embedded payment sheet in Compose. onCreate reads EmbeddedSheetArgs
 * first from saved state and then from the intent extras, and finishes if neither has them.
 * Otherwise it builds an EmbeddedSheetScreen, starts the current session's processor and sets the
 * composable content. That content nests three bodies: a theme wrapper, then a bottom sheet layout
 * with remembered state and a dismiss handler, then the screen's Content. The public static
 * methods forward to those private bodies. onNewIntent can replace the session; onDestroy stops
 * the current processor; onSaveInstanceState stores the intent's args under the key onCreate reads
 * first.
 */
package com.stripe.android.paymentelement.embedded.sheet;

import android.content.Intent;
import android.os.Bundle;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import unnamed.ActivityTransitions;
import unnamed.BaseSheetActivity;
import unnamed.BottomSheetLayouts;
import unnamed.BottomSheetState;
import unnamed.BottomSheetStates;
import unnamed.BoundFunctionReference;
import unnamed.ComposeContent;
import unnamed.EmbeddedProcessors;
import unnamed.EmbeddedSheetArgs;
import unnamed.EmbeddedSheetScreen;
import unnamed.FormStage;
import unnamed.FunctionHandle;
import unnamed.KeyedOwner;
import unnamed.ParcelableExtras;
import unnamed.PaymentThemes;
import unnamed.QueryChangedUpdate;
import unnamed.SheetContentLambda;
import unnamed.SheetLoadState;
import unnamed.SheetSession;
import unnamed.Strings;
import unnamed.ThemedSheetLambda;
import unnamed.WindowDecor;

public final class EmbeddedSheetActivity extends BaseSheetActivity {
    public static final int $stable;
    /**
     * This stays null when onCreate finishes for lack of args, which is why onNewIntent and
     * onDestroy check it.
     */
    public EmbeddedSheetScreen viewModel;

    static {
        $stable = 0;
    }

    private static final Unit onCreate$lambda$2(EmbeddedSheetArgs $args, EmbeddedSheetScreen $viewModel, Composer $composer, int $changed) {
        // The first argument is false only when the low two bits of $changed equal 2; if
        // shouldExecute returns false, the group is skipped with skipToGroupEnd.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // The key 2059731102 matches the one passed to composableLambdaInstance in
                // onCreate.
                ComposerKt.traceEventStart(2059731102, $changed, -1, "com.stripe.android.paymentelement.embedded.sheet.EmbeddedSheetActivity.onCreate.<anonymous> (EmbeddedSheetActivity.kt:38)");
            }
            // The theme takes its appearance from the args and wraps the lambda keyed 1768740453,
            // which is onCreate$lambda$2$0.
            PaymentThemes.PaymentElementTheme($args.configuration.appearance, (Function2) ComposableLambdaKt.rememberComposableLambda(1768740453, true, new SheetContentLambda($viewModel, (byte) 0), $composer, 54), $composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit onCreate$lambda$2$0(EmbeddedSheetScreen viewModel, Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1768740453, $changed, -1, "com.stripe.android.paymentelement.embedded.sheet.EmbeddedSheetActivity.onCreate.<anonymous>.<anonymous> (EmbeddedSheetActivity.kt:39)");
            }
            boolean changedInstance = $composer.changedInstance(viewModel);
            Object it = $composer.rememberedValue();
            // A new callback is created only when viewModel is a different instance or nothing is
            // remembered yet; otherwise the stored one is reused, so recompositions see the same
            // object.
            if (changedInstance || it == Composer.Companion.getEmpty()) {
                it = new QueryChangedUpdate(viewModel, (byte) 17);
                $composer.updateRememberedValue(it);
            }
            // The remembered callback goes to the sheet state factory.
            BottomSheetState sheetState = BottomSheetStates.rememberStripeBottomSheetState(null, (Function1) it, $composer, 0, 1);
            boolean dismissChanged = $composer.changedInstance(viewModel);
            Object onDismiss = $composer.rememberedValue();
            // Same remember pattern, here for a bound reference to viewModel.onDismissed, which
            // serves as the dismiss handler.
            if (dismissChanged || onDismiss == Composer.Companion.getEmpty()) {
                BoundFunctionReference reference = new BoundFunctionReference(0, viewModel, EmbeddedSheetScreen.class, "onDismissed", "onDismissed()V", 0, (byte) 4);
                $composer.updateRememberedValue(reference);
                onDismiss = reference;
            }

            // The content lambda keyed 1560103949 is onCreate$lambda$2$0$2, which draws
            // viewModel.Content inside the sheet.
            BottomSheetLayouts.ElementsBottomSheetLayout_TN_CM5M(
                    sheetState,
                    null,
                    0.0f,
                    (Function0) (FunctionHandle) onDismiss,
                    (Function2) ComposableLambdaKt.rememberComposableLambda(1560103949, true, new SheetContentLambda(viewModel, (byte) 1), $composer, 54),
                    $composer,
                    24584,
                    6
            );
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit onCreate$lambda$2$0$2(EmbeddedSheetScreen viewModel, Composer composer, int $changed) {
        if (composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1560103949, $changed, -1, "com.stripe.android.paymentelement.embedded.sheet.EmbeddedSheetActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (EmbeddedSheetActivity.kt:46)");
            }
            viewModel.Content(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit bottomSheetContent(EmbeddedSheetScreen viewModel, Composer composer, int $changed) {
        return onCreate$lambda$2$0(viewModel, composer, $changed);
    }

    public static Unit sheetContent(EmbeddedSheetScreen viewModel, Composer composer, int $changed) {
        return onCreate$lambda$2$0$2(viewModel, composer, $changed);
    }

    public static Unit themedSheetContent(EmbeddedSheetArgs args, EmbeddedSheetScreen viewModel, Composer composer, int $changed) {
        return onCreate$lambda$2(args, viewModel, composer, $changed);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EmbeddedSheetArgs embeddedSheetActivityArgs;
        // Saved state wins, so a recreated activity uses the args that onSaveInstanceState stored
        // rather than re-reading the intent.
        if (savedInstanceState != null) {
            embeddedSheetActivityArgs = (EmbeddedSheetArgs) ParcelableExtras.read(savedInstanceState, "embedded_sheet_activity_args", EmbeddedSheetArgs.class);
        } else {
            embeddedSheetActivityArgs = null;
        }
        if (embeddedSheetActivityArgs == null) {
            embeddedSheetActivityArgs = getIntent().getExtras() != null ? (EmbeddedSheetArgs) ParcelableExtras.read(getIntent().getExtras(), "extra_activity_args", EmbeddedSheetArgs.class) : null;
        }
        // With no args the activity finishes before viewModel is assigned.
        if (embeddedSheetActivityArgs == null) {
            finish();
            return;
        }

        WindowDecor.setFitsSystemWindows(getWindow(), false);

        EmbeddedSheetScreen vc = new EmbeddedSheetScreen(this, embeddedSheetActivityArgs);
        this.viewModel = vc;
        // The processor starts before any content is composed.
        vc.currentSession().processor.start();

        ComposeContent.setContent(this, ComposableLambdaKt.composableLambdaInstance(
                2059731102,
                true,
                new ThemedSheetLambda(embeddedSheetActivityArgs, vc, (byte) 11)
        ));
    }

    @Override
    public final void finish() {
        super.finish();
        // The exit transition runs on every finish, including the early one in onCreate.
        ActivityTransitions.applyExit(this, 3);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Intents that arrive after onCreate finished without args are ignored.
        if (this.viewModel == null) {
            return;
        }

        EmbeddedSheetScreen viewModel = this.viewModel;
        EmbeddedSheetActivity activity = viewModel.activity;
        Bundle extras = intent.getExtras();
        EmbeddedSheetArgs args = extras != null ? (EmbeddedSheetArgs) ParcelableExtras.read(extras, "extra_activity_args", EmbeddedSheetArgs.class) : null;
        if (args != null) {
            if (activity.isFinishing()) return;
            // The swap happens only when the current session is Loading in a FormStage and the new
            // args are Ready in a FormStage; for example, new Ready args arriving while the
            // current session is already Ready leave the session unchanged.
            if (viewModel.currentSession().args.loadState == SheetLoadState.Loading && viewModel.currentSession().args.stage instanceof FormStage && args.loadState == SheetLoadState.Ready && args.stage instanceof FormStage) {
                // The intent is replaced so that onSaveInstanceState later saves these new args.
                activity.setIntent(intent);
                viewModel.currentSession().processor.onDestroy(); // Destroy previous processor.

                // Replace the session with one built from the new args.
                KeyedOwner owner = new KeyedOwner(Strings.concat("EmbeddedSheetActivity_", args.instanceKey), activity);
                // currentSession() reads this state, so the start call below acts on the new
                // processor.
                viewModel.sessionState.setValue(new SheetSession(args, EmbeddedProcessors.create(activity, args, owner)));
                viewModel.currentSession().processor.start();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            EmbeddedSheetScreen viewModel = this.viewModel;
            // This stops whichever processor is current, including one swapped in by onNewIntent.
            viewModel.currentSession().processor.onDestroy();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Args come from the current intent, which onNewIntent may have replaced, and are written
        // before super saves the rest of the state.
        Bundle extras = getIntent().getExtras();
        EmbeddedSheetArgs args = extras != null ? (EmbeddedSheetArgs) ParcelableExtras.read(extras, "extra_activity_args", EmbeddedSheetArgs.class) : null;
        if (args != null) {
            outState.putParcelable("embedded_sheet_activity_args", args);
        }
        super.onSaveInstanceState(outState);
    }
}
