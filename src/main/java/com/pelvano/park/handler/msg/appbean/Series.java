/*
 * Serializable vehicle series entry with an id, a name, a first letter and an image address.
 */
package com.pelvano.park.handler.msg.appbean;

import java.io.Serializable;

public class Series implements Serializable {

    public int serie_id;
    public String name;
    public String first_letter;
    public String img_url;
}
