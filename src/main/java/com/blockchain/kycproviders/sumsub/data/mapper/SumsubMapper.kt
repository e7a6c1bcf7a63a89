/*
 * Converts the Sumsub request and response between DTO and domain models, and turns a response's
 * ux error into a thrown exception.
 */
package com.blockchain.kycproviders.sumsub.data.mapper

import com.blockchain.api.NabuApiExceptionFactory
import com.blockchain.api.kyc.model.SumsubDto
import com.blockchain.api.kyc.model.SumsubRequestTokenDto
import com.blockchain.kycproviders.sumsub.domain.models.SumsubKycResponse
import com.blockchain.kycproviders.sumsub.domain.models.SumsubRequestToken
import com.blockchain.utils.toZonedDateTime

fun SumsubDto.toDomain(): SumsubKycResponse =
    SumsubKycResponse(
        token = token,
        expirationTime = expirationTime.toZonedDateTime()
    )

fun SumsubDto.toDomainOrThrow(): SumsubKycResponse =
    this.ux?.run {
        throw NabuApiExceptionFactory.fromServerSideError(this)
    } ?: this.toDomain()

fun SumsubRequestToken.toDto() =
    SumsubRequestTokenDto(
        providerVerificationType = providerVerificationType
    )
