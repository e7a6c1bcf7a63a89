package com.blockchain.bcpay.data.banktransfer

import com.blockchain.api.NabuApiException
import com.blockchain.bcpay.domain.banktransfer.ErrorMapper
import com.blockchain.bcpay.domain.banktransfer.ErrorMessage

/** The user's message is the server's error description, where the server gave one. */
class BcPayBankTransferErrorMapper : ErrorMapper {
    override fun map(error: Exception): ErrorMessage = ErrorMessage(
        userMessage = (error as? NabuApiException)?.serverSideErrorInfo?.description,
        message = error.message,
    )
}
