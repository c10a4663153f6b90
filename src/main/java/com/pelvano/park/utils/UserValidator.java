/*
 * Checks password format and FormEditText fields for registration and login, and builds MD5
 * signatures of joined strings followed by a fixed secret suffix.
 */
package com.pelvano.park.utils;

import android.text.TextUtils;

import com.andreabaccega.widget.FormEditText;

public class UserValidator {
    
    //校验密码 
    
    public static boolean checkPwd(String pwd){
        // A valid password has 6 to 16 chars, all ASCII letters or digits: "abc123" passes,
        // "abc12" is too short, and "abc_123" fails on the underscore.
        return !TextUtils.isEmpty(pwd) 
                && pwd.length() >= 6 
                && pwd.length() <= 16 
                && StringUtils.charAndNum(pwd);
    }
    
    //用户注册校验
    public static boolean checkToRegister(FormEditText pwd,FormEditText cfmPwd,FormEditText validCode) {
        // && stops at the first invalid field, so the fields after it are not tested.
        return pwd.testValidity() &&
               cfmPwd.testValidity() &&
               validCode.testValidity();
    }
    
    //用户登录校验
    public static boolean checkToLogin(FormEditText pwd,FormEditText phone) {
        return pwd.testValidity() &&
               phone.testValidity();
    }
    
    /**
     * 拼接参数并追加固定后缀后生成大写MD5<br>
     * 请使用可变参数。示例如下：<br>
     * getMd5("php", "java"); // 等同于 getMd5("phpjava");<br>
     * @param msgs可变参数，需要进行MD5的字符串
     */
    public static String getMd5(String ...msgs) {
        // Only a null array is caught here; a null element is appended as the text "null".
        if(msgs == null){
            Logger.e("user utils getmd5 msg 为空");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for(String tmp : msgs) {
            sb.append(tmp);
        }
        sb.append("YOUR_SIGN_SECRET");
        return Md5Utils.getMd5(sb.toString()).toUpperCase();
    }

    public static String getMd5ByLower(String ...msgs) {
        // When the array is null, getMd5 returns "", which stays "" after lowercasing.
        return getMd5(msgs).toLowerCase();
    }
}
