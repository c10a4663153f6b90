/*
 * Server-supplied settings: a notify time for temporary cards and a list of level colour values.
 */
package com.pelvano.park.bean;

import java.io.Serializable;
import java.util.List;

public class SeverConfigParam implements Serializable {

    public int tmpCardNotifyTime;
    public List<Double> LevelColor;


}
