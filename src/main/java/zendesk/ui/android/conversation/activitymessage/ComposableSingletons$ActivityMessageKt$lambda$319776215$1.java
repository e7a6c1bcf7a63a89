/*
 * Sample body that draws ActivityMessage_3IgeMak with a fixed text and the colorOnBackground
 * color. It is the innermost step of the preview chain: theme, Surface, this block,
 * ActivityMessage, NoticeMessage.
 */
package zendesk.ui.android.conversation.activitymessage;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.ColorResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import zendesk.ui.android.R$color;

public final class ComposableSingletons$ActivityMessageKt$lambda$319776215$1 implements Function2 {
  public static final ComposableSingletons$ActivityMessageKt$lambda$319776215$1 INSTANCE = new ComposableSingletons$ActivityMessageKt$lambda$319776215$1();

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
      ComposerKt.traceEventStart(319776215, $changed, -1, "zendesk.ui.android.conversation.activitymessage.ComposableSingletons$ActivityMessageKt.lambda$319776215.<anonymous> (ActivityMessage.kt:39)");
    }
    // With flags 6, ActivityMessage_3IgeMak sees text bits already set and skips calling changed()
    // on the constant string. With default mask 4, it sets the modifier bits to 0x180 and replaces
    // the null with Modifier.Companion_2.
    ActivityMessageKt.ActivityMessage_3IgeMak("This is an activity message", ColorResources_androidKt.colorResource(R$color.colorOnBackground, $composer, 0), null, $composer, 6, 4);
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
  }
}
