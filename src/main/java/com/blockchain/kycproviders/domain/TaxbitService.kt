package com.blockchain.kycproviders.domain

import com.blockchain.outcome.Outcome

/** The tax-form step: tells the backend what the tax-form page reported. */
interface TaxbitService {
    suspend fun sendStatus(status: TaxbitSdkStatus): Outcome<Exception, Unit>
}
