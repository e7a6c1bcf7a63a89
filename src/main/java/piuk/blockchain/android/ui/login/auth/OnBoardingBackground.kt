package piuk.blockchain.android.ui.login.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.theme.AppTheme

/**
 * The background of the sign-in screens, drawn under the transparent system bars, with the content
 * kept clear of them.
 */
@Composable
fun OnBoardingBackground(content: @Composable () -> Unit) {
    Box(
        Modifier
            .fillMaxSize()
            .background(AppTheme.colors.backgroundSecondary)
            .systemBarsPadding()
    ) {
        content()
    }
}
