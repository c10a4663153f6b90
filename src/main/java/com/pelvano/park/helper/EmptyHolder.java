/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelvano.park.helper;

class EmptyHolder
{
}
