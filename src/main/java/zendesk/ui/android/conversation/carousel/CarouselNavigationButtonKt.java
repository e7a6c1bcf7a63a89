/*
 * Draws a circular floating action button for stepping through a carousel. The caller supplies
 * both colours, an icon with its content description and test tag, and a click callback. The
 * button is raised above its siblings by z-index, then padded and sized from dimension resources.
 * Its icon is drawn by a remembered composable lambda that captures the icon arguments. A
 * changed-flag bitmask is built first so the whole body can be skipped when no argument changed,
 * and the restart helper re-enters the same function when its scope is invalidated.
 */
package zendesk.ui.android.conversation.carousel;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.FloatingActionButtonDefaults;
import androidx.compose.material3.FloatingActionButtonElevation;
import androidx.compose.material3.FloatingActionButtonKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.ZIndexModifierKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.platform.TestTagKt;
import androidx.compose.ui.res.PrimitiveResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import zendesk.ui.android.R$dimen;

public abstract class CarouselNavigationButtonKt {
    public static final void CarouselNavigationButton_Y2T6KM0(final long containerColor, final long contentColor, final ImageVector icon, final String iconContentDescription, final String iconTestTag, final Function0<Unit> onClick, Modifier modifier, Composer composer, final int i, final int i2) {
        Modifier modifier2;
        int i3;
        final Modifier modifier3;
        icon.getClass();
        iconContentDescription.getClass();
        iconTestTag.getClass();
        onClick.getClass();
        // Opens a restart group under a fixed key. endRestartGroup must close it on both the skip
        // path and the drawing path, or the composer's groups fall out of step.
        Composer startRestartGroup = composer.startRestartGroup(-347230071);
        // Each parameter owns a three-bit slot in i above bit 0: containerColor uses 6,
        // contentColor 48, and so on. If the caller left a slot empty, changed() fills it with the
        // slot's 4-pattern for a new value or its 2-pattern for the same one. A set bit in the
        // default mask i2 marks that slot with both bits instead.
        if ((i2 & 1) != 0) {
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            i3 = (startRestartGroup.changed(containerColor) ? 4 : 2) | i;
        } else {
            i3 = i;
        }
        if ((i2 & 2) != 0) {
            i3 |= 48;
        } else if ((i & 48) == 0) {
            i3 |= startRestartGroup.changed(contentColor) ? 32 : 16;
        }
        if ((i2 & 4) != 0) {
            i3 |= 384;
        } else if ((i & 384) == 0) {
            i3 |= startRestartGroup.changed(icon) ? 256 : 128;
        }
        if ((i2 & 8) != 0) {
            i3 |= 3072;
        } else if ((i & 3072) == 0) {
            i3 |= startRestartGroup.changed(iconContentDescription) ? 2048 : 1024;
        }
        if ((i2 & 16) != 0) {
            i3 |= 24576;
        } else if ((i & 24576) == 0) {
            i3 |= startRestartGroup.changed(iconTestTag) ? 16384 : 8192;
        }
        if ((i2 & 32) != 0) {
            i3 |= 196608;
        } else if ((i & 196608) == 0) {
            // The callback is compared by identity with changedInstance, not by equality, so a new
            // lambda object counts as a change.
            i3 |= startRestartGroup.changedInstance(onClick) ? 131072 : 65536;
        }
        // Bit 64 of i2 means the caller left modifier out. Its slot is marked accordingly, and the
        // default modifier is put in place further down.
        if ((i2 & 64) != 0) {
            i3 |= 1572864;
            modifier2 = modifier;
        } else {
            modifier2 = modifier;
            if ((i & 1572864) == 0) {
                i3 |= startRestartGroup.changed(modifier2) ? 1048576 : 524288;
            }
        }
        // Only skips when bit 0 is clear and all seven slots hold the unchanged pattern. The
        // masked value must equal 2+16+128+1024+8192+65536+524288 = 599186, and the composer must
        // also report that skipping is allowed.
        if ((599187 & i3) == 599186 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
            modifier3 = modifier2;
        } else {
            // Uses the empty Modifier when bit 64 of i2 says no modifier was passed, otherwise the
            // caller's.
            Modifier modifier4 = (i2 & 64) != 0 ? Modifier.Companion_2 : modifier2;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-347230071, i3, -1, "zendesk.ui.android.conversation.carousel.CarouselNavigationButton (CarouselNavigationButton.kt:40)");
            }
            float dimensionResource = PrimitiveResources_androidKt.dimensionResource(R$dimen.zuia_horizontal_spacing_xsmall, startRestartGroup, 0);
            // zIndex comes first, then padding of the xsmall spacing, then the size. Because the
            // size is applied inside the padding, the button's footprint is the size plus that
            // spacing on every side.
            Modifier modifierSize = SizeKt.size_3ABfNKs(PaddingKt.padding_3ABfNKs(ZIndexModifierKt.zIndex(modifier4, 1.0f), dimensionResource), PrimitiveResources_androidKt.dimensionResource(R$dimen.zuia_carousel_next_prev_size, startRestartGroup, 0));
            RoundedCornerShape circleShape = RoundedCornerShapeKt.getCircleShape();
            float dimensionResource2 = PrimitiveResources_androidKt.dimensionResource(R$dimen.zuia_carousel_next_prev_elevation, startRestartGroup, 0);
            // Only the default elevation is set from a resource. The default mask 14 marks the
            // second to fourth values as not given, so the library's own pressed, focused and
            // hovered elevations apply instead of the zeros.
            FloatingActionButtonElevation elevation = FloatingActionButtonDefaults.INSTANCE.elevation_xZ9_QkE(dimensionResource2, 0.0f, 0.0f, 0.0f, startRestartGroup, FloatingActionButtonDefaults.$stable << 12, 14);
            ComposableLambda composableLambdaRememberComposableLambda = ComposableLambdaKt.rememberComposableLambda(1001168839, true, new Function2() {
                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(Composer composer2, int i6) {
                    // Returns early without drawing the icon when its flags show nothing changed
                    // and the composer allows skipping.
                    if ((i6 & 3) == 2 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1001168839, i6, -1, "zendesk.ui.android.conversation.carousel.CarouselNavigationButton.<anonymous> (CarouselNavigationButton.kt:54)");
                    }
                    ImageVector imageVector = icon;
                    String str = iconContentDescription;
                    // Tags the icon, not the button, with the caller's test tag so tests can find
                    // it.
                    Modifier tag = TestTagKt.testTag(Modifier.Companion_2, iconTestTag);
                    float dimensionResource3 = PrimitiveResources_androidKt.dimensionResource(R$dimen.zuia_carousel_next_prev_icon_size, composer2, 0);
                    // The zero colour together with default mask 8 leaves the icon tint at the
                    // library default.
                    IconKt.Icon_ww6aTOc(imageVector, str, SizeKt.size_3ABfNKs(tag, dimensionResource3), 0L, composer2, 0, 8);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }, startRestartGroup, 54);
            int i4 = i3 << 9;
            modifier3 = modifier4;
            // Moves slots from this function's layout to the button's. Shifting right by 15 brings
            // onClick's slot down to slot 0. Shifting left by 9 moves containerColor's slot to
            // 7168 and contentColor's to 57344, matching their fourth and fifth positions. The
            // constant covers the content lambda.
            FloatingActionButtonKt.FloatingActionButton_X_z6DiA(onClick, modifierSize, circleShape, containerColor, contentColor, elevation, null, (Function2) composableLambdaRememberComposableLambda, startRestartGroup, ((i3 >> 15) & 14) | 12582912 | (i4 & 7168) | (i4 & 57344), 64);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns null when nothing needs restarting, and then no restart lambda
        // is registered.
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = startRestartGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            // The restart captures the resolved modifier and the original i and i2, so a re-run
            // sees the same defaults as the first call.
            scopeUpdateScopeEndRestartGroup.updateScope((composer2, changed) -> restartCarouselNavigationButton(containerColor, contentColor, icon, iconContentDescription, iconTestTag, onClick, modifier3, i, i2, composer2, changed));
        }
    }

    // Re-runs the composable when its recompose scope is invalidated.
    public static Unit restartCarouselNavigationButton(long containerColor, long contentColor, ImageVector icon, String iconContentDescription, String iconTestTag, Function0 onClick, Modifier modifier, int i, int i2, Composer composer, int changed) {
        // Setting bit 0 of the flags forces the re-run to draw instead of taking the skip path.
        CarouselNavigationButton_Y2T6KM0(containerColor, contentColor, icon, iconContentDescription, iconTestTag, onClick, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }
}
