/*
 * Carries the title, text, image URL and link used for one share action.
 */
package com.pelvano.park.bean;

import java.io.Serializable;

public class MyShareParam implements Serializable {

    public  String title;
    public  String content;
    public  String imgUrl;
    public  String shareUrl;

}
