package com.blockchain.flowsapi.domain

import com.blockchain.api.flows.models.ActionDto
import com.blockchain.api.flows.models.AddressDetailsPrefilledDto
import com.blockchain.api.flows.models.BasicInfoPrefilledDto
import com.blockchain.api.flows.models.IconDto
import com.blockchain.api.flows.models.StatusDto
import com.blockchain.api.flows.models.TaxbitDocDto
import com.blockchain.api.flows.models.UserConsentDto
import com.blockchain.api.flows.models.UxDisplayMessageDto

fun AddressDetailsPrefilledDto.toDomain() = AddressDetailsPrefilled(
    firstLine = firstLine,
    secondLine = secondLine,
    city = city,
    postCode = postCode,
    countryIso = countryIso,
    stateIso = stateIso,
)

/**
 * The response field dob becomes dateOfBirth, while the name fields pass straight through.
 */
fun BasicInfoPrefilledDto.toDomain() = BasicInfoPrefilled(
    firstName = firstName,
    lastName = lastName,
    dateOfBirth = dob,
)

/**
 * A null icon or null actions list stays null rather than becoming empty. A present list keeps its
 * order, with one Action for each ActionDto.
 */
fun UxDisplayMessageDto.toDomain() = UxDisplayMessage(
    id = id,
    title = title,
    message = message,
    icon = icon?.toDomain(),
    actions = actions?.map { it.toDomain() },
)

fun IconDto.toDomain() = Icon(
    url = url,
    status = status?.toDomain(),
)

fun StatusDto.toDomain(): Status = Status(url = url)

fun ActionDto.toDomain() = Action(
    title = title,
    url = url,
)

fun TaxbitDocDto.toDomain() = TaxbitDoc(
    accessToken = accessToken,
    questionnaire = questionnaire,
)

fun UserConsentDto.toDomain() = UserConsent(
    id = id,
    title = title,
    body = body,
    checkboxText = checkboxText,
    buttonText = buttonText,
)
