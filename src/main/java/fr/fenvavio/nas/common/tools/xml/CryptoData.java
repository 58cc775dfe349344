/*
 * Encrypts a string to bytes and decrypts bytes back to a string with Blowfish, deriving the key
 * from the bytes of a key string. ServerXML.createServers encrypts serialized XML with encrypt,
 * and Xml.getDocumentRootCryptFile reverses it with decrypt, so both sides must pass the same key
 * string. Failures are logged, not thrown: encrypt then returns an empty array and decrypt returns
 * null.
 */
package fr.fenvavio.nas.common.tools.xml;

import fr.fenvavio.nas.common.AppLogger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

final class CryptoData {
    private static final String ALGO = "Blowfish";
    private static final String CHARSET_NAME = "ISO-8859-2";

    private CryptoData() {
        /*
        * private constructor
        */
        throw new IllegalAccessError("Utility class");
    }

    public static byte[] encrypt(String sKey, String sInput) {
        try {
            // The key string is encoded with ISO-8859-2 while the text uses UTF-8; changing either
            // charset changes the bytes of non-ASCII input, so data written earlier would no
            // longer decrypt to the same text.
            Key clef = new SecretKeySpec(sKey.getBytes(CHARSET_NAME), ALGO);
            Cipher cipher = Cipher.getInstance(ALGO);
            cipher.init(Cipher.ENCRYPT_MODE, clef);
            return cipher.doFinal(sInput.getBytes(StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return new byte[0];
    }


    public static String decrypt(String sKey, byte[] encrypteddata) {
        try {
            Key clef = new SecretKeySpec(sKey.getBytes(CHARSET_NAME), ALGO);
            Cipher cipher = Cipher.getInstance(ALGO);
            cipher.init(Cipher.DECRYPT_MODE, clef);

            return new String(cipher.doFinal(encrypteddata), StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return null;
    }
}
