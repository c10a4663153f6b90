/*
 * Integer constants for the two share kinds: recommending a friend and app use outside the park.
 */
package com.pelvano.park.bean;

import java.io.Serializable;

public class ShareType implements Serializable{
    //推荐好友
    public static final int  recommend = 1;
    //引导外场用户用app
    public static final int useAppOutOfPark = 2;
}
