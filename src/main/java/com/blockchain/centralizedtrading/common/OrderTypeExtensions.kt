/*
 * Turns centralized-trading order types, order directions and payment method types into display
 * strings and icons for Compose screens, and works out which order types the current selection
 * allows. `centralizedTradingOrderTypes` builds a map from each order type to its eligibility,
 * using the direction, source, target, recurring-buy config and advanced trading pairs.
 * `advTradingPairsFromSourceAndTarget` supplies the pairs it checks for advanced trading.
 * `isEligible` looks up one option's type in that map. `description` turns an eligibility back
 * into text, and uses `name()` to label the payment method behind a buy refusal.
 */
package com.blockchain.centralizedtrading.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderType
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.centralizedtrading.ordertype.CentralizedTradingOrderTypeEligibility
import com.blockchain.centralizedtrading.ordertype.CentralizedTradingOrderTypeNotEligibleReason
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.limitOrder
import com.blockchain.componentlib.icons.marketOrder
import com.blockchain.componentlib.icons.recurringBuy
import com.blockchain.componentlib.icons.withTableRowConfig
import com.blockchain.componentlib.theme.getAppColors
import com.blockchain.core.recurringbuy.domain.model.EligibleAndNextPaymentRecurringBuy
import com.blockchain.core.recurringbuy.domain.model.isPaymentMethodEligible
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyPair

/**
 * Each order type maps to exactly one string resource. The lookup happens during composition, so
 * this can only be called from composable code.
 */
@Composable
fun CentralizedTradingOrderType.title(): String =
    stringResource(
        id = when (this) {
            CentralizedTradingOrderType.Single -> com.blockchain.stringResources.R.string.instant_order
            CentralizedTradingOrderType.Recurring -> com.blockchain.stringResources.R.string.coinview_rb_card_title
            CentralizedTradingOrderType.AdvTrading -> com.blockchain.stringResources.R.string.limit_order
        },
    )

/**
 * Eligible types get a per-type explanation, and ineligible ones get the text of their refusal
 * reason. Any eligibility that is not `Eligible` is treated as `NotEligible` through the cast
 * below.
 */
@Composable
fun CentralizedTradingOrderType.description(
    eligibility: CentralizedTradingOrderTypeEligibility
): String =
    if (eligibility == CentralizedTradingOrderTypeEligibility.Eligible) {
        when (this) {
            CentralizedTradingOrderType.Single -> stringResource(
                id = com.blockchain.stringResources.R.string.order_type_single,
            )
            CentralizedTradingOrderType.Recurring -> stringResource(
                id = com.blockchain.stringResources.R.string.order_type_rb,
            )
            CentralizedTradingOrderType.AdvTrading -> stringResource(
                id = com.blockchain.stringResources.R.string.limit_order_buy_sell_at_price,
            )
        }
    } else {
        // The `Buy` reason carries a payment method type. Its label resource is resolved first and
        // passed as the format argument of the buy-method string. It is cast again because
        // `reason` is not smart-cast inside the call.
        when ((eligibility as CentralizedTradingOrderTypeEligibility.NotEligible).reason) {
            is CentralizedTradingOrderTypeNotEligibleReason.Buy -> stringResource(
                id = com.blockchain.stringResources.R.string.order_type_eligibility_buy_method,
                stringResource(
                    id = (eligibility.reason as CentralizedTradingOrderTypeNotEligibleReason.Buy).type.name(),
                ),
            )
            CentralizedTradingOrderTypeNotEligibleReason.BuyWithStableCoin -> stringResource(
                id = com.blockchain.stringResources.R.string.order_type_eligibility_buy_stablecoins,
            )
            CentralizedTradingOrderTypeNotEligibleReason.Sell -> stringResource(
                id = com.blockchain.stringResources.R.string.order_type_eligibility_sell,
            )
            CentralizedTradingOrderTypeNotEligibleReason.Swap -> stringResource(
                id = com.blockchain.stringResources.R.string.order_type_eligibility_swap,
            )
            CentralizedTradingOrderTypeNotEligibleReason.AdvTrading -> stringResource(
                id = com.blockchain.stringResources.R.string.order_type_eligibility_adv_trading,
            )
            CentralizedTradingOrderTypeNotEligibleReason.NoSourceSelected -> stringResource(
                id = com.blockchain.stringResources.R.string.order_type_eligibility_no_source,
            )
            CentralizedTradingOrderTypeNotEligibleReason.NoTargetSelected -> stringResource(
                id = com.blockchain.stringResources.R.string.order_type_eligibility_no_target,
            )
            CentralizedTradingOrderTypeNotEligibleReason.NotForCurrentSelection -> stringResource(
                id = com.blockchain.stringResources.R.string.order_type_eligibility_not_for_selection,
            )
        }
    }

