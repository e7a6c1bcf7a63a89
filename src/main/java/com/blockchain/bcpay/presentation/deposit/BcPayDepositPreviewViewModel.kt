package com.blockchain.bcpay.presentation.deposit

import com.blockchain.bcpay.domain.order.BcPayPaymentContact
import com.blockchain.bcpay.domain.quote.BcPayError
import com.blockchain.bcpay.domain.transaction.BcPayTxError
import com.blockchain.payments.googlepay.interceptor.response.PaymentDataResponse

/**
 * errorCode defaults to null so callers may pass just a message; the third BcPayError argument is
 * always null here.
 */
internal fun paymentErrorOf(
    errorCode: String? = null,
    errorMessage: String?,
): BcPayTxError.PaymentError =
    BcPayTxError.PaymentError(
        BcPayError(
            errorCode,
            errorMessage,
            null,
        ),
    )

internal fun PaymentDataResponse.toPaymentContact(): BcPayPaymentContact {
    // Prefer the card's billing address, falling back to the response-level one
    val address = paymentMethodData.info.billingAddress ?: billingAddress
    // With neither address present, every contact field is null.
    return BcPayPaymentContact(
        fullName = address?.name,
        addressLine1 = address?.address1,
        addressLine2 = address?.address2,
        postalCode = address?.postalCode,
        city = address?.locality,
        province = address?.administrativeArea,
        country = address?.countryCode,
    )
}
