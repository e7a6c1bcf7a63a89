/*
 * Keeps only CustodialRewardsAccount elements, in their order, dropping nulls and every other
 * type.
 */
package com.blockchain.earn.savings.detail.flexible

import com.blockchain.coincore.impl.CustodialRewardsAccount

private fun List<*>.filterRewardsAccounts(): List<CustodialRewardsAccount> =
     filterIsInstance<CustodialRewardsAccount>()
