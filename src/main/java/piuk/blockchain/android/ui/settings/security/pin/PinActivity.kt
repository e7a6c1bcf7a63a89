package piuk.blockchain.android.ui.settings.security.pin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.blockchain.commonarch.presentation.base.BlockchainActivity
import com.blockchain.commonarch.presentation.base.setContent
import com.blockchain.componentlib.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.parameter.parametersOf
import piuk.blockchain.android.ui.multiapp.MultiAppActivity

/**
 * The PIN screen: sets a PIN for the wallet just created or logged in to, or, with
 * [KEY_VALIDATING_PIN], asks for the PIN and unlocks the wallet with it; an unlocked wallet goes on
 * to the main screen. With [KEY_RETURN_PIN] too, the PIN entered right goes back to the caller as
 * the result's [KEY_VALIDATED_PIN].
 */
class PinActivity : BlockchainActivity() {

    override val alwaysDisableScreenshots: Boolean = true

    private val viewModel: PinViewModel by viewModel {
        parametersOf(intent.getBooleanExtra(KEY_VALIDATING_PIN, false))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                PinScreen(viewModel)
            }
        }
        lifecycleScope.launch {
            val unlocked = viewModel.viewState.first { it.stage == PinStage.UNLOCKED }
            if (intent.getBooleanExtra(KEY_RETURN_PIN, false)) {
                setResult(RESULT_OK, Intent().putExtra(KEY_VALIDATED_PIN, unlocked.validatedPin))
                finish()
                return@launch
            }
            startActivity(
                MultiAppActivity.newIntent(this@PinActivity)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            finish()
        }
    }

    companion object {
        const val KEY_VALIDATING_PIN = "validating_pin"
        const val KEY_RETURN_PIN = "return_pin"
        const val KEY_VALIDATED_PIN = "KEY_VALIDATED_PIN"

        fun newIntent(context: Context, isValidating: Boolean): Intent =
            Intent(context, PinActivity::class.java).putExtra(KEY_VALIDATING_PIN, isValidating)
    }
}
