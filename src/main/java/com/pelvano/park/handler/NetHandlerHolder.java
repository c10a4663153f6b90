/*
 * Holds the single MessageSender2, which is created when this class is first loaded by
 * getInstance.
 */
package com.pelvano.park.handler;

class NetHandlerHolder
{
    static MessageSender2 instance = new MessageSender2();
}
