package com.blockchain.kycproviders.prove.data

import com.blockchain.api.kyc.model.ProveChallengeDataDto
import com.blockchain.api.kyc.model.ProvePhoneAndChallengeRequestDto
import com.blockchain.api.services.ProveApiService
import com.blockchain.kycproviders.prove.domain.ProveService
import com.blockchain.kycproviders.prove.domain.models.ProvePhoneAndChallengeData
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map

class ProveRepository(
    private val proveApiService: ProveApiService,
) : ProveService {

    override suspend fun sendSMS(data: ProvePhoneAndChallengeData): Outcome<Exception, Unit> =
        proveApiService.sendSms(
            ProvePhoneAndChallengeRequestDto(
                phoneNumber = data.phoneNumber,
                challengeData = data.challengeData?.let { ProveChallengeDataDto(dob = it.dob, last4Ssn = it.ssn) },
            )
        ).map { }

    override suspend fun resendSMS(): Outcome<Exception, Unit> = proveApiService.resendSms().map { }

    override suspend fun verifySmsCode(code: String): Outcome<Exception, Unit> =
        proveApiService.verifySmsCode(code).map { }
}
