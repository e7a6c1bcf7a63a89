package com.blockchain.walletconnect.data

import unnamed.RequiredValueHelper

/**
 * Builds a V4 wallet contract StateInit encoded as a Base64 BOC.
 */
object TonWalletV4StateInit {
    private const val SEQNO_BITS = 32

    private const val WALLET_ID_BITS = 32

    private const val PUBLIC_KEY_BYTES = 32

    /**
     * The wallet id is written into the data cell, so changing it changes the StateInit and every
     * address derived from it.
     */
    private const val WALLET_ID = 698983191

    /** Wallet V4 contract code cell as a Base64 BOC. */
    private const val CODE_BOC =
        "te6ccgECFAEAAtQAART/APSkE/S88sgLAQIBIAIDAgFIBAUE+PKDCNcYINMf0x/THwL4I7vyZO1E0NMf" +
            "0x/T//QE0VFDuvKhUVG68qIF+QFUEGT5EPKj+AAkpMjLH1JAyx9SMMv/UhD0AMntVPgPAdMHIcAAn2xR" +
            "kyDXSpbTB9QC+wDoMOAhwAHjACHAAuMAAcADkTDjDQOkyMsfEssfy/8QERITAubQAdDTAyFxsJJfBOAi10nB" +
            "IJJfBOAC0x8hghBwbHVnvSKCEGRzdHK9sJJfBeAD+kAwIPpEAcjKB8v/ydDtRNCBAUDXIfQEMFyBAQj0Cm+h" +
            "MbOSXwfgBdM/yCWCEHBsdWe6kjgw4w0DghBkc3RyupJfBuMNBgcCASAICQB4AfoA9AQw+CdvIjBQCqEhvvLg" +
            "UIIQcGx1Z4MesXCAGFAEywUmzxZY+gIZ9ADLaRfLH1Jgyz8gyYBA+wAGAIpQBIEBCPRZMO1E0IEBQNcgyAHP" +
            "FvQAye1UAXKwjiOCEGRzdHKDHrFwgBhQBcsFUAPPFiP6AhPLassfyz/JgED7AJJfA+ICASAKCwBZvSQrb2om" +
            "hAgKBrkPoCGEcNQICEekk30pkQzmkD6f+YN4EoAbeBAUiYcVnzGEAgFYDA0AEbjJftRNDXCx+AA9sp37UTQg" +
            "QFA1yH0BDACyMoHy//J0AGBAQj0Cm+hMYAIBIA4PABmtznaiaEAga5Drhf/AABmvHfaiaEAQa5DrhY/AAG7S" +
            "B/oA1NQi+QAFyMoHFcv/ydB3dIAYyMsFywIizxZQBfoCFMtrEszMyXP7AMhAFIEBCPRR8qcCAHCBAQjXGPoA" +
            "0z/IVCBHgQEI9FHyp4IQbm90ZXB0gBjIywXLAlAGzxZQBPoCFMtqEssfyz/Jc/sAAgBsgQEI1xj6ANM/MFIk" +
            "gQEI9Fnyp4IQZHN0cnB0gBjIywXLAlAFzxZQA/oCE8tqyx8Syz/Jc/sAAAr0AMntVA=="

    /** Returns the parsed [CODE_BOC] cell; avoids re-parsing the BOC on every address derivation. */
    private val codeCell: TonCell by lazy { TonBoc.parse(CODE_BOC) }

    /**
     * Builds the StateInit BOC (Base64) for a wallet's 32-byte [publicKey]:
     * data = seqno(0) + walletId + pubkey + empty plugin dictionary,
     * StateInit = no split depth, not special, code ref, data ref, no libraries.
     */
    fun base64(publicKey: ByteArray): String? {
        // Any other key length is refused before cell building, because the data layout reserves
        // exactly 256 key bits.
        if (publicKey.size != PUBLIC_KEY_BYTES) {
            RequiredValueHelper.fail("TON public key must be 32 bytes")
            return null
        }

        // The data cell holds 32 + 32 + 256 + 1 = 321 bits: seqno 0, the wallet id, the key, and
        // an absent plugin dictionary.
        val data = TonCell.builder()
            .writeUint(0, SEQNO_BITS)
            .writeUint(WALLET_ID, WALLET_ID_BITS)
            .writeBytes(publicKey)
            .writeBit(false) // plugin dictionary (empty)
            .build()

        // The field order must stay exactly as written, because the StateInit is read bit by bit
        // in this sequence.
        val root = TonCell.builder()
            .writeBit(false) // no split depth
            .writeBit(false) // no special cell
            .writeMaybeRef(codeCell)
            .writeMaybeRef(data)
            .writeBit(false) // no libraries
            .build()

        return TonBoc.serialize(root)
    }
}
