package com.blockchain.bcpay.presentation.deposit;

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent;
import com.blockchain.domain.paymentmethods.model.PaymentMethodType;

public interface BcPayDepositNavEvent extends NavigationEvent {

    public static final class DepositPreview implements BcPayDepositNavEvent {

        public final PaymentMethodType paymentMethodType;

        public DepositPreview(PaymentMethodType paymentMethodType) {
            // Fails at construction on a null paymentMethodType instead of later.
            paymentMethodType.getClass();
            this.paymentMethodType = paymentMethodType;
        }

        @Override
        public String toString() {
            return "DepositPreview(paymentMethodType=" + this.paymentMethodType + ")";
        }

        @Override
        public int hashCode() {
            return this.paymentMethodType.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            else if (!(other instanceof BcPayDepositNavEvent.DepositPreview)) return false;
            else {
                BcPayDepositNavEvent.DepositPreview preview = (BcPayDepositNavEvent.DepositPreview) other;
                // Equality is by the enum constant alone, consistent with hashCode.
                return this.paymentMethodType == preview.paymentMethodType;
            }
        }

        public final PaymentMethodType getPaymentMethodType() {
            return this.paymentMethodType;
        }
    }
}
