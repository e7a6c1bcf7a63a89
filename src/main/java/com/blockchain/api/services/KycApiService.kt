package com.blockchain.api.services

import com.blockchain.api.bcpay.generated.model.OnboardingTaxbitCompleteRequest
import com.blockchain.api.kyc.KycApi
import com.blockchain.api.kyc.model.KycAddressDto
import com.blockchain.api.kyc.model.KycEmailDto
import com.blockchain.api.kyc.model.KycSsnDto
import com.blockchain.api.kyc.model.KycUserDataDto
import com.blockchain.outcome.Outcome

/** The KYC steps that submit what the user typed: the email, the residential address, the
 * social security number and the name and date of birth. */
class KycApiService(private val api: KycApi) {
    suspend fun verifyEmail(email: String): Outcome<Exception, Unit> = api.verifyEmail(KycEmailDto(email))

    suspend fun saveAddress(address: KycAddressDto): Outcome<Exception, Unit> = api.saveAddress(address)

    suspend fun saveSsn(ssn: String): Outcome<Exception, Unit> = api.saveSsn(KycSsnDto(ssn))

    suspend fun saveUserData(firstName: String, lastName: String, dob: String): Outcome<Exception, Unit> =
        api.saveUserData(KycUserDataDto(firstName, lastName, dob))

    suspend fun completeTaxbit(result: String): Outcome<Exception, Unit> =
        api.completeTaxbit(OnboardingTaxbitCompleteRequest(result))
}
