package piuk.blockchain.android.ondo

import com.blockchain.coincore.Coincore
import com.blockchain.coincore.total
import com.blockchain.core.kyc.domain.KycService
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.data.onErrorReturn
import com.blockchain.domain.eligibility.OndoEligibilityService
import com.blockchain.featureflag.FeatureFlag
import com.blockchain.nabu.api.getuser.domain.UserService
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.getOrNull
import com.blockchain.utils.awaitOutcome
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.map

/**
 * Evaluates whether the current user can see Ondo tokenized stocks.
 * Requirements:
 *  - Ondo feature flag is enabled
 *  - KYC completed and not rejected
 *  - Not a US resident (based on `address.countryCode == "US"`)
 *  - Either the user has the wealth tag, or the custodial balance is at least $50,000
 */
class OndoEligibilityRepository(
    private val ondoFeatureFlag: FeatureFlag,
    private val kycService: KycService,
    private val userService: UserService,
    private val assetCatalogue: AssetCatalogue,
    private val coincore: Coincore,
    private val exchangeRatesDataManager: ExchangeRatesDataManager
) : OndoEligibilityService {

    override suspend fun isEligible(): Boolean {
        if (!ondoFeatureFlag.coEnabled()) return false

        if (!kycService.isKycCompleted().getOrDefault(false)) return false
        // If the rejection lookup fails, the user counts as not rejected. A failed completion
        // lookup counts as not completed.
        if (kycService.isRejected().awaitOutcome().getOrDefault(false)) return false

        val user = userService.getUserResourceFlow().firstOutcome().getOrNull() ?: return false

        // A missing address is not treated as US.
        if (user.address?.countryCode == "US") return false
        if (user.hasWealthTag) return true

        // Without a usable USD balance the user is not eligible.
        val custodialUsdBalance = custodialBalanceUsd() ?: return false
        return custodialUsdBalance >= MIN_CUSTODIAL_BALANCE_USD
    }

    /**
     * Best-effort custodial balance in USD. Totals all custodial accounts (CUSTODIAL-mode active wallets)
     * in the fiat currency of the first account balance that has one, then converts the total to USD.
     */
    private suspend fun custodialBalanceUsd(): Money? {
        // A failing wallet stream becomes an empty list, which ends as a null balance below.
        val accounts = coincore.activeWalletsInMode(WalletMode.CUSTODIAL)
            .map { it.accounts }
            .map { DataResource.Data(it) }
            .onErrorReturn { emptyList() }
            .firstOutcome()
            .getOrNull()
            ?: return null
        // Balances load concurrently. A failed fetch is dropped, so the total can undercount
        // rather than fail.
        val balances = coroutineScope {
            accounts
                .map { account -> async { account.balanceRx().firstOrError().awaitOutcome().getOrNull() } }
                .awaitAll()
                .filterNotNull()
        }
        if (balances.isEmpty()) return null
        // The total is summed in the fiat currency of the first balance that has one. If no
        // balance carries a fiat value, the user is treated as ineligible.
        val base: Currency = balances.firstNotNullOfOrNull { it.totalFiat?.currency } ?: return null
        val totalBase = balances.total(base).total
        return toUsd(totalBase)
    }

    private suspend fun toUsd(money: Money): Money? {
        val usd = assetCatalogue.fiatFromNetworkTicker("USD") ?: return null
        // Matching by network ticker skips the rate lookup for balances already in USD.
        if (money.currency.networkTicker == usd.networkTicker) return money
        val rate = exchangeRatesDataManager.exchangeRate(money.currency, usd).firstOutcome().getOrNull()
            ?: return null
        return rate.convert(money)
    }

    private companion object {
        // Minimum custodial balance (inclusive) for users without the wealth tag.
        val MIN_CUSTODIAL_BALANCE_USD: Money = Money.fromMajor(FiatCurrency.Dollars, 50000.toBigDecimal())
    }
}
