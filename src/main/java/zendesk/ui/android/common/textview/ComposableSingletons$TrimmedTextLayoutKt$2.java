/*
 * Composable block with no parameters that wraps the trimmed-text sample in a default Material 3
 * Surface. ComposableSingletons$TrimmedTextLayoutKt holds it as _lambda$_192500386.
 */
package zendesk.ui.android.common.textview;

import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$TrimmedTextLayoutKt$2 implements Function2 {
  public static final ComposableSingletons$TrimmedTextLayoutKt$2 INSTANCE = new ComposableSingletons$TrimmedTextLayoutKt$2();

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
      ComposerKt.traceEventStart(-192500386, $changed, -1, "zendesk.ui.android.common.textview.ComposableSingletons$TrimmedTextLayoutKt.lambda$-192500386.<anonymous> (TrimmedTextLayout.kt:120)");
    }
    // Only the content lambda is real. The seven leading null and zero placeholders are marked
    // defaulted by the mask 127, so Surface keeps its own modifier, shape, colors, elevations and
    // border.
    SurfaceKt.Surface_T9BRK9s(null, null, 0L, 0L, 0.0f, 0.0f, null, ComposableSingletons$TrimmedTextLayoutKt.INSTANCE.getLambda$_1742664349$zendesk_ui_ui_android(), $composer, 12582912, 127);
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
  }
}
