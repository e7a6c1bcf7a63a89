/*
 * Holds both notice-message sample blocks as composable lambda singletons, created once when the
 * class loads. Each is keyed with the same number its body passes to traceEventStart, and each has
 * tracking off. The Surface block reads the inner one through getLambda$1285659432 each time it
 * runs.
 */
package zendesk.ui.android.common.noticemessage;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$NoticeMessageKt {
  public static final ComposableSingletons$NoticeMessageKt INSTANCE = new ComposableSingletons$NoticeMessageKt();
  public static Function2 lambda$1285659432 = ComposableLambdaKt.composableLambdaInstance(1285659432, false, ComposableSingletons$NoticeMessageKt$lambda$1285659432$1.INSTANCE);
  public static Function2 _lambda$_1865375923 = ComposableLambdaKt.composableLambdaInstance(-1865375923, false, ComposableSingletons$NoticeMessageKt$1.INSTANCE);

  public final Function2 getLambda$_1865375923$zendesk_ui_ui_android() {
    return _lambda$_1865375923;
  }

  public final Function2 getLambda$1285659432$zendesk_ui_ui_android() {
    return lambda$1285659432;
  }
}
