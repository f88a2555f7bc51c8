/*
 * Stateless check that decodes the Base64 X.509 public key and verifies the Base64 signature over
 * the data's bytes with SHA1withRSA. Every exception becomes false, so callers only ever see true
 * or false.
 */
package billing2;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase's data was signed by the store with the app's public key (the product
 * set's token, in Base64).
 */
public class PurchaseVerifier {

    /**
     * Returns false for empty input, a key or signature that can't be read, or a wrong signature.
     */
    public static boolean verifySignature(String signedData, String base64PublicKey, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes uses the platform default charset, which on Android is UTF-8.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
