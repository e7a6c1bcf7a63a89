/*
 * Lists six intro entries, and their declaration order fixes each value's ordinal.
 */
package com.blockchain.usermigration.presentation.ui.intro

enum class IntroItems {
  SUPPORTED_ASSETS,
  FIAT_TO_BTC,
  ENHANCED_TRANSACTIONS,
  MIGRATION_PERIOD,
  HISTORICAL_DATA,
  DEFI_WALLET,
}
