package com.blockchain.bcpay.domain.error;

import com.blockchain.bcpay.domain.quote.BcPayError;

/**
 * Maps a throwable to a [BcPayError].
 */
public interface BcPayErrorMapper {
    /**
     * BcPayQuoteRepositoryKt.toBcPayError has the same shape and fills missing fields with empty
     * strings.
     */
    BcPayError toError(Throwable throwable);
}
