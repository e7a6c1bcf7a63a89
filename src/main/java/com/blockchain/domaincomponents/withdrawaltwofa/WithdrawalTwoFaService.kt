package com.blockchain.domaincomponents.withdrawaltwofa

import com.blockchain.domain.paymentmethods.model.withdraw.WithdrawalTwoFaCode
import com.blockchain.outcome.Outcome

interface WithdrawalTwoFaService {
    suspend fun resend(): Outcome<Exception, Unit>
}

interface WithdrawalTwoFaSubmitter {
    suspend fun submit(code: WithdrawalTwoFaCode): Outcome<Exception, Unit>
}
