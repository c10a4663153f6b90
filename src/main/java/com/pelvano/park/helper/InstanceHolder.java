/*
 * Holds the one shared ImageLoaderHelper, created when this class first loads.
 */
package com.pelvano.park.helper;

//单例模式
class InstanceHolder
{
    static ImageLoaderHelper instance = new ImageLoaderHelper();
}
