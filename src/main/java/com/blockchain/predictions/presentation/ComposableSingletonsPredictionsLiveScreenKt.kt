/*
 * Keeps fixed composable blocks for the predictions live list. They are typed as LazyItemScope
 * extensions and held in one object, so each stays the same instance across recompositions.
 */
package com.blockchain.predictions.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.composable.DashboardBottomSpacer
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.stringResources.R

object `ComposableSingletons$PredictionsLiveScreenKt` {
  /**
   * The heading and StandardSpacer share one item, so the gap always appears and scrolls together
   * with the title.
   */
  internal val `lambda$-1558670960`: @Composable LazyItemScope.() -> Unit = @Composable {
      Text(text = stringResource(id = R.string.common_live), color = appColors.title, style = AppTheme.typography.headline5)
      StandardSpacer()
  }
  
  internal val `lambda$1900241800`: @Composable LazyItemScope.() -> Unit = @Composable {
      EventsLoading()
  }
  
  internal val `lambda$-1145359637`: @Composable LazyItemScope.() -> Unit = @Composable {
      // The empty state for the live list takes a whole item of its own.
      LiveEventsEmpty()
  }
  
  internal val `lambda$-416123349`: @Composable LazyItemScope.() -> Unit = @Composable {
      DashboardBottomSpacer()
  }
}
