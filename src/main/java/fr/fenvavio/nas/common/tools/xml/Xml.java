/*
 * Helpers for JDOM documents: reading and decrypting an encrypted XML file, parsing XML from a
 * string or a file, serializing documents, writing them or raw bytes to disk, and reading or
 * writing attributes with empty strings in place of null. getDocumentRootCryptFile chains
 * openFile, CryptoData.decrypt and getDocument, returning null if any stage yields nothing.
 * ServerXML uses toString and the byte version of saveFile for the opposite path. Errors are
 * logged rather than thrown, except in getDocument(File).
 */
package fr.fenvavio.nas.common.tools.xml;

import fr.fenvavio.nas.common.AppLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.XMLConstants;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public final class Xml {
    private Xml() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Null values become an empty attribute, so the attribute is always present after the call and
     * getValueString reads it back as the empty string.
     */
    public static void setAttribute(Element domElement, String skey, String sValue) {
        if (null != sValue) {
            domElement.setAttribute(skey, sValue);
        } else {
            domElement.setAttribute(skey, "");
        }
    }


    public static Element getDocumentRootCryptFile(String sFile, String sKey) {
        byte[] encryptdata = openFile(sFile);

        // An empty array means a read error or an empty file; both skip decryption and end in
        // null.
        if (encryptdata.length > 0) {

            String result = CryptoData.decrypt(sKey, encryptdata);
            // decrypt returns null when decryption fails, and getDocument returns null for text
            // that does not parse.
            if (null != result && !result.isEmpty()) {
                final Document domDocument = getDocument(result);
                if (null != domDocument) {
                    return domDocument.getRootElement();
                }
            }
        }

        return null;
    }



    public static Document getDocument(String xml) {
        if (null == xml || xml.isEmpty()) {
            return null;
        }

        try {
            SAXBuilder builder = new SAXBuilder();
            // Empty values allow no protocol for external DTDs and schemas, so parsing cannot
            // fetch outside resources.
            builder.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            builder.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");

            Reader in = new StringReader(xml);

            return builder.build(in);

        } catch (JDOMException | IOException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }

        return null;
    }

    /**
     * Unlike the string overload, parse and IO errors reach the caller.
     */
    public static Document getDocument(File file) throws JDOMException, IOException {
        SAXBuilder builder = new SAXBuilder();
        builder.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        builder.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");

        return builder.build(file);
    }

    /**
     * The array is sized from File.length and filled by one read call; an IOException yields an
     * empty array instead.
     */
    private static byte[] openFile(String filename) {
        BufferedInputStream bufferedInputStream = null;
        byte[] result;
        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(filename);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            File fichier = new File(filename);
            result = new byte[(int) fichier.length()];

            bufferedInputStream.read(result);

        } catch (IOException e) {
            AppLogger.getLogger().error("NAS : ", e);
            result = new byte[0];
        } finally {
            try {
                if (null != bufferedInputStream) {
                    bufferedInputStream.close();
                }
                if (null != fileInputStream) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
        }

        return result;
    }

    public static String toString(Document root) {
        // Raw format adds no indentation or line breaks, keeping the text that ServerXML encrypts
        // compact.
        XMLOutputter sortie = new XMLOutputter(Format.getRawFormat());
        return sortie.outputString(root);
    }

    /**
     * Writes the document indented; a null document or an empty file name does nothing, and an
     * existing file is overwritten.
     */
    public static void saveFile(String sFile, Document document) {
        if (document == null || sFile.isEmpty()) {
            return;
        }

        BufferedOutputStream bufferedOutputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            final XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
            fileOutputStream = new FileOutputStream(sFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            out.output(document, bufferedOutputStream);

        } catch (IOException e) {
            AppLogger.getLogger().error("NAS : ", e);
        } finally {
            try {
                if (null != bufferedOutputStream) {
                    bufferedOutputStream.close();
                }
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
        }
    }

    /**
     * Writes the bytes unchanged, creating or overwriting the file; an empty array leaves an empty
     * file.
     */
    public static void saveFile(String filename, byte[] data) {
        BufferedOutputStream out = null;
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(filename);
            out = new BufferedOutputStream(fileOutputStream);

            out.write(data);

        } catch (IOException e) {
            AppLogger.getLogger().error("NAS : ", e);
        } finally {
            try {
                if (null != out) {
                    out.close();
                }
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
        }
    }

    /**
     * A missing attribute returns the empty string rather than null.
     */
    public static String getValueString(Element element, String sValue) {

        if (null != element.getAttributeValue(sValue)) {
            return element.getAttributeValue(sValue);
        } else {
            return "";
        }
    }
}
