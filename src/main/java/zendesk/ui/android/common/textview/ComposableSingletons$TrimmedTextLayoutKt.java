/*
 * Creates both trimmed-text sample blocks once, at class load, as untracked composable lambdas.
 * Each is keyed with the number its body traces. The Surface block ($2) reaches the inner layout
 * block ($1) through getLambda$_1742664349 each time it runs.
 */
package zendesk.ui.android.common.textview;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$TrimmedTextLayoutKt {
  public static final ComposableSingletons$TrimmedTextLayoutKt INSTANCE = new ComposableSingletons$TrimmedTextLayoutKt();
  public static Function2 _lambda$_1742664349 = ComposableLambdaKt.composableLambdaInstance(-1742664349, false, ComposableSingletons$TrimmedTextLayoutKt$1.INSTANCE);
  public static Function2 _lambda$_192500386 = ComposableLambdaKt.composableLambdaInstance(-192500386, false, ComposableSingletons$TrimmedTextLayoutKt$2.INSTANCE);

  public final Function2 getLambda$_1742664349$zendesk_ui_ui_android() {
    return _lambda$_1742664349;
  }

  public final Function2 getLambda$_192500386$zendesk_ui_ui_android() {
    return _lambda$_192500386;
  }
}
