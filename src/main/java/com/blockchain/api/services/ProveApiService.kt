package com.blockchain.api.services

import com.blockchain.api.kyc.KycApi
import com.blockchain.api.kyc.model.ProveCodeDto
import com.blockchain.api.kyc.model.ProveInstantLinkResponseDto
import com.blockchain.api.kyc.model.ProvePhoneAndChallengeRequestDto
import com.blockchain.api.kyc.model.ProvePhoneStateDto
import com.blockchain.outcome.Outcome

/** The phone step of KYC: an SMS to the number, sent again on request, and the code it carried. */
class ProveApiService(private val api: KycApi) {
    suspend fun sendSms(request: ProvePhoneAndChallengeRequestDto): Outcome<Exception, ProveInstantLinkResponseDto> =
        api.sendSms(request)

    suspend fun resendSms(): Outcome<Exception, ProveInstantLinkResponseDto> = api.resendSms()

    suspend fun verifySmsCode(code: String): Outcome<Exception, ProvePhoneStateDto> = api.verifySmsCode(ProveCodeDto(code))
}
