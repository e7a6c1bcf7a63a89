/*
 * Shared text metrics for the trimmed-text sample, held as packed TextUnit long values: a 20 sp
 * font size, 0.2 sp spacing and a 2 em line height, read through the getters.
 */
package zendesk.ui.android.common.textview;

import androidx.compose.ui.unit.TextUnitKt;

public final class TrimmedTextConstants {
  public static final TrimmedTextConstants INSTANCE = new TrimmedTextConstants();
  public static final long MediumFontSize = TextUnitKt.getSp(20);
  public static final long Spacing = TextUnitKt.getSp(0.2);
  public static final long LineHeight = TextUnitKt.getEm(2);

  public final long getMediumFontSize_XSAIIZE() {
    return MediumFontSize;
  }

  public final long getSpacing_XSAIIZE() {
    return Spacing;
  }

  public final long getLineHeight_XSAIIZE() {
    return LineHeight;
  }
}
