package com.blockchain.kycproviders.common.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.OutlinedTextInput
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.flowsapi.presentation.KycFlowStepScreen

/** One text field of a KYC step. */
class KycFormField(
    val label: String,
    val value: String,
    val onValueChange: (String) -> Unit,
    val visualTransformation: VisualTransformation = VisualTransformation.None,
)

/**
 * The frame the KYC steps that ask for typed answers share: a title and a text, the fields, the
 * step's error when there is one, and the button that submits them.
 */
@Composable
fun KycFormStep(
    title: String,
    description: String,
    fields: List<KycFormField>,
    error: String?,
    buttonText: String,
    buttonState: ButtonState,
    onSubmit: () -> Unit,
    onBack: (() -> Unit)?,
    onClose: () -> Unit,
    extraContent: @Composable () -> Unit = {},
) {
    KycFlowStepScreen(progress = null, onBack = onBack, onClose = onClose) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        ) {
            Text(text = title, style = AppTheme.typography.title2, color = AppTheme.colors.title)
            Text(text = description, style = AppTheme.typography.body1, color = AppTheme.colors.body)
            fields.forEach { field ->
                OutlinedTextInput(
                    modifier = Modifier.fillMaxWidth(),
                    value = field.value,
                    onValueChange = field.onValueChange,
                    label = field.label,
                    placeholder = field.label,
                    visualTransformation = field.visualTransformation,
                )
            }
            extraContent()
            if (error != null) {
                Text(text = error, style = AppTheme.typography.body2, color = AppTheme.colors.error)
            }
            Spacer(modifier = Modifier.padding(AppTheme.dimensions.tinySpacing))
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = buttonText,
                state = buttonState,
                onClick = onSubmit,
            )
        }
    }
}
