/*
 * Converts stored fixed-term deposit responses into FixedTermAgreement values and serves them
 * either as a live stream or as a one-shot list for a currency. getFixedTermDeposits maps each
 * store emission through toFixedTermAgreement, and getFixedTermDepositByCurrency takes the first
 * outcome of that stream and then filters it.
 */
package com.blockchain.fixedterm.fixedterm

import com.blockchain.api.fixedterm.data.FixedTermDeposit
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.data.mapData
import com.blockchain.fixedterm.fixedterm.store.FixedTermStore
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.Currency
import kotlinx.coroutines.flow.Flow

class FixedTermRepository(
    val fixedTermStore: FixedTermStore
) : FixedTermService {

    fun getFixedTermDeposits(): Flow<DataResource<List<FixedTermAgreement>>> {
        // Each emission's deposits are converted one by one, keeping their order.
        return fixedTermStore.stream().mapData { response ->
            response.deposits.map { toFixedTermAgreement(it) }
        }
    }

    override suspend fun getFixedTermDepositByCurrency(
        currency: Currency
    ): Outcome<Exception, List<FixedTermAgreement>> {
        // Matching compares the principal's currency string with networkTicker ignoring case, so
        // "btc" matches a ticker of "BTC".
        return getFixedTermDeposits().firstOutcome().map { list ->
            list.filter { it.principalAmount.currency.equals(currency.networkTicker, ignoreCase = true) }
        }
    }

    fun toFixedTermAgreement(source: FixedTermDeposit): FixedTermAgreement {
        // Nested amounts and the term are rebuilt as local types, copied field by field.
        return FixedTermAgreement(
            id = source.id,
            principalAmount = FixedTermAmount(currency = source.principalAmount.currency, value = source.principalAmount.value),
            interestAtMaturity = FixedTermAmount(currency = source.interestAtMaturity.currency, value = source.interestAtMaturity.value),
            interestRateApy = source.interestRateApy,
            term = Term(value = source.term.value, unit = source.term.unit),
            createdAt = source.createdAt,
            maturityDate = source.maturityDate,
            status = source.status
        )
    }
}
