/*
 * Produces a request signature by joining a map's entries as key=value pairs and hashing the
 * joined string with MD5 into lowercase hex.
 */
package com.cybebex.bixin.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class Md5Util {

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads the hex back to the full 32
            // characters.
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on Java platforms, so this is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of the map as "k1=v1&k2=v2..." in the map's order.
     */
    public static String newInterfaceSign(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // The result follows the map's iteration order: {a=1, b=2} gives "a=1&b=2", but the same
        // entries in another order give another hash. Keys and values are not escaped.
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.toString());
    }
}
