/*
 * Lists wallet records. Each row shows the record's time, a label built from type, state and
 * pay_type, and a signed amount. Rows are grouped by month: a header appears over the first row
 * and over any row whose formatted month differs from the row above, and is hidden otherwise. The
 * adapter reads the list given to its constructor directly, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.pelvano.park.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.bean.ConsumeRecord;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.TimeFormatUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ConsumeRecordAdapter extends BaseAdapter {
    private List<ConsumeRecord> records;
    private Activity activity;
    /**
     * This field is static, so each new adapter replaces the inflater shared by all instances with
     * one from its own activity.
     */
    private static LayoutInflater inflater = null;
    /**
     * The first eight characters of this pattern are the year, 年, the two-digit month and 月, which
     * is what the header substrings cut out.
     */
    String timeFormat = "yyyy年MM月dd日 HH时mm分";

    /**
     * 构造函数
     *
     * @param a      当前Activity
     * @param items 当前需要展示的列表资源
     */
    public ConsumeRecordAdapter(Activity a, List<ConsumeRecord> items) {
        activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.records = items;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as is, and the code below sets each of its views again.
        if (vi == null) {
            vi = inflater.inflate(R.layout.consumerecorditem, null);
        }

        // 首项特殊处理
        if (position == 0) {
            // The first row always shows the header with its own month.
            ConsumeRecord cr = records.get(position);
            TextView consuemRecordItemHeader = (TextView) vi.findViewById(R.id.tv_items_header);
            consuemRecordItemHeader.setText(TimeFormatUtils.TimeStamp2Date(cr.getTime(), timeFormat).substring(0, 8));
            consuemRecordItemHeader.setVisibility(View.VISIBLE);

        } else {
            ConsumeRecord crCurrent = records.get(position);
            ConsumeRecord crTop = records.get(position - 1);

            // Both records are formatted with the same pattern and cut to eight characters. Two
            // records in the same month but on different days therefore compare equal, and the
            // lower one hides its header.
            String stringCurrent = TimeFormatUtils.TimeStamp2Date(crCurrent.getTime(), timeFormat).substring(0, 8);
            String stringTop = TimeFormatUtils.TimeStamp2Date(crTop.getTime(), timeFormat).substring(0, 8);

            if (stringCurrent.equals(stringTop)) {
                TextView consuemRecordItemHeader = (TextView) vi.findViewById(R.id.tv_items_header);
                consuemRecordItemHeader.setVisibility(View.GONE);
            } else {
                TextView consuemRecordItemHeader = (TextView) vi.findViewById(R.id.tv_items_header);
                Logger.debug("头部");
                consuemRecordItemHeader.setVisibility(View.VISIBLE);
                consuemRecordItemHeader.setText(TimeFormatUtils.TimeStamp2Date(crCurrent.getTime(), timeFormat).substring(0, 8));
            }

        }


        // 时间
        TextView consumeRecordItemAddressDetail = (TextView) vi.findViewById(R.id.tv_items);
        // 消费项目
        TextView consumeRecordItemTypeDetail = (TextView) vi.findViewById(R.id.tv_items_message);
        // 金额
        TextView consumeRecordItemAmount = (TextView) vi.findViewById(R.id.tv_items_price);
        ConsumeRecord cr = records.get(position);

        // 消耗时间年月日时分显示
        consumeRecordItemAddressDetail.setText(TimeFormatUtils.TimeStamp2Date(cr.getTime(), timeFormat));
        // Type 1 is a recharge. Type 2 is a payment, labelled from pay_type plus a state suffix.
        // Any other type leaves the label and amount as the recycled row had them.
        if (cr.getType() == 1) {
            consumeRecordItemTypeDetail.setText("充值");
        } else if (cr.getType() == 2) {
            StringBuffer sb = new StringBuffer();
            // State 2 adds nothing, states 1, 3 and 10 add a bracketed note, and every other state
            // also adds nothing.
            switch (cr.getState()) {
                case 1:
                    sb.append(" " + "(未支付)");
                    break;
                case 2:
                    sb.append("");
                    break;
                case 3:
                    sb.append(" " + "(支付失败)");
                    break;
                case 10:
                    sb.append(" " + "(处理中)");
                    break;
                default:
                    break;
            }
            if (cr.getPay_type() == 1) {
                consumeRecordItemTypeDetail.setText("月卡费用" + sb.toString());
            } else if (cr.getPay_type() == 2) {
                consumeRecordItemTypeDetail.setText("出场缴费" + sb.toString());
            } else if (cr.getPay_type() == 3) {
                consumeRecordItemTypeDetail.setText("预约缴费" + sb.toString());
            } else {
                // A pay_type outside 1 to 3 shows 其他 without the state suffix.
                consumeRecordItemTypeDetail.setText("其他");
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (cr.getType() == 1) {
            // Amounts are held at 100000 per displayed unit and shown with two decimals: 1250000
            // becomes 12.50, prefixed with + for a recharge and - for a payment.
            consumeRecordItemAmount.setText("+" + decimalFormat.format(cr.getMoney() / 100000F));
        } else if (cr.getType() == 2) {
            consumeRecordItemAmount.setText("-" + decimalFormat.format(cr.getMoney() / 100000F));
        }

        Logger.debug("返回的数据是：" + cr.getMoney() / 100000F);
        return vi;
    }



}
