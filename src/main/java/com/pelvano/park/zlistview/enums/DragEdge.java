package com.pelvano.park.zlistview.enums;

/**
 * 从哪条边拖出底层视图
 */
public enum DragEdge {
	Left, Right, Top, Bottom
}
