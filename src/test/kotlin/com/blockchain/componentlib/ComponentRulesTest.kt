package com.blockchain.componentlib

import com.blockchain.componentlib.controls.limitLength
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.componentlib.tablerow.ValueChange
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the amount inputs and price rows rest on. */
class ComponentRulesTest {

    private val separator = DecimalFormatSymbols(Locale.getDefault()).decimalSeparator

    @Test
    fun `the keypad appends digits, takes the separator once and deletes the last character`() {
        val typed = listOf(
            KeyboardButton.Value("1"),
            KeyboardButton.Separator,
            KeyboardButton.Value("5"),
            KeyboardButton.Separator,
            KeyboardButton.Value("0")
        ).fold("") { input, key -> key.updateValue(input) }
        assertEquals("1${separator}50", typed)
        assertEquals("1${separator}5", KeyboardButton.Backspace.updateValue(typed))
        assertEquals("", KeyboardButton.Backspace.updateValue(""))
    }

    @Test
    fun `a value change takes its direction from the sign and shows its size with the arrow`() {
        val up = ValueChange.fromValue(12.2)
        val down = ValueChange.fromValue(-3.456)
        assertTrue(up is ValueChange.Up)
        assertTrue(down is ValueChange.Down)
        assertTrue(ValueChange.fromValue(0.0) is ValueChange.None)
        assertEquals("↑ ${"12${separator}2"}%", up.formatPercentageWithIndicator)
        assertEquals("3${separator}46%", down.shortPercentage)
    }

    @Test
    fun `an input drops a change that makes its text longer than the limit`() {
        assertEquals("1234", limitLength("123", "1234", 4))
        assertEquals("1234", limitLength("1234", "12345", 4))
    }
}
