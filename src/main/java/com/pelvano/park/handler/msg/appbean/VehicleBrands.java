/*
 * Serializable vehicle brand entry; its id is kept as a string here.
 */
package com.pelvano.park.handler.msg.appbean;

import java.io.Serializable;

public class VehicleBrands implements Serializable {


    public String vbrand_id;//品牌ID
    public String name;//品牌名称
    public String letter;//品牌首字母
    public String img_url;//品牌图标地址
}
