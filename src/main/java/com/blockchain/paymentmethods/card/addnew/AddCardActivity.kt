package com.blockchain.paymentmethods.card.addnew

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.blockchain.bcpay.domain.koinQualifier
import com.blockchain.commonarch.presentation.base.BlockchainActivity
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.OutlinedTextInput
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.stringResources.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit

/**
 * The card form: the card's details go to the card vault under the token the provider gets, then
 * the provider polls until the card is linked. A linked card comes back under [CARD_KEY].
 */
class AddCardActivity : BlockchainActivity() {

    override val alwaysDisableScreenshots: Boolean
        get() = true

    private val providerKind: AddCardProviderKind by lazy {
        intent.getSerializableExtra(PROVIDER_KIND) as AddCardProviderKind
    }

    private var number by mutableStateOf("")
    private var expiry by mutableStateOf("")
    private var cvv by mutableStateOf("")
    private var holder by mutableStateOf("")
    private var busy by mutableStateOf(false)
    private var error by mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                Column(
                    modifier = Modifier.fillMaxSize().background(AppTheme.colors.background),
                ) {
                    NavigationBar(title = stringResource(R.string.add_card_title), onBackButtonClick = { finish() })
                    Column(
                        modifier = Modifier.padding(AppTheme.dimensions.standardSpacing),
                        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
                    ) {
                        OutlinedTextInput(value = holder, onValueChange = { holder = it }, label = stringResource(R.string.add_card_name), singleLine = true)
                        OutlinedTextInput(value = number, onValueChange = { number = it }, label = stringResource(R.string.add_card_number), singleLine = true, maxLength = 19)
                        OutlinedTextInput(value = expiry, onValueChange = { expiry = it }, label = stringResource(R.string.add_card_expiry), singleLine = true, maxLength = 5)
                        OutlinedTextInput(value = cvv, onValueChange = { cvv = it }, label = stringResource(R.string.add_card_cvv), singleLine = true, maxLength = 4)
                        error?.let { Text(text = it, color = AppTheme.colors.error, style = AppTheme.typography.paragraph2) }
                        PrimaryButton(
                            text = stringResource(R.string.add_card_submit),
                            state = when {
                                busy -> ButtonState.Loading
                                number.length >= 12 && expiry.length == 5 && cvv.length >= 3 && holder.isNotBlank() -> ButtonState.Enabled
                                else -> ButtonState.Disabled
                            },
                            onClick = ::addCard,
                        )
                    }
                }
            }
        }
    }

    private fun addCard() {
        val kind = providerKind as AddCardProviderKind.BcPay
        val provider = payloadScope.get<AddCardProvider>(kind.product.koinQualifier())
        val vault = payloadScope.get<Retrofit>(kind.product.koinQualifier())
        busy = true
        error = null
        lifecycleScope.launch {
            val result = provider.bootstrapTokenization()
                .flatMap { token -> submitToVault(vault, token) }
                .flatMap { token -> provider.pollUntilLinked(token.id) }
            busy = false
            when (result) {
                is Outcome.Success -> when (val added = result.value) {
                    is AddedCardResult.Active -> {
                        provider.onCardAdded()
                        setResult(Activity.RESULT_OK, Intent().putExtra(CARD_KEY, added.card))
                        finish()
                    }
                    else -> error = getString(R.string.add_card_failed)
                }
                is Outcome.Failure -> error = result.failure.message ?: getString(R.string.add_card_failed)
            }
        }
    }

    /** Sends the card's details to the vault that [token] names; the vault links the card under the token's id. */
    private suspend fun submitToVault(retrofit: Retrofit, token: VgsCardToken): Outcome<Exception, VgsCardToken> =
        withContext(Dispatchers.IO) {
            val body = buildJsonObject {
                put("cardTokenId", token.id)
                put("holderName", holder)
                put("number", number.filter { it.isDigit() })
                put("expiry", expiry)
                put("cvv", cvv)
            }.toString().toRequestBody("application/json".toMediaType())
            val request = Request.Builder().url("${retrofit.baseUrl()}vault/${token.vaultId}/cards").post(body).build()
            try {
                retrofit.callFactory().newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        Outcome.Success(token)
                    } else {
                        Outcome.Failure(Exception(getString(R.string.add_card_failed)))
                    }
                }
            } catch (e: Exception) {
                Outcome.Failure(e)
            }
        }

    companion object {
        const val CARD_KEY = "card_key"
        private const val PROVIDER_KIND = "provider_kind"

        fun newIntent(context: Context, providerKind: AddCardProviderKind): Intent =
            Intent(context, AddCardActivity::class.java).putExtra(PROVIDER_KIND, providerKind)
    }
}
