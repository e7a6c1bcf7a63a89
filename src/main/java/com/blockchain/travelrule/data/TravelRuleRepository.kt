package com.blockchain.travelrule.data

import com.blockchain.api.travelrule.TravelRuleApi
import com.blockchain.api.travelrule.data.TravelRuleOriginatorInfoDto
import com.blockchain.api.travelrule.data.TravelRulePersonNameDto
import com.blockchain.api.travelrule.data.TravelRuleTypeDto
import com.blockchain.api.travelrule.data.TravelRuleWalletTypeDto
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.travelrule.domain.TravelRuleService
import com.blockchain.travelrule.domain.models.OriginatorTravelRuleInfo
import com.blockchain.travelrule.domain.models.Vasp
import org.koin.dsl.module

val travelRuleDataModule = module {
    single<TravelRuleService> { TravelRuleRepository(get()) }
}

class TravelRuleRepository(private val api: TravelRuleApi) : TravelRuleService {

    override suspend fun submitOriginatorInfo(
        transactionId: String,
        info: OriginatorTravelRuleInfo
    ): Outcome<Exception, Unit> = api.submitOriginatorInfo(transactionId, TravelRuleOriginatorInfoDto(info.toDto()))

    override suspend fun getVasps(): Outcome<Exception, List<Vasp>> =
        api.getVasps().map { response -> response.vasps.map { Vasp(id = it.id, name = it.name) } }

    private fun OriginatorTravelRuleInfo.toDto() = when (this) {
        is OriginatorTravelRuleInfo.Person -> TravelRuleOriginatorInfoDto.Info(
            personName = name?.let { TravelRulePersonNameDto(it.firstName, it.lastName) },
            dateAndPlaceOfBirth = dateAndPlaceOfBirth?.let {
                TravelRuleOriginatorInfoDto.DateAndPlaceOfBirth(
                    dob = TravelRuleOriginatorInfoDto.DateOfBirth(it.date.year, it.date.month, it.date.day),
                    pob = TravelRuleOriginatorInfoDto.PlaceOfBirth(it.place.countryCode, it.place.city)
                )
            },
            walletType = TravelRuleWalletTypeDto.VASP,
            geographicAddress = geographicAddress?.toDto(),
            type = TravelRuleTypeDto.PERSON,
            isSelf = isSelf
        )

        is OriginatorTravelRuleInfo.Company -> TravelRuleOriginatorInfoDto.Info(
            companyName = name,
            walletType = TravelRuleWalletTypeDto.VASP,
            geographicAddress = geographicAddress?.toDto(),
            type = TravelRuleTypeDto.COMPANY,
            isSelf = false
        )
    }

    private fun OriginatorTravelRuleInfo.GeographicAddress.toDto() =
        TravelRuleOriginatorInfoDto.GeographicAddress(line1, line2, city, state, countryCode, postcode)
}
