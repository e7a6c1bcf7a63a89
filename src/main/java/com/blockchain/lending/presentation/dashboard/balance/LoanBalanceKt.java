/*
 * Draws the outstanding-balance block of the loan dashboard as a vertical column: a title with an
 * info sheet, a tiny spacer, then an AnimatedContent over a DataResource of the balance.
 * LoanBalance keys the animation on the resource's runtime class, so moving between loading, data
 * and error states is a content change, while a new value in the same state is not. Four private
 * previews call LoanBalance: two with the same loaded balance, one loading and one error. Each
 * composable opens a restart group, may skip when its inputs are unchanged, and registers a lambda
 * that re-runs it on recomposition.
 */
package com.blockchain.lending.presentation.dashboard.balance;

import androidx.compose.animation.AnimatedContentKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;

import com.blockchain.componentlib.basic.ExtraInfoTextKt;
import com.blockchain.componentlib.basic.InfoSheetData;
import com.blockchain.componentlib.theme.AppDimensions;
import com.blockchain.componentlib.theme.AppTheme;
import com.blockchain.componentlib.theme.AppThemeKt;
import com.blockchain.data.DataResource;
import com.blockchain.lending.presentation.dashboard.LoanBalanceUi;
import com.blockchain.presentation.preview.PreviewAssetsKt;
import com.blockchain.stringResources.R$string;

import info.blockchain.balance.FiatCurrency;
import info.blockchain.balance.Money;

import java.math.BigDecimal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

