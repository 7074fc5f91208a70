/*
 * Checks RsaSigner.sign against the JDK. A fresh 1024-bit RSA private key, in PKCS#8 form and MIME
 * Base64, signs a payment-style string. The public key must then verify the Base64 result with
 * SHA1withRSA over the UTF-8 bytes. A key that is not PKCS#8 gives null.
 */
package com.telnotix.module.paycenter.sign;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;

public class RsaSignerTest {

    @Test
    public void signsWithAPkcs8KeySoThatThePublicKeyVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // getEncoded of an RSA private key gives PKCS#8 DER bytes. The MIME encoder wraps lines at
        // 76 characters, so sign must accept line breaks in the key.
        String privateKey = Base64.getMimeEncoder().encodeToString(keys.getPrivate().getEncoded());

        String signed = RsaSigner.sign("partner=\"2088\"&total_fee=\"50.00\"", privateKey);

        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update("partner=\"2088\"&total_fee=\"50.00\"".getBytes(StandardCharsets.UTF_8));
        // The basic decoder rejects line breaks, so the signature must come back as unbroken
        // Base64.
        assertTrue(verifier.verify(Base64.getDecoder().decode(signed)));
    }

    @Test
    public void aKeyThatIsNotPkcs8GivesNoSignature() {
        // The bytes are plain text, so key parsing fails and sign returns null rather than
        // throwing.
        assertNull(RsaSigner.sign("text", Base64.getEncoder().encodeToString("not a key".getBytes())));
    }
}
