/*
 * Composable block with no parameters that places the notice-message sample inside a default
 * Material 3 Surface. ComposableSingletons$NoticeMessageKt holds it as _lambda$_1865375923, and
 * each run fetches the sibling lambda$1285659432 as the Surface content.
 */
package zendesk.ui.android.common.noticemessage;

import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$NoticeMessageKt$1 implements Function2 {
  public static final ComposableSingletons$NoticeMessageKt$1 INSTANCE = new ComposableSingletons$NoticeMessageKt$1();

  @Override
  public Object invoke(Object o1, Object o2) {
    invoke((Composer) o1, ((Number) o2).intValue());
    return Unit.INSTANCE;
  }

  public final void invoke(Composer $composer, int $changed) {
    // Skips the whole group when the two low change bits equal 2 and the composer allows skipping,
    // so an unforced recomposition draws nothing new.
    if (($changed & 0x3) == 2 && $composer.getSkipping()) {
      $composer.skipToGroupEnd();
      return;
    }
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(-1865375923, $changed, -1, "zendesk.ui.android.common.noticemessage.ComposableSingletons$NoticeMessageKt.lambda$-1865375923.<anonymous> (NoticeMessage.kt:83)");
    }
    SurfaceKt.Surface_T9BRK9s(null, null, 0L, 0L, 0.0f, 0.0f, null, ComposableSingletons$NoticeMessageKt.INSTANCE.getLambda$1285659432$zendesk_ui_ui_android(), $composer, 12582912, 127);
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
  }
}
