/*
 * Holds the decoded body of an address-capture retrieve response as one immutable value, mapped
 * field by field from JSON through kotlinx.serialization. Only city, line1 and postalCode are
 * required non-null strings. Every other field is an optional nullable string that defaults to
 * null, so a body can omit any of them.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The plugin-generated serializer matches JSON keys to the SerialName values, not to the Kotlin
 * names, so a property can be renamed without changing the wire key. Decoding fails if city, line1
 * or postalCode is missing or null. An absent optional key decodes as null. Whether unknown keys
 * are rejected depends on the Json instance's settings. Numeric-looking fields such as
 * countryIsoNumber are typed String, so JSON for them must be a string. Under default Json
 * settings, optional fields that are still null are left out when encoding.
 */
@Serializable
public data class AddressCaptureRetrieveResponse(
    @SerialName(value = "city")
    public val city: String,
    @SerialName(value = "line1")
    public val line1: String,
    @SerialName(value = "postalCode")
    public val postalCode: String,
    @SerialName(value = "id")
    public val id: String? = null,
    @SerialName(value = "domesticId")
    public val domesticId: String? = null,
    @SerialName(value = "language")
    public val language: String? = null,
    @SerialName(value = "languageAlternatives")
    public val languageAlternatives: String? = null,
    @SerialName(value = "department")
    public val department: String? = null,
    @SerialName(value = "company")
    public val company: String? = null,
    @SerialName(value = "subBuilding")
    public val subBuilding: String? = null,
    @SerialName(value = "buildingNumber")
    public val buildingNumber: String? = null,
    @SerialName(value = "buildingName")
    public val buildingName: String? = null,
    @SerialName(value = "secondaryStreet")
    public val secondaryStreet: String? = null,
    @SerialName(value = "street")
    public val street: String? = null,
    @SerialName(value = "block")
    public val block: String? = null,
    @SerialName(value = "neighbourhood")
    public val neighbourhood: String? = null,
    @SerialName(value = "district")
    public val district: String? = null,
    @SerialName(value = "line2")
    public val line2: String? = null,
    @SerialName(value = "line3")
    public val line3: String? = null,
    @SerialName(value = "line4")
    public val line4: String? = null,
    @SerialName(value = "line5")
    public val line5: String? = null,
    @SerialName(value = "adminAreaName")
    public val adminAreaName: String? = null,
    @SerialName(value = "adminAreaCode")
    public val adminAreaCode: String? = null,
    @SerialName(value = "province")
    public val province: String? = null,
    @SerialName(value = "provinceName")
    public val provinceName: String? = null,
    @SerialName(value = "provinceCode")
    public val provinceCode: String? = null,
    @SerialName(value = "countryName")
    public val countryName: String? = null,
    @SerialName(value = "countryIso2")
    public val countryIso2: String? = null,
    @SerialName(value = "countryIso3")
    public val countryIso3: String? = null,
    @SerialName(value = "countryIsoNumber")
    public val countryIsoNumber: String? = null,
    @SerialName(value = "sortingNumber1")
    public val sortingNumber1: String? = null,
    @SerialName(value = "sortingNumber2")
    public val sortingNumber2: String? = null,
    @SerialName(value = "barcode")
    public val barcode: String? = null,
    @SerialName(value = "poBoxNumber")
    public val poBoxNumber: String? = null,
    @SerialName(value = "label")
    public val label: String? = null,
    @SerialName(value = "type")
    public val type: String? = null,
    @SerialName(value = "dataLevel")
    public val dataLevel: String? = null,
)