public abstract class LoanBalanceKt {
    /**
     * When bit 0 of defaults is set, the passed modifier is ignored. changed carries the caller's
     * change bits per parameter: bits 1-2 for modifier and bits 4-5 for resource, with bit 0
     * forcing execution.
     */
    public static final void LoanBalance(Modifier modifier, final DataResource resource, Composer composer, final int changed, final int defaults) {
        int dirty = changed;
        Composer startRestartGroup = composer.startRestartGroup(-1252079683);
        int modifierDefault = defaults & 1;
        // A defaulted modifier is marked static (6), so it never triggers a comparison.
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (startRestartGroup.changed(modifier) ? 4 : 2) | changed;
        }
        // Same check for resource on bits 4-5, comparing by instance: 32 when changed, 16 when the
        // same.
        if ((changed & 0x30) == 0) {
            dirty |= startRestartGroup.changedInstance(resource) ? 32 : 16;
        }
        // Skipping is allowed only when dirty & 0x13 equals 18, meaning the modifier is the same
        // or defaulted, the resource is the same and the force bit is clear. Example: a default
        // modifier (6) and the same resource (16) give 22 & 0x13 = 18, so the body may be skipped.
        // A new resource (32) gives 38 & 0x13 = 2, so the body runs.
        if (startRestartGroup.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            if (modifierDefault != 0) {
                // Previews pass null together with defaults = 1, so the empty modifier replaces it
                // here before layout uses it.
                modifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1252079683, dirty, -1, "com.blockchain.lending.presentation.dashboard.balance.LoanBalance (LoanBalance.kt:26)");
            }
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), startRestartGroup, 0);
            int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(startRestartGroup, 0));
            CompositionLocalMap localMap = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(startRestartGroup, modifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0<ComposeUiNode> constructor = nodeCompanion.getConstructor();
            // The column node can only be built with an applier attached to the composer.
            if (startRestartGroup.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            // On first composition the column node is created. Later passes reuse the existing
            // node and only update its properties below.
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor);
            } else {
                startRestartGroup.useNode();
            }
            Composer updater = Updater.constructor_impl(startRestartGroup);
            // Writes measure policy, composition locals, key hash and modifier into the column
            // node.
            Updater.set_impl_2(updater, columnMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            Updater.set_impl_2(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals());
            Updater.set_impl_2(updater, compositeKeyHash, nodeCompanion.getSetCompositeKeyHash());
            Updater.reconcile_impl(updater, nodeCompanion.getApplyOnDeactivatedNodeAssertion());
            Updater.set_impl_2(updater, materializedModifier, nodeCompanion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            String title = StringResources_androidKt.stringResource(R$string.outstanding_balance, startRestartGroup, 0);
            AppTheme appTheme = AppTheme.INSTANCE;
            // Title text in body3 with the title colour. The attached info sheet repeats the
            // outstanding-balance string as its heading and adds the description text.
            ExtraInfoTextKt.ExtraInfoText_uDo3WH8(title, null, appTheme.getTypography(startRestartGroup, 6).getBody3(), AppThemeKt.getAppColors(startRestartGroup, 0).getTitle_0d7_KjU(), new InfoSheetData(StringResources_androidKt.stringResource(R$string.outstanding_balance, startRestartGroup, 0), StringResources_androidKt.stringResource(R$string.outstanding_balance_description, startRestartGroup, 0)), startRestartGroup, InfoSheetData.$stable << 12, 2);
            // Square spacer of the theme's tiny spacing separates the title from the animated
            // value.
            SpacerKt.Spacer(SizeKt.size_3ABfNKs(Modifier.Companion, appTheme.getDimensions(startRestartGroup, 6).getTinySpacing(startRestartGroup, AppDimensions.$stable)), startRestartGroup, 0);
            // Animation content key: the concrete DataResource class, so only state changes animate
            Object contentKey = startRestartGroup.rememberedValue();
            // The key function is created only when the slot is empty and is then stored in the
            // composition. Later recompositions therefore pass the same instance to
            // AnimatedContent.
            if (contentKey == Composer.Companion.getEmpty()) {
                contentKey = (Function1<DataResource, Object>) LoanBalanceKt::LoanBalance$lambda$0$0$0;
                startRestartGroup.updateRememberedValue(contentKey);
            }
            // The resource's change bits are shifted from bits 4-5 down to bits 1-2, the slot of
            // AnimatedContent's first parameter. The transition is labelled value.
            AnimatedContentKt.AnimatedContent(resource, null, null, null, "value", (Function1) contentKey, ComposableSingletons$LoanBalanceKt.INSTANCE.getLambda$418964214$presentation(), startRestartGroup, dirty >> 3 & 0xe | 0x1b6000, 14);
            startRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        // A null scope means nothing read in this group can trigger a recomposition, so no restart
        // lambda is registered.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }
        // A copy is captured because modifier may have been reassigned above. The restart replays
        // the resolved modifier together with the original defaults.
        final Modifier finalModifier = modifier;
        endRestartGroup.updateScope((composer2, i2) -> {
            // Setting bit 0 on the replay forces the body to run again.
            LoanBalance(finalModifier, resource, composer2, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
            return Unit.INSTANCE;
        });
    }

    /**
     * Maps each resource to its Kotlin class. Every Data instance yields the same key, so a new
     * balance inside Data keeps the same content key.
     */
    public static final Object LoanBalance$lambda$0$0$0(DataResource resource) {
        return Reflection.getOrCreateKotlinClass(resource.getClass());
    }

    /**
     * Preview of a loaded balance of 1000 in the preview USD currency. defaults = 1 makes
     * LoanBalance use its default modifier.
     */
    private static final void PreviewLoanBalance(Composer composer, final int i) {
        Composer startRestartGroup = composer.startRestartGroup(1905626570);
        // With no parameters, only the change bits decide whether the body may be skipped. The
        // force bit set on restart makes it run.
        if (startRestartGroup.shouldExecute(i != 0, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1905626570, i, -1, "com.blockchain.lending.presentation.dashboard.balance.PreviewLoanBalance (LoanBalance.kt:77)");
            }
            FiatCurrency previewUSD = PreviewAssetsKt.getPreviewUSD();
            Money fromMajor = Money.Companion.fromMajor(previewUSD, BigDecimal.valueOf(1000L));
            LoanBalanceUi loanBalanceUi = new LoanBalanceUi(fromMajor);
            LoanBalance(null, new DataResource.Data(loanBalanceUi), startRestartGroup, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }
        endRestartGroup.updateScope((composer2, i2) -> {
            PreviewLoanBalance(composer2, RecomposeScopeImplKt.updateChangedFlags(i | 1));
            return Unit.INSTANCE;
        });
    }

    /**
     * Same loaded balance of 1000 USD as the first preview, under its own group.
     */
    private static final void PreviewLoanBalance2(Composer composer, final int i) {
        Composer startRestartGroup = composer.startRestartGroup(-712169192);
        if (startRestartGroup.shouldExecute(i != 0, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-712169192, i, -1, "com.blockchain.lending.presentation.dashboard.balance.PreviewLoanBalance2 (LoanBalance.kt:89)");
            }
            FiatCurrency previewUSD = PreviewAssetsKt.getPreviewUSD();
            Money fromMajor = Money.Companion.fromMajor(previewUSD, BigDecimal.valueOf(1000L));
            LoanBalanceUi loanBalanceUi = new LoanBalanceUi(fromMajor);
            LoanBalance(null, new DataResource.Data(loanBalanceUi), startRestartGroup, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }
        endRestartGroup.updateScope((composer2, i2) -> {
            PreviewLoanBalance2(composer2, RecomposeScopeImplKt.updateChangedFlags(i | 1));
            return Unit.INSTANCE;
        });
    }

    /**
     * Loading preview. changed = 48 marks resource as static, so LoanBalance skips its instance
     * check. dirty becomes 6 | 48 = 54, and 54 & 0x13 = 18, which permits skipping when the
     * composer allows it.
     */
    private static final void PreviewLoanBalance3(Composer composer, final int i) {
        Composer startRestartGroup = composer.startRestartGroup(-1921411431);
        if (startRestartGroup.shouldExecute(i != 0, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1921411431, i, -1, "com.blockchain.lending.presentation.dashboard.balance.PreviewLoanBalance3 (LoanBalance.kt:101)");
            }
            LoanBalance(null, DataResource.Loading.INSTANCE, startRestartGroup, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }
        endRestartGroup.updateScope((composer2, i2) -> {
            PreviewLoanBalance3(composer2, RecomposeScopeImplKt.updateChangedFlags(i | 1));
            return Unit.INSTANCE;
        });
    }

    /**
     * Error preview with a bare Exception. changed = 0 makes LoanBalance compare the new Error
     * instance itself.
     */
    private static final void PreviewLoanBalance4(Composer composer, final int i) {
        Composer startRestartGroup = composer.startRestartGroup(1164313626);
        if (startRestartGroup.shouldExecute(i != 0, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1164313626, i, -1, "com.blockchain.lending.presentation.dashboard.balance.PreviewLoanBalance4 (LoanBalance.kt:109)");
            }
            LoanBalance(null, new DataResource.Error(new Exception()), startRestartGroup, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }
        // The restart re-runs this preview with the force bit set.
        endRestartGroup.updateScope((composer2, i2) -> {
            PreviewLoanBalance4(composer2, RecomposeScopeImplKt.updateChangedFlags(i | 1));
            return Unit.INSTANCE;
        });
    }
}
