/*
 * Immutable value holding two flags, showLending and showRecurringBuy, with equals, hashCode and
 * toString built from exactly those two fields.
 */
package com.blockchain.home.presentation.dashboard.composable;

import org.jetbrains.annotations.NotNull;

/**
 * Which product upsells the home dashboard shows.
 */
public final class HomeProductUpsellsState {
    public final boolean showLending;
    public final boolean showRecurringBuy;

    public HomeProductUpsellsState(boolean showLending, boolean showRecurringBuy) {
        this.showLending = showLending;
        this.showRecurringBuy = showRecurringBuy;
    }

    public final boolean getShowLending() {
        return this.showLending;
    }

    public final boolean getShowRecurringBuy() {
        return this.showRecurringBuy;
    }

    /**
     * An identical reference returns true, a non-HomeProductUpsellsState returns false, and
     * otherwise both flags must match, with showLending checked first.
     */
    public boolean equals( Object other) {
        if (this != other) {
            if (!(other instanceof HomeProductUpsellsState)) {
                return false;
            } else {
                HomeProductUpsellsState state = (HomeProductUpsellsState)other;
                if (this.showLending != state.showLending) {
                    return false;
                } else {
                    return this.showRecurringBuy == state.showRecurringBuy;
                }
            }
        } else {
            return true;
        }
    }

    /**
     * Hash is lendingHash * 31 + recurringBuyHash, which agrees with equals; showLending false and
     * showRecurringBuy true give 1237 * 31 + 1231 = 39578, while the swapped flags give 1231 * 31
     * + 1237 = 39398.
     */
    public int hashCode() {
        int lendingHash = Boolean.hashCode(this.showLending);
        int recurringBuyHash = Boolean.hashCode(this.showRecurringBuy);
        int prime = 31;
        return lendingHash * prime + recurringBuyHash;
    }

    /**
     * Produces text such as HomeProductUpsellsState(showLending=true, showRecurringBuy=false).
     */
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringBuilder part = builder.append("HomeProductUpsellsState(showLending=");
        boolean value = this.showLending;
        part.append(value);
        part = builder.append(", showRecurringBuy=");
        value = this.showRecurringBuy;
        part.append(value);
        part = builder.append(')');
        String text = part.toString();
        return text;
    }
}
