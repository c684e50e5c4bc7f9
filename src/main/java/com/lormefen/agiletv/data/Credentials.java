/*
 * Derives a DES key from a hex device value and a numeric code, and uses it to encrypt or decrypt
 * short values carried as hex text. getCredentialsKey builds the key string through hexToBin,
 * seven-bit grouping with getParity, and binToHex. getCredentialsEncrypt and decryptPassword hand
 * that key to doEncrypt or doDecrypt2, both of which run doFinal. getBytes and toHexString convert
 * between cipher bytes and hex text. All methods are static and share no state.
 */
package com.lormefen.agiletv.data;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class Credentials {

    /**
     * Key derivation runs outside the try, so its exceptions propagate. Parse or cipher failures
     * are printed and leave unsignedValue empty, which returns an empty string. The bytes are
     * decoded with the platform default charset.
     */
    public static String decryptPassword(String deviceCredentials, String secretKeyVal, String encryptedPass) {
        String cryptionKey = getCredentialsKey(deviceCredentials, secretKeyVal);
        byte[] unsignedValue = new byte[0];
        try {
            // length()/2 rounds down, so an odd-length input loses its first hex digit: "abc"
            // becomes the single byte 0xbc.
            byte[] encryptionHex = getBytes(encryptedPass, encryptedPass.length()/2);
            unsignedValue = doDecrypt2(encryptionHex, cryptionKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(unsignedValue);
    }


    public static byte[] doEncrypt(final String data, final String key)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key goes through the platform default charset here but through UTF-8 in doDecrypt2;
        // for the lowercase hex keys from getCredentialsKey, both give the same ASCII bytes.
        return doFinal(data.getBytes(StandardCharsets.UTF_8.name()), Cipher.ENCRYPT_MODE, key.getBytes());

    }

    /**
     * Executes the encryption/decryption.
     *
     * @param data           The source byte array.
     * @param cipherMode     The cipher mode.
     * @param crypticKeyByte The key byte array.
     * @return The new byte array.
     */
    private static byte[] doFinal(final byte[] data, final int cipherMode, final byte[] crypticKeyByte)
            throws InvalidKeyException,
            NoSuchAlgorithmException,
            InvalidKeySpecException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {

        // DESKeySpec reads only the first eight bytes of the key array and throws
        // InvalidKeyException when fewer are given; for a hex key string, those bytes are its
        // first eight characters.
        SecureRandom secRandom = new SecureRandom();

        // Create a DESKeySpec object using the secret key as an argument.
        DESKeySpec keySpec = new DESKeySpec(crypticKeyByte);
        /* Using the DESKeySpec, let's create a SecretKeyFactory object,
        which uses the DES algorithm at the backend */
        SecretKeyFactory secKeyFactory = SecretKeyFactory.getInstance("DES");
        /* Now, let's create a SecretKey object using the SecretKeyFactory */
        SecretKey secKey = secKeyFactory.generateSecret(keySpec);

        //Creates the algorithm.
        Cipher desCipher = Cipher.getInstance("DES");
        // Initialize the cipher for encryption/decryption
        desCipher.init(cipherMode, secKey, secRandom);

        return desCipher.doFinal(data);
    }

    public static byte[] doDecrypt2(byte[] encryptedData, String keyString) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] key2 = keyString.getBytes(StandardCharsets.UTF_8.name());

        byte[] decryptedBytes2 = doFinal(encryptedData, Cipher.DECRYPT_MODE, key2);

        return decryptedBytes2;
    }



    /**
     * Parses a hexadecimal encoded string into a byte array.
     *
     * @param bytes        The input hexadecimal string.
     * @param bytesRequest The length of the output array.
     * @return Byte[]
     */
    public static byte[] getBytes(String bytes, int bytesRequest) {

        // Digits are read from the right end and packed from the last byte backwards. Short input
        // is therefore left-padded with zero bytes, and the break drops extra leading digits.
        // Example with "0a1b" and 2: 'b' then '1' fill array[1] as 0x1b, and 'a' then '0' fill
        // array[0] as 0x0a.
        byte[] array = new byte[bytesRequest];

        for (int i = 0; i < bytes.length(); i++) {
            int half = i / 2;
            if (half >= bytesRequest) break;

            int b = Character.digit(bytes.charAt(bytes.length() - 1 - i), 16); //converte da unicode a decimale
            // Odd positions, counted from the right, are the high nibble of their byte.
            if ((i & 1) > 0) b <<= 4;

            array[bytesRequest - 1 - half] |= b;
        }

        return array;
    }


    public static String toHexString(final byte[] data) {

        String response = "";

        for (final byte aData : data) {

            // For a negative byte this gives eight digits, e.g. -100 gives "ffffff9c", so only the
            // last two are kept; values below 16 get a leading zero, giving two lowercase digits
            // per byte.
            String h = Integer.toHexString(aData);

            if (h.length() > 2) h = h.substring(h.length() - 2);
            if (h.length() < 2) h = '0' + h;

            response += h;
        }

        return response;
    }


    /**
     * Receives a hexadecimal value and a numeric code and returns the decryption key.
     *
     * @param str   hexadecimal value
     * @param world numeric code; only chars 3 to 7 are used when longer than 4 chars
     * @return key value
     */
    public static String getCredentialsKey(String str, String world) {

        // A code longer than four characters needs at least seven, since characters 3 to 6 are
        // taken, and the kept part must parse as a decimal integer.
        if (world.length() > 4) world = world.substring(3, 7);

        int n = Integer.parseInt(world);
        // The decimal value is written in hex and left-padded to four digits, e.g. "1234" is
        // 0x4d2, which becomes "04d2".
        world = String.format("%02x", n);

        while (world.length() < 4) world = "0" + world;

        // The first two characters of str are dropped, and hexToBin needs the rest to be hex
        // digits.
        str = str.substring(2);
        str += world;

        String bin = hexToBin(str);

        List<String> bytes = new ArrayList<>();
        // Cuts the bits into seven-bit groups, rounding up so that a shorter last group is kept;
        // 56 bits make eight groups.
        int bytesSize = bin.length() / 7;

        if (bin.length() % 7 > 0) bytesSize++;

        for (int i = 0; i < bytesSize; i++) {

            int start = i * 7;
            int end = start + 7;
            end = Math.min(end, bin.length());

            bytes.add(bin.substring(start, end));
        }

        String[] parity = new String[bytes.size()];
        bytes.toArray(parity);

        for (int i = 0; i < parity.length; i++) {
            // Appends the bit from getParity, which makes each group's count of ones odd, e.g.
            // "1010000" has two ones and becomes "10100001".
            parity[i] += getParity(Integer.parseInt(parity[i], 2));
        }


        String output = TextUtils.join("", parity);

        // With full groups, every seven bits become eight, so 56 input bits yield 64 bits, or 16
        // hex characters.
        return binToHex(output).toLowerCase();
    }


    public static String getCredentialsEncrypt(String imei, String world) {

        // Lowercasing does not change the key bits, because hexToBin parses hex
        // case-insensitively.
        String key = getCredentialsKey(imei.toLowerCase(), world);

        // Trimmed the same way as in getCredentialsKey, so the plaintext is the same four digits
        // the key was built from. A failed encryption leaves the array empty, and the result is
        // then an empty string.
        if (world.length() > 4) world = world.substring(3, 7);

        byte[] cryptionPassword = new byte[0];
        try {
            cryptionPassword = doEncrypt(world, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toHexString(cryptionPassword);
    }


    private static String binToHex(String bin) {

        StringBuilder hex = new StringBuilder();

        int n = 1, a = 0;

        for (int i = 0; i < bin.length(); i++) {

            // Bits are weighted 8, 4, 2 and 1 by their position n within each four-bit group. A
            // digit is emitted on the fourth bit, so trailing bits that do not fill a group are
            // never emitted.
            if (n == 1) a += Integer.parseInt("" + bin.charAt(i)) * 8;
            else if (n == 2) a += Integer.parseInt("" + bin.charAt(i)) * 4;
            else if (n == 3) a += Integer.parseInt("" + bin.charAt(i)) * 2;
            else if (n == 4 || i < bin.length() + 1) {

                a += Integer.parseInt("" + bin.charAt(i));

                if (a < 10) {
                    hex.append(a);
                } else if (a == 10) {
                    hex.append("A");
                } else if (a == 11) {
                    hex.append("B");
                } else if (a == 12) {
                    hex.append("C");
                } else if (a == 13) {
                    hex.append("D");
                } else if (a == 14) {
                    hex.append("E");
                } else if (a == 15) {
                    hex.append("F");
                }

                n = 0;
                a = 0;
            }

            n++;
        }

        return hex.toString().toLowerCase();
    }


    private static String hexToBin(String hex) {

        StringBuilder bin = new StringBuilder();
        String binFragment;

        String iHex = hex.trim();
        // Only the first "0x" is removed; any other non-hex character makes parseInt throw
        // NumberFormatException.
        iHex = iHex.replaceFirst("0x", "");

        for (int i = 0; i < iHex.length(); i++) {
            int intValue = Integer.parseInt("" + iHex.charAt(i), 16);
            binFragment = Integer.toBinaryString(intValue);

            // Each digit is padded to four bits, e.g. 5 becomes "0101", so the output has exactly
            // four bits per input digit.
            while (binFragment.length() < 4) {
                binFragment = "0" + binFragment;
            }

            bin.append(binFragment);
        }

        return bin.toString().toLowerCase();
    }


    static int getParity(int n) {

        int parity = 0;

        // n & (n - 1) clears the lowest set bit, so parity toggles once per one-bit. The final
        // flip returns 1 for an even count and 0 for an odd count.
        while (n != 0) {
            parity = parity ^ 1;
            n = n & (n - 1);
        }

        return parity ^ 1;
    }

}
