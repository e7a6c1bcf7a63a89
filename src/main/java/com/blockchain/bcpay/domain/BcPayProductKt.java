package com.blockchain.bcpay.domain;

import kotlin.NoWhenBranchMatchedException;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.QualifierKt;

public abstract class BcPayProductKt {
    /**
     * Analytics flow label for this product.
     */
    public static final String analyticsFlowLabel(final BcPayProduct bcPayProduct) {
        // These fixed strings are the flow names analytics receives, so changing one changes the
        // reported label.
        switch (bcPayProduct) {
            default: {
                throw new NoWhenBranchMatchedException();
            }
            case PERPS: {
                return "PERPS_DEPOSIT";
            }
            case PREDICTIONS: {
                return "PREDICTIONS_DEPOSIT";
            }
            case DEFI: {
                return "DEFI_BUY";
            }
        }
    }
    
    /**
     * Koin qualifier for this product instance.
     */
    public static final Qualifier koinQualifier(final BcPayProduct bcPayProduct) {
        // The qualifier is the enum constant's name. Renaming a constant changes the Koin binding
        // key, so definitions and lookups must both go through this function.
        return QualifierKt.named(bcPayProduct.name());
    }
}
