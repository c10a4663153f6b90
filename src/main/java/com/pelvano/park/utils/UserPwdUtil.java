/*
 * Encrypts and decrypts password strings with a CipherUtils built from a fixed key on each call.
 * Any exception is logged, and "" is returned instead.
 */
package com.pelvano.park.utils;

public class UserPwdUtil {

    public static String encodePwd(String pwd) {
        String p = "";
        try {
            CipherUtils cipher = new CipherUtils("YOUR_CIPHER_KEY");
            p = cipher.encrypt(pwd);
        } catch (Exception e) {
            Logger.e("UserUtil",e);
        }
        return p;
    }

    public static String decodePwd(String pwd) {
        String p = "";
        try {
            CipherUtils cipher = new CipherUtils("YOUR_CIPHER_KEY");
            p = cipher.decrypt(pwd);
        } catch (Exception e) {
            Logger.e("UserUtil",e);
        }
        return p;
    }
    
}
