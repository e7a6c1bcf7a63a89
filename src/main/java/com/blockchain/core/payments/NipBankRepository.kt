package com.blockchain.core.payments

import com.blockchain.api.paymentmethods.models.AddNipBankAccountRequest
import com.blockchain.api.payments.BankTransferApi
import com.blockchain.api.payments.PhoneNumberApi
import com.blockchain.domain.paymentmethods.NipBankService
import com.blockchain.domain.paymentmethods.model.NIP_CURRENCY
import com.blockchain.domain.paymentmethods.model.NipBank
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map

/** The NIP method's banks come from its configuration; an account is linked as a bank transfer method. */
class NipBankRepository(
    private val methodInfoApi: PhoneNumberApi,
    private val bankTransferApi: BankTransferApi,
) : NipBankService {
    override suspend fun banks(): Outcome<Exception, List<NipBank>> =
        methodInfoApi.methodInfo("NIP", NIP_CURRENCY).map { info ->
            info.configuration.banks.orEmpty().map { NipBank(code = it.code, name = it.name) }
        }

    override suspend fun addBankAccount(bank: NipBank, accountNumber: String): Outcome<Exception, String> =
        bankTransferApi.addNipBankAccount(
            AddNipBankAccountRequest(
                bankCode = bank.code,
                accountNumber = accountNumber,
                bankName = bank.name,
                currencyTicker = NIP_CURRENCY,
                product = NIP_PRODUCT,
            )
        ).map { it.id }

    private companion object {
        /** The bank-transfer deposit the account pays for. */
        const val NIP_PRODUCT = "BC_PAY"
    }
}
