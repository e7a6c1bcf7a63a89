/*
 * Keeps fixed composable blocks for the predictions portfolio screen, held as vals of one object
 * so each is the same instance on every recomposition. Most are LazyItemScope extensions used as
 * list items. One instead takes a PredictionsActivityUiItem, so it can be passed wherever a
 * renderer for each item is expected.
 */
package com.blockchain.predictions.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.composable.DashboardBottomSpacer
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.domaincomponents.recoveryphrase.RecoveryPhrase
import com.blockchain.predictions.presentation.activity.PredictionsActivityComponentItem
import com.blockchain.predictions.presentation.activity.PredictionsActivityUiItem
import com.blockchain.stringResources.R
import com.blockchain.walletmode.WalletMode

object `ComposableSingletons$PredictionsPortfolioScreenKt` {
  internal val `lambda$-395518434`: @Composable LazyItemScope.() -> Unit = @Composable {
      // Wallet mode is fixed to NON_CUSTODIAL rather than read from state, and the first argument
      // is a constant string.
      RecoveryPhrase("SECURE_YOUR_FUNDS_CLICKED", modifier = Modifier.padding(top = AppTheme.dimensions.tinySpacing), walletMode = WalletMode.NON_CUSTODIAL)
  }
  
  internal val `lambda$1061101248`: @Composable LazyItemScope.() -> Unit = @Composable {
      DashboardBottomSpacer()
  }
  
  /**
   * Passes an empty lambda as the second argument, so the row gets a callback that does nothing.
   */
  internal val `lambda$-979704591`: @Composable ((PredictionsActivityUiItem) -> Unit) = @Composable {
      PredictionsActivityComponentItem(it, {})
  }
  
  internal val `lambda$1407757320`: @Composable LazyItemScope.() -> Unit = @Composable {
      // Clip comes before background so the fill takes the large rounded shape. Padding comes
      // after background, so the spacing lies inside the filled area.
      Box(modifier = Modifier.fillMaxWidth().clip(AppTheme.shapes.large).background(appColors.backgroundSecondary).padding(AppTheme.dimensions.smallSpacing), contentAlignment = Alignment.TopStart) {
          Text(text = stringResource(id = R.string.predictions_activity_empty), color = appColors.title, style = AppTheme.typography.paragraph3)
      }
  }
}
