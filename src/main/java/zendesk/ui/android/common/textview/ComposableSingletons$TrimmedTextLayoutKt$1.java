/*
 * Sample body that renders TrimmedTextLayout_URdy_jQ with every styling argument filled in, so
 * that one preview shows all of them together. ComposableSingletons$TrimmedTextLayoutKt wraps it
 * as _lambda$_1742664349, and its $2 sibling places it inside a Surface.
 */
package zendesk.ui.android.common.textview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.text.style.TextOverflow;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$TrimmedTextLayoutKt$1 implements Function2 {
  public static final ComposableSingletons$TrimmedTextLayoutKt$1 INSTANCE = new ComposableSingletons$TrimmedTextLayoutKt$1();

  @Override
  public Object invoke(Object o1, Object o2) {
    invoke((Composer) o1, ((Number) o2).intValue());
    return Unit.INSTANCE;
  }

  public final void invoke(Composer $composer, int $changed) {
    // Skips unforced recompositions: when the two low change bits equal 2 and the composer allows
    // skipping, the group is left as it was.
    if (($changed & 0x3) == 2 && $composer.getSkipping()) {
      $composer.skipToGroupEnd();
      return;
    }
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(-1742664349, $changed, -1, "zendesk.ui.android.common.textview.ComposableSingletons$TrimmedTextLayoutKt.lambda$-1742664349.<anonymous> (TrimmedTextLayout.kt:121)");
    }
    // The text holds one long unbroken word. Sizes come from TrimmedTextConstants: a 20 sp font,
    // 0.2 sp spacing and a 2 em line height. The remaining styles are red, italic, bold, cursive,
    // underlined, centered and clipped. FontStyle and TextAlign go through box_impl because this
    // call takes those inline-class values as boxed objects.
    TrimmedTextLayoutKt.TrimmedTextLayout_URdy_jQ("An example of a quick reply with long wooooooooooooooooord.", null, Color.Companion.getRed_0d7_KjU(), null, TrimmedTextConstants.INSTANCE.getMediumFontSize_XSAIIZE(), FontStyle.box_impl(FontStyle.Companion.getItalic___LCdwA()), FontWeight.Companion.getBold(), FontFamily.Companion.getCursive(), TrimmedTextConstants.INSTANCE.getSpacing_XSAIIZE(), TextDecoration.Companion.getUnderline(), TextAlign.box_impl(TextAlign.Companion.getCenter_e0LSkKk()), TrimmedTextConstants.INSTANCE.getLineHeight_XSAIIZE(), TextOverflow.Companion.getClip_gIe3tQ8(), true, Integer.MAX_VALUE, 1, $composer, 907567494, 224688, 10);
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventEnd();
    }
  }
}
