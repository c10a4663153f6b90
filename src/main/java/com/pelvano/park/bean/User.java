/*
 * Represents the logged-in account and keeps one cached copy of it. save encodes the password,
 * converts the object to JSON with fastjson, encrypts the JSON with CipherUtils, and writes it to
 * SharedPrefs under "userinfo"; getLocalUser reverses these steps lazily the first time it is
 * called. The static user field is the shared state, and save, clearUser and getLocalUser all read
 * or replace it while holding one lock. The isLocalUser and isUserValid checks build on
 * getLocalUser, and checkLogin sends the caller to LoginUI when no valid user is found.
 */
package com.pelvano.park.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.ui.LoginUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.CipherUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.SharedPrefs;
import com.pelvano.park.utils.UserPwdUtil;

import java.io.Serializable;

public class User implements Serializable {

    public static final String TAG = "User";
    private final String keyPwd = "PLACEHOLDER_KEY";

    public long uid;
    public String pwdEncoded;
    public String phone;
    public String icon;

    /**
     * Process-wide cache of the current user; it is null until loaded or saved, and it is null
     * again after clearUser.
     */
    private static User user;

    /**
     * Static monitor shared by save, clearUser and getLocalUser, so the cache and the stored entry
     * never change halfway through another of these calls.
     */
    private static final byte[] lock = {};
    private static final long serialVersionUID = 178230767183611605L;

    public boolean save(String uPwd) {
        synchronized (lock) {
            try {
                //获得uPwd存放的编码形式
                pwdEncoded = UserPwdUtil.encodePwd(uPwd);

                //使用JSON将User对象转化为字符串
                String userJsonStr = JSON.toJSONString(this);
                //加密上述字符串
                CipherUtils uCPwD = new CipherUtils();
                userJsonStr = uCPwD.encrypt(userJsonStr);

                Logger.d(TAG, "save, " + userJsonStr);
                //存放至preferences
                SharedPrefs.save("userinfo", userJsonStr);
                //刷新user对象
                user = this;
                // Stored under its own key, which clearUser does not remove, so the phone number
                // survives a clearUser call.
                SharedPrefs.save("last user nickname", user.phone);

                return true;
            } catch (Exception e) {
                Logger.e(TAG, e);
                return false;
            }
        }
    }

    public String getUsername() {
        return this.phone;
    }

    public String getPwd() {
        // Reverses the encoding that save applied through UserPwdUtil.encodePwd.
        return UserPwdUtil.decodePwd(pwdEncoded);
    }

    /**
     * 清除缓存的特定用户登录信息
     *
     * @return 是否清除成功
     */
    public static boolean clearUser() {
        synchronized (lock) {
            try {
                Logger.d(TAG, "clearUser");
                // Removes only the "userinfo" entry and the cache; the stored phone number stays.
                SharedPrefs.clear("userinfo");
                user = null;
                return true;
            } catch (Exception e) {
                Logger.e(TAG, e);
                return false;
            }
        }
    }

    /**
     * 用户本地缓存用户信息放入user
     *
     * @return 本地缓存的用户，没有则为null
     */
    public static User getLocalUser() {
        synchronized (lock) {
            // Loads from preferences only when the cache is empty, so repeated calls reuse one
            // object. A null preference value skips decryption and goes straight to parsing. Any
            // exception is logged and leaves the cache null, so null is returned.
            if (user == null) {
                try {
                    //获得本地存储的已加密的用户信息
                    String userJsonStr = SharedPrefs.load("userinfo");
                    //加载解密函数
                    CipherUtils uCPwD = new CipherUtils();
                    Logger.d(TAG, "getLocalUser, " + userJsonStr);
                    if (userJsonStr != null) {
                        //解密
                        userJsonStr = uCPwD.decrypt(userJsonStr);
                    }
                    Logger.d(TAG, "getLocalUser decrypt");

                    //反序列化为User对象
                    user = JSON.parseObject(userJsonStr, User.class);

                } catch (Exception e1) {
                    Logger.e(TAG, e1);
                }
            }
            return user;
        }
    }

    /**
     * 判断缓存中的{@link User}是否与当前对象的uid相同。
     *
     * @return 是否相同
     */
    public boolean isLocalUser() {
        // Returns false when no user is cached or loading fails; otherwise it compares the uids.
        boolean isLogined = false;
        try {
            User user = getLocalUser();
            if (user != null) {
                isLogined = (user.uid == this.uid);
            }
        } catch (Exception e) {
        }
        return isLogined;
    }

    public static boolean isLocalUser(int userId) {
        boolean isLogined = false;
        try {
            User user = getLocalUser();
            if (user != null) {
                // The int id is widened to long before it is compared with uid.
                isLogined = (user.uid == userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLogined;
    }

    public static boolean isUserValid() {

        try {
            User user = getLocalUser();
            // A cached user whose uid is 0 counts as not logged in, the same as a missing user.
            if (user != null && user.uid != 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        return "User{" +
                "keyPwd='" + keyPwd + '\'' +
                ", uid=" + uid +
                ", pwdEncoded='" + pwdEncoded + '\'' +
                ", phone='" + phone + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

    /**
     * 验证是否已登录，若没有登录，则跳转到登录界面
     *
     * @param context
     * @param isLoginWithAnim
     * @return 有没有跳转到登录界面
     */
    public static boolean checkLogin(Context context,
                                     boolean isLoginWithAnim) {
        // A true result means the login screen was opened; false means a valid user already
        // exists.
        if (!User.isUserValid()) {
            login(context, isLoginWithAnim);
            return true;
        }
        return false;
    }

    public static void login(Context context, boolean isAnim) {
        // Opens LoginUI through ActivityUtils.goToActivityFromRight2Left.
        ActivityUtils.goToActivityFromRight2Left(context, LoginUI.class);
    }
}
