/*
 * Builds both activity-message sample blocks once, at class load, as untracked composable lambdas
 * keyed by the numbers their bodies trace. Field order does not matter, because the Surface block
 * reads lambda$319776215 only when it runs, not while the class loads.
 */
package zendesk.ui.android.conversation.activitymessage;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ActivityMessageKt {
  public static final ComposableSingletons$ActivityMessageKt INSTANCE = new ComposableSingletons$ActivityMessageKt();
  public static Function2 lambda$319776215 = ComposableLambdaKt.composableLambdaInstance(319776215, false, ComposableSingletons$ActivityMessageKt$lambda$319776215$1.INSTANCE);
  public static Function2 lambda$231234172 = ComposableLambdaKt.composableLambdaInstance(231234172, false, ComposableSingletons$ActivityMessageKt$lambda$231234172$1.INSTANCE);

  public final Function2 getLambda$231234172$zendesk_ui_ui_android() {
    return lambda$231234172;
  }

  public final Function2 getLambda$319776215$zendesk_ui_ui_android() {
    return lambda$319776215;
  }
}
