/*
 * ActivityMessage_3IgeMak draws an activity message by handing its text, color and modifier
 * straight to NoticeMessage_3IgeMak, adding only Compose skip and restart bookkeeping around that
 * call. ActivityMessagePreview runs the shared sample inside UiComposeAndroidTheme. Both methods
 * open a restart group and then register a callback that reruns them when recomposition is
 * requested.
 */
package zendesk.ui.android.conversation.activitymessage;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import zendesk.ui.android.common.noticemessage.NoticeMessageKt;
import zendesk.ui.android.compose.theme.ThemeKt;

public abstract class ActivityMessageKt {
  public static final void ActivityMessage_3IgeMak(String text, long textColor, Modifier modifier, Composer $composer, int $changed, int $default) {
    Modifier it;
    // Throws NullPointerException at once when text is null, before any group is opened.
    text.getClass();
    Composer $composer2 = $composer.startRestartGroup(1075803317);
    // Compose change flags: which parameters are defaulted or changed since the last composition
    int $dirty = $changed;
    // Each parameter owns two bits of $dirty: text uses 2 and 4, textColor uses 16 and 32, and
    // modifier uses 128 and 256. A defaulted or caller-known value sets both bits; otherwise
    // changed() picks the higher bit for a change and the lower bit for the same value.
    if (($default & 0x1) != 0) {
      $dirty |= 6;
    } else if (($changed & 0x6) == 0) {
      $dirty |= ($composer2.changed(text) ? 4 : 2);
    }
    if (($default & 0x2) != 0) {
      $dirty |= 0x30;
    } else if (($changed & 0x30) == 0) {
      $dirty |= ($composer2.changed(textColor) ? 32 : 16);
    }
    if (($default & 0x4) != 0) {
      $dirty |= 0x180;
    } else if (($changed & 0x180) == 0) {
      $dirty |= ($composer2.changed(modifier) ? 256 : 128);
    }
    // The mask 0x93 keeps each parameter's lower bit plus bit 0. The value 146 (2+16+128) means
    // all three are unchanged and the call is not forced. If text changed, its bits give 4, the
    // masked value is 144, and the body runs.
    if (($dirty & 0x93) == 146 && $composer2.getSkipping()) {
      $composer2.skipToGroupEnd();
      it = modifier;
    } else {
      // The resolved modifier, not the raw argument, is what the restart callback below replays.
      it = ($default & 0x4) != 0 ? Modifier.Companion_2 : modifier;
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(1075803317, $dirty, -1, "zendesk.ui.android.conversation.activitymessage.ActivityMessage (ActivityMessage.kt:26)");
      }
      // Masking with 0x3fe forwards the three parameters' flags but clears bit 0. The default mask
      // is 0 because the modifier is already resolved.
      NoticeMessageKt.NoticeMessage_3IgeMak(text, textColor, it, $composer2, $dirty & 0x3fe, 0);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }
    ScopeUpdateScope scope = $composer2.endRestartGroup();
    if (scope != null) {
      // On restart the method calls itself with the captured arguments and bit 0 added to
      // $changed. That bit keeps the masked check above from equalling 146, so the body runs
      // again.
      scope.updateScope(($composer3, $force) -> {
        ActivityMessage_3IgeMak(text, textColor, it, $composer3, RecomposeScopeImplKt.updateChangedFlags($changed | 0x1), $default);
        return Unit.INSTANCE;
      });
    }
  }

  private static final void ActivityMessagePreview(Composer $composer, int $changed) {
    Composer $composer2 = $composer.startRestartGroup(-1141754808);
    // The preview has no parameters, so it skips only when $changed is 0 and the composer allows
    // skipping.
    if ($changed != 0 || !$composer2.getSkipping()) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-1141754808, $changed, -1, "zendesk.ui.android.conversation.activitymessage.ActivityMessagePreview (ActivityMessage.kt:36)");
      }
      ThemeKt.UiComposeAndroidTheme(false, ComposableSingletons$ActivityMessageKt.INSTANCE.getLambda$231234172$zendesk_ui_ui_android(), $composer2, 48, 1);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    } else {
      $composer2.skipToGroupEnd();
    }
    ScopeUpdateScope scope = $composer2.endRestartGroup();
    if (scope != null) {
      scope.updateScope(($composer3, $force) -> {
        ActivityMessagePreview($composer3, RecomposeScopeImplKt.updateChangedFlags($changed | 0x1));
        return Unit.INSTANCE;
      });
    }
  }
}
