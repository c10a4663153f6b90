/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.pelvano.park.handler;

class HandlerStub {
}
