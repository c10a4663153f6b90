/*
 * Turns a list of FeeStrategy objects into on-screen fee tables. initData builds one vertical
 * block per strategy: a header row with the time range and the vehicle size, then one row per fee
 * range inflated from view_fee_rule_item. Each finished block is appended to container. The fee
 * text unit_time_fee_set comes in two forms. One is a bracketed grouped form read by string
 * indexes. The other is a flat "minutes|fee" list, in which isRecursiveArray finds runs of evenly
 * rising times and fees that collapse into a single per-hour row. initData uses container and
 * emptyView, which only createRootView assigns, so createRootView has to run first. A null or
 * empty list only reveals emptyView.
 */
package com.pelvano.park.fee.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.handler.msg.appbean.FeeStrategy;
import com.pelvano.park.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 形式
 * 时间段 车型
 * 前x分钟 收费x元
 * 第x小时到第x小时 每小时收费x元
 * 超过x小时每x小时收费x元
 */
public class FeeRuleView extends ScheduleItemView {
    /**
     * The strategies given to the constructor. initData reads them in list order and builds one
     * block for each. While super(context) is still running, this field is null, because it is
     * assigned only after the superclass constructor returns.
     */
    private List<FeeStrategy> strategies;

    /**
     * Keeps the caller's list by reference. Nothing is parsed or built here; all the work waits
     * for initData.
     */
    public FeeRuleView(Context context, List<FeeStrategy> strategies) {
        super(context);
        this.strategies = strategies;
    }

    /**
     * Parent of the per-strategy blocks. createRootView fills it from the inflated layout, and
     * initData only ever appends to it.
     */
    private LinearLayout container;
    /**
     * Shown by initData when there is no strategy to display. It is never hidden again in this
     * class.
     */
    private View emptyView;

    /**
     * Inflates view_fee_rule with no parent and caches its container and empty children for
     * initData. The inflated root goes back to the caller, which attaches it.
     */
    @Override
    protected View createRootView() {
        View v = View.inflate(context, R.layout.view_fee_rule, null);
        container = (LinearLayout) v.findViewById(R.id.container);
        emptyView = v.findViewById(R.id.empty);
        return v;
    }

    // 判断第i个节点是否处在时间和费用都等差递增的一段中
    public boolean isRecursiveArray(List<Float> fee, List<Integer> listTime, int i, int length) {
        // With two or fewer nodes no three-node window exists. No node is then ever in a run, and
        // initData writes only fixed rows. From here on length is at least 3, which keeps i - 1
        // and i - 2 valid in the two end branches below.
        if (length <= 2) {
            return false;
        } else if (i < length - 2) {
            // Each branch tests one three-node window that contains i. While two nodes follow i,
            // the window is i, i+1, i+2. At the second-to-last index it is i-1, i, i+1, and at the
            // last index it is i-2, i-1, i. Fee steps are compared by their decimal values, so
            // steps such as 0.1 match. Example: times 60, 120,
            // 180 with fees 5, 10, 15 make every index true.
            if (sameFeeStep(fee.get(i + 2), fee.get(i + 1), fee.get(i + 1), fee.get(i)) && (listTime.get(i + 2) - listTime.get(i + 1) == listTime.get(i + 1) - listTime.get(i))) {
                return true;
            }
        } else if (i == length - 2) {
            // At i = length - 2 the step into node i is compared with the step out of it. Time
            // steps are compared as whole ints, so they must match exactly.
            if (sameFeeStep(fee.get(i), fee.get(i - 1), fee.get(i + 1), fee.get(i)) && (listTime.get(i) - listTime.get(i - 1) == listTime.get(i + 1) - listTime.get(i))) {
                return true;
            }
        } else if (i == length - 1) {
            // Example: times 30, 60, 120, 180 with fees 2, 5, 10, 15 give false at index 0, where
            // the time steps of 30 and 60 differ. Indices 1, 2 and 3 give true, since all three
            // test the same window 1, 2, 3.
            if (sameFeeStep(fee.get(i), fee.get(i - 1), fee.get(i - 1), fee.get(i - 2)) && (listTime.get(i) - listTime.get(i - 1) == listTime.get(i - 1) - listTime.get(i - 2))) {
                return true;
            }
        }
        // An index of length or more matches no branch and also lands here. In the middle of the
        // list, the node that closes a run usually gets false, because only its forward window is
        // tested.
        return false;
    }

