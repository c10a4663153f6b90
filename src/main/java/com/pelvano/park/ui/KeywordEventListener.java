/*
 * Handles dispatcher events for the keyword park search screen, reading and writing that screen's
 * keyword fields, results list and adapter. A location event re-runs the search with the current
 * keyword once a fix exists. A handler event with response code 530 parses the server's JSON park
 * list and replaces the results, and in mode 1 also starts a map search near the user. A map event
 * appends the map's parks to the results and shows an empty message or a toast when nothing was
 * found.
 */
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
        // Any exception in any branch, such as a failed cast of extra.data or a fastjson parse
        // error, is caught and logged here, so it never reaches the dispatcher.
        try
        {
            // The event is acted on only when the location helper already holds a fix; otherwise
            // no request is sent.
            if (type == EventType.getMyLocation)
            {
                // 获取到了我们的位置
                if (searchUI.locationHelper != null && searchUI.locationHelper.lastLocation != null)
                {
                    Logger.debug("----------定位成功----------");
                    Logger.debug(
                            "getLongitude :" + searchUI.locationHelper.lastLocation.getLongitude() + " getLatitude :" + searchUI.locationHelper.lastLocation.getLatitude());
                    searchUI.requestParks(searchUI.keyword);
                }
            } else if (type == EventType.em_handler)
            {
                // A null extra is logged and dropped; the results list and adapter are left
                // unchanged.
                if (extra == null)
                {
                    Logger.error("extra == null");
                } else if (extra.data == null && extra.errCode != 0)
                {
                    Logger.error("extra.data == null && extra.errCode != 0");
                } else
                {
                    String ret = (String) extra.data;
                    // Only response code 530 is processed; any other code falls through without
                    // touching the list.
                    if (extra.resCode == 530)
                    {
                        Logger.debug("PickParkByKeywordUI 收到 ：" + ret);
                        Logger.debug("PickParkByKeywordUI ourServerText ourServerText收到 ：" + searchUI.selectedKeyword);
                        // A null selectedKeyword also passes this check, because only the empty
                        // string is excluded. Without a location fix, a fixed longitude, latitude
                        // and city are used for the map search.
                        if (!"".equals(searchUI.selectedKeyword) && searchUI.mode == 1)
                        {
                            if (searchUI.locationHelper != null && searchUI.locationHelper.lastLocation != null)
                            {
                                String city = searchUI.locationHelper.lastLocation.getCity();
                                searchUI.mapHelper.onSearchedInBaidu(searchUI.selectedKeyword, searchUI.locationHelper.lastLocation.getLongitude(),
                                        searchUI.locationHelper.lastLocation.getLatitude(), city);
                            } else
                            {
                                searchUI.mapHelper.onSearchedInBaidu(searchUI.selectedKeyword, 113.93043, 22.51755, "深圳");
                            }
                        }

                        // Either rsp or its parks field may be null; in both cases the earlier
                        // results stay in the list.
                        Msg_BMGetParkListRsp rsp = JSON.parseObject(ret, Msg_BMGetParkListRsp.class);
                        List<Parks> parks = null;
                        if (rsp != null)
                        {
                            parks = rsp.parks;
                        }
                        if (parks != null)
                        {
                            // Server results replace the whole list rather than being merged with
                            // it.
                            searchUI.results.clear();
                            searchUI.results.addAll(parks);
                        }

                        // The adapter is notified even when the list did not change, and the
                        // history is hidden so the result list is visible.
                        searchUI.resultAdapter.notifyDataSetChanged();
                        searchUI.hideHistory();
                        if (!TextUtils.isEmpty(searchUI.searchInput.getText()))
                        {
                            if (searchUI.results.size() <= 0)
                            {
                            }
                        }
                    }
                }
            } else if (type == EventType.map_handler)
            {
                // lastKeyword is set before the extra is checked, so it is updated even for events
                // that fail.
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
                    // The empty-result text is shown only when the map returned null and the list
                    // holds no server results either.
                    if (rsp == null && searchUI.results.size() == 0)
                    {
                        searchUI.emptyView.setText(searchUI.getResources().getString(R.string.txt_notnearpark));
                    }
                    if (rsp != null && rsp.size() > 0)
                    {
                        // Map parks are appended after any server parks already in the list
                        // instead of replacing them.
                        searchUI.results.addAll(rsp);
                    }

                    searchUI.resultAdapter.notifyDataSetChanged();
                    searchUI.hideHistory();
                    if (!TextUtils.isEmpty(searchUI.searchInput.getText()))
                    {
                        // The toast appears only when the user has typed something and the
                        // combined list is still empty.
                        if (searchUI.results.size() <= 0)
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
