/*
 * Renders a list of parking fee strategies as stacked Android views: for each strategy, a header
 * row from its day type, begin and end times and a vehicle size label, then one row per fee range
 * parsed from unit_time_fee_set. createRootView inflates part_fee_strategy and keeps its container
 * and empty view; initData fills them, so it must run after createRootView. Two string formats are
 * parsed: bracketed blocks "[nodes]hours", whose nodes are "minutes|fee" or "(every|fee)count",
 * and a plain "minutes|fee#..." list. In the plain list, isRecursiveArray finds three-node windows
 * with equal minute and fee steps, and each such run is drawn as one step row. Every fee row is an
 * inflated item_fee view holding a range label, an optional tip and an amount.
 */
package com.pelvano.park.fee.ui;

import android.content.Context;
import android.text.TextUtils;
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
 * A ScheduleItemView whose root comes from createRootView and whose rows are built in initData.
 * The constructor only stores the strategy list and touches no views.
 */
public class FeeStrategyView extends ScheduleItemView {

    /**
     * Holds the caller's list as passed, with no copy made, so changes the caller makes before
     * initData are what get drawn. It may be null.
     */
    private List<FeeStrategy> strategies;
    /**
     * Receives one vertical block per strategy whose fee string parses without an exception.
     * Assigned only in createRootView.
     */
    private LinearLayout container;
    /**
     * Made visible in initData only when the strategy list is null or empty; nothing here hides it
     * again.
     */
    private View emptyView;

    /**
     * container and emptyView are still null after this constructor, so calling initData before
     * createRootView would fail on them.
     */
    public FeeStrategyView(Context context, List<FeeStrategy> strategies) {
        super(context);
        this.strategies = strategies;

    }

    @Override
    protected View createRootView() {
        View v = View.inflate(context, R.layout.part_fee_strategy, null);
        // The cast needs R.id.container in part_fee_strategy to be a LinearLayout, or a
        // ClassCastException is thrown here.
        container = (LinearLayout) v.findViewById(R.id.container);
        emptyView = v.findViewById(R.id.empty_view);
        return v;
    }

    int maxNodeCount = 100;
    int nodeCount = 0;

    /**
     * Checks whether the node at index lies on a straight line with its neighbours,
     * i.e. both the fee steps and the minute steps are equal.
     */
    public boolean isRecursiveArray(List<Float> fees, List<Integer> mins, int index, int lenghth) {
        // Two nodes never form a run of three. The return also keeps index 0 out of the
        // second-to-last branch below, which would read index -1. For lenghth 3, every index uses
        // the same window 0..2, so all three nodes get the same answer.
        if (lenghth == 2) {
            return false;
        }
        // Compares the step into index+1 with the step into index+2. With mins 60,120,180 and fees
        // 5,10,15, both steps are 60 min and 5, so the result is true. Fee steps are compared by
        // decimal value, so steps such as 0.1 match.
        if (index < lenghth - 2) {
            if (sameFeeStep(fees.get(index + 2), fees.get(index + 1), fees.get(index + 1), fees.get(index)) &&
                    mins.get(index + 2) - mins.get(index + 1) == mins.get(index + 1) - mins.get(index)) {
                return true;
            }
        } else if (index == lenghth - 2) {
            // Second-to-last node: index+2 is past the end, so the window is index-1..index+1.
            // index is at least 1 here, because lenghth 2 has already returned. This window is the
            // same one the node before it used going forward.
            if (sameFeeStep(fees.get(index), fees.get(index-1), fees.get(index + 1), fees.get(index)) &&
                    mins.get(index) - mins.get(index - 1) == mins.get(index + 1) - mins.get(index)) {
                return true;
            }
        } else if (index == lenghth - 1 && index >= 2) {
            // Last node: window index-2..index, the same window the two nodes before it used. The
            // index >= 2 guard keeps lenghth 1 out of this branch.
            if (sameFeeStep(fees.get(index), fees.get(index - 1), fees.get(index - 1), fees.get(index - 2)) &&
                    mins.get(index) - mins.get(index - 1) == mins.get(index - 1) - mins.get(index - 2)) {
                return true;
            }
        }
        // Reached for lenghth 1, for an index at or past lenghth, and for any window whose steps
        // differ.
        return false;
    }

