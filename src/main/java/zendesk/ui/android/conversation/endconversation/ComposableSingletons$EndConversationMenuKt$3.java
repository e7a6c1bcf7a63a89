/*
 * Composable lambda that renders EndConversationMenu with colours from the current MaterialTheme
 * and two no-op click handlers. The sixth argument is true here, unlike the 834621971 lambda that
 * passes false. It reads the on-background and background colours five times, in the order the
 * menu expects. Each handler is remembered in its own replace group, so the same function object
 * is reused across recompositions.
 */
package zendesk.ui.android.conversation.endconversation;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$EndConversationMenuKt$3 implements Function2 {
    public static final ComposableSingletons$EndConversationMenuKt$3 INSTANCE = new ComposableSingletons$EndConversationMenuKt$3();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When the flags show nothing changed and the composer may skip, it returns without
        // emitting the menu.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-372337481, i, -1, "zendesk.ui.android.conversation.endconversation.ComposableSingletons$EndConversationMenuKt.lambda$-372337481.<anonymous> (EndConversationMenu.kt:375)");
        }
        MaterialTheme materialTheme = MaterialTheme.INSTANCE;
        int i2 = MaterialTheme.$stable;
        // Each getColorScheme call reads the current theme, so all five colours follow whatever
        // MaterialTheme is in effect.
        long onBackground = materialTheme.getColorScheme(composer, i2).getOnBackground_0d7_KjU();
        long onBackground1 = materialTheme.getColorScheme(composer, i2).getOnBackground_0d7_KjU();
        long background = materialTheme.getColorScheme(composer, i2).getBackground_0d7_KjU();
        long background1 = materialTheme.getColorScheme(composer, i2).getBackground_0d7_KjU();
        long onBackground2 = materialTheme.getColorScheme(composer, i2).getOnBackground_0d7_KjU();
        composer.startReplaceGroup(1849434622);
        Object remembered = composer.rememberedValue();
        Composer.Companion companion = Composer.Companion_2;
        // The Empty sentinel marks the first composition. Only then is the no-op handler stored;
        // later passes get back the stored instance.
        if (remembered == companion.getEmpty()) {
            remembered = (Function0<Unit>) ComposableSingletons$EndConversationMenuKt$3::invoke$lambda$1$lambda$0;
            composer.updateRememberedValue(remembered);
        }
        Function0 onFirstClick = (Function0) remembered;
        composer.endReplaceGroup();
        // Reuses the same group key as the first handler. The second group is a separate sibling
        // that follows the first, so each keeps its own remembered slot.
        composer.startReplaceGroup(1849434622);
        Object remembered1 = composer.rememberedValue();
        if (remembered1 == companion.getEmpty()) {
            remembered1 = (Function0<Unit>) ComposableSingletons$EndConversationMenuKt$3::invoke$lambda$3$lambda$2;
            composer.updateRememberedValue(remembered1);
        }
        Function0 onSecondClick = (Function0) remembered1;
        composer.endReplaceGroup();
        // Passes true then false for the two boolean arguments, null for the last one with default
        // mask 512, and a constant flag word for the rest.
        EndConversationMenuKt.EndConversationMenu_481QICs(onBackground, onBackground1, background, background1, onBackground2, true, false, onFirstClick, onSecondClick, null, composer, 115015680, 512);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * No-op handler for the first click, stored by remember on first composition.
     */
    public static Unit invoke$lambda$1$lambda$0() {
        return Unit.INSTANCE;
    }

    /**
     * No-op handler for the second click, stored by remember on first composition.
     */
    public static Unit invoke$lambda$3$lambda$2() {
        return Unit.INSTANCE;
    }
}
