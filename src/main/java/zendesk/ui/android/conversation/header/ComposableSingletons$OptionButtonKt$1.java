/*
 * Draws one option button in plain black from Color.Companion rather than a theme color, with a
 * no-op click handler. The boxed invoke unboxes its arguments. The typed invoke either skips, or
 * remembers the handler inside a replace group and calls OptionButtonKt.OptionButton_yWKOrZg.
 */
package zendesk.ui.android.conversation.header;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$OptionButtonKt$1 implements Function2 {
    public static final ComposableSingletons$OptionButtonKt$1 INSTANCE = new ComposableSingletons$OptionButtonKt$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skips when the low two bits of changed are 2 and the composer is skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1790451104, changed, -1, "zendesk.ui.android.conversation.header.ComposableSingletons$OptionButtonKt.lambda$-1790451104.<anonymous> (OptionButton.kt:91)");
        }
        // The color is a fixed constant, so this button looks the same under any Material theme.
        long blackColor = Color.Companion.getBlack_0d7_KjU();
        composer.startReplaceGroup(1849434622);
        // Remembered no-op click handler
        Object remembered = composer.rememberedValue();
        // The handler is stored once, on first composition, and reused on every later
        // recomposition.
        if (remembered == Composer.Companion_2.getEmpty()) {
            remembered = (Function0<Unit>) ComposableSingletons$OptionButtonKt$1::noOpClick;
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.endReplaceGroup();
        // The first trailing integer is 54 here but 48 in the theme-tinted option buttons, while
        // the argument list is otherwise the same.
        OptionButtonKt.OptionButton_yWKOrZg(blackColor, onClick, null, null, null, composer, 54, 28);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public static Unit noOpClick() {
        return Unit.INSTANCE;
    }
}
