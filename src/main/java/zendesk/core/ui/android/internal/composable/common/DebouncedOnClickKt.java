/*
 * Composable helpers that wrap a click callback so that clicks arriving too soon after the last
 * forwarded click are dropped. Both overloads run the same steps, one for callbacks taking a value
 * and one for no-argument callbacks. Each remembers a long state holding the last forwarded time,
 * then remembers a wrapper lambda that reads and writes that state through the static accessors at
 * the end. The wrapper is rebuilt when onClick or debounceMillis changes, but the time state is
 * kept, so the window carries across callback changes. Both must be called during composition with
 * a non-null composer.
 */
package zendesk.core.ui.android.internal.composable.common;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.SnapshotLongStateKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DebouncedOnClickKt {
   @Composable
   @NotNull
   public static final <T> Function1<T, Unit> debounceOnClick(@NotNull final Function1<? super T, Unit> onClick,
       long debounceMillis,
       @Nullable Composer $composer,
       int $changed,
       int $default) {
      // Groups opened here are closed in reverse order before return, and remembered slots are
      // read by position, so the two rememberedValue calls must run in this order on every
      // composition.
      $composer.startReplaceGroup(-1761560363);
      // Bit 2 of $default marks debounceMillis as omitted, which gives a 500 ms window.
      if (($default & 2) != 0) {
         debounceMillis = 500L;
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1761560363, $changed, -1, "zendesk.core.ui.android.internal.composable.common.debounceOnClick (DebouncedOnClick.kt:27)");
      }

      $composer.startReplaceGroup(1849434622);
      Object rememberedState = $composer.rememberedValue();
      Composer.Companion composerCompanion = Composer.Companion;
      if (rememberedState == composerCompanion.getEmpty()) {
         // Starting at 0 lets the first click through, since the current epoch time minus 0
         // exceeds any ordinary window.
         rememberedState = SnapshotLongStateKt.mutableLongStateOf(0L);
         $composer.updateRememberedValue(rememberedState);
      }

      MutableLongState lastClickTime = (MutableLongState)rememberedState;
      $composer.endReplaceGroup();
      $composer.startReplaceGroup(-1746271574);
      // The wrapper is rebuilt when either debounceMillis or onClick is reported changed, through
      // the $changed bits or a composer comparison; otherwise the remembered wrapper is reused and
      // keeps a stable identity for callers.
      boolean invalid = ($changed & 112 ^ 48) > 32 && $composer.changed(debounceMillis) || ($changed & 48) == 32;
      boolean onClickChanged = ($changed & 14 ^ 6) > 4 && $composer.changed(onClick) || ($changed & 6) == 4;
      invalid |= onClickChanged;
      Object rememberedOnClick = $composer.rememberedValue();
      if (invalid || rememberedOnClick == composerCompanion.getEmpty()) {
         final long debounceWindow = debounceMillis;
         // Forwards a click only if the previous forwarded click is at least debounceWindow ms old.
         rememberedOnClick = (Function1<T, Unit>) clicked -> {
            long currentTime = System.currentTimeMillis();
            // Example with a 500 ms window: after a click forwarded at 1000, a click at 1300 gives
            // 300 and is dropped without touching the state; a click at 1600 gives 600, is
            // forwarded and stores 1600.
            if (currentTime - debounceOnClick$lambda$1(lastClickTime) >= debounceWindow) {
               debounceOnClick$lambda$2(lastClickTime, currentTime);
               onClick.invoke(clicked);
            }
            return Unit.INSTANCE;
         };
         $composer.updateRememberedValue(rememberedOnClick);
      }

      Function1 debouncedOnClick = (Function1)rememberedOnClick;
      $composer.endReplaceGroup();
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      $composer.endReplaceGroup();
      return debouncedOnClick;
   }

   @Composable
   @NotNull
   public static final Function0<Unit> debounceOnClick(@NotNull final Function0<Unit> onClick,
       long debounceMillis,
       @Nullable Composer $composer,
       int $changed,
       int $default) {
      // Same flow as the value-taking overload above, with its own group key and its own state
      // accessors.
      $composer.startReplaceGroup(-704275723);
      if (($default & 2) != 0) {
         debounceMillis = 500L;
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-704275723, $changed, -1, "zendesk.core.ui.android.internal.composable.common.debounceOnClick (DebouncedOnClick.kt:54)");
      }

      $composer.startReplaceGroup(1849434622);
      Object rememberedState = $composer.rememberedValue();
      Composer.Companion composerCompanion = Composer.Companion;
      if (rememberedState == composerCompanion.getEmpty()) {
         rememberedState = SnapshotLongStateKt.mutableLongStateOf(0L);
         $composer.updateRememberedValue(rememberedState);
      }

      MutableLongState lastClickTime = (MutableLongState)rememberedState;
      $composer.endReplaceGroup();
      $composer.startReplaceGroup(-1746271574);
      boolean invalid = ($changed & 112 ^ 48) > 32 && $composer.changed(debounceMillis) || ($changed & 48) == 32;
      boolean onClickChanged = ($changed & 14 ^ 6) > 4 && $composer.changed(onClick) || ($changed & 6) == 4;
      invalid |= onClickChanged;
      Object rememberedOnClick = $composer.rememberedValue();
      if (invalid || rememberedOnClick == composerCompanion.getEmpty()) {
         final long debounceWindow = debounceMillis;
         // Forwards a click only if the previous forwarded click is at least debounceWindow ms old.
         rememberedOnClick = (Function0<Unit>) () -> {
            long currentTime = System.currentTimeMillis();
            if (currentTime - debounceOnClick$lambda$6(lastClickTime) >= debounceWindow) {
               debounceOnClick$lambda$7(lastClickTime, currentTime);
               onClick.invoke();
            }
            return Unit.INSTANCE;
         };
         $composer.updateRememberedValue(rememberedOnClick);
      }

      Function0 debouncedOnClick = (Function0)rememberedOnClick;
      $composer.endReplaceGroup();
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      $composer.endReplaceGroup();
      return debouncedOnClick;
   }

   /**
    * The accessor pairs wrap the shared time state: $lambda$1 and $lambda$2 read and write it for
    * the value-taking overload, and $lambda$6 and $lambda$7 do the same for the no-argument one.
    */
   public static final long debounceOnClick$lambda$1(MutableLongState lastClickTime$delegate) {
      return lastClickTime$delegate.getLongValue();
   }

   public static final void debounceOnClick$lambda$2(MutableLongState lastClickTime$delegate, long value) {
      lastClickTime$delegate.setLongValue(value);
   }

   public static final long debounceOnClick$lambda$6(MutableLongState lastClickTime$delegate) {
      return lastClickTime$delegate.getLongValue();
   }

   public static final void debounceOnClick$lambda$7(MutableLongState lastClickTime$delegate, long value) {
      lastClickTime$delegate.setLongValue(value);
   }
}
