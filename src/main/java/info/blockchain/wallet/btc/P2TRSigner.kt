/*
 * Builds and signs a Bitcoin transaction that spends one taproot UTXO through its key path
 * together with any P2WPKH UTXOs, and returns the string form of the finished transaction. Only
 * the outputs of the given transaction hex are reused. The inputs are rebuilt from the UTXO map's
 * keys, and the version and lock time are reset. A PSBT is then filled in input by input and
 * output by output, then signed and finalized, and each Either step is skipped once an earlier
 * step has returned Left.
 */
package info.blockchain.wallet.btc

import fr.acinq.bitcoin.Crypto
import fr.acinq.bitcoin.OutPoint
import fr.acinq.bitcoin.PrivateKey
import fr.acinq.bitcoin.Script
import fr.acinq.bitcoin.ScriptWitness
import fr.acinq.bitcoin.Transaction
import fr.acinq.bitcoin.TxId
import fr.acinq.bitcoin.TxIn
import fr.acinq.bitcoin.TxOut
import fr.acinq.bitcoin.psbt.Psbt
import fr.acinq.bitcoin.toSatoshi
import fr.acinq.bitcoin.utils.Either
import info.blockchain.wallet.payload.model.Utxo
import info.blockchain.wallet.payment.OutputType

object P2TRSigner {
    fun signP2TaprootTransactionInput(utxosKeys: P2TRFirstUtxoMap, transactionHex:String): String {
        println("Input ====> $transactionHex")

        val inputs = utxosKeys.keys
        val keys = utxosKeys.filterKeys {
            it.outputType == OutputType.P2TR
        }.values.toList()

        // Only the first P2TR entry's key is used for the taproot input; with no P2TR entry,
        // first() throws NoSuchElementException.
        val privateKeys = PrivateKey.fromHex(keys.first().privateKeyAsHex)

        val decodedTransaction = Transaction.read(transactionHex)

        return inputs.first {
            it.outputType == OutputType.P2TR
        }.let {
            val txId = it.txId
            // txOutputCount is used as the output index inside the spent outpoint.
            val txIdIndex = it.txOutputCount

            // Key-path taproot script, built from the x-only key tweaked with no script tree; it
            // becomes the witness UTXO script that the taproot signature commits to.
            val redeemScript = Script.pay2tr(privateKeys.xOnlyPublicKey().outputKey(Crypto.TaprootTweak.NoScriptTweak).first)
            val prevTxOutPoint = OutPoint(TxId(txId), txIdIndex)
            // 0xfffffffd is below 0xfffffffe, so the input signals replaceability under BIP 125;
            // the P2WPKH inputs below get the same value.
            val prevTxIn = TxIn(prevTxOutPoint, sequence = 0xfffffffdL)

            val prevWitnessTxIn = inputs.filter {
                it.outputType == OutputType.P2WPKH
            }.map {
                TxIn(OutPoint(TxId(it.txId), it.txOutputCount), sequence = 0xfffffffdL)
            }

            val decodedTxOut = decodedTransaction.txOut

            // Throws NoSuchElementException when no output of the decoded transaction is
            // pay-to-taproot.
            val input = decodedTxOut.first {
                Script.isPay2tr(it.publicKeyScript)
            }

            // The taproot input goes first, followed by the P2WPKH inputs; the taproot output is moved to the front
            val updatedInputs = (listOf(prevTxIn) + prevWitnessTxIn)
            // Moves only that first taproot output to the front, so outputs [A, T, C] become [T,
            // A, C].
            val updatedOutputs = listOf(input) + (decodedTxOut - input)
            // The decoded transaction's own inputs, version and lock time are dropped here; input
            // 0 is the taproot spend and inputs 1 onward are the P2WPKH spends.
            val decodedByGeneratedPrivateKeyTx = Transaction(version = 2L, updatedInputs, updatedOutputs, lockTime = 0L)

            val psbt3 = Psbt(decodedByGeneratedPrivateKeyTx)
            val decodedByGeneratedPrivateKeyInputTx = prevTxIn.outPoint

            // internalKey is the untweaked x-only key, while the witness UTXO carries the tweaked
            // key script; the amount comes from the first P2TR UTXO's value.
            var updatedPsbt3 = psbt3.updateWitnessInput(outPoint = decodedByGeneratedPrivateKeyInputTx,witnessUtxo = TxOut(amount = inputs.first { utxo -> utxo.isP2TR() }.value.toLong().toSatoshi(),publicKeyScript = redeemScript), internalKey = privateKeys.publicKey().xOnly())

            updatedPsbt3 = when(updatedPsbt3){
                is Either.Left -> updatedPsbt3
                is Either.Right -> {

                    // Each non-P2TR UTXO is matched to its TxIn by outpoint. Its redeemScript is
                    // the P2PKH script of the same key, which is the BIP 143 script code for a
                    // P2WPKH spend.
                    val p2wpkhInputs = inputs.filterNot { it.isP2TR() }

                    var tempResult3 = updatedPsbt3
                    p2wpkhInputs.forEach {
                        when (tempResult3) {
                            is Either.Left -> {}
                            is Either.Right -> {
                                tempResult3 = (tempResult3 as Either.Right<Psbt>).value.updateWitnessInput(
                                    outPoint = prevWitnessTxIn.first {input ->
                                        input.outPoint == OutPoint(TxId(it.txId), it.txOutputCount)
                                    }.outPoint,
                                    witnessUtxo = TxOut(
                                        it.value.toLong().toSatoshi(), Script.pay2wpkh
                                            (PrivateKey.fromHex(utxosKeys[it]!!.privateKeyAsHex).publicKey())),
                                    redeemScript = Script.pay2pkh(
                                        PrivateKey.fromHex(utxosKeys[it]!!.privateKeyAsHex).publicKey()))
                            }
                        }
                    }
                    tempResult3
                }
            }

            updatedPsbt3 = when(updatedPsbt3){
                is Either.Left -> updatedPsbt3
                is Either.Right -> {

                    val allKeys = utxosKeys.keys
                    var tempResult3 = updatedPsbt3

                    // updateWitnessOutput runs for every output index in order, and once one call
                    // returns Left the rest are skipped.
                    updatedOutputs.forEachIndexed { index, _ ->
                        when (tempResult3) {
                            is Either.Left -> {}
                            is Either.Right -> {
                                tempResult3 = (tempResult3 as Either.Right<Psbt>).value.updateWitnessOutput(index)
                            }
                        }
                    }

                    tempResult3
                }
            }

            // right!! throws if any update step returned Left; only input 0 is signed here, with
            // the taproot key.
            val partiallySigned3 = updatedPsbt3.right!!.sign(privateKeys, 0)

            val finalized3 = when (partiallySigned3) {
                is Either.Left -> partiallySigned3
                is Either.Right -> {
                    // A key-path spend needs only the taproot key signature in its witness.
                    partiallySigned3.value.psbt.finalizeWitnessInput(
                        0, ScriptWitness(listOf(partiallySigned3.value.psbt.inputs[0].taprootKeySignature!!))
                    )
                }
            }

            // Sign and finalize the remaining P2WPKH inputs one after another
            val updatedFinilized = when (finalized3) {
                is Either.Left -> finalized3
                is Either.Right -> {
                    var tempResult3 = finalized3
                    // The map position is used as the input index, so signing lines up only when
                    // the map's first entry is the P2TR UTXO and the rest follow in the same order
                    // as prevWitnessTxIn.
                    utxosKeys.values.forEachIndexed { index, ecKey ->
                        if (index != 0) {
                            val inputKey = PrivateKey.fromHex(ecKey.privateKeyAsHex)
                            when (val current = tempResult3) {
                                is Either.Left -> {}
                                is Either.Right -> {
                                    when (val partiallySignedInput = current.value.sign(inputKey, index)) {
                                        is Either.Left -> tempResult3 = partiallySignedInput
                                        is Either.Right ->
                                            tempResult3 = partiallySignedInput.value.psbt.finalizeWitnessInput(
                                                inputIndex = index,
                                                scriptWitness = Script.witnessPay2wpkh(
                                                    inputKey.publicKey(),partiallySignedInput.value.psbt.inputs[index].partialSigs[inputKey.publicKey()]!!))
                                    }
                                }
                            }
                        }
                    }
                    tempResult3
                }
            }

            // A Left from any signing or finalizing step makes right!! throw; otherwise the
            // extracted transaction's string form is returned.
            when (updatedFinilized) {
                is Either.Left -> updatedFinilized
                is Either.Right -> updatedFinilized.value.extract()
            }
                .right!!.toString()
        }
    }
}
