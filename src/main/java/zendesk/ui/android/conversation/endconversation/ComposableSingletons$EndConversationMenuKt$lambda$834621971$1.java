/*
 * Composable lambda that renders EndConversationMenu with colours from the current MaterialTheme
 * and two no-op click handlers. Both boolean arguments are false, which is the one difference from
 * the -372337481 lambda. Each handler is remembered inside its own replace group and created only
 * on first composition. The surface lambda under key -1101016648 supplies this as its content.
 */
package zendesk.ui.android.conversation.endconversation;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$EndConversationMenuKt$lambda$834621971$1 implements Function2 {
    public static final ComposableSingletons$EndConversationMenuKt$lambda$834621971$1 INSTANCE = new ComposableSingletons$EndConversationMenuKt$lambda$834621971$1();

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
            ComposerKt.traceEventStart(834621971, i, -1, "zendesk.ui.android.conversation.endconversation.ComposableSingletons$EndConversationMenuKt.lambda$834621971.<anonymous> (EndConversationMenu.kt:355)");
        }
        MaterialTheme materialTheme = MaterialTheme.INSTANCE;
        int i2 = MaterialTheme.$stable;
        // Five theme colour reads fill the menu's colour arguments in order: on-background twice,
        // background twice, then on-background again.
        long onBackground = materialTheme.getColorScheme(composer, i2).getOnBackground_0d7_KjU();
        long onBackground1 = materialTheme.getColorScheme(composer, i2).getOnBackground_0d7_KjU();
        long background = materialTheme.getColorScheme(composer, i2).getBackground_0d7_KjU();
        long background1 = materialTheme.getColorScheme(composer, i2).getBackground_0d7_KjU();
        long onBackground2 = materialTheme.getColorScheme(composer, i2).getOnBackground_0d7_KjU();
        composer.startReplaceGroup(1849434622);
        Object remembered = composer.rememberedValue();
        Composer.Companion companion = Composer.Companion_2;
        // The Empty sentinel is present only on first composition; afterwards rememberedValue
        // returns the stored handler, so the menu sees a stable instance.
        if (remembered == companion.getEmpty()) {
            remembered = (Function0<Unit>) ComposableSingletons$EndConversationMenuKt$lambda$834621971$1::invoke$lambda$1$lambda$0;
            composer.updateRememberedValue(remembered);
        }
        Function0 onFirstClick = (Function0) remembered;
        composer.endReplaceGroup();
        // Shares its key with the first group. The two groups are siblings in order, so their
        // remembered slots stay apart.
        composer.startReplaceGroup(1849434622);
        Object remembered1 = composer.rememberedValue();
        if (remembered1 == companion.getEmpty()) {
            remembered1 = (Function0<Unit>) ComposableSingletons$EndConversationMenuKt$lambda$834621971$1::invoke$lambda$3$lambda$2;
            composer.updateRememberedValue(remembered1);
        }
        Function0 onSecondClick = (Function0) remembered1;
        composer.endReplaceGroup();
        // Unlike the other menu lambda, the sixth argument is false. The last argument is null
        // with default mask 512, leaving it at the menu's default.
        EndConversationMenuKt.EndConversationMenu_481QICs(onBackground, onBackground1, background, background1, onBackground2, false, false, onFirstClick, onSecondClick, null, composer, 115015680, 512);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * No-op first-click handler kept by remember.
     */
    public static Unit invoke$lambda$1$lambda$0() {
        return Unit.INSTANCE;
    }

    /**
     * No-op second-click handler kept by remember.
     */
    public static Unit invoke$lambda$3$lambda$2() {
        return Unit.INSTANCE;
    }
}
