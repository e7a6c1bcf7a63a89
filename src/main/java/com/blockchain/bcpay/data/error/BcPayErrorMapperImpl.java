/*
 * Converts any Throwable into a BcPayError built from the server-side error info of a
 * NabuApiException.
 */
package com.blockchain.bcpay.data.error;

import com.blockchain.api.NabuApiException;
import com.blockchain.bcpay.domain.error.BcPayErrorMapper;
import com.blockchain.bcpay.domain.quote.BcPayError;
import com.blockchain.domain.common.model.ServerSideUxErrorInfo;

public final class BcPayErrorMapperImpl implements BcPayErrorMapper {
    @Override // com.blockchain.bcpay.domain.error.BcPayErrorMapper
    public BcPayError toError(Throwable $this$toError) {
        // Any other throwable type, or a missing info object, yields a BcPayError whose title,
        // description and id are all null.
        NabuApiException nabuApiException = $this$toError instanceof NabuApiException ? (NabuApiException) $this$toError : null;
        ServerSideUxErrorInfo errorInfo = nabuApiException != null ? nabuApiException.getServerSideErrorInfo() : null;
        return new BcPayError(errorInfo != null ? errorInfo.getTitle() : null, errorInfo != null ? errorInfo.getDescription() : null, errorInfo != null ? errorInfo.getId() : null);
    }
}