@Composable
fun CentralizedTradingOrderDirection.title(): String = stringResource(
    id = when (this) {
        CentralizedTradingOrderDirection.Buy -> com.blockchain.stringResources.R.string.instant_buy
        CentralizedTradingOrderDirection.Sell -> com.blockchain.stringResources.R.string.instant_sell
        CentralizedTradingOrderDirection.Swap -> com.blockchain.stringResources.R.string.instant_swap
    },
)

/**
 * Returns a resource id, not text, so callers must resolve it with `stringResource`.
 * `BANK_TRANSFER` and `BANK_ACCOUNT` share one label. `UNKNOWN` throws `IllegalStateException`, so
 * a `Buy` reason holding that type makes `description` throw.
 */
@Composable
internal fun PaymentMethodType.name(): Int =
    when (this) {
        PaymentMethodType.BANK_TRANSFER -> com.blockchain.stringResources.R.string.bank
        PaymentMethodType.BANK_ACCOUNT -> com.blockchain.stringResources.R.string.bank
        PaymentMethodType.PAYMENT_CARD -> com.blockchain.stringResources.R.string.card
        PaymentMethodType.GOOGLE_PAY -> com.blockchain.stringResources.R.string.google_pay
        PaymentMethodType.FUNDS -> com.blockchain.stringResources.R.string.cash
        PaymentMethodType.UNKNOWN -> throw IllegalStateException("unsupported type $this")
    }

/**
 * The icon is chosen per order type. It is tinted with the theme's primary color when eligible and
 * the body color when not.
 */
@Composable
fun CentralizedTradingOrderType.icon(isEligible: Boolean) =
    withTableRowConfig(
        imageResourceLocal =
        when (this) {
            CentralizedTradingOrderType.Single -> Icons.marketOrder
            CentralizedTradingOrderType.Recurring -> Icons.recurringBuy
            CentralizedTradingOrderType.AdvTrading -> Icons.limitOrder
        }.withTint(
            color = (
                if (isEligible) {
                    getAppColors().primary
                } else {
                    getAppColors().body
                }
                ),
        ),
    )

/**
 * Entries are added in the order Single, Recurring, then AdvTrading, and `toMap` keeps that order
 * for callers that iterate. Single is always eligible. Recurring depends on direction and source.
 * AdvTrading appears only when `advTradingPairs` is non-empty. Example: direction Buy with a
 * crypto source gives Recurring `NotEligible(BuyWithStableCoin)`.
 */
