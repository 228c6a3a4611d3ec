/*
 * Stateless check applied to a purchase's originalData and signature. Every failure path logs and
 * returns false instead of throwing, so callers branch on the boolean alone.
 */
package com.welvaren.billing.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed by the store with the app's key (RSA with SHA1; the key is
 * the Base64 X.509 public key from the Play console).
 */
public class SignatureVerifier {
    private static final String TAG = "SignatureVerifier";

    /** False on any missing, malformed or non-matching input. */
    public static boolean verify(String base64Key, String signedData, String signature) {
        // TextUtils.isEmpty treats null and "" alike, so either one fails here before any decoding
        // starts.
        if (TextUtils.isEmpty(base64Key) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        try {
            // Base64.DEFAULT accepts line breaks in the key text; input that is not Base64 throws
            // IllegalArgumentException, which the catch below turns into false.
            byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers these exact bytes, so the data must be the text as received,
            // not reparsed or reformatted JSON.
            sig.update(signedData.getBytes("UTF-8"));
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                Log.e(TAG, "Signature verification failed.");
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Signature verification error: " + e);
            return false;
        }
    }
}
