/*
 * Holds licence limits and module flags, starting from fixed defaults until load replaces them
 * with values read from a deciphered XML document. The getters only return the current fields.
 */
package fr.fenvavio.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * Licence of the server: an XML document enciphered with a key derived from the server's licence
 * token. Until load succeeds, every value answers as AppLicence does without a licence.
 */
public class Licence {

    /**
     * These defaults stay in place when load is never called, or when it throws before reaching a
     * field.
     */
    private String name = "";
    private long endDate = 1;
    private int limitePlayer = 1;
    private int nagiosLimiteObjet = 1;
    private boolean modeBeta;
    private boolean moduleNagios;
    private boolean moduleWall;
    private boolean moduleNavigation;
    private boolean moduleRs2i;
    private boolean moduleJ3tel;
    private boolean moduleZimbra;

    /**
     * Deciphers data with the key and reads the licence values. Data that does not decipher or
     * parse with this key throws.
     */
    public void load(String key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, IOException, JDOMException {
        // The key text is hashed with SHA-256 as UTF-8, and only the first 16 of the 32 digest
        // bytes are kept, giving an AES-128 key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
        // The deciphered bytes are parsed as XML. Bytes that are not well-formed XML make
        // SAXBuilder throw JDOMException.
        Document document = new SAXBuilder().build(new ByteArrayInputStream(cipher.doFinal(data)));
        Element root = document.getRootElement();

        // Fields are assigned in this order, so a failure part-way leaves earlier fields replaced
        // and later ones at their previous values. A missing name element gives null.
        name = root.getChildText("name");
        // A missing or non-numeric element makes the parse throw NumberFormatException, which is
        // unchecked and not among the declared exceptions.
        endDate = Long.parseLong(root.getChildTextTrim("endDate"));
        limitePlayer = Integer.parseInt(root.getChildTextTrim("limitePlayer"));
        nagiosLimiteObjet = Integer.parseInt(root.getChildTextTrim("nagiosLimiteObjet"));
        // Only "true", in any case, gives true. A missing element or any other text, such as
        // "yes", gives false. Trimming lets " true " count.
        modeBeta = Boolean.parseBoolean(root.getChildTextTrim("modeBeta"));
        moduleNagios = Boolean.parseBoolean(root.getChildTextTrim("moduleNagios"));
        moduleWall = Boolean.parseBoolean(root.getChildTextTrim("moduleWall"));
        moduleNavigation = Boolean.parseBoolean(root.getChildTextTrim("moduleNavigation"));
        moduleRs2i = Boolean.parseBoolean(root.getChildTextTrim("moduleRs2i"));
        moduleJ3tel = Boolean.parseBoolean(root.getChildTextTrim("moduleJ3tel"));
        moduleZimbra = Boolean.parseBoolean(root.getChildTextTrim("moduleZimbra"));
    }

    public String getName() {
        return name;
    }

    /**
     * End of validity, in epoch milliseconds.
     */
    public long getEndDate() {
        return endDate;
    }

    public int getLimitePlayer() {
        return limitePlayer;
    }

    public int getNagiosLimiteObjet() {
        return nagiosLimiteObjet;
    }

    public boolean isModeBeta() {
        return modeBeta;
    }

    public boolean isModuleNagios() {
        return moduleNagios;
    }

    public boolean isModuleWall() {
        return moduleWall;
    }

    public boolean isModuleNavigation() {
        return moduleNavigation;
    }

    public boolean isModuleRs2i() {
        return moduleRs2i;
    }

    public boolean isModuleJ3tel() {
        return moduleJ3tel;
    }

    public boolean isModuleZimbra() {
        return moduleZimbra;
    }
}
