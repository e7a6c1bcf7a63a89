package piuk.blockchain.android.ui.launcher

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.preferences.AuthSnapshot
import com.blockchain.preferences.ColdStartDestination
import org.koin.android.ext.android.inject
import piuk.blockchain.android.R
import piuk.blockchain.android.ui.login.auth.LoginActivity
import piuk.blockchain.android.ui.settings.security.pin.PinActivity
import timber.log.Timber

/**
 * The launcher: goes where [AuthSnapshot.coldStartDestination] says, showing a loading state
 * meanwhile.
 */
class LauncherActivity : ComponentActivity() {

    private val authSnapshot: AuthSnapshot by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator()
                        Text(stringResource(R.string.launcher_loading))
                    }
                }
            }
        }
        route(authSnapshot.coldStartDestination())
    }

    private fun startNewTask(intent: Intent) {
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    private fun route(destination: ColdStartDestination) {
        Timber.i("Cold start destination: %s", destination)
        when (destination) {
            is ColdStartDestination.LoginOrSignUp -> {
                if (destination.clearPin) authSnapshot.clearPin()
                startNewTask(LoginActivity.newIntent(this))
            }
            ColdStartDestination.RequestPin -> startNewTask(PinActivity.newIntent(this, isValidating = true))
            // Half the credentials are stored: logging in again stores both.
            ColdStartDestination.CorruptPayload -> startNewTask(LoginActivity.newIntent(this))
        }
    }
}