fun centralizedTradingOrderTypes(
    sourceAccount: CentralizedTradingSource? = null,
    target: Currency? = null,
    direction: CentralizedTradingOrderDirection? = null,
    rbConfig: List<EligibleAndNextPaymentRecurringBuy>,
    advTradingPairs: List<CurrencyPair>,
) =
    mutableListOf<Pair<CentralizedTradingOrderType, CentralizedTradingOrderTypeEligibility>>(
        CentralizedTradingOrderType.Single to CentralizedTradingOrderTypeEligibility.Eligible,
        CentralizedTradingOrderType.Recurring to when (direction) {
            // With no direction, a chosen source is reported as NoTargetSelected, and having no
            // source is reported as NoSourceSelected.
            null -> {
                if (sourceAccount != null) {
                    CentralizedTradingOrderTypeEligibility.NotEligible(
                        CentralizedTradingOrderTypeNotEligibleReason.NoTargetSelected,
                    )
                } else {
                    CentralizedTradingOrderTypeEligibility.NotEligible(
                        CentralizedTradingOrderTypeNotEligibleReason.NoSourceSelected,
                    )
                }
            }
            CentralizedTradingOrderDirection.Buy -> {
                // For buys, a crypto source is refused with `BuyWithStableCoin`. A fiat payment
                // method is checked against `rbConfig`. With no source chosen yet, Recurring stays
                // eligible.
                when (sourceAccount) {
                    is CentralizedTradingSource.CryptoAccount -> CentralizedTradingOrderTypeEligibility.NotEligible(
                        CentralizedTradingOrderTypeNotEligibleReason.BuyWithStableCoin,
                    )
                    is CentralizedTradingSource.FiatPaymentMethod -> {
                        if (rbConfig.isPaymentMethodEligible(sourceAccount.method)) {
                            CentralizedTradingOrderTypeEligibility.Eligible
                        } else {
                            // The refusal keeps the method's type so `description` can name the
                            // payment method in its message.
                            CentralizedTradingOrderTypeEligibility.NotEligible(
                                CentralizedTradingOrderTypeNotEligibleReason.Buy(sourceAccount.method.type),
                            )
                        }
                    }
                    null -> CentralizedTradingOrderTypeEligibility.Eligible
                }
            }
            // Recurring orders are refused for every sell, whatever the source or target.
            CentralizedTradingOrderDirection.Sell -> {
                CentralizedTradingOrderTypeEligibility.NotEligible(
                    CentralizedTradingOrderTypeNotEligibleReason.Sell,
                )
            }
            // Swaps are likewise always refused for Recurring, with their own reason.
            CentralizedTradingOrderDirection.Swap -> {
                CentralizedTradingOrderTypeEligibility.NotEligible(
                    CentralizedTradingOrderTypeNotEligibleReason.Swap,
                )
            }
        },
    ).apply {
        // With an empty pair list the AdvTrading key is left out entirely, rather than marked
        // `NotEligible`.
        if (advTradingPairs.isNotEmpty()) {
            val sourceAndTargetPairs = advTradingPairsFromSourceAndTarget(sourceAccount, target)
            // The candidates contain both orientations of the source/target pair, so a configured
            // pair matches whichever way round it is stored.
            val hasAdvTargetPair = advTradingPairs.any { pair -> sourceAndTargetPairs.contains(pair) }

            // AdvTrading stays eligible until both a source and a target are chosen. After that it
            // needs a configured pair. Example: a BTC crypto source with target USD gives
            // candidates BTC→USD and USD→BTC, and a configured USD→BTC makes it eligible. A card
            // source gives no candidates, so the result is `NotForCurrentSelection`.
            add(
                CentralizedTradingOrderType.AdvTrading to
                    if (sourceAccount == null ||
                        target == null ||
                        hasAdvTargetPair
                    ) {
                        CentralizedTradingOrderTypeEligibility.Eligible
                    } else {
                        CentralizedTradingOrderTypeEligibility.NotEligible(
                            CentralizedTradingOrderTypeNotEligibleReason.NotForCurrentSelection,
                        )
                    },
            )
        }
    }.toMap()

/**
 * Returns a fixed map that ignores any selection: Single and AdvTrading are eligible, and
 * Recurring is refused with the `AdvTrading` reason.
 */
fun advancedTradingOrderTypes() =
    mapOf(
        CentralizedTradingOrderType.Single to CentralizedTradingOrderTypeEligibility.Eligible,
        CentralizedTradingOrderType.Recurring to
            CentralizedTradingOrderTypeEligibility.NotEligible(
                CentralizedTradingOrderTypeNotEligibleReason.AdvTrading,
            ),
        CentralizedTradingOrderType.AdvTrading to CentralizedTradingOrderTypeEligibility.Eligible,
    )

/**
 * Rebuilds the whole map on every call and compares one entry. If the option's type has no entry,
 * for example AdvTrading with no pairs, the lookup is null and the result is false.
 */
internal fun CentralizedTradingOrderTypeOption.isEligible(
    sourceAccount: CentralizedTradingSource? = null,
    target: Currency? = null,
    direction: CentralizedTradingOrderDirection? = null,
    rbConfig: List<EligibleAndNextPaymentRecurringBuy>,
    advTradingPairs: List<CurrencyPair>,
) = centralizedTradingOrderTypes(
    sourceAccount = sourceAccount,
    target = target,
    direction = direction,
    rbConfig = rbConfig,
    advTradingPairs = advTradingPairs,
)[this.orderType] == CentralizedTradingOrderTypeEligibility.Eligible

// Only crypto accounts and fiat funds qualify; the pair is returned in both directions.
internal fun advTradingPairsFromSourceAndTarget(
    sourceAccount: CentralizedTradingSource?,
    target: Currency?,
) = sourceAccount?.getCurrency()
    ?.takeIf {
        // Of the two source kinds, a crypto account always passes. A fiat source passes only when
        // its method is `PaymentMethod.Funds`, so cards and banks fall through to an empty list. A
        // null source, a null source currency or a null target also gives an empty list.
        when (sourceAccount) {
            is CentralizedTradingSource.CryptoAccount -> true
            is CentralizedTradingSource.FiatPaymentMethod -> sourceAccount.method is PaymentMethod.Funds
        }
    }?.let { sourceCurrency ->
        target?.let { targetCurrency ->
            listOf(
                CurrencyPair(
                    source = sourceCurrency,
                    destination = targetCurrency,
                ),
                CurrencyPair(
                    source = targetCurrency,
                    destination = sourceCurrency,
                ),
            )
        }
    } ?: emptyList()
