/*
 * Holds the buy status screen's state: amount, target currency, payment method and quote, plus
 * order id, order status and revenue as loading results and the 3DS and CVV verification flags.
 * hasCreatedRecurringBuy reads only orderStatus.
 */
package com.blockchain.transactions.buy.status

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.core.custodial.models.BrokerageQuote
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal

/**
 * Order id, status and revenue default to Loading, so a newly built state reads as pending until
 * each is set.
 */
internal data class BuyStatusModelState(
    val fiatAmount: Money,
    val cryptoCurrency: Currency,

    val paymentMethod: PaymentMethod? = null,
    val quote: BrokerageQuote? = null,
    val googlePayBeneficiaryId: String? = null,
    val orderId: DataResource<String> = DataResource.Loading,
    val orderStatus: DataResource<BuyStatusOrderStatus> = DataResource.Loading,

    val revenue: DataResource<BigDecimal> = DataResource.Loading,
    val verification3dsDone: Boolean = false,
    val verification3dsCancelled: Boolean = false,
    val verificationCvvDone: Boolean = false,
    val isExternalUser: Boolean? = null
) : ModelState {
    /**
     * Returns true only for Data holding a Successful status with a non-null recurringBuyId;
     * Loading, Error or another status give false.
     */
    fun hasCreatedRecurringBuy(): Boolean {
        // Only a successful order can carry a recurring buy id
        val recurringBuyId: DataResource<String?> = when (orderStatus) {
            // Loading and Error keep their kind, so neither yields a recurring buy id below.
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(orderStatus.error)
            is DataResource.Data -> DataResource.Data(
                (orderStatus.data as? BuyStatusOrderStatus.Successful)
                    ?.recurringBuyId
            )
        }
        return recurringBuyId.dataOrNull() != null
    }
}
