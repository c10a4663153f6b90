/*
 * Dispatches a push message by its numeric id, where content holds a JSON payload that each method
 * re-parses with fastjson into the class matching that id. getTitle feeds notity, which posts a
 * system notification carrying the intent from getJumpIntent. jump shows an in-app dialog on
 * MainUI.instance whose confirm button starts that same intent. Ids 577, 579, 581 and 547 lead to
 * screens or dialogs, 583 only gets a title, and unknown ids fall back to a generic title with no
 * intent.
 */
package com.pelvano.park.handler.msg.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.helper.AlertDialogBuilder;
import com.pelvano.park.helper.NotificationHelper;
import com.pelvano.park.ui.ChargeNotificationsUI;
import com.pelvano.park.ui.MainUI;
import com.pelvano.park.ui.me.CarsManagerUI;
import com.pelvano.park.ui.micard.MiCardDetailUI;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ReflectUtils;

public class JpushExtras {
    /**
     * Message kind code; selects both the payload class and the target screen.
     */
    public int id;
    /**
     * Raw JSON payload whose shape depends on id.
     */
    public String content;

    /**
     * Simple class name, used as the log tag.
     */
    String TAG = getClass().getSimpleName();

    /**
     * Parse errors are not caught here, so malformed content throws to the caller; ids without a
     * case, including 583, return null.
     */
    public Intent getJumpIntent(Context context) {
        Intent intent = null;
        switch (id) {
            case 577://停车卡审核
            // Expiry pushes are parsed with the audit class here and only card_id is read, so both
            // ids open the card detail screen.
            case 581:
                JpushContentMsg_BMParkCardApplyAuditNotify carsInfo = JSON.parseObject(content, JpushContentMsg_BMParkCardApplyAuditNotify.class);
                intent = MiCardDetailUI.getStartActIntent(context, carsInfo.card_id);
                break;
            case 547:// 支付信息
                Logger.debug("content ==" + content);
                intent = ChargeNotificationsUI.getStartActIntent(context, JSON.parseObject(content, JpushContentMsg_Msg_BMParkPaidNotify.class));
                break;
            // 579 opens the car list without reading content.
            case 579:
                intent = CarsManagerUI.getStartActIntent(context);
                break;
        }
        return intent;
    }

    /**
     * Any parse failure is logged and replaced by the same fallback title used for unknown ids.
     */
    public String getTitle() {
        String result;
        try {
            switch (id) {
                case 581: {
                    result = JSON.parseObject(content, JpushContentMsg_Msg_BMParkCardExpireNotify.class).getTitle();
                }
                break;
                case 577: {//停车卡审核
                    result = JSON.parseObject(content, JpushContentMsg_BMParkCardApplyAuditNotify.class).getTitle();
                }
                break;
                case 583: {
                    result = JSON.parseObject(content, JpushContentMsg_Msg_BMReserveParkingNotify.class).getTitle();
                }
                break;
                case 547:// 支付信息
                    result = JSON.parseObject(content, JpushContentMsg_Msg_BMParkPaidNotify.class).getTitle();
                    break;
                case 579:
                    result = JSON.parseObject(content, JpushContentMsg_Msg_BMVehicleIllegalOutNotify.class).getTitle();
                    break;
                default:
                    result = "示例应用新消息";
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            result = "示例应用新消息";
        }
        Logger.debug(TAG, "get Title= :" + result);
        return result;
    }

    /**
     * getTitle runs twice, parsing content twice, to form the title and the "点击查看" line;
     * getJumpIntent is called outside any try, so a bad payload for 577, 581 or 547 throws from
     * here.
     */
    public void notity(Context context) {
        Logger.debug(TAG, String.format("notity, %s", ReflectUtils.reflectToString(this)));
        NotificationHelper.getInstance().showIntentActivityNotify(getTitle(), getTitle() + "，点击查看", id, getJumpIntent(context));
    }

    public void jump(Context context) {
        // Dialogs and activity starts use the static MainUI.instance rather than the context
        // argument.
        final Activity activity = MainUI.instance;
        Logger.debug(TAG, String.format("jump, %s", ReflectUtils.reflectToString(this)));
        try {
            switch (id) {
                case 581: {
                    final JpushContentMsg_Msg_BMParkCardExpireNotify notify = JSON.parseObject(content, JpushContentMsg_Msg_BMParkCardExpireNotify.class);
                    AlertDialogBuilder builder = new AlertDialogBuilder(MainUI.instance).builder();
                    builder.setCancelable(false);
                    builder.setTitle(notify.getTitle());
                    builder.setMsg(notify.getMsg());

                    // The 否 listener adds no action of its own, while 是 starts the intent from
                    // getJumpIntent.
                    builder.setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    builder.setPositiveButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Re-parses content at click time; for 581 this opens the card detail
                            // screen by card_id.
                            activity.startActivity(getJumpIntent(activity));
                        }
                    });

                    builder.show();
                }
                break;
                case 577: {//停车卡审核
                    final JpushContentMsg_BMParkCardApplyAuditNotify notify = JSON.parseObject(content, JpushContentMsg_BMParkCardApplyAuditNotify.class);
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity).builder();
                    builder.setCancelable(false);
                    builder.setTitle(notify.getTitle());
                    builder.setMsg(notify.getMsg());
                    // Only an approved monthly card gets 是/否 buttons leading to the card detail
                    // screen; other results show the dialog without any buttons set here.
                    if (notify.isMonth() && notify.chessPassed()) {
                        builder.setNegativeButton("否", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                        builder.setPositiveButton("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.startActivity(getJumpIntent(activity));
                            }
                        });
                    }
                    builder.show();
                }
                break;
                case 547:// 支付信息
                    // Payment pushes skip the dialog and open the notifications screen directly.
                    activity.startActivity(getJumpIntent(activity));
                    break;
                case 579: {
                    final JpushContentMsg_Msg_BMVehicleIllegalOutNotify notify = JSON.parseObject(content, JpushContentMsg_Msg_BMVehicleIllegalOutNotify.class);
                    AlertDialogBuilder builder = new AlertDialogBuilder(MainUI.instance).builder();
                    builder.setCancelable(false);
                    builder.setTitle(notify.getTitle());
                    builder.setMsg(notify.getMsg());

                    builder.setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    // Unlock leads to the car management screen through getJumpIntent case 579.
                    builder.setPositiveButton("解锁", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(getJumpIntent(activity));
                        }
                    });

                    builder.show();
                }
                break;
                // 583 and unknown ids show nothing.
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions raised while parsing or building a dialog are logged here; those thrown
            // later inside click listeners run outside this try.
            Logger.error(TAG, e);
        }
    }
}
