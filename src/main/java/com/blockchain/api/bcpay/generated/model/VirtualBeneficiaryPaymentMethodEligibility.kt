/*
 * Describes which actions a beneficiary's payment method allows; kotlinx.serialization reads and
 * writes it as JSON, matching each property and enum constant by its SerialName.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class VirtualBeneficiaryPaymentMethodEligibility(
  @SerialName(value = "type")
  public val type: Type,
  @SerialName(value = "capabilities")
  public val capabilities: List<Capabilities>,
  @SerialName(value = "beneficiaryId")
  public val beneficiaryId: String,
) {
  @Serializable
  public enum class Capabilities(
    public val `value`: String,
  ) {
    /**
     * PAY is the only capability, so by default any other string in the capabilities list makes
     * decoding fail.
     */
    @SerialName(value = "PAY")
    PAY("PAY"),
  }

  @Serializable
  public enum class Type(
    public val `value`: String,
  ) {
    @SerialName(value = "BANK_TRANSFER_NIP")
    BANK_TRANSFER_NIP("BANK_TRANSFER_NIP"),
  }
}
