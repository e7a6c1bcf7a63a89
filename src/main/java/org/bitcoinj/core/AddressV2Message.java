/*
 * Parses an addrv2 message the same way: a VarInt count capped at 1000, then that many peer
 * addresses read with a serializer pinned to protocol version 2.
 */
package org.bitcoinj.core;

import java.util.ArrayList;

public class AddressV2Message extends AddressMessage {
    @Override
    public void parse() throws ProtocolException {
        VarInt addrCountVarInt = readVarInt();
        int numAddresses = addrCountVarInt.intValue();

        if (numAddresses > 1000L) {
            throw new ProtocolException("Address message too large.");
        }
        addresses = new ArrayList<>(numAddresses);
        final MessageSerializer addressV2Serializer = serializer
                .withProtocolVersion(2);
        length = addrCountVarInt.getSizeInBytes();
        // Cursor moves by each parsed address's own reported size, so the next address is read
        // right after it, and length adds up to the full payload consumed.
        for (int i = 0; i < numAddresses; i++) {
            PeerAddress addr = new PeerAddress(params, payload, cursor, this, addressV2Serializer);
            addresses.add(addr);
            long addrSize = addr.getMessageSize();
            cursor += addrSize;
            length += addrSize;
        }
    }

    @Override
    public String toString() {
        return "addrv2: " + Utils.SPACE_JOINER.join(addresses);
    }
}
