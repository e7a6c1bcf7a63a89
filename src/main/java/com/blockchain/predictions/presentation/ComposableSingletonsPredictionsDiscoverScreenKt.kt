/*
 * Keeps fixed composable blocks for the predictions discover list. Each is typed as a
 * LazyItemScope extension, so a lazy list can pass it straight in as item content. Because each is
 * a val of one object, it is the same instance on every recomposition.
 */
package com.blockchain.predictions.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.composable.DashboardBottomSpacer
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.VerySmallSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.stringResources.R

object `ComposableSingletons$PredictionsDiscoverScreenKt` {
  /**
   * The heading looks up its text in string resources at composition time, so it follows the
   * current locale.
   */
  internal val `lambda$1108457546`: @Composable LazyItemScope.() -> Unit = @Composable {
      Text(text = stringResource(id = R.string.predictions_discover_title), color = appColors.title, style = AppTheme.typography.headline5)
  }
  
  internal val `lambda$367460590`: @Composable LazyItemScope.() -> Unit = @Composable {
      VerySmallSpacer()
  }
  
  internal val `lambda$-715344830`: @Composable LazyItemScope.() -> Unit = @Composable {
      EventsLoading()
  }
  
  internal val `lambda$1250578204`: @Composable LazyItemScope.() -> Unit = @Composable {
      DashboardBottomSpacer()
  }
}
