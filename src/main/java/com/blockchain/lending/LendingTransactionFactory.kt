/*
 * Supplies a new LendingTransaction object on each call to newInstance.
 */
package com.blockchain.lending

interface LendingTransactionFactory {

    fun newInstance(): LendingTransaction
}
