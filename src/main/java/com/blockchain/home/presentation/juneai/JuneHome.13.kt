package com.blockchain.home.presentation.juneai

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.home.presentation.R

@Composable
private fun ChatBox(
    modifier: Modifier,
    textFieldValue: TextFieldValue,
    unlocked: Boolean,
    withBackground: Boolean,
    onValueChange: (TextFieldValue) -> Unit,
    focusRequester: FocusRequester,
    isStreaming: Boolean,
    onSend: (String) -> Unit,
    onStop: () -> Unit,
) {
    val transitionState = updateTransition(
        targetState = unlocked,
        label = "TextFieldTransition",
    )

    val animatedHeight by transitionState.animateDp(
        transitionSpec = {
            tween(durationMillis = if (unlocked) 300 else 0)
        },
        label = "ScaleY",
    ) {
        // Unlocked is the shorter state: 65.dp when unlocked, 120.dp when locked. This is only a
        // minimum, so the field still grows with its text, up to 200.dp.
        if (it) 65.dp else 120.dp
    }

    val textFieldShape = RoundedCornerShape(AppTheme.dimensions.tinySpacing)
    val textFieldModifier = modifier
        .fillMaxWidth()
        .background(
            color = if (withBackground) {
                AppTheme.colors.background
            } else {
                Color.Transparent
            },
            shape = textFieldShape,
        )
        .border(
            width = AppTheme.dimensions.borderSmall,
            color = AppTheme.colors.dark,
            shape = textFieldShape,
        )
        .padding(1.dp)

    // Every border state is transparent, so the Row's border is the only outline in focused,
    // disabled and error states alike.
    val textFieldColors = OutlinedTextFieldDefaults.colors(
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        focusedBorderColor = Color.Transparent,
        unfocusedBorderColor = Color.Transparent,
        disabledBorderColor = Color.Transparent,
        errorBorderColor = Color.Transparent,
    )

    val textStyle = AppTheme.typography.paragraph1.copy(
        color = appColors.body,
    )

    val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
    val keyboardActions = KeyboardActions(
        onDone = {
            if (textFieldValue.text.isNotEmpty()) {
                onSend(textFieldValue.text)
            }
        },
    )

    Row(
        textFieldModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        OutlinedTextField(
            enabled = !isStreaming,
            value = textFieldValue,
            onValueChange = onValueChange,
            modifier = Modifier
                .heightIn(min = animatedHeight, max = 200.dp)
                .focusRequester(focusRequester)
                .weight(1f),
            readOnly = false,
            textStyle = textStyle,
            placeholder = {
                Text(text = stringResource(R.string.june_ask_question))
            },
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            shape = AppTheme.shapes.medium,
            colors = textFieldColors,
        )

        SendStopButton(
            textFieldValue,
            onSend,
            onStop,
            isStreaming,
            if (!unlocked) "JUNE_ASK_QUESTION_MAIN" else if (isStreaming) "JUNE_STOP_ANSWER_CHAT" else "JUNE_ASK_QUESTION_CHAT",
        )
    }
}
