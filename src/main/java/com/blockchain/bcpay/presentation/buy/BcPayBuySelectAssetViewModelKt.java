package com.blockchain.bcpay.presentation.buy;

import com.blockchain.bcpay.domain.paymentmethods.BcPayEligiblePaymentMethod;
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodCapability;
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodType;
import com.blockchain.domain.paymentmethods.model.PaymentMethodType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public abstract class BcPayBuySelectAssetViewModelKt {

    // Keeps the methods that can pay and maps them to distinct wallet payment method types
    public static final List<PaymentMethodType> toWalletPaymentMethodTypes(List<BcPayEligiblePaymentMethod> list) {
        // Only methods whose capabilities include PAY go on; a CARD without PAY is dropped.
        List<BcPayEligiblePaymentMethod> payMethods = new ArrayList<>();
        for (BcPayEligiblePaymentMethod method : list) {
            if (method.getCapabilities().contains(BcPayPaymentMethodCapability.PAY)) {
                payMethods.add(method);
            }
        }
        Collection<PaymentMethodType> walletTypes = new ArrayList<>();
        Iterator<BcPayEligiblePaymentMethod> it = payMethods.iterator();
        while (true) {
            if (it.hasNext()) {
                BcPayPaymentMethodType type = it.next().getType();
                PaymentMethodType walletType;
                // BANK_TRANSFER and APPLE_PAY have no wallet type and are skipped, so an input of
                // only those yields an empty list.
                switch (type) {
                    case CARD:
                        walletType = PaymentMethodType.PAYMENT_CARD;
                        break;
                    case GOOGLE_PAY:
                        walletType = PaymentMethodType.GOOGLE_PAY;
                        break;
                    case BANK_TRANSFER:
                    case APPLE_PAY:
                        walletType = null;
                        break;
                    default:
                        // Thrown for any type not listed above, so a new BcPayPaymentMethodType
                        // must get a case here.
                        throw new NoWhenBranchMatchedException();
                }
                if (walletType != null) {
                    walletTypes.add(walletType);
                }
            } else {
                // Duplicates go, first occurrence order kept: [CARD, GOOGLE_PAY, CARD] gives
                // [PAYMENT_CARD, GOOGLE_PAY].
                return CollectionsKt.distinct(walletTypes);
            }
        }
    }
}
