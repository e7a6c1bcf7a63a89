/*
 * Registers perps deposits with the backend and looks up deposit addresses, both keyed by the
 * user's EVM wallet address and the current provider. Each public method first zips the
 * wallet-address and provider outcomes, so a failure in either stops the work. registerDeposit
 * turns each DepositInfo variant into the matching Details and sends it inside a
 * PerpsTransactionEvent. depositAddress reads the first value from the DepositAddressStore and
 * converts it into fees, address and ETA. Amounts are always sent as plain decimal strings.
 */
package com.blockchain.perps.data.deposit

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.AddressParams
import com.blockchain.api.perps.data.Details
import com.blockchain.api.perps.data.PerpsTransactionEvent
import com.blockchain.api.perps.data.Token
import com.blockchain.api.perps.data.TokenWithAmount
import com.blockchain.data.firstOutcome
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.outcome.mapError
import com.blockchain.outcome.zipOutcomes
import com.blockchain.perps.domain.deposit.DepositAddressAndFees
import com.blockchain.perps.domain.deposit.DepositService
import com.blockchain.perps.domain.providers.ProvidersService
import com.raltarex.domain.DepositInfo
import com.raltarex.domain.TxTokenInfo

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

import java.math.BigDecimal

/**
 * Implements DepositService over the perps API and the address store, holding no state beyond
 * these collaborators.
 */
internal class RegisterDepositRepository(
    private val providersService: ProvidersService,
    private val evmWalletAddress: EvmWalletAddress,
    private val perpsApi: PerpsApi,
    private val depositAddressStore: DepositAddressStore
) : DepositService {

    /**
     * The API call sits inside map, so it runs only when both the wallet address and the provider
     * are available.
     */
    override suspend fun registerDeposit(deposit: DepositInfo) {
        // The when below switches on this val, so each branch smart-casts it to its DepositInfo
        // subtype.
        val depositInfo = deposit
        // Wallet-address errors that are not already an Exception are wrapped in one, so both
        // zipped outcomes carry Exception errors.
        zipOutcomes(evmWalletAddress.walletAddress().mapError { it as? Exception ?: Exception(it) }, providersService.provider()) { addr, p -> addr to p }
            .map { (address, provider) ->
                perpsApi.registerDeposit(
                    PerpsTransactionEvent(
                        provider.id,
                        address.address,
                        when (depositInfo) {
                            is DepositInfo.DefiDeposit -> Details.DefiSwap(
                                fromToken = depositInfo.fromToken.toTokenWithAmount(),
                                toToken = depositInfo.toToken.toTokenWithAmount(),
                                txHash = depositInfo.txId,
                            )

                            is DepositInfo.TradingDeposit -> Details.Trading(
                                asset = depositInfo.token.symbol,
                                chain = depositInfo.token.coinNetworkTicker,
                                depositAddress = depositInfo.depositAddress,
                                amount = depositInfo.token.amount.toBigDecimal().toPlainString(),
                                amountInUsd = depositInfo.token.amountUsd.toBigDecimal().toPlainString(),
                                paymentId = depositInfo.txId,
                            )

                            // The BC Pay deposit of the build carries no payment method: a card.
                            is DepositInfo.BCPayDeposit -> Details.BcPay(
                                asset = depositInfo.token.symbol,
                                chain = depositInfo.token.coinNetworkTicker,
                                depositAddress = depositInfo.depositAddress,
                                amount = depositInfo.token.amount.toBigDecimal().toPlainString(),
                                amountInUsd = depositInfo.token.amountUsd.toBigDecimal().toPlainString(),
                                paymentId = depositInfo.txId,
                                method = PaymentMethodType.PAYMENT_CARD.toApiMethod(),
                            )
                        }
                    )
                )
            }
    }

    /**
     * Maps a [PaymentMethodType] to the payment method string sent in [Details.BcPay].
     *
     * Payment methods that BC Pay deposits don't support throw [IllegalStateException].
     */
    private fun PaymentMethodType.toApiMethod(): String = when (this) {
        // registerDeposit only ever passes PAYMENT_CARD, so "CARD" is the method sent with every
        // BC Pay deposit.
        PaymentMethodType.PAYMENT_CARD -> "CARD"
        PaymentMethodType.GOOGLE_PAY -> "GOOGLE_PAY"
        // These types fail through error(). Because the when lists each constant and has no else,
        // adding a PaymentMethodType constant stops compilation here until it is given a mapping.
        PaymentMethodType.BANK_TRANSFER,
        PaymentMethodType.BANK_ACCOUNT,
        PaymentMethodType.FUNDS,
        PaymentMethodType.UNKNOWN ->
            error("Unsupported BC Pay deposit payment method: $this")
    }

    /**
     * A token with a null address is sent as "native". Amounts use toPlainString, like the trading
     * and BC Pay details, so a value like 0.0000001 is never sent as 1E-7.
     */
    private fun TxTokenInfo.toTokenWithAmount(): TokenWithAmount =
        TokenWithAmount(
            token = Token(
                symbol = symbol,
                address = address ?: "native",
                chain = coinNetworkTicker,
            ),
            amount = amount.toBigDecimal().toPlainString(),
            amountUsd = amountUsd.toBigDecimal().toPlainString(),
        )

    /**
     * flatMap passes a store failure through as the returned error. The store key combines the
     * provider id, the currency's network ticker and the user address, and firstOutcome takes only
     * the first value the stream emits.
     */
    override suspend fun depositAddress(currency: Currency): Outcome<Exception, DepositAddressAndFees> =
        zipOutcomes(evmWalletAddress.walletAddress().mapError { it as? Exception ?: Exception(it) }, providersService.provider()) { addr, p -> addr to p }
            .flatMap { (address, provider) ->
                depositAddressStore
                    .streamWithKey(
                        AddressParams(
                            provider = provider.id,
                            asset = currency.networkTicker,
                            userAddress = address.address,
                        )
                    ).firstOutcome()
                    .map {
                        // The fee is treated as a major-unit amount in the requested currency. A
                        // negative ETA becomes null, so -1 yields no ETA while 0 and 90000 pass
                        // through unchanged.
                        DepositAddressAndFees(
                            fees = Money.fromMajor(
                                currency = currency,
                                value = BigDecimal(it.estimatedDepositFee)
                            ),
                            address = it.depositAddress,
                            etaMillis = it.estimatedDepositEtaMillis?.takeIf { eta -> eta >= 0L }
                        )
                    }
            }
}
