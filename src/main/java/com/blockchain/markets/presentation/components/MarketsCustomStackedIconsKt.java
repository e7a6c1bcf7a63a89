package com.blockchain.markets.presentation.components;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpKt;
import androidx.compose.ui.unit.DpSize;

import com.blockchain.componentlib.basic.ImageResource;
import com.blockchain.componentlib.media.AsyncMediaItemKt;
import com.blockchain.componentlib.tablerow.custom.StackedIcon;
import com.blockchain.componentlib.theme.AppTheme;
import com.blockchain.componentlib.theme.AppThemeKt;
import com.blockchain.componentlib.utils.ModifierExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class MarketsCustomStackedIconsKt {

    /**
     * Draws a circular main icon of innerSize in a box of size, with a small circular tag icon
     * pinned to the bottom end and ringed by borderWidth. changed packs three flag bits per
     * parameter above the force bit 0; defaults bit 0 marks modifier and bit 3 marks innerSize as
     * omitted.
     */
    public static final void MarketsCustomStackedIcons_DH4mp8Y(Modifier modifier, StackedIcon.SmallTag tag, final float size, final float innerSize, final float tagSize, final float borderWidth, Composer composer, int changed, int defaults) {
        final float resolvedInnerSize;
        final Modifier then;
        int initialDirty;
        ScopeUpdateScope skippedScope;
        // Throws NullPointerException at once for a null tag, before any group is opened.
        tag.getClass();
        Composer composerStartRestartGroup = composer.startRestartGroup(-1019892236);
        // An omitted modifier is recorded as static (6), so it is never compared.
        int modifierDefault = defaults & 1;
        if (modifierDefault != 0) {
            initialDirty = changed | 6;
        } else if ((changed & 6) == 0) {
            initialDirty = (composerStartRestartGroup.changed(modifier) ? 4 : 2) | changed;
        } else {
            initialDirty = changed;
        }
        int paramDirty = initialDirty;
        if ((changed & 48) == 0) {
            // Per slot, the higher bit (32 here) means the value differs from last time and the
            // lower bit (16) means it is the same.
            paramDirty |= composerStartRestartGroup.changed(tag) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            paramDirty |= composerStartRestartGroup.changed(size) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            // An omitted innerSize is not compared and counts as unchanged, because it is derived
            // from size below.
            paramDirty |= ((defaults & 8) == 0 && composerStartRestartGroup.changed(innerSize)) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            paramDirty |= composerStartRestartGroup.changed(tagSize) ? 16384 : 8192;
        }
        if ((changed & 196608) == 0) {
            paramDirty |= composerStartRestartGroup.changed(borderWidth) ? 131072 : 65536;
        }
        int dirty = paramDirty;
        // 74898 is the "same" bit of all six slots (2+16+128+1024+8192+65536). Masking with 74899
        // also tests the force bit, so skipping is possible only when every argument is unchanged
        // and nothing forced a recomposition.
        if (!composerStartRestartGroup.shouldExecute((74899 & dirty) != 74898, dirty & 1)) {
            composerStartRestartGroup.skipToGroupEnd();
            skippedScope = composerStartRestartGroup.endRestartGroup();
            if (skippedScope != null) {
                // Re-enters with the raw arguments and defaults, so default resolution runs again
                // when this scope is invalidated.
                skippedScope.updateScope(new Function2<Composer, Integer, Unit>() {
                    @Override
                    public Unit invoke(Composer composer2, Integer num) {
                        // Setting bit 0 forces the body to run on the re-invocation.
                        int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                        float innerSizeArgument = innerSize;
                        MarketsCustomStackedIconsKt.MarketsCustomStackedIcons_DH4mp8Y(modifier, tag, size, innerSizeArgument, tagSize, borderWidth, composer2, updatedChangedFlags, defaults);
                        return Unit.INSTANCE;
                    }
                });
            }
            return;
        }
        // Resolve default parameter values unless the caller already did
        composerStartRestartGroup.startDefaults();
        // On a forced recomposition with valid defaults, the values already passed are kept as
        // they are.
        if ((changed & 1) != 0 && !composerStartRestartGroup.getDefaultsInvalid()) {
            composerStartRestartGroup.skipToGroupEnd();
            if ((defaults & 8) != 0) {
                // -7169 clears bits 10 to 12, the innerSize slot, because that value came from a
                // default rather than from the caller.
                dirty &= -7169;
            }
            then = modifier;
            resolvedInnerSize = innerSize;
        } else {
            then = modifierDefault != 0 ? Modifier.Companion_2 : modifier;
            if ((defaults & 8) != 0) {
                dirty &= -7169;
                // innerSize defaults to size, so with size 40.dp the main circle is also 40.dp and
                // fills the box.
                resolvedInnerSize = size;
            } else {
                resolvedInnerSize = innerSize;
            }
        }
        composerStartRestartGroup.endDefaults();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1019892236, dirty, -1, "com.blockchain.markets.presentation.components.MarketsCustomStackedIcons (MarketsCustomStackedIcons.kt:34)");
        }
        // The outer box is fixed to size; the tag is drawn inside it and overlaps the main circle.
        Modifier outerSizeModifier = SizeKt.size_3ABfNKs(then, size);
        Alignment.Companion companion = Alignment.Companion_2;
        MeasurePolicy measurePolicyMaybeCachedBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(companion.getTopStart(), false);
        int currentCompositeKeyHashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composerStartRestartGroup, 0));
        CompositionLocalMap currentCompositionLocalMap = composerStartRestartGroup.getCurrentCompositionLocalMap();
        Modifier modifierMaterializeModifier = ComposedModifierKt.materializeModifier(composerStartRestartGroup, outerSizeModifier);
        ComposeUiNode.Companion companion2 = ComposeUiNode.Companion_2;
        Function0<ComposeUiNode> constructor = companion2.getConstructor();
        // Node creation needs an applier; without one, composition cannot attach the box.
        if (composerStartRestartGroup.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        // The box node is created only on first insertion and reused afterwards; it must be closed
        // by the matching endNode further down.
        composerStartRestartGroup.startReusableNode();
        if (composerStartRestartGroup.getInserting()) {
            composerStartRestartGroup.createNode(constructor);
        } else {
            composerStartRestartGroup.useNode();
        }
        Composer nodeUpdater = Updater.constructor_impl(composerStartRestartGroup);
        Updater.set_impl_2(nodeUpdater, measurePolicyMaybeCachedBoxMeasurePolicy, companion2.getSetMeasurePolicy());
        Updater.set_impl_2(nodeUpdater, currentCompositionLocalMap, companion2.getSetResolvedCompositionLocals());
        Updater.set_impl_2(nodeUpdater, currentCompositeKeyHashCode, companion2.getSetCompositeKeyHash());
        Updater.reconcile_impl(nodeUpdater, companion2.getApplyOnDeactivatedNodeAssertion());
        Updater.set_impl_2(nodeUpdater, modifierMaterializeModifier, companion2.getSetModifier());
        final BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
        Modifier.Companion companion3 = Modifier.Companion_2;
        Modifier innerSizeModifier = SizeKt.size_3ABfNKs(companion3, resolvedInnerSize);
        RoundedCornerShape circleShape = RoundedCornerShapeKt.getCircleShape();
        ImageResource main = tag.getMain();
        // Only a LocalWithBackground supplies its own background; any other image falls back to
        // the theme's light colour.
        ImageResource.LocalWithBackground localWithBackground = main instanceof ImageResource.LocalWithBackground ? (ImageResource.LocalWithBackground) main : null;
        Color mainBackground = localWithBackground != null ? Color.box_impl(localWithBackground.getBackgroundColor_0d7_KjU()) : null;
        long mainBackgroundColor;
        if (mainBackground == null) {
            // Each branch uses its own replace group key, so switching between a custom and a
            // theme colour replaces the group's contents.
            composerStartRestartGroup.startReplaceGroup(2001793279);
            mainBackgroundColor = AppThemeKt.getAppColors(composerStartRestartGroup, 0).getLight_0d7_KjU();
            composerStartRestartGroup.endReplaceGroup();
        } else {
            composerStartRestartGroup.startReplaceGroup(2001790799);
            composerStartRestartGroup.endReplaceGroup();
            mainBackgroundColor = mainBackground.unbox_impl();
        }
        // 12582912 marks the content lambda (parameter 7) as static, and 120 marks parameters 3 to
        // 6 as omitted, so the 0L, 0.0f and null placeholders are ignored.
        SurfaceKt.Surface_T9BRK9s(innerSizeModifier, circleShape, mainBackgroundColor, 0L, 0.0f, 0.0f, null, ComposableLambdaKt.rememberComposableLambda(2092911957, true, new Function2<Composer, Integer, Unit>() {
            @Override
            public Unit invoke(Composer composer2, Integer num) {
                invoke(composer2, num.intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(Composer composer2, int surfaceChanged) {
                // The body runs unless the two low flag bits equal 2, the value that allows
                // skipping.
                if (composer2.shouldExecute((surfaceChanged & 3) != 2, surfaceChanged & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2092911957, surfaceChanged, -1, "com.blockchain.markets.presentation.components.MarketsCustomStackedIcons.<anonymous>.<anonymous> (MarketsCustomStackedIcons.kt:41)");
                    }
                    // The inner surface repeats the outer one's size, shape and colour rules using
                    // the same resolved innerSize.
                    Modifier surfaceSizeModifier = SizeKt.size_3ABfNKs(Modifier.Companion_2, resolvedInnerSize);
                    RoundedCornerShape circleShape2 = RoundedCornerShapeKt.getCircleShape();
                    ImageResource main2 = tag.getMain();
                    ImageResource.LocalWithBackground localWithBackground2 = main2 instanceof ImageResource.LocalWithBackground ? (ImageResource.LocalWithBackground) main2 : null;
                    Color innerBackground = localWithBackground2 != null ? Color.box_impl(localWithBackground2.getBackgroundColor_0d7_KjU()) : null;
                    long innerBackgroundColor;
                    if (innerBackground == null) {
                        composer2.startReplaceGroup(1243703194);
                        innerBackgroundColor = AppThemeKt.getAppColors(composer2, 0).getLight_0d7_KjU();
                        composer2.endReplaceGroup();
                    } else {
                        composer2.startReplaceGroup(1243700714);
                        composer2.endReplaceGroup();
                        innerBackgroundColor = innerBackground.unbox_impl();
                    }
                    // Captured into finals so the nested lambda sees the values resolved for this
                    // composition.
                    final float iconFallbackSize = resolvedInnerSize;
                    final StackedIcon.SmallTag smallTag = tag;
                    SurfaceKt.Surface_T9BRK9s(surfaceSizeModifier, circleShape2, innerBackgroundColor, 0L, 0.0f, 0.0f, null, ComposableLambdaKt.rememberComposableLambda(1882533978, true, new Function2<Composer, Integer, Unit>() {
                        @Override
                        public Unit invoke(Composer composer3, Integer num) {
                            invoke(composer3, num.intValue());
                            return Unit.INSTANCE;
                        }

                        public final void invoke(Composer composer3, int contentChanged) {
                            if (composer3.shouldExecute((contentChanged & 3) != 2, contentChanged & 1)) {
                                if (ComposerKt.isTraceInProgress()) {
                                    ComposerKt.traceEventStart(1882533978, contentChanged, -1, "com.blockchain.markets.presentation.components.MarketsCustomStackedIcons.<anonymous>.<anonymous>.<anonymous> (MarketsCustomStackedIcons.kt:46)");
                                }
                                // With no explicit icon size, the icon fills the inner circle, for
                                // example 24×24.dp when innerSize is 24.dp.
                                float fallbackSize = iconFallbackSize;
                                StackedIcon.SmallTag smallTag2 = smallTag;
                                Modifier.Companion companion4 = Modifier.Companion_2;
                                // matchParentSize comes from the outer box scope and stretches
                                // this centred box to the surface.
                                Modifier modifierMatchParentSize = boxScopeInstance.matchParentSize(companion4);
                                MeasurePolicy measurePolicyMaybeCachedBoxMeasurePolicy2 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion_2.getCenter(), false);
                                int currentCompositeKeyHashCode2 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer3, 0));
                                CompositionLocalMap currentCompositionLocalMap2 = composer3.getCurrentCompositionLocalMap();
                                Modifier modifierMaterializeModifier2 = ComposedModifierKt.materializeModifier(composer3, modifierMatchParentSize);
                                ComposeUiNode.Companion companion5 = ComposeUiNode.Companion_2;
                                Function0<ComposeUiNode> constructor2 = companion5.getConstructor();
                                if (composer3.getApplier() == null) {
                                    ComposablesKt.invalidApplier();
                                }
                                composer3.startReusableNode();
                                if (composer3.getInserting()) {
                                    composer3.createNode(constructor2);
                                } else {
                                    composer3.useNode();
                                }
                                Composer nodeUpdater2 = Updater.constructor_impl(composer3);
                                Updater.set_impl_2(nodeUpdater2, measurePolicyMaybeCachedBoxMeasurePolicy2, companion5.getSetMeasurePolicy());
                                Updater.set_impl_2(nodeUpdater2, currentCompositionLocalMap2, companion5.getSetResolvedCompositionLocals());
                                Updater.set_impl_2(nodeUpdater2, currentCompositeKeyHashCode2, companion5.getSetCompositeKeyHash());
                                Updater.reconcile_impl(nodeUpdater2, companion5.getApplyOnDeactivatedNodeAssertion());
                                Updater.set_impl_2(nodeUpdater2, modifierMaterializeModifier2, companion5.getSetModifier());
                                BoxScopeInstance boxScopeInstance3 = BoxScopeInstance.INSTANCE;
                                ImageResource main3 = smallTag2.getMain();
                                ImageResource.LocalWithBackground localWithBackground3 = main3 instanceof ImageResource.LocalWithBackground ? (ImageResource.LocalWithBackground) main3 : null;
                                DpSize iconSize_rqqXlrw = localWithBackground3 != null ? localWithBackground3.getIconSize_rqqXlrw() : null;
                                // An explicit iconSize from LocalWithBackground takes precedence;
                                // otherwise a square of innerSize is used.
                                Modifier iconModifier = SizeKt.size_6HolHcs(companion4, iconSize_rqqXlrw != null ? iconSize_rqqXlrw.unbox_impl() : DpKt.DpSize_YgX7TsA(fallbackSize, fallbackSize));
                                ImageResource mainIcon = smallTag2.getMain();
                                // The no-op click handler is remembered once so its identity stays
                                // the same across recompositions.
                                Object onClick = composer3.rememberedValue();
                                if (onClick == Composer.Companion_2.getEmpty()) {
                                    onClick = new Function0<Unit>() {
                                        @Override
                                        public final Unit invoke() {
                                            return Unit.INSTANCE;
                                        }
                                    };
                                    composer3.updateRememberedValue(onClick);
                                }
                                // 196608 marks onClick (parameter 5) as static, and 92 marks
                                // parameters 2, 3, 4 and 6 as omitted.
                                AsyncMediaItemKt.AsyncMediaItem(iconModifier, mainIcon, null, null, null, (Function0) onClick, 0, composer3, ImageResource.$stable << 3 | 196608, 92);
                                // Closes the centred icon box opened above.
                                composer3.endNode();
                                if (ComposerKt.isTraceInProgress()) {
                                    ComposerKt.traceEventEnd();
                                }
                            } else {
                                composer3.skipToGroupEnd();
                            }
                        }
                    }, composer2, 54), composer2, 12582912, 120);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
            }
        }, composerStartRestartGroup, 54), composerStartRestartGroup, 12582912, 120);
        // Small tag icon at the bottom end, surrounded by a border of borderWidth
        Modifier tagContainerSize = SizeKt.size_3ABfNKs(boxScopeInstance.align(companion3, companion.getBottomEnd()), Dp.constructor_impl(Dp.constructor_impl(2 * borderWidth) + tagSize));
        AppTheme appTheme = AppTheme.INSTANCE;
        // Background and padding share borderWidth, so the visible ring equals borderWidth. For
        // example, tagSize 12.dp with borderWidth 2.dp gives a 16.dp container.
        Modifier tagContainerBackground = BackgroundKt.background_bw27NRU(tagContainerSize, appTheme.getColors(composerStartRestartGroup, 6).getBackgroundSecondary_0d7_KjU(), RoundedCornerShapeKt.getCircleShape());
        Modifier tagContainerPadding = PaddingKt.padding_3ABfNKs(tagContainerBackground, borderWidth);
        MeasurePolicy measurePolicyMaybeCachedBoxMeasurePolicy2 = BoxKt.maybeCachedBoxMeasurePolicy(companion.getTopStart(), false);
        int currentCompositeKeyHashCode2 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composerStartRestartGroup, 0));
        CompositionLocalMap currentCompositionLocalMap2 = composerStartRestartGroup.getCurrentCompositionLocalMap();
        Modifier modifierMaterializeModifier2 = ComposedModifierKt.materializeModifier(composerStartRestartGroup, tagContainerPadding);
        Function0<ComposeUiNode> constructor2 = companion2.getConstructor();
        if (composerStartRestartGroup.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        composerStartRestartGroup.startReusableNode();
        if (composerStartRestartGroup.getInserting()) {
            composerStartRestartGroup.createNode(constructor2);
        } else {
            composerStartRestartGroup.useNode();
        }
        Composer nodeUpdater2 = Updater.constructor_impl(composerStartRestartGroup);
        Updater.set_impl_2(nodeUpdater2, measurePolicyMaybeCachedBoxMeasurePolicy2, companion2.getSetMeasurePolicy());
        Updater.set_impl_2(nodeUpdater2, currentCompositionLocalMap2, companion2.getSetResolvedCompositionLocals());
        Updater.set_impl_2(nodeUpdater2, currentCompositeKeyHashCode2, companion2.getSetCompositeKeyHash());
        Updater.reconcile_impl(nodeUpdater2, companion2.getApplyOnDeactivatedNodeAssertion());
        Updater.set_impl_2(nodeUpdater2, modifierMaterializeModifier2, companion2.getSetModifier());
        ImageResource tag2 = tag.getTag();
        ImageResource.LocalWithBackground localWithBackground2 = tag2 instanceof ImageResource.LocalWithBackground ? (ImageResource.LocalWithBackground) tag2 : null;
        Color tagBackground = localWithBackground2 != null ? Color.box_impl(localWithBackground2.getBackgroundColor_0d7_KjU()) : null;
        long tagBackgroundColor;
        // As with the main icon, the tag uses its own background only when it is a
        // LocalWithBackground and the theme light colour otherwise.
        if (tagBackground == null) {
            composerStartRestartGroup.startReplaceGroup(59329989);
            tagBackgroundColor = AppThemeKt.getAppColors(composerStartRestartGroup, 0).getLight_0d7_KjU();
            composerStartRestartGroup.endReplaceGroup();
        } else {
            composerStartRestartGroup.startReplaceGroup(59327540);
            composerStartRestartGroup.endReplaceGroup();
            tagBackgroundColor = tagBackground.unbox_impl();
        }
        Modifier tagBackgroundModifier = BackgroundKt.background_bw27NRU(companion3, tagBackgroundColor, RoundedCornerShapeKt.getCircleShape());
        ImageResource tag3 = tag.getTag();
        ImageResource.LocalWithBackground localWithBackground3 = tag3 instanceof ImageResource.LocalWithBackground ? (ImageResource.LocalWithBackground) tag3 : null;
        // tagSize is applied only when the tag lacks an explicit size of its own.
        boolean hasNoExplicitSize = (localWithBackground3 != null ? localWithBackground3.getSize_rqqXlrw() : null) == null;
        // 57344 masks bits 13 to 15, the tagSize slot; 16384 means tagSize changed, so the lambda
        // is rebuilt to capture the new value.
        boolean tagSizeChanged = (dirty & 57344) == 16384;
        Object sizeModifier = composerStartRestartGroup.rememberedValue();
        if (tagSizeChanged || sizeModifier == Composer.Companion_2.getEmpty()) {
            sizeModifier = new Function1<Modifier, Modifier>() {
                @Override
                public final Modifier invoke(Modifier modifier2) {
                    return SizeKt.size_3ABfNKs(modifier2, tagSize);
                }
            };
            composerStartRestartGroup.updateRememberedValue(sizeModifier);
        }
        // Clipping is applied after the optional sizing so the image is cut to a circle at its
        // final size.
        Modifier modifierClip = ClipKt.clip(ModifierExtensionsKt.conditional(tagBackgroundModifier, hasNoExplicitSize, (Function1) sizeModifier), RoundedCornerShapeKt.getCircleShape());
        ImageResource tag4 = tag.getTag();
        // Remembered once, like the main icon's handler, so the same instance is passed on every
        // recomposition.
        Object onTagClick = composerStartRestartGroup.rememberedValue();
        if (onTagClick == Composer.Companion_2.getEmpty()) {
            onTagClick = new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    return Unit.INSTANCE;
                }
            };
            composerStartRestartGroup.updateRememberedValue(onTagClick);
        }
        AsyncMediaItemKt.AsyncMediaItem(modifierClip, tag4, null, null, null, (Function0) onTagClick, 0, composerStartRestartGroup, ImageResource.$stable << 3 | 196608, 92);
        // Closes the tag box.
        composerStartRestartGroup.endNode();
        // Closes the outer box. These calls must pair with the two startReusableNode calls at this
        // level, in reverse order.
        composerStartRestartGroup.endNode();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Returns null when nothing observed in this group can invalidate it, in which case no
        // restart lambda is registered.
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.updateScope(new Function2<Composer, Integer, Unit>() {
                @Override
                public Unit invoke(Composer composer2, Integer num) {
                    // Passes the resolved modifier and innerSize with bit 0 set, so the forced
                    // branch above can keep them as they are.
                    MarketsCustomStackedIconsKt.MarketsCustomStackedIcons_DH4mp8Y(then, tag, size, resolvedInnerSize, tagSize, borderWidth, composer2, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
