/*
 * Defines the two user actions the deposit-funds screen can send to its model: choosing a BcPay
 * payment method, or starting a trading deposit from a given origin. Each action is an immutable
 * value holding one non-null field. Equality and hashing are based on that field, so repeated
 * clicks carrying the same value compare equal. Both actions narrow the generic validity check to
 * DepositFundsModelState and then defer to the Intent default.
 */
package com.blockchain.perps.presentation.viewmodel;

import com.blockchain.commonarch.presentation.mviv2.Intent;
import com.blockchain.commonarch.presentation.mviv2.ModelState;
import com.blockchain.domain.paymentmethods.model.PaymentMethodType;

public interface DepositFundsIntent extends Intent {

    final class BcPayDepositClicked implements DepositFundsIntent {

        public final PaymentMethodType paymentMethodType;

        public BcPayDepositClicked(PaymentMethodType paymentMethodType) {
            // getClass() throws NullPointerException on null, so the field is never null and
            // hashCode below cannot fail.
            paymentMethodType.getClass();
            this.paymentMethodType = paymentMethodType;
        }

        public final PaymentMethodType getPaymentMethodType() {
            return this.paymentMethodType;
        }

        @Override
        public boolean isValidFor(ModelState modelState) {
            // This casts to DepositFundsModelState, so passing another ModelState type throws
            // ClassCastException; the typed overload then decides.
            return isValidFor((DepositFundsModelState) modelState);
        }

        public boolean isValidFor(DepositFundsModelState depositFundsModelState) {
            return DepositFundsIntent.super.isValidFor(depositFundsModelState);
        }

        @Override
        public String toString() {
            return "BcPayDepositClicked(paymentMethodType=" + this.paymentMethodType + ")";
        }

        @Override
        public int hashCode() {
            return this.paymentMethodType.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // The field is compared with ==, by reference, while hashCode uses the field's own
            // hashCode. Identical references always hash alike, which keeps the two consistent.
            return (other instanceof BcPayDepositClicked) && this.paymentMethodType == ((BcPayDepositClicked) other).paymentMethodType;
        }
    }

    final class TradingDepositClicked implements DepositFundsIntent {

        public final TradingDepositOrigin origin;

        public TradingDepositClicked(TradingDepositOrigin origin) {
            origin.getClass();
            this.origin = origin;
        }

        public final TradingDepositOrigin getOrigin() {
            return this.origin;
        }

        @Override
        public boolean isValidFor(ModelState modelState) {
            return isValidFor((DepositFundsModelState) modelState);
        }

        public boolean isValidFor(DepositFundsModelState depositFundsModelState) {
            return DepositFundsIntent.super.isValidFor(depositFundsModelState);
        }

        @Override
        public String toString() {
            return "TradingDepositClicked(origin=" + this.origin + ")";
        }

        @Override
        public int hashCode() {
            return this.origin.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // This applies the same reference comparison as BcPayDepositClicked, to origin.
            return (other instanceof TradingDepositClicked) && this.origin == ((TradingDepositClicked) other).origin;
        }
    }
}
