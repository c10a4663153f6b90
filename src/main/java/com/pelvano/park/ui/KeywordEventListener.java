package com.pelvano.park.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.eventbus.AsyncDispatcherListener;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetParkListRsp;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ToastUtil;

import java.util.List;

class KeywordEventListener implements AsyncDispatcherListener
{
    final PickParkByKeywordUI searchUI;

    KeywordEventListener(PickParkByKeywordUI searchUI)
    {
        this.searchUI = searchUI;
    }

    @Override
    public void onEvent(EventType type, EventExtra extra)
    {
        try
        {
            if (type == EventType.getMyLocation)
            {
                // 获取到了我们的位置
                if (searchUI.locationHelper != null && searchUI.locationHelper.location != null)
                {
                    Logger.debug("----------定位成功----------");
                    Logger.debug(
                            "getLongitude :" + searchUI.locationHelper.location.getLongitude() + " getLatitude :" + searchUI.locationHelper.location.getLatitude());
                    searchUI.searchParks(searchUI.keyword);
                }
            } else if (type == EventType.em_handler)
            {
                if (extra == null)
                {
                    Logger.error("extra == null");
                } else if (extra.data == null && extra.errCode != 0)
                {
                    Logger.error("extra.data == null && extra.errCode != 0");
                } else
                {
                    String ret = (String) extra.data;
                    if (extra.resCode == 530)
                    {
                        Logger.debug("PickParkByKeywordUI 收到 ：" + ret);
                        Logger.debug("PickParkByKeywordUI ourServerText ourServerText收到 ：" + searchUI.ourServerText);
                        if (!"".equals(searchUI.ourServerText) && searchUI.searchType == 1)
                        {
                            if (searchUI.locationHelper != null && searchUI.locationHelper.location != null)
                            {
                                String city = searchUI.locationHelper.location.getCity();
                                searchUI.searchCallback.onSearchedInBaidu(searchUI.ourServerText, searchUI.locationHelper.location.getLongitude(),
                                        searchUI.locationHelper.location.getLatitude(), city);
                            } else
                            {
                                searchUI.searchCallback.onSearchedInBaidu(searchUI.ourServerText, 113.93043, 22.51755, "深圳");
                            }
                        }

                        Msg_BMGetParkListRsp rsp = JSON.parseObject(ret, Msg_BMGetParkListRsp.class);
                        List<Parks> parks = null;
                        if (rsp != null)
                        {
                            parks = rsp.parks;
                        }
                        if (parks != null)
                        {
                            searchUI.parkList.clear();
                            searchUI.parkList.addAll(parks);
                        }

                        searchUI.adapter.notifyDataSetChanged();
                        searchUI.updateListState();
                        if (!TextUtils.isEmpty(searchUI.searchEdit.getText()))
                        {
                            if (searchUI.parkList.size() <= 0)
                            {
                            }
                        }
                    }
                }
            } else if (type == EventType.map_handler)
            {
                searchUI.lastKeyword = searchUI.keyword;
                if (extra == null)
                {
                    Logger.error("extra == null");
                } else if (extra.data == null && extra.errCode != 0)
                {
                    Logger.error("extra.data == null && extra.errCode != 0");
                } else
                {
                    // 地图搜索返回的停车场列表
                    List<Parks> rsp = (List<Parks>) extra.data;
                    Logger.debug("PickParkByKeywordUI fdsa 收到 ：" + rsp);
                    if (rsp == null && searchUI.parkList.size() == 0)
                    {
                        searchUI.hintView.setText(searchUI.getResources().getString(R.string.txt_notnearpark));
                    }
                    if (rsp != null && rsp.size() > 0)
                    {
                        searchUI.parkList.addAll(rsp);
                    }

                    searchUI.adapter.notifyDataSetChanged();
                    searchUI.updateListState();
                    if (!TextUtils.isEmpty(searchUI.searchEdit.getText()))
                    {
                        if (searchUI.parkList.size() <= 0)
                        {
                            ToastUtil.getToastUtilInstance().show(searchUI, "未找到此停车场!");

                        }
                    }
                }
            }
        } catch (Exception e)
        {
            Logger.error("json parser exception");
            e.printStackTrace();
        }
    }
}
