package com.blockchain.lending.presentation.loan.accounts.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.lending.presentation.loan.accounts.LendingAccountViewState
import com.blockchain.stringResources.R

/**
 * Shared composable lambdas reused by the lending accounts list.
 */
internal object `ComposableSingletons$LendingAccountsKt` {
  // Header above the other available collateral accounts
  val lambda_1: @Composable () -> Unit = {
      TableRowHeader(title = stringResource(id = R.string.collateral_accounts_available_others))
  }
  // Header above the unsupported collateral accounts
  internal val lambda_2: @Composable () -> Unit = {
      TableRowHeader(title = stringResource(id = R.string.collateral_accounts_unsupported))
  }
  // Account row with a no-op selection callback
  internal val lambda_3: @Composable (LendingAccountViewState) -> Unit = {
      AccountRow(it, false, {})
  }
  /**
   * Spacer of the theme's small spacing, declared on LazyItemScope so it can be emitted as its own
   * item inside a lazy list. It is reused rather than rebuilt, so every gap between rows uses the
   * same theme dimension, and changing AppTheme.dimensions.smallSpacing resizes all of them
   * together.
   */
  internal val lambda_4: @Composable LazyItemScope.() -> Unit = {
      Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
  }
}
