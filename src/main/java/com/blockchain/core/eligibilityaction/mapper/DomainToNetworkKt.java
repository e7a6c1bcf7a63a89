/*
 * Maps domain eligibility products onto wallet products, folding each deposit variant and its
 * plain product onto the same WalletProduct. A separate predicate picks out the three deposit
 * variants. Both take the product as a non-null extension receiver.
 */
package com.blockchain.core.eligibilityaction.mapper;

import com.blockchain.core.eligibilityaction.model.WalletProduct;
import com.blockchain.domain.eligibility.model.EligibleProduct;

import kotlin.jvm.internal.Intrinsics;

public abstract class DomainToNetworkKt {
    public static final boolean isEarnDepositProduct(EligibleProduct eligibleProduct) {
        Intrinsics.checkNotNullParameter(eligibleProduct, "<this>");
        switch (eligibleProduct) {
            case DEPOSIT_EARN_CC1W:
            case DEPOSIT_STAKING:
            case DEPOSIT_INTEREST:
                return true;
            default:
                return false;
        }
    }

    /**
     * Pairs map together: STAKING and DEPOSIT_STAKING both give STAKING, and ACTIVE and
     * DEPOSIT_EARN_CC1W both give ACTIVE_REWARDS.
     */
    public static final WalletProduct toWalletProductOrNull(EligibleProduct eligibleProduct) {
        Intrinsics.checkNotNullParameter(eligibleProduct, "<this>");
        switch (eligibleProduct) {
            case ACTIVE:
            case DEPOSIT_EARN_CC1W:
                return WalletProduct.ACTIVE_REWARDS;
            case STAKING:
            case DEPOSIT_STAKING:
                return WalletProduct.STAKING;
            case FLEXIBLE:
            case DEPOSIT_INTEREST:
                return WalletProduct.PASSIVE_REWARDS;
            // Any other constant yields null, so callers must handle products with no wallet
            // counterpart.
            default:
                return null;
        }
    }
}
