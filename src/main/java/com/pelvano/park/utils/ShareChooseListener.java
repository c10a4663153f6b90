/*
 * Turns a position chosen in the share dialog into a ShareSDK share. The position names a
 * platform, the share parameters are built from MyShareParam with changes for each platform, and
 * the outcome goes to the supplied PlatformActionListener.
 */
package com.pelvano.park.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelvano.park.bean.MyShareParam;
import com.pelvano.park.view.OnChooseListener;

final class ShareChooseListener implements OnChooseListener {
    final Context context;
    final MyShareParam param;
    final PlatformActionListener listener;
    ShareChooseListener(Context context, MyShareParam param, 
            PlatformActionListener listener) {
        this.context = context;
        this.param = param;
        this.listener = listener;
    }

    @Override
    public void onChoose(int pos) {
        // pos indexes ShareHelper.PLATFORM_NAMES, so 0 is WechatMoments, 1 Wechat, 2 SinaWeibo and
        // 3 QQ; any other value throws.
        String platformName = ShareHelper.PLATFORM_NAMES[pos];
        
        Logger.debug("分享 onChoose, " + platformName);

        ShareSDK.initSDK(context);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(param.title);
        shareParams.setTitleUrl(param.shareUrl);
        shareParams.setText(param.content);

        if (SinaWeibo.NAME.equals(platformName)) {
            // For SinaWeibo, the link and a fixed tag are folded into the text itself.
            shareParams.setText(param.content + " " + param.shareUrl + " @示例应用");
        }

        //微信好友
        if (platformName.equals(Wechat.NAME)) {
            shareParams.setShareType(4);
            shareParams.setTitle("欢迎关注示例应用");
            shareParams.setText("欢迎关注示例应用");

            shareParams.setUrl(param.shareUrl);

            shareParams.setImageData(null);
            shareParams.setImageUrl("http://ss.bdimg.com/static/superman/img/logo/bd_logo1_31bdc765.png");
            shareParams.setImagePath(null);
        }

        // 微信朋友圈
        if (platformName.equals(WechatMoments.NAME)) {
        }

        // This runs after the Wechat block, so for Wechat the image URL becomes param.imgUrl. For
        // QQ, url and image URL are never set, and only titleUrl carries the link.
        if (!QQ.NAME.equals(platformName)) {
            shareParams.setUrl(param.shareUrl);
            shareParams.setImageUrl(param.imgUrl);
        }

        // 执行分享
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.share(shareParams);
    }

    @Override
    public void onCancel() {
        // Do nothing
    }
}
