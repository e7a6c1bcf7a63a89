/*
 * Composable sample body that draws NoticeMessage_3IgeMak with a fixed text and the
 * colorOnBackground color resource. ComposableSingletons$NoticeMessageKt wraps it as
 * lambda$1285659432, and the Surface block uses it as its content.
 */
package zendesk.ui.android.common.noticemessage;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.ColorResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import zendesk.ui.android.R$color;

public final class ComposableSingletons$NoticeMessageKt$lambda$1285659432$1 implements Function2 {
  public static final ComposableSingletons$NoticeMessageKt$lambda$1285659432$1 INSTANCE = new ComposableSingletons$NoticeMessageKt$lambda$1285659432$1();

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
      ComposerKt.traceEventStart(1285659432, $changed, -1, "zendesk.ui.android.common.noticemessage.ComposableSingletons$NoticeMessageKt.lambda$1285659432.<anonymous> (NoticeMessage.kt:84)");
    }
    // Passes 6 as the change flags so the constant text needs no comparison, and null with a
    // default mask of 4 so the third argument, the modifier, takes its default. The color is
    // resolved again each time this block runs.
    NoticeMessageKt.NoticeMessage_3IgeMak("This is a notice message", ColorResources_androidKt.colorResource(R$color.colorOnBackground, $composer, 0), null, $composer, 6, 4);
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
  }
}
