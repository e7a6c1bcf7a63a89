/*
 * Lists five step kinds: option pickers, birth information and two kinds of address.
 */
package com.blockchain.travelrule.presentation.senderinfo.senderdetails

enum class StepInfo {
    OptionPicker,
    OptionPickerAndBirthInfo,
    OptionPickerAndAddress,
    ResidenceAddress,
    RegisteredAddress
}
