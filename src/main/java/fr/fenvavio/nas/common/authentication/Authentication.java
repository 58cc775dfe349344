/*
 * Turns a password into a lowercase hexadecimal MD5 digest through one static method; the throwing
 * private constructor blocks instantiation.
 */
package fr.fenvavio.nas.common.authentication;

import fr.fenvavio.nas.common.AppLogger;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * utility class Authentication
 */
public final class Authentication {

    private Authentication() {
        throw new IllegalAccessError("Utility class");
    }

    /** Hash algorithm */
    private static final String ALGO = "MD5";

    public static String hashPassword(String sPassword) {
        try {
            MessageDigest md5 = MessageDigest.getInstance(ALGO);
            md5.update(sPassword.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the 16 digest bytes positive, and toString(16) adds no leading zeros,
            // so the result may be shorter than 32 digits.
            BigInteger hash = new BigInteger(1, md5.digest());
            return hash.toString(16);
        } catch (NoSuchAlgorithmException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        // Reached only after the missing-algorithm case has been logged.
        return null;
    }
}
