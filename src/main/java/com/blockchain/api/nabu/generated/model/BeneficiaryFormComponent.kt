/*
 * Models one component of a beneficiary form as a serializable value, mapping each JSON key named
 * in @SerialName to a nullable property whose default is null. Nested objects such as validation,
 * options, conditions and format are held as other model types, and the two nested enums fix the
 * accepted strings for type and action.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every constructor parameter defaults to null, a JSON object carrying any subset of these
 * keys decodes, with each absent key left null.
 */
@Serializable

data class BeneficiaryFormComponent (

    @SerialName("id")
    val id: kotlin.String? = null,

    @SerialName("type")
    val type: BeneficiaryFormComponent.Type? = null,

    @SerialName("text")
    val text: kotlin.String? = null,

    @SerialName("title")
    val title: kotlin.String? = null,

    @SerialName("placeholder")
    val placeholder: kotlin.String? = null,

    @SerialName("value")
    val value: kotlin.String? = null,

    @SerialName("style")
    val style: kotlin.String? = null,

    @SerialName("color")
    val color: kotlin.String? = null,

    @SerialName("isAnswerParam")
    val isAnswerParam: kotlin.Boolean? = null,

    @SerialName("disabled")
    val disabled: kotlin.Boolean? = null,

    @SerialName("checkedToSubmit")
    val checkedToSubmit: kotlin.Boolean? = null,

    @SerialName("action")
    val action: BeneficiaryFormComponent.Action? = null,

    @SerialName("pageId")
    val pageId: kotlin.String? = null,

    @SerialName("validation")
    val validation: BeneficiaryFormComponentValidation? = null,

    @SerialName("options")
    val options: kotlin.collections.List<BeneficiaryFormComponentOptionsInner>? = null,

    @SerialName("conditions")
    val conditions: kotlin.collections.List<BeneficiaryFormComponentConditionsInner>? = null,

    @SerialName("contentKey")
    val contentKey: BeneficiaryFormContentStyle? = null,

    @SerialName("contentValue")
    val contentValue: BeneficiaryFormContentStyle? = null,

    @SerialName("inputType")
    val inputType: kotlin.String? = null,

    @SerialName("minLength")
    val minLength: kotlin.Int? = null,

    @SerialName("maxLength")
    val maxLength: kotlin.Int? = null,

    @SerialName("format")
    val format: BeneficiaryFormComponentFormat? = null,

    /* Serialized under the JSON key "values" */
    @SerialName("values")
    val propertyValues: kotlin.collections.List<BeneficiaryFormComponentValuesInner>? = null

) {

    /**
    * Values: NEXT,SUBMIT
    */
    @Serializable
    
    enum class Action(val value: kotlin.String){

        /**
         * The serial name sets the JSON string, while the value property carries the same text for
         * code that needs it outside serialization, so the two must stay equal if a constant is
         * added or renamed.
         */
        @SerialName(value = "NEXT")
        NEXT("NEXT"),

        @SerialName(value = "SUBMIT")
        SUBMIT("SUBMIT");
    }

    /**
    * Values: TEXT,INPUT,RADIOBOX,CHECKBOX,SUMMARY_GROUP,BUTTON,DROPDOWN
    */
    @Serializable
    
    enum class Type(val value: kotlin.String){

        /**
         * Decoding matches the type string exactly against these seven serial names, so a
         * lowercase "text" does not map to TEXT.
         */
        @SerialName(value = "TEXT")
        TEXT("TEXT"),

        @SerialName(value = "INPUT")
        INPUT("INPUT"),

        @SerialName(value = "RADIOBOX")
        RADIOBOX("RADIOBOX"),

        @SerialName(value = "CHECKBOX")
        CHECKBOX("CHECKBOX"),

        @SerialName(value = "SUMMARY_GROUP")
        SUMMARY_GROUP("SUMMARY_GROUP"),

        @SerialName(value = "BUTTON")
        BUTTON("BUTTON"),

        @SerialName(value = "DROPDOWN")
        DROPDOWN("DROPDOWN");
    }
}
