// Stand-in for the WalletConnect SDK's sign-in signature types (renamed package com.valtatix, served by no
// registry): the header the app's sign-in reply names its signature with.
package com.valtatix.android.cacao.signature

enum class SignatureType(val header: String) {
    EIP191("eip191"), EIP1271("eip1271")
}
