/*
 * Models the rows that can be offered as withdrawal sources: one for a single account with its
 * label and supported networks, and one that groups several account ids. Both share a currency and
 * optional fiat and crypto balance strings through the sealed parent, so callers can read those
 * without checking which variant they hold. Each variant writes its own equals, hashCode and
 * toString over all of its constructor properties.
 */
package com.blockchain.predictions.presentation.withdrawals

import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency

sealed class WithdrawCell {
    abstract val currency: Currency
    /**
     * Balances are already text and may be null. In both variants a null balance takes part in
     * equality and adds 0 to hashCode.
     */
    abstract val fiatBalance: String?
    abstract val cryptoBalance: String?

    class SingleAccountCell(
        val accountId: String,
        val accountLabel: String,
        val supportedNetworks: Set<CoinNetwork>,
        override val currency: Currency,
        override val fiatBalance: String?,
        override val cryptoBalance: String?
    ) : WithdrawCell() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Checks for this exact variant, so a single-account cell never equals a
            // multiple-accounts cell even when currency and balances match.
            if (other !is SingleAccountCell) return false

            if (accountId != other.accountId) return false
            if (accountLabel != other.accountLabel) return false
            // Set comparison ignores order, unlike the list of account ids in
            // MultipleAccountsCell.
            if (supportedNetworks != other.supportedNetworks) return false
            if (currency != other.currency) return false
            if (fiatBalance != other.fiatBalance) return false
            if (cryptoBalance != other.cryptoBalance) return false

            return true
        }

        override fun hashCode(): Int {
            var result = accountId.hashCode()
            result = 31 * result + accountLabel.hashCode()
            result = 31 * result + supportedNetworks.hashCode()
            result = 31 * result + currency.hashCode()
            result = 31 * result + (fiatBalance?.hashCode() ?: 0)
            result = 31 * result + (cryptoBalance?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SingleAccountCell(accountId=$accountId, accountLabel=$accountLabel, " +
                "supportedNetworks=$supportedNetworks, currency=$currency, " +
                "fiatBalance=$fiatBalance, cryptoBalance=$cryptoBalance)"
        }
    }

    class MultipleAccountsCell(
        val accountId: List<String>,
        override val currency: Currency,
        override val fiatBalance: String?,
        override val cryptoBalance: String?
    ) : WithdrawCell() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MultipleAccountsCell) return false

            // Account ids are a list, so the same ids in a different order, or with one repeated,
            // make two cells unequal.
            if (accountId != other.accountId) return false
            if (currency != other.currency) return false
            if (fiatBalance != other.fiatBalance) return false
            if (cryptoBalance != other.cryptoBalance) return false

            return true
        }

        override fun hashCode(): Int {
            var result = accountId.hashCode()
            result = 31 * result + currency.hashCode()
            result = 31 * result + (fiatBalance?.hashCode() ?: 0)
            result = 31 * result + (cryptoBalance?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "MultipleAccountsCell(accountId=$accountId, currency=$currency, " +
                "fiatBalance=$fiatBalance, cryptoBalance=$cryptoBalance)"
        }
    }
}
