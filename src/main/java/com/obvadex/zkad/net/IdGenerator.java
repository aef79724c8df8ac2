/*
 * Builds text IDs from five fixed-width hex fields: the local IPv4 address and a class-load time,
 * both computed once in the static block, then a coarse and a fine reading of the current clock,
 * and last a process-wide counter. generate() joins them with SEPARATOR, so with the empty
 * separator an ID is 8+8+4+8+4 = 32 hex characters.
 */
package com.obvadex.zkad.net;

import java.net.InetAddress;

/*
 * id生成器
 */
public class IdGenerator {
    public static String SEPARATOR = "";

    public static short sequence;
    public static final int localIpHash;
    public static final int timeHash;

    static {
        int lownValue = 0;
        try {
            // A failed address lookup is swallowed, and the IP field then stays 0.
            lownValue = ipToInt(InetAddress.getLocalHost().getAddress());
        } catch (Exception e) {
        }
        localIpHash = lownValue;
        // Shifts out the low 8 bits of the millisecond clock, then keeps the low 32 bits of the
        // result.
        timeHash = (int) (System.currentTimeMillis() >>> 8);
    }

    public static int ipToInt(byte[] addr) {
        int address = 0;
        for (int i = 0; i < 4; i++) {
            address <<= 8;
            // Adding 128 maps each signed byte from -128..127 onto 0..255; for example, byte 10
            // becomes 138. Only the first four bytes are read.
            address = address + 128 + addr[i];
        }
        return address;
    }

    public static short nextSequence() {
        synchronized (IdGenerator.class) {
            // When sequence++ passes 32767 it wraps to -32768, and this reset makes the next call
            // return 0, so returned values stay in 0..32767.
            if (sequence < 0) {
                sequence = 0;
            }
            return sequence++;
        }
    }

    public static short currentTimeShort() {
        // Keeps only the clock bits above bit 32, which change once every 2^32 ms, about 49.7
        // days.
        return (short) (System.currentTimeMillis() >>> 32);
    }

    public static int getLocalIpHash() {
        return localIpHash;
    }

    public static int getTimeHash() {
        return timeHash;
    }

    public static int currentTimeInt() {
        return (int) System.currentTimeMillis();
    }

    public static String toHex(int i) {
        String hex = Integer.toHexString(i);
        StringBuffer sb = new StringBuffer("00000000");
        // Left-pads to 8 digits; for example, 26 gives "0000001a".
        sb.replace(8 - hex.length(), 8, hex);
        return sb.toString();
    }

    public static String toHex(short s) {
        String hex = Integer.toHexString(s);
        StringBuffer sb = new StringBuffer("0000");
        sb.replace(4 - hex.length(), 4, hex);
        return sb.toString();
    }

    public static String generate() {
        StringBuilder sb = new StringBuilder(36);
        sb.append(toHex(getLocalIpHash())).append(SEPARATOR)
                .append(toHex(getTimeHash())).append(SEPARATOR)
                .append(toHex(currentTimeShort())).append(SEPARATOR)
                .append(toHex(currentTimeInt())).append(SEPARATOR)
                .append(toHex(nextSequence()));
        return sb.toString();
    }
}
