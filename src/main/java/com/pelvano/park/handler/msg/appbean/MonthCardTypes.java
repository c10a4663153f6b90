package com.pelvano.park.handler.msg.appbean;

/**
 * One month card type a park offers, listed under Msg_BMGetParkInfoRsp.card_types.
 */
public class MonthCardTypes{
        public long pct_id;
        public int kind;
        public String name;
        public long month_fee;
        public int max_count;
        public int max_month_advance;
        public String inner_gates_can_pass;
        public long alternate_pct_id;
        public int max_delay_days_renew;
        /**
         * update_time is an int here, while most other beans use long.
         */
        public int update_time;



        /**
         * pct_id, kind, inner_gates_can_pass and alternate_pct_id are not part of this text.
         */
        @Override
        public String toString() {
                return "MonthCardTypes{" +
                        ", name='" + name + '\'' +
                        ", month_fee=" + month_fee +
                        ", max_count=" + max_count +
                        ", max_month_advance=" + max_month_advance +
                        ", max_delay_days_renew=" + max_delay_days_renew +
                        ", update_time=" + update_time +
                        '}';
        }
}
