/*
 * Empty package-private interface that declares no methods or behavior.
 */
package com.pelvano.park.view;

interface MarkerInterface {
    
}
