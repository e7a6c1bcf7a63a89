/*
 * Composable block with no parameters that puts the activity-message sample inside a default
 * Material 3 Surface. It is held as lambda$231234172 and passed to UiComposeAndroidTheme by
 * ActivityMessagePreview.
 */
package zendesk.ui.android.conversation.activitymessage;

import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ActivityMessageKt$lambda$231234172$1 implements Function2 {
  public static final ComposableSingletons$ActivityMessageKt$lambda$231234172$1 INSTANCE = new ComposableSingletons$ActivityMessageKt$lambda$231234172$1();

  @Override
  public Object invoke(Object o1, Object o2) {
    invoke((Composer) o1, ((Number) o2).intValue());
    return Unit.INSTANCE;
  }

  public final void invoke(Composer $composer, int $changed) {
    if (($changed & 0x3) == 2 && $composer.getSkipping()) {
      $composer.skipToGroupEnd();
      return;
    }
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(231234172, $changed, -1, "zendesk.ui.android.conversation.activitymessage.ComposableSingletons$ActivityMessageKt.lambda$231234172.<anonymous> (ActivityMessage.kt:38)");
    }
    // Supplies only the content lambda, fetched from lambda$319776215 on each run. Mask 127 marks
    // the seven leading null and zero placeholders as defaulted, so Surface keeps its own
    // defaults.
    SurfaceKt.Surface_T9BRK9s(null, null, 0L, 0L, 0.0f, 0.0f, null, ComposableSingletons$ActivityMessageKt.INSTANCE.getLambda$319776215$zendesk_ui_ui_android(), $composer, 12582912, 127);
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
  }
}
