package com.cytelin.beetlog.util;

import java.security.SecureRandom;

/**
 * Builds a colon-separated code from the six bytes of a logger MAC address, reordering the bytes
 * and optionally shifting each by an offset.
 */
public class PasswordGenerator {
    /**
     * Create password from the mac id of bee logger
     *
     * @param mac0 mac0
     * @param mac1 mac1
     * @param mac2 mac2
     * @param mac3 mac3
     * @param mac4 mac4
     * @param mac5 mac5
     */
    public static String generate(int mac0, int mac1, int mac2, int mac3, int mac4, int mac5) {
        // Zero offsets leave every byte unchanged, so only the reordering applies.
        return generate(mac0, mac1, mac2, mac3, mac4, mac5, new int[]{0,0,0,0,0,0});
    }
    
    /**
     * Convert integer to hex
     *
     * @param  input integer to be converted
     * @return       String representation of hex value
     */
    public static String convertIntToHex(int input) {
        return convertIntToHex(input, 0);
    }

    /**
     * Convert integer to hex, add offset to integer before conversion
     *
     * @param  input integer to be converted
     * @param  offset to add to input
     * @return       String representation of hex value of input+offset
     */
    public static String convertIntToHex(int input, int offset) throws IllegalArgumentException {
        // Sums above 255 are rejected. Example: input 10 with offset 5 gives 15, formatted as
        // "0F"; 16 gives "10".
        int offsetedValue=input+offset;
        if( offsetedValue > 255){
            throw new IllegalArgumentException("OffetedValue to large: "+input+"+"+offset+"="+offsetedValue);
        }
        // Values of 15 and below get a leading zero, so each byte prints as two uppercase hex
        // digits.
        if (offsetedValue > 15) {
            return Integer.toHexString(offsetedValue).toUpperCase();
        } else {
            return "0" + Integer.toHexString(offsetedValue).toUpperCase();
        }
    }

    /**
     * Create password from the mac id + offset of bee logger
     *
     * @param mac0 mac0
     * @param mac1 mac1
     * @param mac2 mac2
     * @param mac3 mac3
     * @param mac4 mac4
     * @param mac5 mac5
     * @param offsets offset table added before calculating password
     */
    public static String generate(int mac0, int mac1, int mac2, int mac3, int mac4, int mac5, int[] offsets) throws IllegalArgumentException {
        // At least six offsets are required. A null or shorter array throws before any conversion,
        // and entries past the sixth are ignored.
        if(offsets == null || offsets.length < 6) {
            throw new IllegalArgumentException("Expected 6 offsets");
        }
        // The output order is mac5, mac0, mac2, mac4, mac1, mac3. Example: bytes 1 to 6 with zero
        // offsets give "06:01:03:05:02:04".
        return convertIntToHex(mac5,offsets[5]) + ":"
                + convertIntToHex(mac0,offsets[0]) + ":"
                + convertIntToHex(mac2,offsets[2]) + ":"
                + convertIntToHex(mac4,offsets[4]) + ":"
                + convertIntToHex(mac1,offsets[1]) + ":"
                + convertIntToHex(mac3,offsets[3]);
    }

    public static String generateRandomMac() {
        SecureRandom rn = new SecureRandom();

        // Each of the six octets is drawn from 0 to 254 and formatted as two uppercase hex digits.
        return convertIntToHex(rn.nextInt(255)) + ":" +
        convertIntToHex(rn.nextInt(255)) + ":" +
        convertIntToHex(rn.nextInt(255)) + ":" +
        convertIntToHex(rn.nextInt(255)) + ":" +
        convertIntToHex(rn.nextInt(255)) + ":" +
        convertIntToHex(rn.nextInt(255));

    }


}
