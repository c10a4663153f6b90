/*
 * Sortable entry holding its ordering position, a selected flag and the value it carries.
 */
package com.pelvano.park.view;

class SortEntry {

    int order;
    boolean selected;
    Object value;
    
}
