@file:JvmName("BcPayEligiblePairsRepositoryKt")

package com.blockchain.bcpay.data.eligiblepairs

import com.blockchain.api.NabuApiException
import com.blockchain.bcpay.domain.quote.BcPayError

/**
 * Flattens any throwable into a BcPayError with non-null fields. Anything but a
 * NabuApiException, or a missing server field, gives an empty string.
 */
fun Throwable.toBcPayError(): BcPayError {
    val errorInfo = (this as? NabuApiException)?.getServerSideErrorInfo()
    return BcPayError(errorInfo?.title ?: "", errorInfo?.description ?: "", errorInfo?.id ?: "")
}
