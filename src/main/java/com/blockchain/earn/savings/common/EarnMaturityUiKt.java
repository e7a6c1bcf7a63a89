package com.blockchain.earn.savings.common;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.blockchain.savings.FixedTermSavingsMaturity;
import com.blockchain.stringResources.R$plurals;

public abstract class EarnMaturityUiKt {
    public static final String durationLabel(FixedTermSavingsMaturity maturity, Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-957037125, i, -1, "com.blockchain.earn.savings.common.durationLabel (EarnMaturityUi.kt:10)");
        }
        // Mask 14 keeps only the change bits of the maturity argument when forwarding them.
        String quantityLabel = quantityLabel(maturity, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return quantityLabel;
    }

    /**
     * Renders exactly the same text as durationLabel, since both delegate to quantityLabel.
     */
    public static final String termLabel(FixedTermSavingsMaturity maturity, Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1421372643, i, -1, "com.blockchain.earn.savings.common.termLabel (EarnMaturityUi.kt:13)");
        }
        String quantityLabel = quantityLabel(maturity, composer, i & 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return quantityLabel;
    }

    private static final String quantityLabel(FixedTermSavingsMaturity maturity, Composer composer, int i) {
        String str;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2137803164, i, -1, "com.blockchain.earn.savings.common.quantityLabel (EarnMaturityUi.kt:16)");
        }
        // The same number fills the plural placeholder and also selects the plural form. In
        // English, 1 gives the "one" form and 30 gives "other".
        String valueOf = String.valueOf(maturity.getValue());
        switch (maturity.getUnit()) {
            case DAY:
                composer.startReplaceGroup(-1434467658);
                str = StringResources_androidKt.pluralStringResource(R$plurals.days, maturity.getValue(), new Object[]{valueOf}, composer, 0);
                composer.endReplaceGroup();
                break;
            // UNKNOWN yields an empty label. Its replace group is still opened and closed, so
            // every branch leaves the composer's groups balanced.
            case UNKNOWN:
                composer.startReplaceGroup(-1518506502);
                composer.endReplaceGroup();
                str = "";
                break;
            case MONTH:
                composer.startReplaceGroup(-1434464136);
                str = StringResources_androidKt.pluralStringResource(R$plurals.months, maturity.getValue(), new Object[]{valueOf}, composer, 0);
                composer.endReplaceGroup();
                break;
            case YEAR:
                composer.startReplaceGroup(-1434460585);
                str = StringResources_androidKt.pluralStringResource(R$plurals.years, maturity.getValue(), new Object[]{valueOf}, composer, 0);
                composer.endReplaceGroup();
                break;
            default:
                // The group is closed before throwing, matching the other branches.
                composer.startReplaceGroup(-1434469548);
                composer.endReplaceGroup();
                throw new IllegalStateException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return str;
    }

    public static final String depositSuccessDescription(FixedTermSavingsMaturity maturity, Context context, String str) {
        int quantityRecourse;

        // UNKNOWN falls back to the days wording here, unlike quantityLabel, which shows nothing
        // for it.
        switch (maturity.getUnit()) {
            case UNKNOWN:
            case DAY:
                quantityRecourse = R$plurals.savings_deposit_success_description_days;
                break;
            case MONTH:
                quantityRecourse = R$plurals.savings_deposit_success_description_months;
                break;
            case YEAR:
                quantityRecourse = R$plurals.savings_deposit_success_description_years;
                break;
            default:
                throw new IllegalStateException();
        }

        // getValue() is passed twice, once to pick the plural form and once as the first format
        // argument. str is the second format argument.
        return context.getResources().getQuantityString(quantityRecourse, maturity.getValue(), maturity.getValue(), str);
    }
}
