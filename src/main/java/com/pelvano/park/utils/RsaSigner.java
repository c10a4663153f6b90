/*
 * Signs data with an RSA private key and returns the signature in Base64. The key string is
 * decoded by Base64Utils into PKCS#8 bytes, loaded through the "BC" provider's RSA key factory,
 * and used with SHA1WithRSA over the UTF-8 bytes of data. On any failure, such as a malformed key
 * or a missing provider, the stack trace is printed and null is returned.
 */
package com.pelvano.park.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner{

    public static String sign(String data, String privkey){
        String result = null;
        try
        {
            // 构造PKCS8EncodedKeySpec对象
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec =
                    new PKCS8EncodedKeySpec(Base64Utils.decode(privkey));
            // 指定的加密算法
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
            // 取私钥匙对象
            PrivateKey priKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
            // 用私钥对信息生成数字签名
            Signature signet =
                    Signature.getInstance("SHA1WithRSA");
            signet.initSign(priKey);
            signet.update(data.getBytes("UTF-8"));
            byte[] signed = signet.sign();
            result = Base64Utils.encode(signed);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
