package com.ixrevan.sns.internal.features.data.model.common

/**
 * Names MRTD instruction kinds: one eCard and five ePassport pages or cover sides, each with a
 * fixed camel-case string value.
 */
enum class MRTDInstructionType(val value: String) {
    ECard("eCard"),
    EPassportDataPage("ePassportDataPage"),
    EPassportBackCoverInside("ePassportBackCoverInside"),
    EPassportBackCoverOutside("ePassportBackCoverOutside"),
    EPassportFrontCoverInside("ePassportFrontCoverInside"),
    EPassportFrontCoverOutside("ePassportFrontCoverOutside"),
}
