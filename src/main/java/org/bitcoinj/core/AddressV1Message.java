/*
 * Parses a version-1 address message: a VarInt count, then that many peer addresses, each read
 * with a serializer pinned to protocol version 1, while cursor and length advance together.
 */
package org.bitcoinj.core;

import java.util.ArrayList;

public class AddressV1Message extends AddressMessage {
    @Override
    public void parse() throws ProtocolException {
        VarInt addrCountVarInt = readVarInt();
        int numAddresses = addrCountVarInt.intValue();

        if (numAddresses > 1000L) {
            throw new ProtocolException("Address message too large.");
        }
        addresses = new ArrayList<>(numAddresses);
        final MessageSerializer addressV1Serializer = serializer
                .withProtocolVersion(1);
        // Length starts at the count's encoded size and grows by each address's size, ending as
        // the total bytes consumed.
        length = addrCountVarInt.getSizeInBytes();
        for (int i = 0; i < numAddresses; i++) {
            PeerAddress addr = new PeerAddress(params, payload, cursor, this, addressV1Serializer);
            addresses.add(addr);
            long addrSize = addr.getMessageSize();
            cursor += addrSize;
            length += addrSize;
        }
    }

    @Override
    public String toString() {
        return "addr: " + Utils.SPACE_JOINER.join(addresses);
    }
}
