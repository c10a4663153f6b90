/*
 * Listens to guidance from the Baidu navigation SDK and closes the guide activity when guidance
 * ends; other navigation actions are received and ignored.
 */
package com.pelvano.park.ui;

import com.baidu.navisdk.adapter.BNRouteGuideManager.OnNavigationListener;

/**
 * 导航状态监听类
 */
class GuideNaviListener implements OnNavigationListener
{
    final BNGuideActivity guideActivity;

    GuideNaviListener(BNGuideActivity guideActivity)
    {
        this.guideActivity = guideActivity;
    }

    @Override
    public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj)
    {
    }

    @Override
    public void onNaviGuideEnd()
    {
        guideActivity.finish();
    }

}
