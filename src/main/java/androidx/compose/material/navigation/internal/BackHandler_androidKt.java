/*
 * Declares a composable that forwards a back-press callback and an enabled switch to the
 * androidx.activity BackHandler inside a restartable Compose group. Per-parameter change flags
 * decide whether the body runs or is skipped. The group's restart lambda re-invokes the same
 * function with the original arguments when recomposition is requested.
 */
package androidx.compose.material.navigation.internal;

import androidx.activity.compose.BackHandlerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BackHandler_androidKt {
    public static final void BackHandler(boolean enabled, Function0<Unit> onBack, Composer composer, int $changed, int $default) {
        Composer $composer = composer.startRestartGroup(-871119038);
        int $dirty = $changed;
        // Bit 1 of $default means enabled was omitted, so its two flag bits are set and no change
        // check is made for it.
        if (($default & 1) != 0) {
            $dirty |= 6;
        } else if (($changed & 6) == 0) {
            $dirty |= $composer.changed(enabled) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer.changedInstance(onBack) ? 32 : 16;
        }
        // The body is skipped only when bits 2 and 16 (both parameters unchanged) are set and bit
        // 1 is clear.
        if ($composer.shouldExecute(($dirty & 19) != 18, $dirty & 1)) {
            if (($default & 1) != 0) {
                // An omitted enabled defaults to true.
                enabled = true;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-871119038, $dirty, -1, "androidx.compose.material.navigation.internal.BackHandler (BackHandler.android.kt:22)");
            }
            // The mask 126 passes on only the flag bits of the two forwarded parameters.
            BackHandlerKt.BackHandler(enabled, onBack, $composer, $dirty & 126, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            boolean enabledFinal = enabled;
            endRestartGroup.updateScope((scopeComposer, changedFlags) -> {
                return BackHandler$lambda$0(enabledFinal, onBack, $changed, $default, scopeComposer, changedFlags);
            });
        }
    }

    public static Unit BackHandler$lambda$0(boolean $enabled, Function0 $onBack, int $changed, int $default, Composer composer, int i) {
        // OR-ing 1 into $changed forces this re-invocation to re-check its inputs.
        BackHandler($enabled, $onBack, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }
}