    /**
     * Builds every view anew on each call and adds to container without removing earlier blocks,
     * so each call appends another full set of tables.
     */
    @Override
    public void initData() {
        // A null list and an empty list both go to the else branch. Neither case creates a block.
        if (strategies != null && strategies.size() > 0) {
            Logger.d("一共 有 多少个节点 ：? " + strategies.size());
            for (int i = 0; i < strategies.size(); i++) {
                try {
                    // layout is the block for one strategy: width -1 (MATCH_PARENT), height -2
                    // (WRAP_CONTENT), and children stacked top to bottom. It stays detached from
                    // container until the whole strategy has been read.
                    LinearLayout layout = new LinearLayout(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setLayoutParams(lp);
                    FeeStrategy strategy = strategies.get(i);

                    // Header row: the time range text on the left, then the vehicle-size label,
                    // which fills the remaining width.
                    LinearLayout headLayout = new LinearLayout(context);
                    headLayout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.addView(headLayout);

                    TextView tv = new TextView(context);
                    tv.setTextSize(18);
                    // Text size 18 is in sp. The padding values are raw pixels, as setPadding
                    // takes them.
                    tv.setPadding(28, 20, 0, 20);
                    headLayout.addView(tv);
                    // vehicle_size 1, 2 and 3 pick the small, medium and large labels. Size 10 and
                    // every other value leave the label empty, so the header then shows only the
                    // time range.
                    String strSize = "";
                    if (strategy.vehicle_size == 1) {
                        strSize = "小型车";
                    } else if (strategy.vehicle_size == 2) {
                        strSize = "中型车";
                    } else if (strategy.vehicle_size == 3) {
                        strSize = "大型车";
                    } else {
                        if (strategy.vehicle_size == 10) {
                            strSize = "";
                        }

                    }

                    // The left header text comes from buildTimeRangeText, using the strategy's day
                    // type and its begin and end times.
                    tv.setText(buildTimeRangeText(strategy.day_type, strategy.begin_time, strategy.end_time));
                    TextView btv = new TextView(context);

                    btv.setTextSize(18);
                    btv.setText(strSize);
                    // MATCH_PARENT width plus RIGHT gravity pushes the size label to the far right
                    // edge of the header.
                    btv.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    btv.setGravity(Gravity.RIGHT);
                    btv.setPadding(0, 0, 20, 0);
                    headLayout.addView(btv);
                    // After this remove and re-add, headLayout is again the only child of layout.
                    // Every fee row added below therefore appears under the header.
                    layout.removeView(headLayout);
                    layout.addView(headLayout);

                    Logger.d("计费 策略： " + strategy.unit_time_fee_set);
                    // A fee set starting with '[' is the grouped form "[segments]N[segments]M". A
                    // null fee set throws here. Like every parse error below, it is caught at the
                    // end of this strategy, and the remaining strategies are still shown.
                    if (strategy.unit_time_fee_set.startsWith("[")) {

                        // The loops below pair list1 and list2 by position. The text therefore
                        // needs one ']' after each '[', with groups in order and not nested. Every
                        // ']' must be followed by an integer that runs to the next '[' or to the
                        // end of the string; otherwise Integer.valueOf or a list lookup throws.
                        String str = strategy.unit_time_fee_set;
                        List<Object> list1 = new ArrayList<Object>(); //字符[出现的位置
                        List<Object> list2 = new ArrayList<Object>(); //字符]出现的位置
                        List<Object> list3 = new ArrayList<Object>(); //每个]之后的数值
                        List<Object> list4 = new ArrayList<Object>();

                        // Scans one character at a time and records the index of every bracket.
                        // Characters between the brackets are only read later, by substring.
                        for (int j = 0; j <= str.length() - 1; j++) {
                            String s = str.substring(j, j + 1);
                            if (s.equals("["))
                                list1.add(j);
                            if (s.equals("]"))
                                list2.add(j);
                        }
                        // Example: "[30|2#(60|3)2#240|8]2[(60|4)1]1" gives list3 = 2, 1 and list4
                        // = "30|2#(60|3)2#240|8", "(60|4)1". The number after the last ']' must
                        // parse, although only a following group ever reads a group's number.
                        for (int j = 0; j < list2.size(); j++) {
                            if (j == list2.size() - 1)
                                list3.add(Integer.valueOf(str.substring((Integer) list2.get(j) + 1, str.length())));//如果j是最后一个就截取最后的一段
                            else
                                list3.add(Integer.valueOf(str.substring((Integer) list2.get(j) + 1, (Integer) list1.get(j + 1))));
                        }
                        // Group j is the text strictly between the j-th '[' and the j-th ']'. Its
                        // brackets are left out, so the segment split below sees only
                        // '#'-separated segments.
                        for (int j = 0; j < list1.size(); j++) {

                            String st = str.substring((Integer) list1.get(j) + 1, (Integer) list2.get(j));    //取得一对[]中的内容
                            list4.add(st);
                        }

                        // Keeps its value from one group to the next. While it is still 0, a group
                        // that opens with a parenthesised segment writes no "超过" row. A group that
                        // ends on a plain segment at index 0 leaves it unchanged.
                        float lastIndex = 0;    //最后以分段记录的那一段

                        for (int it1 = 0; it1 < list4.size(); it1++) {
                            // Index of the latest parenthesised segment in this group. It is reset
                            // to 0 for every group, which is why index 1 is treated as following
                            // one.
                            int flag = 0;
                            String s2 = (String) list4.get(it1);
                            // A plain segment reads "minutes|fee". A parenthesised one reads
                            // "(c|p)n": c minutes per unit, fee p per unit, n units.
                            String[] str2 = s2.split("#");        //依次取得 10|5   20|10

                            for (int it2 = 0; it2 < str2.length; it2++) {
                                // For "(60|5)3", time5 is 60, price4 is 5 and time4 is 3. The
                                // segment needs '(' then '|' then ')' in that order, or substring
                                // or Float.valueOf throws.
                                if (str2[it2].startsWith("(")) {
                                    float time4 = Float.valueOf(str2[it2].substring(str2[it2].indexOf(")") + 1, str2[it2].length()));
                                    float price4 = Float.valueOf(str2[it2].substring(str2[it2].indexOf("|") + 1, str2[it2].indexOf(")")));
                                    float time5 = Float.valueOf(str2[it2].substring(str2[it2].indexOf("(") + 1, str2[it2].indexOf("|")));

                                    if (it2 == 0) {                                                    //第一对括号
                                        // Traced with the example: the second group "(60|4)1"
                                        // follows a group whose lastIndex is 4.0 and whose
                                        // trailing number is 2. The row reads "超过8.0小时" with
                                        // "每小时收费" and 4.0. In the first group, a leading
                                        // parenthesised segment adds no row at all.
                                        if (it1 > 0 && lastIndex != 0) {
                                            // Console trace only; the row text is set separately
                                            // below.
                                            System.out.println("超过" + (int) list3.get(it1 - 1) * lastIndex + "小时每" + Float.valueOf(time5) / 60 + "小时收费" + price4 + "元");
                                            LinearLayout layout1 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                            TextView timeTxvMsg = (TextView) layout1.findViewById(R.id.timeTxv);
                                            TextView feeRateMsg = (TextView) layout1.findViewById(R.id.feeRateTxv);
                                            TextView feeMoneyMsg = (TextView) layout1.findViewById(R.id.feeMoneyTxv);

                                            // (int) unboxes the previous group's number, and the
                                            // product with the float lastIndex always prints with
                                            // a decimal, such as "8.0".
                                            timeTxvMsg.setText("超过" + (int) list3.get(it1 - 1) * lastIndex + "小时");
                                            feeMoneyMsg.setText(String.valueOf(price4));
                                            // A 60-minute unit reads as per hour. Other units show
                                            // their hours as a float, so 120 minutes gives
                                            // "每2.0小时收费" and 90 gives "每1.5小时收费".
                                            feeRateMsg.setText(time5 == 60 ? "每小时收费" : "每" + time5 / 60 + "小时收费");

                                            LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(-1, -2);
                                            // Margins are pixels: 25 left and right, 10 top and
                                            // bottom. Every fee row in this method uses the same
                                            // values.
                                            lyParam.setMargins(25, 10, 25, 10);
                                            layout.addView(layout1, lyParam);
                                        }
                                    } else if (it2 == str2.length - 1) {    //最后一对括号
                                        // The range starts at the previous segment's minutes and
                                        // spans a times c minutes more. A previous "120|10" with
                                        // "(60|5)3" gives "第2.0小时-第5.0小时" at 5.0 per hour. The
                                        // previous segment is read as "minutes|fee"; a
                                        // parenthesised one in the middle has been rewritten so.
                                        float time6 = Float.valueOf(time5 * time4) + Float.valueOf(str2[it2 - 1].split("\\|")[0]);
                                        // time7 is the start in hours and time8 the end in hours.
                                        // Both are floats, so 150 minutes prints as 2.5.
                                        float time7 = Float.valueOf(str2[it2 - 1].split("\\|")[0]) / 60;
                                        float time8 = Float.valueOf(time6) / 60;
                                        System.out.println("第" + time7 + "小时到" + time8 + "小时每小时增加收费" + price4 + "元");

                                        // lastIndex keeps, in hours, where this group's last
                                        // tiered range ends. The next group's "超过" row scales
                                        // it.
                                        lastIndex = time8;
                                        LinearLayout layout1 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                        TextView timeTxvMsg = (TextView) layout1.findViewById(R.id.timeTxv);
                                        TextView feeMoneyMsg = (TextView) layout1.findViewById(R.id.feeMoneyTxv);
                                        TextView feeRateMsg = (TextView) layout1.findViewById(R.id.feeRateTxv);

                                        timeTxvMsg.setText("第" + Float.valueOf(str2[it2 - 1].split("\\|")[0]) / 60 + "小时-第" + Float.valueOf(time5 * time4 + Float.valueOf(str2[it2 - 1].split("\\|")[0])) / 60 + "小时");
                                        feeMoneyMsg.setText(String.valueOf(price4));
                                        // The same unit rule as the "超过" row, but the label says
                                        // the fee is added per unit.
                                        feeRateMsg.setText(time5 == 60 ? "每小时增加收费" : "每" + time5 / 60 + "小时增加收费");

                                        LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(-1, -2);
                                        lyParam.setMargins(25, 10, 25, 10);
                                        layout.addView(layout1, lyParam);
                                    } else {    //中间几对括号
                                        // Same arithmetic as the last-segment branch. This branch
                                        // differs only by the rewrite of str2[it2] below and by
                                        // leaving lastIndex untouched.
                                        float time6 = Float.valueOf(time5 * time4) + Float.valueOf(str2[it2 - 1].split("\\|")[0]);
                                        float time7 = Float.valueOf(str2[it2 - 1].split("\\|")[0]) / 60;
                                        float time8 = Float.valueOf(time6) / 60;
                                        System.out.println("第" + time7 + "小时到" + time8 + "小时每小时增加收费" + price4 + "元");

                                        LinearLayout layout1 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                        TextView timeTxvMsg = (TextView) layout1.findViewById(R.id.timeTxv);
                                        TextView feeRateMsg = (TextView) layout1.findViewById(R.id.feeRateTxv);
                                        TextView feeMoneyMsg = (TextView) layout1.findViewById(R.id.feeMoneyTxv);

                                        timeTxvMsg.setText("第" + Float.valueOf(str2[it2 - 1].split("\\|")[0]) / 60 + "小时-第" + Float.valueOf(time5 * time4 + Float.valueOf(str2[it2 - 1].split("\\|")[0])) / 60 + "小时");
                                        feeRateMsg.setText(time5 == 60 ? "每小时增加收费" : "每" + time5 / 60 + "小时增加收费");
                                        feeMoneyMsg.setText(String.valueOf(price4));

                                        LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(-1, -2);
                                        lyParam.setMargins(25, 10, 25, 10);
                                        layout.addView(layout1, lyParam);
                                        // The next segment reads this one as "minutes|fee": its
                                        // range starts where this one ends.
                                        str2[it2] = time6 + "|" + price4;
                                    }
                                    // Marks this index as parenthesised. The next plain segment
                                    // then takes the branch for one that follows a parenthesised
                                    // range.
                                    flag = it2;
                                } else {    //没有()的时候
                                    if (it2 == 0) {                                                    //第一对（）前
                                        System.out.println("前" + Float.valueOf(str2[it2].split("\\|")[0]) / 60 + "收费" + str2[it2].split("\\|")[1] + "元");
                                        LinearLayout layout1 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                        TextView timeTxvMsg = (TextView) layout1.findViewById(R.id.timeTxv);
                                        TextView feeRateMsg = (TextView) layout1.findViewById(R.id.feeRateTxv);
                                        TextView feeMoneyMsg = (TextView) layout1.findViewById(R.id.feeMoneyTxv);

                                        // Minutes are parsed as float. "30" shows as "前30.0分钟"
                                        // because 0.5 hours is under 1, while "90" shows as
                                        // "前1.5小时".
                                        if ((Float.valueOf(str2[it2].split("\\|")[0]) / 60) < 1)
                                            timeTxvMsg.setText("前" + Float.valueOf(str2[it2].split("\\|")[0]) + "分钟");
                                        else
                                            timeTxvMsg.setText("前" + Float.valueOf(str2[it2].split("\\|")[0]) / 60 + "小时");
                                        // The fee text is shown exactly as written in the segment,
                                        // unlike parenthesised rows, which show the parsed float.
                                        feeMoneyMsg.setText(str2[it2].split("\\|")[1]);

                                        LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(-1, -2);
                                        lyParam.setMargins(25, 10, 25, 10);
                                        layout.addView(layout1, lyParam);
                                    } else {
                                        // flag starts at 0, so the segment at index 1 always takes
                                        // the other branch, even when segment 0 was plain. The last
                                        // segment also always takes it, so it gets the all-day cap
                                        // row at 1440 minutes and sets lastIndex.
                                        if (flag != it2 - 1 && it2 != str2.length - 1) {    //前一段不是括号段
                                            // Traced: in "30|2#60|5#120|10#…", the segment at
                                            // index 2 follows a plain segment, so it gives
                                            // "第1.0小时-第2.0小时" with fee "10".
                                            float time6 = Float.valueOf(str2[it2 - 1].split("\\|")[0]) / 60;
                                            float time7 = Float.valueOf(str2[it2].split("\\|")[0]) / 60;
                                            System.out.println("第" + time6 + "小时到" + time7 + "小时收费" + str2[it2].split("\\|")[1] + "元");
                                            LinearLayout layout1 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                            TextView timeTxvMsg = (TextView) layout1.findViewById(R.id.timeTxv);
                                            TextView feeRateMsg = (TextView) layout1.findViewById(R.id.feeRateTxv);
                                            TextView feeMoneyMsg = (TextView) layout1.findViewById(R.id.feeMoneyTxv);

                                            timeTxvMsg.setText("第" + Float.valueOf(str2[it2 - 1].split("\\|")[0]) / 60 + "小时-第" + Float.valueOf(str2[it2].split("\\|")[0]) / 60 + "小时");
                                            feeMoneyMsg.setText(str2[it2].split("\\|")[1]);

                                            LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(-1, -2);
                                            lyParam.setMargins(25, 10, 25, 10);
                                            layout.addView(layout1, lyParam);

                                        } else {    //前一段是括号段
                                            if (it2 == str2.length - 1) {
                                                // Only exactly 1440 minutes, which is 24 hours,
                                                // turns the last segment into the all-day cap row.
                                                // Any other value gets an ordinary range row.
                                                if (Float.valueOf(str2[it2].split("\\|")[0]) / 60 == 24) {
                                                    System.out.println("全天封顶" + Float.valueOf(str2[it2].split("\\|")[1]) + "元");
                                                    LinearLayout layout1 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                                    TextView timeTxvMsg = (TextView) layout1.findViewById(R.id.timeTxv);
                                                    TextView feeRateMsg = (TextView) layout1.findViewById(R.id.feeRateTxv);
                                                    TextView feeMoneyMsg = (TextView) layout1.findViewById(R.id.feeMoneyTxv);

                                                    timeTxvMsg.setText("全天封顶");
                                                    feeMoneyMsg.setText(str2[it2].split("\\|")[1]);

                                                    LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(-1, -2);
                                                    lyParam.setMargins(25, 10, 25, 10);
                                                    layout.addView(layout1, lyParam);
                                                } else {
                                                    // This path reads the previous segment as
                                                    // "minutes|fee"; a parenthesised one in the
                                                    // middle has been rewritten to its end in that
                                                    // form, so the range starts there.
                                                    float time6 = Float.valueOf(str2[it2 - 1].split("\\|")[0]) / 60;
                                                    float time7 = Float.valueOf(str2[it2].split("\\|")[0]) / 60;
                                                    System.out.println("第" + time6 + "小时到" + time7 + "小时收费" + str2[it2].split("\\|")[1] + "元");
                                                    LinearLayout layout1 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                                    TextView timeTxvMsg = (TextView) layout1.findViewById(R.id.timeTxv);
                                                    TextView feeRateMsg = (TextView) layout1.findViewById(R.id.feeRateTxv);
                                                    TextView feeMoneyMsg = (TextView) layout1.findViewById(R.id.feeMoneyTxv);

                                                    timeTxvMsg.setText("第" + Float.valueOf(str2[it2 - 1].split("\\|")[0]) / 60 + "小时" + "-第" + Float.valueOf(str2[it2].split("\\|")[0]) / 60 + "小时");
                                                    feeMoneyMsg.setText(str2[it2].split("\\|")[1]);

                                                    LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(-1, -2);
                                                    lyParam.setMargins(25, 10, 25, 10);
                                                    layout.addView(layout1, lyParam);
                                                }
                                            } else {
                                                // Reached for a non-last plain segment that follows
                                                // a parenthesised one, or that sits at index 1. It
                                                // writes the same range row as the other plain
                                                // branch.
                                                float time6 = Float.valueOf(str2[it2 - 1].split("\\|")[0]) / 60;
                                                float time7 = Float.valueOf(str2[it2].split("\\|")[0]) / 60;
                                                System.out.println("第" + time6 + "小时到" + time7 + "小时收费" + str2[it2].split("\\|")[1] + "元");
                                                LinearLayout layout1 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                                TextView timeTxvMsg = (TextView) layout1.findViewById(R.id.timeTxv);
                                                TextView feeRateMsg = (TextView) layout1.findViewById(R.id.feeRateTxv);
                                                TextView feeMoneyMsg = (TextView) layout1.findViewById(R.id.feeMoneyTxv);

                                                timeTxvMsg.setText("第" + Float.valueOf(str2[it2 - 1].split("\\|")[0]) / 60 + "小时" + "-第" + Float.valueOf(str2[it2].split("\\|")[0]) / 60 + "小时");
                                                feeMoneyMsg.setText(str2[it2].split("\\|")[1]);

                                                LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(-1, -2);
                                                lyParam.setMargins(25, 10, 25, 10);
                                                layout.addView(layout1, lyParam);
                                            }
                                            // Traced with the example group "30|2#(60|3)2#240|8":
                                            // the rows read "前30.0分钟" 2, "第0.5小时-第2.5小时" 3.0, and
                                            // "第2.5小时-第4.0小时" 8, and lastIndex becomes 4.0. A cap
                                            // at 1440 minutes sets 24.0 here.
                                            if (it2 == str2.length - 1) {
                                                lastIndex = Float.valueOf(str2[it2].split("\\|")[0]) / 60;
                                                System.out.println("lastIndex=" + lastIndex);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Flat form: "minutes|fee" nodes joined by '#', for example
                        // "30|2#60|5#120|10#180|15#240|20".
                        String programme = strategy.unit_time_fee_set;
                        String[] progArray = programme.split("#");
                        List<Integer> listTime = new ArrayList<>();//每个节点的时间
                        List<Float> fee = new ArrayList<>();//每个时间段的费用
                        // split drops trailing empty strings. A text made only of '#' therefore
                        // yields no nodes, and the block keeps just its header.
                        if (progArray.length > 0) {
                            // Each node must be "minutes|fee". A missing '|' or a non-numeric part
                            // throws and drops this strategy.
                            for (int k = 0; k < progArray.length; k++) {
                                // Minutes must be whole numbers, since Integer.valueOf rejects
                                // "30.5". Fees may have decimals.
                                listTime.add(Integer.valueOf(progArray[k].split("\\|")[0]));
                                fee.add(Float.valueOf(progArray[k].split("\\|")[1]));
                            }
                        }

                        // start and end are the first and last node of the current even run: -1
                        // before any run, -2 after one has closed. closedAt is the node index at
                        // which the latest run was closed.
                        int start = -1;
                        int end = -1;
                        int closedAt = -1;
                        if (progArray.length > 0) {
                            for (int k = 0; k < progArray.length; k++) {

                                // Traced for "30|2#60|5#120|10#180|15#210|30#270|40": node 0 is
                                // outside, node 1 starts a run with end 3, node 2 closes it, and
                                // nodes 4 and 5 add fixed rows. The run rows are "第1.0小时-第3.0小时"
                                // with the per-hour step.
                                if (isRecursiveArray(fee, listTime, k, progArray.length) == false) {
                                    Logger.d("start==" + start);
                                    Logger.d("end==" + end);
                                    // Node 0 outside any run opens the table. listTime holds ints,
                                    // so under 60 minutes it shows whole minutes, such as "前30分钟";
                                    // 90 minutes gives "前1.5小时".
                                    if (k == 0) {
                                        LinearLayout layout1 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                        TextView timeTxvMsg = (TextView) layout1.findViewById(R.id.timeTxv);
                                        TextView feeRateMsg = (TextView) layout1.findViewById(R.id.feeRateTxv);
                                        TextView feeMoneyMsg = (TextView) layout1.findViewById(R.id.feeMoneyTxv);

                                        if (listTime.get(k) < 60) {
                                            timeTxvMsg.setText("前" + listTime.get(k) + "分钟");
                                            feeMoneyMsg.setText(String.valueOf(fee.get(k)));
                                        } else {
                                            timeTxvMsg.setText("前" + (Float.valueOf(listTime.get(k)) / 60) + "小时");
                                            feeMoneyMsg.setText(String.valueOf(fee.get(k)));
                                        }

                                        LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(-1, -2);
                                        lyParam.setMargins(25, 10, 25, 10);
                                        layout.addView(layout1, lyParam);

                                        // With exactly two nodes no run can form, and the later
                                        // fixed-row branch skips node 1 when the length is 2. Node
                                        // 1's row is written here: "30|2#90|6" gives
                                        // "第0.5小时-第1.5小时" with 6.0.
                                        if (progArray.length == 2) {
                                            //第二段

                                            LinearLayout layout2 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                            TextView timeTxv = (TextView) layout2.findViewById(R.id.timeTxv);
                                            TextView publicMsg = (TextView) layout2.findViewById(R.id.feeRateTxv);
                                            TextView feeMsg = (TextView) layout2.findViewById(R.id.feeMoneyTxv);

                                            timeTxv.setText("第" + (Float.valueOf(listTime.get(k)) / 60) + "小时-第" + (Float.valueOf(listTime.get(k + 1)) / 60) + "小时");
                                            feeMsg.setText(String.valueOf(fee.get(k + 1)));

                                            LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(-1, -2);
                                            layParam.setMargins(25, 10, 25, 10);
                                            layout.addView(layout2, layParam);
                                        }


                                    } else if (start != -1 && end != -1 && start != -2 && end != -2) {  //一段等差区间刚结束
                                        LinearLayout layout1 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                        TextView timeTxvMsg = (TextView) layout1.findViewById(R.id.timeTxv);
                                        TextView feeRateMsg = (TextView) layout1.findViewById(R.id.feeRateTxv);
                                        TextView feeMoneyMsg = (TextView) layout1.findViewById(R.id.feeMoneyTxv);

                                        // Node 0 was a run node, so it never got its "前" row; the
                                        // row is added first. layout1 then becomes node 1's fixed
                                        // row, and the run row starts at node 1.
                                        if (start == 0) {  //等差区间从第一个节点开始

                                            LinearLayout layout2 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                            TextView timeTxv = (TextView) layout2.findViewById(R.id.timeTxv);
                                            TextView publicMsg = (TextView) layout2.findViewById(R.id.feeRateTxv);
                                            TextView feeMsg = (TextView) layout2.findViewById(R.id.feeMoneyTxv);
                                            if (listTime.get(start) < 60) {
                                                timeTxv.setText("前" + listTime.get(start) + "分钟");
                                                feeMsg.setText(String.valueOf(fee.get(start)));
                                            } else {
                                                Logger.d("fdaftttttt=" + k);
                                                timeTxv.setText("前" + (Float.valueOf(listTime.get(start)) / 60) + "小时");
                                                feeMsg.setText(String.valueOf(fee.get(start)));
                                            }

                                            LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(-1, -2);
                                            layParam.setMargins(25, 10, 25, 10);
                                            layout.addView(layout2, layParam);

                                            timeTxvMsg.setText("第" + (Float.valueOf(listTime.get(start)) / 60) + "小时-第" + (Float.valueOf(listTime.get(start + 1)) / 60) + "小时");
                                            feeMoneyMsg.setText(String.valueOf(fee.get(start + 1)));
                                        } else if (start > 0) {
                                            timeTxvMsg.setText("第" + (Float.valueOf(listTime.get(start - 1)) / 60) + "小时-第" + (Float.valueOf(listTime.get(start)) / 60) + "小时");
                                            feeMoneyMsg.setText(String.valueOf(fee.get(start)));
                                        }

                                        LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(-1, -2);
                                        lyParam.setMargins(25, 10, 25, 10);
                                        layout.addView(layout1, lyParam);


                                        //第三段
                                        LinearLayout layout2 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                        TextView timeTextView = (TextView) layout2.findViewById(R.id.timeTxv);
                                        TextView publicFeeMsg = (TextView) layout2.findViewById(R.id.feeRateTxv);
                                        TextView monyeMsg = (TextView) layout2.findViewById(R.id.feeMoneyTxv);
                                        if (start > -1 && end > -1) {
                                            if (start == 0) {
                                                timeTextView.setText("第" + (Float.valueOf(listTime.get(start + 1)) / 60) + "小时-第" + (Float.valueOf(listTime.get(end)) / 60) + "小时");
                                                publicFeeMsg.setText("每小时增加收费");
                                                // The per-hour amount is feeStep of the run's first
                                                // two fees that follow the fixed row, converted to
                                                // float for display. The label assumes hours
                                                // whatever the time step is.
                                                monyeMsg.setText(String.valueOf(feeStep(fee.get(start + 2), fee.get(start + 1)).floatValue()));
                                            } else if (start > 0) {
                                                timeTextView.setText("第" + (Float.valueOf(listTime.get(start)) / 60) + "小时-第" + (Float.valueOf(listTime.get(end)) / 60) + "小时");
                                                publicFeeMsg.setText("每小时增加收费");
                                                monyeMsg.setText(String.valueOf(feeStep(fee.get(start + 1), fee.get(start)).floatValue()));
                                            }
                                        }

                                        LinearLayout.LayoutParams lyParam2 = new LinearLayout.LayoutParams(-1, -2);
                                        lyParam2.setMargins(25, 10, 25, 10);
                                        layout.addView(layout2, lyParam2);

                                        // Since start and end become -2 below, node k + 1 adds no
                                        // row, and later nodes add fixed rows only when the run
                                        // closes before the length minus 3. Otherwise the final
                                        // fixed range is written here.
                                        if (k == progArray.length - 3) {
                                            //第四段

                                            LinearLayout layout3 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                            TextView timeTxt = (TextView) layout3.findViewById(R.id.timeTxv);
                                            TextView infoText = (TextView) layout3.findViewById(R.id.feeRateTxv);
                                            TextView infoText2 = (TextView) layout3.findViewById(R.id.feeMoneyTxv);

                                            timeTxt.setText("第" + (Float.valueOf(listTime.get(k + 1)) / 60) + "小时-第" + (Float.valueOf(listTime.get(k + 2)) / 60) + "小时");
                                            infoText2.setText(String.valueOf(fee.get(k + 2)));

                                            LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(-1, -2);
                                            layParam.setMargins(25, 10, 25, 10);
                                            layout.addView(layout3, layParam);

                                        }
                                        Logger.d("t========" + k);
                                        // Setting both to -2 keeps the closed-run branch from
                                        // firing again until another run starts. Non-run nodes
                                        // after the run's end node add fixed rows.
                                        closedAt = k;
                                        start = -2;
                                        end = -2;
                                    } else if ((start == -1 && end == -1 && progArray.length != 2) || (start == -2 && k > closedAt + 1 && closedAt != progArray.length - 3)) {  //尚未出现等差区间

                                        //第三段
                                        LinearLayout layout2 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                        TextView timeTextView = (TextView) layout2.findViewById(R.id.timeTxv);
                                        TextView publicMsg = (TextView) layout2.findViewById(R.id.feeRateTxv);
                                        TextView feeMsg = (TextView) layout2.findViewById(R.id.feeMoneyTxv);

                                        timeTextView.setText("第" + (Float.valueOf(listTime.get(k - 1)) / 60) + "小时-第" + (Float.valueOf(listTime.get(k)) / 60) + "小时");
                                        feeMsg.setText(String.valueOf(fee.get(k)));

                                        LinearLayout.LayoutParams lyParam1 = new LinearLayout.LayoutParams(-1, -2);
                                        lyParam1.setMargins(25, 10, 25, 10);
                                        layout.addView(layout2, lyParam1);
                                    }
                                } else {
                                    if (start == -1 || start == -2) {  //索引未赋值的情况下将索引赋值  注意已经赋值的情况
                                        start = k;  //部分递增的开始序号
                                    }
                                    // end tracks k + 2, the far node of k's forward window. By the
                                    // time the run's last flagged node is processed, end already
                                    // points at the run's final node.
                                    end = k + 2;
                                    // Only k = length - 3 meets this, and only when the last three
                                    // nodes are evenly spaced. The remaining run nodes push end
                                    // past the list and add nothing, and no closing row follows,
                                    // because no later node falls outside the run.
                                    if (end == progArray.length - 1) {//等差区间延伸到最后一个节点
                                        // Traced for "30|2#60|5#120|10#180|15#240|20": start is 1,
                                        // so node 0 already has "前30分钟". Node 1 gets
                                        // "第0.5小时-第1.0小时" 5.0, and the run row reads
                                        // "第1.0小时-第4.0小时".
                                        if (start == 1) {
                                            LinearLayout layout1 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                            TextView timeTextView = (TextView) layout1.findViewById(R.id.timeTxv);
                                            TextView publicMsg = (TextView) layout1.findViewById(R.id.feeRateTxv);
                                            TextView feeMsg = (TextView) layout1.findViewById(R.id.feeMoneyTxv);

                                            timeTextView.setText("第" + Float.valueOf(listTime.get(start - 1)) / 60 + "小时-第" + Float.valueOf(listTime.get(start)) / 60 + "小时");
                                            feeMsg.setText(String.valueOf(fee.get(start)));

                                            LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(-1, -2);
                                            lyParam.setMargins(25, 10, 25, 10);
                                            layout.addView(layout1, lyParam);

                                            //第三段
                                            LinearLayout layout2 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                            TextView timeText = (TextView) layout2.findViewById(R.id.timeTxv);
                                            TextView publicText = (TextView) layout2.findViewById(R.id.feeRateTxv);
                                            TextView feeText = (TextView) layout2.findViewById(R.id.feeMoneyTxv);

                                            if (start > -1 && end > -1) {
                                                if (start > 0) {
                                                    timeText.setText("第" + (Float.valueOf(listTime.get(start)) / 60) + "小时-第" + (Float.valueOf(listTime.get(end)) / 60) + "小时");
                                                    publicText.setText("每小时增加收费");
                                                    feeText.setText(String.valueOf(feeStep(fee.get(start + 1), fee.get(start)).floatValue()));
                                                }
                                            }

                                            LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(-1, -2);
                                            layParam.setMargins(25, 10, 25, 10);
                                            layout.addView(layout2, layParam);
                                        } else {

                                            LinearLayout layout1 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                            TextView timeTextView = (TextView) layout1.findViewById(R.id.timeTxv);
                                            TextView publicMsg = (TextView) layout1.findViewById(R.id.feeRateTxv);
                                            TextView feeMsg = (TextView) layout1.findViewById(R.id.feeMoneyTxv);

                                            //第三段
                                            if (start > -1 && end > -1) {
                                                // A run that starts at node 0 first gets the
                                                // opening "前" row, and this row then covers the
                                                // whole run.
                                                if (start > 0) {
                                                    // For start of 2 or more, one row spans from the
                                                    // node before start to the last node, and node start
                                                    // gets no fixed row of its own.
                                                    timeTextView.setText("第" + (Float.valueOf(listTime.get(start - 1)) / 60) + "小时-第" + (Float.valueOf(listTime.get(end)) / 60) + "小时");
                                                    publicMsg.setText("每小时增加收费");
                                                    feeMsg.setText(String.valueOf(feeStep(fee.get(start + 1), fee.get(start)).floatValue()));
                                                } else if (start == 0) {
                                                    LinearLayout layout0 = (LinearLayout) View.inflate(context, R.layout.view_fee_rule_item, null);
                                                    TextView timeTxv0 = (TextView) layout0.findViewById(R.id.timeTxv);
                                                    TextView feeTxv0 = (TextView) layout0.findViewById(R.id.feeMoneyTxv);
                                                    timeTxv0.setText(listTime.get(start) < 60 ? "前" + listTime.get(start) + "分钟" : "前" + (Float.valueOf(listTime.get(start)) / 60) + "小时");
                                                    feeTxv0.setText(String.valueOf(fee.get(start)));
                                                    LinearLayout.LayoutParams lyParam0 = new LinearLayout.LayoutParams(-1, -2);
                                                    lyParam0.setMargins(25, 10, 25, 10);
                                                    layout.addView(layout0, lyParam0);

                                                    timeTextView.setText("第" + (Float.valueOf(listTime.get(start)) / 60) + "小时-第" + (Float.valueOf(listTime.get(end)) / 60) + "小时");
                                                    publicMsg.setText("每小时增加收费");
                                                    feeMsg.setText(String.valueOf(feeStep(fee.get(start + 1), fee.get(start)).floatValue()));
                                                }
                                            }

                                            LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(-1, -2);
                                            lyParam.setMargins(25, 10, 25, 10);
                                            layout.addView(layout1, lyParam);
                                        }

                                    }
                                }
                            }
                        }
                    }
                    // This line runs only when the whole strategy parsed. A failing strategy adds
                    // nothing, and the loop goes on with the ones after it.
                    // Strategies already added stay on screen.
                    container.addView(layout);
                } catch (Exception e) {
                    // The stack trace is the only record of a dropped strategy; nothing on screen
                    // marks the gap.
                    e.printStackTrace();
                }
            }
        } else {
            // The null-or-empty path. It is the only place where emptyView is made visible, and
            // container stays as it was.
            Logger.e("米卡计费策略为空");
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
