package app.yyds.library_network.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with zero padding, the cipher of the API's payloads.
 */
public final class AesEncryptUtil {

    private AesEncryptUtil() {
    }

    /**
     * Decrypts Base64 cipher text; the plain text keeps its trailing zero bytes. Returns null when
     * it does not decrypt.
     */
    public static String desEncrypt(String content, String key, String iv) {
        try {
            // With NoPadding the cipher text must be a whole number of 16-byte blocks. Otherwise
            // doFinal throws and null is returned.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // The key must be 16, 24 or 32 UTF-8 bytes and the IV 16, or init throws.
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
