/*
 * Signs a UTF-8 string with SHA1-with-RSA, using a Base64-encoded PKCS#8 private key, and returns
 * the signature as Base64. On any failure it returns null instead of throwing.
 */
package com.telnotix.module.paycenter.sign;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    /**
     * RSA签名
     * 
     * @param content 待签名数据
     * @param privateKey 私钥
     * @return 签名值
     */
    public static String sign(String content, String privateKey) {
        try {
            // The key text must decode to PKCS#8 bytes. A malformed key throws here and ends in
            // the null result below.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));

            byte[] signed = signature.sign();

            return Base64Codec.encode(signed);
        }
        catch (Exception e) {
            // Every failure lands here and is only printed, including a bad key, an unknown
            // algorithm or an encoding error. Callers must therefore check the result for null.
            e.printStackTrace();
        }

        return null;
    }

}
