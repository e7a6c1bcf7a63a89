package com.blockchain.componentlib.pickers

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.R
import com.blockchain.componentlib.theme.AppTheme

/** The picker state of a date of birth: only days up to today can be picked. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberDateOfBirthPickerState(): DatePickerState = rememberDatePickerState(
    selectableDates = object : SelectableDates {
        override fun isSelectableDate(utcTimeMillis: Long): Boolean = utcTimeMillis <= System.currentTimeMillis()
    }
)

/**
 * A dialog to pick a date of birth into [state]. Confirming with a date calls [onDateSelected];
 * confirming without one calls [validationErrorMessage]; cancelling calls [onDateCancel].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateOfBirthPicker(
    state: DatePickerState,
    onDateSelected: () -> Unit,
    onDateCancel: () -> Unit,
    validationErrorMessage: () -> Unit
) {
    DatePickerDialog(
        onDismissRequest = onDateCancel,
        confirmButton = {
            TextButton(onClick = { if (state.selectedDateMillis != null) onDateSelected() else validationErrorMessage() }) {
                Text(text = stringResource(R.string.common_ok), color = AppTheme.colors.primary)
            }
        },
        dismissButton = {
            TextButton(onClick = onDateCancel) {
                Text(text = stringResource(R.string.common_cancel), color = AppTheme.colors.body)
            }
        }
    ) {
        DatePicker(state = state)
    }
}