    @Override
    public void initData() {
        // A null or empty list logs an error, shows emptyView and adds nothing to container.
        if (strategies == null || strategies.size() <= 0) {
            Logger.error("预约计费策略为空");
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // Any parse failure (number format, missing '|', bad index) jumps to the catch at the end
        // of that strategy. Only the strategy being built is then not shown; earlier and later
        // ones are.
        Logger.debug("一共 有 多少个节点 ：? " + strategies.size());
        // Each strategy gets its own try, so an exception ends only that strategy's pass. Its
        // block is added to container only after all of its rows are built.
        for (int i = 0; i < strategies.size(); i++) {
            try {
                // Vertical block for one strategy: the header row first, then its fee rows in
                // parse order.
                LinearLayout layout = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setLayoutParams(params);

                FeeStrategy strategy = strategies.get(i);

                // Horizontal header row: time text on the left, vehicle label on the right.
                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                layout.addView(ll);

                TextView time = new TextView(context);
                // setTextSize with one argument is in sp; setPadding values are in pixels.
                time.setTextSize(18);
                time.setPadding(28, 20, 0, 20);
                ll.addView(time);

                // vehicle_size 1, 2 and 3 select the small, medium and large car labels. 10 and
                // any other value leave the label empty.
                String typeVehicle = "";
                if (strategy.vehicle_size == 1) {
                    typeVehicle = "小型车";
                } else if (strategy.vehicle_size == 2) {
                    typeVehicle = "中型车";
                } else if (strategy.vehicle_size == 3) {
                    typeVehicle = "大型车";
                } else if (strategy.vehicle_size == 10) {
                }

                time.setText(buildTimeRangeText(strategy.day_type, strategy.begin_time, strategy.end_time));
                // The label fills the rest of the header row, so RIGHT gravity puts its text at
                // the row's right edge, with 20 px right padding.
                TextView type1 = new TextView(context);
                type1.setTextSize(18);
                type1.setText(typeVehicle);
                type1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                type1.setGravity(Gravity.RIGHT);
                type1.setPadding(0,0, 20,0);
                ll.addView(type1);

                // ll is the block's only child at this point, so it stays first after this remove
                // and re-add. Every fee row below is appended after it.
                layout.removeView(ll);
                layout.addView(ll);
                // String concatenation logs a null fee string as "null". The startsWith call below
                // then throws, and the catch drops this strategy.
                Logger.debug("计费 策略： " + strategy.unit_time_fee_set);
                // Bracketed format: [fee nodes]hours[fee nodes]hours...
                if (strategy.unit_time_fee_set.startsWith("[")) {
                    // Trace for "[60|5#120|8]2[(60|3)4]0" (length 23): '[' at 0 and 13, ']' at 11
                    // and 21. This gives lS [0,13], rS [11,21], Hp [2,0], thisHours [2,0], and
                    // squareFees "60|5#120|8" and "(60|3)4".
                    String expression = strategy.unit_time_fee_set;
                    // lS and rS hold the positions of each '[' and ']'. Hp and thisHours hold the
                    // number after each block, and squareFees holds the text inside each block.
                    // The same index refers to the same block in all five lists.
                    List<Integer> lS = new ArrayList<Integer>();
                    List<Integer> rS = new ArrayList<Integer>();
                    List<Integer> Hp = new ArrayList<Integer>();
                    List<String> squareFees = new ArrayList<String>();
                    List<Integer> thisHours = new ArrayList<Integer>();
                    // Position of the last ']' seen, 0 before any. The text between it and the
                    // next '[' is that block's trailing number.
                    int xp = 0;
                    for (int iii = 0; iii <= expression.length() - 1; iii++) {
                        String stringValue = expression.substring(iii, iii + 1);
                        if (stringValue.equals("[")) {
                            lS.add(iii);
                            // The first '[' has no number before it, so it adds nothing. Later
                            // ones add the digits since the last ']'.
                            if (iii > 0 && iii < expression.length() - 1) {
                                // Needs digits between ']' and '['. "][" yields an empty string,
                                // which throws NumberFormatException and drops the strategy.
                                thisHours.add(Integer.valueOf(expression.substring(xp + 1, iii)));
                            }
                        }
                        if (stringValue.equals("]")) {
                            rS.add(iii);
                            // The whole number after the final ']' goes into thisHours, as Hp
                            // below also takes it.
                            if (iii < expression.length() - 1 && expression.indexOf("[", iii) < 0) {
                                thisHours.add(Integer.valueOf(expression.substring(iii + 1, expression.length())));
                            }
                            xp = iii;
                        }

                    }
                    // Block iii's number runs from its ']' to the next '['. A ']' with no later
                    // '[' entry in lS throws IndexOutOfBoundsException.
                    for (int iii = 0; iii < rS.size(); iii++) {
                        if (iii == rS.size() - 1) {
                            // The last block's number runs to the end of the string. A string
                            // ending in ']' yields an empty string here, which throws, so the
                            // bracket format must end with a number.
                            Hp.add(Integer.valueOf(expression.substring(rS.get(iii) + 1, expression.length())));
                        } else {
                            Hp.add(Integer.valueOf(expression.substring(rS.get(iii) + 1, lS.get(iii + 1))));
                        }
                    }
                    // Pairs the i-th '[' with the i-th ']'. More '[' than ']' throws here. Nested
                    // brackets pair the wrong positions.
                    for (int iii = 0; iii < lS.size(); iii++) {
                        squareFees.add(expression.substring(lS.get(iii) + 1, rS.get(iii)));
                    }

                    for (int iiii = 0; iiii < squareFees.size(); iiii++) {
                        Logger.debug("fees[" + iiii + "]=" + squareFees.get(iiii));
                    }
                    // End of the previous block in hours. 0 means no end has been recorded, which
                    // suppresses the "beyond" row of a block that starts with a "(" node.
                    float lastIndex = 0;
                    for (int ii = 0; ii < squareFees.size(); ii++) {

                        // jj starts at 0, so node 1 always has jj == j-1. Like any node right
                        // after a "(" node, it is handled by the final else branch below, not the
                        // middle one.
                        String[] feess = squareFees.get(ii).split("#");
                        int jj = 0;
                        for (int j = 0; j < feess.length; j++) {
                            // Node of the form (every|fee)count
                            if (feess[j].startsWith("(")) {
                                // For "(60|3)4": to = 4 (text after ')'), pif = 3 (between '|' and
                                // ')'), every = 60 (between '(' and '|'). A node missing ')' or
                                // '|' makes substring throw, which drops the strategy.
                                float to = Float.valueOf(feess[j].substring(feess[j].indexOf(")") + 1, feess[j].length()));
                                float pif = Float.valueOf(feess[j].substring(feess[j].indexOf("|") + 1, feess[j].indexOf(")")));
                                float every = Float.valueOf(feess[j].substring(feess[j].indexOf("(") + 1, feess[j].indexOf("|")));
                                // A "(" node that opens a block draws a row only for blocks after
                                // the first, and only when lastIndex is not 0. In the trace above,
                                // lastIndex 2.0 times Hp[0] = 2 gives "超过4.0小时", fee 3.0 and the
                                // per-hour tip, because every is 60.
                                if (j == 0) {
                                    if (ii > 0 && lastIndex != 0) {
                                        System.out.println("超过" + lastIndex * Hp.get(ii - 1) + "小时每" + Float.valueOf(every) / 60 + "小时收费" + pif + "元");
                                        LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                        TextView type_name = (TextView) linearLayout.findViewById(R.id.type_name);
                                        TextView fee_tips = (TextView) linearLayout.findViewById(R.id.fee_tips);
                                        TextView fee_text = (TextView) linearLayout.findViewById(R.id.fee_text);

                                        type_name.setText("超过" + (lastIndex * Hp.get(ii - 1)) + "小时");
                                        fee_text.setText(pif + "");
                                        // The exact float test every == 60 picks the per-hour tip.
                                        // every 120 gives "每2.0小时收费".
                                        fee_tips.setText(every == 60 ? "每小时收费" : "每" + every / 60 + "小时收费");

                                        LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        ppp.setMargins(25, 10, 25, 10);
                                        layout.addView(linearLayout, ppp);
                                    }
                                } else if (j == feess.length - 1) {
                                    // The range runs from the previous node's minutes to that
                                    // value plus every*to minutes. "120|8" followed by "(60|3)4"
                                    // gives 2.0 to 6.0 hours at 3 per step. The previous node is
                                    // read as "minutes|fee"; a bracket node in the middle has been
                                    // rewritten so.
                                    System.out.println("第" + Float.valueOf(feess[j - 1].split("\\|")[0]) / 60 + "小时到" + (Float.valueOf(every * to + Float.valueOf(feess[j - 1].split("\\|")[0])).floatValue() / 60) + "小时每小时增加收费" + pif + "元");
                                    // lastIndex takes the end of this range, in hours.
                                    lastIndex = (every * to + Float.valueOf(feess[j - 1].split("\\|")[0])) / 60;
                                    LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                    TextView type_name = (TextView) linearLayout.findViewById(R.id.type_name);
                                    TextView fee_tips = (TextView) linearLayout.findViewById(R.id.fee_tips);
                                    TextView fee_text = (TextView) linearLayout.findViewById(R.id.fee_text);

                                    type_name.setText("第" + Float.valueOf(feess[j - 1].split("\\|")[0]) / 60 + "小时-第" + (Float.valueOf(every * to + Float.valueOf(feess[j - 1].split("\\|")[0])).floatValue() / 60) + "小时");
                                    fee_text.setText(pif + "");
                                    fee_tips.setText(every == 60 ? "每小时增加收费" : "每" + every / 60 + "小时增加收费");

                                    LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    ppp.setMargins(25, 10, 25, 10);
                                    layout.addView(linearLayout, ppp);
                                } else {
                                    System.out.println("第" + Float.valueOf(feess[j - 1].split("\\|")[0]) / 60 + "小时到" + (Float.valueOf(every * to + Float.valueOf(feess[j - 1].split("\\|")[0])).floatValue() / 60) + "小时每小时增加收费" + pif + "元");

                                    LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                    TextView type_name = (TextView) linearLayout.findViewById(R.id.type_name);
                                    TextView fee_tips = (TextView) linearLayout.findViewById(R.id.fee_tips);
                                    TextView fee_text = (TextView) linearLayout.findViewById(R.id.fee_text);

                                    type_name.setText("第" + Float.valueOf(feess[j - 1].split("\\|")[0]) / 60 + "小时-第" + (Float.valueOf(every * to + Float.valueOf(feess[j - 1].split("\\|")[0])).floatValue() / 60) + "小时");
                                    fee_text.setText(pif + "");
                                    fee_tips.setText(every == 60 ? "每小时增加收费" : "每" + every / 60 + "小时增加收费");

                                    LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    ppp.setMargins(25, 10, 25, 10);
                                    layout.addView(linearLayout, ppp);
                                    // The next node reads this one as "minutes|fee": its range
                                    // starts where this one ends.
                                    feess[j] = (every * to + Float.valueOf(feess[j - 1].split("\\|")[0])) + "|" + pif;
                                }
                                // Recording this node in jj sends the next plain node to the final
                                // else branch. continue skips the plain-node handling below.
                                jj = j;
                                continue;
                            }
                            Logger.debug("ddddddssssss=" + feess.length);


                            // A block's first plain node reads "minutes|fee". A node without '|'
                            // throws ArrayIndexOutOfBoundsException on [1], which drops the
                            // strategy.
                            if (j == 0) {
                                System.out.println("前" + Float.valueOf(feess[j].split("\\|")[0]) / 60 + "收费" + feess[j].split("\\|")[1] + "元");
                                LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                TextView type_name = (TextView) linearLayout.findViewById(R.id.type_name);
                                TextView fee_tips = (TextView) linearLayout.findViewById(R.id.fee_tips);
                                TextView fee_text = (TextView) linearLayout.findViewById(R.id.fee_text);
                                Logger.debug("jjjjjjjjjjjjjj" + ii);
                                Logger.debug("前" + Float.valueOf(feess[j].split("\\|")[0]) / 60 + "小时----------------dasf");
                                // A block holding a single node and followed by 0 reads as "every
                                // X hours", so "[60|5]0" shows "每1.0小时" with 5. Otherwise the row
                                // reads "first X hours". These plain rows leave fee_tips as
                                // item_fee defines it.
                                if (feess.length == 1 && thisHours.get(ii) == 0) {
                                    type_name.setText("每" + Float.valueOf(feess[j].split("\\|")[0]) / 60 + "小时");
                                } else {
                                    type_name.setText("前" + Float.valueOf(feess[j].split("\\|")[0]) / 60 + "小时");
                                }
                                fee_text.setText(feess[j].split("\\|")[1]);

                                LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                ppp.setMargins(25, 10, 25, 10);
                                layout.addView(linearLayout, ppp);
                            } else if (jj != j - 1 && j != feess.length - 1) {
                                System.out.println("第" + Float.valueOf(feess[j - 1].split("\\|")[0]) / 60 + "小时到" + Float.valueOf(feess[j].split("\\|")[0]) / 60 + "小时收费" + feess[j].split("\\|")[1] + "元");

                                LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                TextView type_name = (TextView) linearLayout.findViewById(R.id.type_name);
                                TextView fee_tips = (TextView) linearLayout.findViewById(R.id.fee_tips);
                                TextView fee_text = (TextView) linearLayout.findViewById(R.id.fee_text);
                                type_name.setText("第" + Float.valueOf(feess[j - 1].split("\\|")[0]) / 60 + "小时-第" + Float.valueOf(feess[j].split("\\|")[0]) / 60 + "小时");
                                fee_text.setText(feess[j].split("\\|")[1] + "");

                                LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                ppp.setMargins(25, 10, 25, 10);
                                layout.addView(linearLayout, ppp);

                            } else {
                                // The last node at 1440 minutes gives exactly 24.0 and becomes the
                                // whole-day cap row with its fee. 1500 minutes gives an ordinary
                                // range row instead.
                                if (j == feess.length - 1 && Float.valueOf(feess[j].split("\\|")[0]) / 60 == 24) {
                                    System.out.println("全天封顶" + Float.valueOf(feess[j].split("\\|")[1]) + "元");
                                    LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                    TextView type_name = (TextView) linearLayout.findViewById(R.id.type_name);
                                    TextView fee_tips = (TextView) linearLayout.findViewById(R.id.fee_tips);
                                    TextView fee_text = (TextView) linearLayout.findViewById(R.id.fee_text);

                                    type_name.setText("全天封顶");
                                    fee_text.setText(feess[j].split("\\|")[1] + "");

                                    LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    ppp.setMargins(25, 10, 25, 10);
                                    layout.addView(linearLayout, ppp);
                                } else {
                                    System.out.println("第" + Float.valueOf(feess[j - 1].split("\\|")[0]) / 60 + "小时到" + Float.valueOf(feess[j].split("\\|")[0]) / 60 + "小时收费" + feess[j].split("\\|")[1] + "元");
                                    LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                    TextView type_name = (TextView) linearLayout.findViewById(R.id.type_name);
                                    TextView fee_tips = (TextView) linearLayout.findViewById(R.id.fee_tips);
                                    TextView fee_text = (TextView) linearLayout.findViewById(R.id.fee_text);

                                    type_name.setText("第" + Float.valueOf(feess[j - 1].split("\\|")[0]) / 60 + "小时-第" + Float.valueOf(feess[j].split("\\|")[0]) / 60 + "小时");
                                    fee_text.setText(feess[j].split("\\|")[1] + "");

                                    LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    ppp.setMargins(25, 10, 25, 10);
                                    layout.addView(linearLayout, ppp);
                                }

                                // lastIndex records the last plain node's minutes in hours,
                                // including the capped one: 120 gives 2.0 and 1440 gives 24.0.
                                if (j == feess.length - 1) {
                                    lastIndex = Float.valueOf(feess[j].split("\\|")[0]) / 60;
                                    System.out.println("lastIndex=" + lastIndex);
                                }
                            }
                        }

                    }
                } else {
                    // Plain format: minutes|fee#minutes|fee...
                    String expression = strategy.unit_time_fee_set;
                    // Each node must be "minutes|fee". Minutes must parse as an int and fee as a
                    // float, or the catch below drops this strategy.
                    String[] feex = expression.split("#");
                    // mins and fees are parallel: index n holds node n's minutes and fee.
                    List<Integer> mins = new ArrayList<Integer>();;
                    List<Float> fees = new ArrayList<Float>();

                    // "60|5#120|10#180|15#240|20" gives mins [60,120,180,240] and fees
                    // [5.0,10.0,15.0,20.0]. A node without '|' throws here.
                    if (feex.length > 0) {
                        for (int n = 0; n < feex.length; n++) {
                            mins.add(Integer.valueOf(feex[n].split("\\|")[0]));
                            fees.add(Float.valueOf(feex[n].split("\\|")[1]));
                        }
                    }

                    // Start and end node of the current linear run; -1 = none yet, start -2 = run already shown
                    int start = -1;
                    int end = -1;
                    if (feex.length > 0) {
                        // Trace for those four nodes: every node is linear. Node 0 sets start 0
                        // and end 2. Node 1 sets end 3, which is the last node, so the start-0
                        // branch below draws "前1.0小时" 5.0, then 1.0 to 4.0 hours with
                        // feeStep(10.0, 5.0). Nodes 2 and 3 only raise end.
                        for (int i22 = 0; i22 < feex.length; i22++) {
                            // The last three nodes share one window, so once a run reaches the
                            // last node, the rest are linear too and draw nothing more.
                            boolean isRecursiveArray = isRecursiveArray(fees, mins, i22, feex.length);

                            if (!isRecursiveArray) {
                                Logger.debug("start==" + start);
                                Logger.debug("end==" + end);
                                // The first node's row uses minutes below 60 and hours otherwise:
                                // 45 gives "前45分钟", 90 gives "前1.5小时". It is drawn here only when
                                // node 0 is not linear.
                                if (i22 == 0) {
                                    LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                    TextView type_name = (TextView) linearLayout.findViewById(R.id.type_name);
                                    TextView fee_tips = (TextView) linearLayout.findViewById(R.id.fee_tips);
                                    TextView fee_text = (TextView) linearLayout.findViewById(R.id.fee_text);

                                    if (mins.get(i22) < 60) {
                                        type_name.setText("前" + mins.get(i22) + "分钟");
                                        fee_text.setText(String.valueOf(fees.get(i22)));
                                    } else {
                                        type_name.setText("前" + (Float.valueOf((mins.get(i22)).intValue()).floatValue() / 60) + "小时");
                                        fee_text.setText(String.valueOf(fees.get(i22)));
                                    }

                                    LinearLayout.LayoutParams ppp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    ppp2.setMargins(25, 10, 25, 10);
                                    layout.addView(linearLayout, ppp2);

                                    // With two nodes, both are always non-linear. The second row
                                    // is drawn here, and node 1 later adds nothing, because the
                                    // else-if below requires feex.length != 2.
                                    if (feex.length == 2) {
                                        LinearLayout linearLayout2 = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                        TextView type_name2 = (TextView) linearLayout2.findViewById(R.id.type_name);
                                        TextView fee_tips2 = (TextView) linearLayout2.findViewById(R.id.fee_tips);
                                        TextView fee_text2 = (TextView) linearLayout2.findViewById(R.id.fee_text);
                                        type_name2.setText("第" + (Float.valueOf((mins.get(i22)).intValue()).floatValue() / 60) + "小时-第" + Float.valueOf((mins.get(i22 + 1)).intValue()).floatValue() / 60 + "小时");
                                        fee_text2.setText(String.valueOf(fees.get(i22 + 1)));

                                        LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        ppp.setMargins(25, 10, 25, 10);
                                        layout.addView(linearLayout2, ppp);
                                    }
                                } else {

                                    // A run is open, and this node is the first one past it.
                                    // Because the node before this one was linear, end is i22+1
                                    // here.
                                    if (start != -1 && end != -1 && start != -2 && end != -2) {
                                        LinearLayout linearLayout2 = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                        TextView type_name2 = (TextView) linearLayout2.findViewById(R.id.type_name);
                                        TextView fee_tips2 = (TextView) linearLayout2.findViewById(R.id.fee_tips);
                                        TextView fee_text2 = (TextView) linearLayout2.findViewById(R.id.fee_text);
                                        // start 0 means node 0 was linear and its first row was
                                        // never drawn, so it is drawn here before the row from
                                        // node 0 to node 1.
                                        if (start == 0) {
                                            LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                            TextView type_name = (TextView) linearLayout.findViewById(R.id.type_name);
                                            TextView fee_tips = (TextView) linearLayout.findViewById(R.id.fee_tips);
                                            TextView fee_text = (TextView) linearLayout.findViewById(R.id.fee_text);
                                            if (mins.get(start) < 60) {
                                                type_name.setText("前" + mins.get(start) + "分钟");
                                                fee_text.setText(String.valueOf(fees.get(start)));
                                            } else {
                                                Logger.debug("fdaftttttt=" + i22);
                                                type_name.setText("前" + Float.valueOf((mins.get(start)).intValue()).floatValue() / 60 + "小时");
                                                fee_text.setText(String.valueOf(fees.get(start)));
                                            }
                                            LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            ppp.setMargins(25, 10, 25, 10);
                                            layout.addView(linearLayout, ppp);
                                            type_name2.setText("第" + (Float.valueOf((mins.get(start)).intValue()).floatValue() / 60) + "小时-第" + Float.valueOf((mins.get(start + 1)).intValue()).floatValue() / 60 + "小时");
                                            fee_text2.setText(String.valueOf(fees.get(start + 1)));

                                        } else if (start > 0) {
                                            type_name2.setText("第" + (Float.valueOf((mins.get(start - 1)).intValue()).floatValue() / 60) + "小时-第" + Float.valueOf((mins.get(start)).intValue()).floatValue() / 60 + "小时");
                                            fee_text2.setText(String.valueOf(fees.get(start)));
                                        }

                                        LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        ppp.setMargins(25, 10, 25, 10);
                                        layout.addView(linearLayout2, ppp);

                                        LinearLayout linearLayout1 = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                        TextView type_name1 = (TextView) linearLayout1.findViewById(R.id.type_name);
                                        TextView fee_tips1 = (TextView) linearLayout1.findViewById(R.id.fee_tips);
                                        TextView fee_text1 = (TextView) linearLayout1.findViewById(R.id.fee_text);

                                        if (start > -1 && end > -1) {
                                            if (start == 0) {
                                                // Trace for "60|5#120|10#180|15#240|20#1440|30":
                                                // nodes 0 and 1 are linear and node 2 is not. The
                                                // rows are "前1.0小时" 5.0, 1.0 to 2.0 hours 10.0, then
                                                // this step row from 2.0 to 4.0 hours with
                                                // feeStep(15.0, 10.0).
                                                type_name1.setText("第" + (Float.valueOf((mins.get(start + 1)).intValue()).floatValue() / 60) + "小时-第"
                                                        + Float.valueOf((mins.get(end)).intValue()).floatValue() / 60 + "小时");

                                                fee_tips1.setText("每小时增加收费");
                                                fee_text1.setText(String.valueOf(feeStep(fees.get(start + 2), fees.get(start + 1)).floatValue()));
                                            } else if (start > 0) {
                                                // When the run starts after node 0, the step row
                                                // spans from the run's first node's minutes to
                                                // end's.
                                                type_name1.setText("第" + (Float.valueOf((mins.get(start)).intValue()).floatValue() / 60) + "小时-第"
                                                        + Float.valueOf((mins.get(end)).intValue()).floatValue() / 60 + "小时");
                                                fee_tips1.setText("每小时增加收费");
                                                fee_text1.setText(String.valueOf(feeStep(fees.get(start + 1), fees.get(start)).floatValue()));
                                            }
                                        }

                                        LinearLayout.LayoutParams ppp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        ppp1.setMargins(25, 10, 25, 10);
                                        layout.addView(linearLayout1, ppp1);

                                        // If the run ends at the third-from-last node, the last
                                        // two nodes share its window and are non-linear too. So
                                        // this row covers them: 4.0 to 24.0 hours at 30.0 in the
                                        // trace above.
                                        if (i22 == feex.length - 3) {
                                            LinearLayout linearLayout22 = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                            TextView type_name22 = (TextView) linearLayout22.findViewById(R.id.type_name);
                                            TextView fee_tips22 = (TextView) linearLayout22.findViewById(R.id.fee_tips);
                                            TextView fee_text22 = (TextView) linearLayout22.findViewById(R.id.fee_text);

                                            type_name22.setText("第" + (Float.valueOf((mins.get(i22 + 1)).intValue()).floatValue() / 60) + "小时-第" + Float.valueOf((mins.get(i22 + 2)).intValue()).floatValue() / 60 + "小时");
                                            fee_text22.setText(String.valueOf(fees.get(i22 + 2)));

                                            LinearLayout.LayoutParams ppp22 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            ppp22.setMargins(25, 10, 25, 10);
                                            layout.addView(linearLayout22, ppp22);
                                        }
                                        Logger.debug("t========" + i22);
                                        // -2 marks the run as drawn and end keeps its last node.
                                        // The next linear node restarts it below, and non-linear
                                        // nodes past end add a row while it stays -2.
                                        start = -2;
                                        // In the trace, i22 2 equals 5-3, so end becomes 4 and
                                        // nodes 3 and 4 fall through both branches. Otherwise end
                                        // keeps i22+1, the run's last node.
                                        end = i22 == feex.length - 3 ? i22 + 2 : end;
                                    } else if ((start == -1 && end == -1 && feex.length != 2) || (start == -2 && i22 > end)) {
                                        LinearLayout linearLayoutdd = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                        TextView type_namedd = (TextView) linearLayoutdd.findViewById(R.id.type_name);
                                        TextView fee_tipsdd = (TextView) linearLayoutdd.findViewById(R.id.fee_tips);
                                        TextView fee_textdd = (TextView) linearLayoutdd.findViewById(R.id.fee_text);

                                        type_namedd.setText("第" + (Float.valueOf((mins.get(i22 - 1)).intValue()).floatValue() / 60) + "小时-第" + Float.valueOf((mins.get(i22)).intValue()).floatValue() / 60 + "小时");
                                        fee_textdd.setText(String.valueOf(fees.get(i22)));
                                        LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        ppp.setMargins(25, 10, 25, 10);
                                        layout.addView(linearLayoutdd, ppp);
                                    }
                                }
                            } else {
                                // A linear node opens a run unless one is already open. end is the
                                // last node of this node's forward window.
                                if (start == -1 || start == -2) {
                                    start = i22;
                                }

                                end = i22 + 2;
                                // A run that reaches the last node is drawn now, since every
                                // remaining node is linear and none will close the run.
                                if (end == feex.length - 1) {


                                    // Trace for "30|2#60|5#120|10#180|15#240|20": node 0 drew
                                    // "前30分钟". Node 1 opens the run with end 3, and node 2 pushes
                                    // end to 4. That draws 0.5 to 1.0 hours at 5.0, then 1.0 to
                                    // 4.0 hours with feeStep(10.0, 5.0).
                                    if (start == 1) {
                                        LinearLayout linearLayoutdd = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                        TextView type_namedd = (TextView) linearLayoutdd.findViewById(R.id.type_name);
                                        TextView fee_tipsdd = (TextView) linearLayoutdd.findViewById(R.id.fee_tips);
                                        TextView fee_textdd = (TextView) linearLayoutdd.findViewById(R.id.fee_text);

                                        type_namedd.setText("第" + (Float.valueOf((mins.get(start - 1)).intValue()).floatValue() / 60) + "小时-第" + Float.valueOf((mins.get(start)).intValue()).floatValue() / 60 + "小时");
                                        fee_textdd.setText(String.valueOf(fees.get(start)));
                                        LinearLayout.LayoutParams pppdd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        pppdd.setMargins(25, 10, 25, 10);
                                        layout.addView(linearLayoutdd, pppdd);

                                        LinearLayout linearLayout2dd = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                        TextView type_name2dd = (TextView) linearLayout2dd.findViewById(R.id.type_name);
                                        TextView fee_tips2dd = (TextView) linearLayout2dd.findViewById(R.id.fee_tips);
                                        TextView fee_text2dd = (TextView) linearLayout2dd.findViewById(R.id.fee_text);

                                        if (start > -1 && end > -1 && start > 0) {
                                            type_name2dd.setText("第" + (Float.valueOf((mins.get(start)).intValue()).floatValue() / 60) + "小时-第" + Float.valueOf((mins.get(end)).intValue()).floatValue() / 60 + "小时");
                                            fee_tips2dd.setText("每小时增加收费");
                                            fee_text2dd.setText(String.valueOf(feeStep(fees.get(start + 1), fees.get(start)).floatValue()));
                                        }
                                        LinearLayout.LayoutParams ppp2dd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        ppp2dd.setMargins(25, 10, 25, 10);
                                        layout.addView(linearLayout2dd, ppp2dd);
                                    } else {
                                        // start 0 draws node 0's first row here, because node 0
                                        // was linear. A run reopened at start 2 or later draws no
                                        // such row.
                                        if (start == 0) {
                                            LinearLayout linearLayout0 = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                            TextView type_name0 = (TextView) linearLayout0.findViewById(R.id.type_name);
                                            TextView fee_text0 = (TextView) linearLayout0.findViewById(R.id.fee_text);
                                            type_name0.setText(mins.get(0) < 60 ? "前" + mins.get(0) + "分钟" : "前" + Float.valueOf((mins.get(0)).intValue()).floatValue() / 60 + "小时");
                                            fee_text0.setText(String.valueOf(fees.get(0)));
                                            LinearLayout.LayoutParams ppp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            ppp0.setMargins(25, 10, 25, 10);
                                            layout.addView(linearLayout0, ppp0);
                                        }
                                        LinearLayout linearLayout2dd = (LinearLayout) View.inflate(context, R.layout.item_fee, null);
                                        TextView type_name2dd = (TextView) linearLayout2dd.findViewById(R.id.type_name);
                                        TextView fee_tips2dd = (TextView) linearLayout2dd.findViewById(R.id.fee_tips);
                                        TextView fee_text2dd = (TextView) linearLayout2dd.findViewById(R.id.fee_text);

                                        if (start > -1 && end > -1) {
                                            // Math.max keeps start 0 at mins[0], so a run from
                                            // node 0 is labelled from node 0. A run at start 2 or
                                            // later begins at the node before it.
                                            type_name2dd.setText("第" + (Float.valueOf((mins.get(Math.max(start - 1, 0))).intValue()).floatValue() / 60) + "小时-第" + Float.valueOf((mins.get(end)).intValue()).floatValue() / 60 + "小时");
                                            fee_tips2dd.setText("每小时增加收费");
                                            fee_text2dd.setText(String.valueOf(feeStep(fees.get(start + 1), fees.get(start)).floatValue()));
                                        }
                                        LinearLayout.LayoutParams ppp2dd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        ppp2dd.setMargins(25, 10, 25, 10);
                                        layout.addView(linearLayout2dd, ppp2dd);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when every row of this strategy was built. On an exception, the
                // partly built block is never added.
                container.addView(layout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * TextUtils.isEmpty is true for null as well as "", so both log an error and return before the
     * '#' split.
     */
    public void parserFee(String fee, LinearLayout ll) {
        if (TextUtils.isEmpty(fee)) {
            Logger.error("计费策略 TextUtils.isEmpty(s) ==true");
            return;
        }
        int length = fee.length();
        if (length <= 0) {
            Logger.error("s.length() <= 0");
            return;
        }
        fee.split("#");

    }
}
