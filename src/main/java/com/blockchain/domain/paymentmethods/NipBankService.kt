package com.blockchain.domain.paymentmethods

import com.blockchain.domain.paymentmethods.model.NipBank
import com.blockchain.outcome.Outcome

/** Linking a bank account for NIP (Nigeria instant payments) transfers. */
interface NipBankService {
    /** The banks an account can be linked at. */
    suspend fun banks(): Outcome<Exception, List<NipBank>>

    /** Links account [accountNumber] at [bank]; the id of the new bank account. */
    suspend fun addBankAccount(bank: NipBank, accountNumber: String): Outcome<Exception, String>
}
