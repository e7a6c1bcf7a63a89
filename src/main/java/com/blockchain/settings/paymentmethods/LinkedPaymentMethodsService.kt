package com.blockchain.settings.paymentmethods

import com.blockchain.domain.paymentmethods.model.BankState
import com.blockchain.domain.paymentmethods.model.CardStatus
import com.blockchain.domain.paymentmethods.model.CardType
import com.blockchain.domain.paymentmethods.model.Partner
import com.blockchain.domain.paymentmethods.model.PaymentLimits
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.FiatCurrency
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.serialization.Serializable
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

/** The cards and bank accounts the user linked, as settings lists and removes them. */
interface LinkedPaymentMethodsService {
    suspend fun linkedCardsAndBanks(): Outcome<Exception, List<PaymentMethod>>

    suspend fun removeCard(cardId: String): Outcome<Exception, Unit>

    suspend fun removeBank(bankId: String): Outcome<Exception, Unit>
}

/** The backend's linked cards and bank accounts. */
interface LinkedPaymentMethodsApi {
    @GET("payments/cards")
    suspend fun cards(): Outcome<Exception, List<LinkedCardDto>>

    @DELETE("payments/cards/{id}")
    suspend fun deleteCard(@Path("id") id: String): Outcome<Exception, Unit>

    @GET("payments/banktransfer")
    suspend fun banks(): Outcome<Exception, List<LinkedBankDto>>

    @DELETE("payments/banktransfer/{id}")
    suspend fun deleteBank(@Path("id") id: String): Outcome<Exception, Unit>
}

@Serializable
data class LinkedCardDto(
    val id: String,
    val currency: String,
    val label: String = "",
    val last4: String,
    val type: String,
    val expireMonth: Int,
    val expireYear: Int,
    val state: String
)

@Serializable
data class LinkedBankDto(
    val id: String,
    val currency: String,
    val bankName: String,
    val accountNumber: String,
    val accountType: String,
    val state: String
)

class LinkedPaymentMethodsRepository(private val api: LinkedPaymentMethodsApi) : LinkedPaymentMethodsService {

    override suspend fun linkedCardsAndBanks(): Outcome<Exception, List<PaymentMethod>> {
        val cards = api.cards()
        if (cards is Outcome.Failure) return cards
        val banks = api.banks()
        if (banks is Outcome.Failure) return banks
        return Outcome.Success(
            (cards as Outcome.Success).value.filter { it.state != "BLOCKED" }.map { it.toCard() } +
                (banks as Outcome.Success).value.map { it.toBank() }
        )
    }

    override suspend fun removeCard(cardId: String) = api.deleteCard(cardId).map { }

    override suspend fun removeBank(bankId: String) = api.deleteBank(bankId).map { }

    private fun LinkedCardDto.toCard() = PaymentMethod.Card(
        cardId = id,
        currency = FiatCurrency.fromCurrencyCode(currency),
        limits = PaymentLimits(java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO, FiatCurrency.fromCurrencyCode(currency)),
        label = label,
        endDigits = last4,
        partner = Partner.UNKNOWN,
        expireDate = SimpleDateFormat("yyyy-MM", Locale.US).parse("$expireYear-$expireMonth")!!,
        cardType = CardType.entries.firstOrNull { it.name == type } ?: CardType.UNKNOWN,
        status = CardStatus.entries.firstOrNull { it.name == state } ?: CardStatus.UNKNOWN
    )

    private fun LinkedBankDto.toBank() = PaymentMethod.Bank(
        bankId = id,
        currency = FiatCurrency.fromCurrencyCode(currency),
        limits = PaymentLimits(java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO, FiatCurrency.fromCurrencyCode(currency)),
        bankName = bankName,
        accountEnding = accountNumber.takeLast(4),
        accountType = accountType,
        state = BankState.entries.firstOrNull { it.name == state } ?: BankState.UNKNOWN
    )
}
