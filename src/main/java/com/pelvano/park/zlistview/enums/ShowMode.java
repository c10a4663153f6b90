package com.pelvano.park.zlistview.enums;

/**
 * 底层视图的显示方式：LayDown 铺在表层下面不动，PullOut 跟着表层一起拉出
 */
public enum ShowMode {
	LayDown, PullOut
}
