/*
 * Parses a parking fee rule string and computes prices from it. Every method here reads only the
 * small rule, which is split on "#" into segments of "minutes|price" pairs in a fixed order: free,
 * first period, per step, cap, and monthly. Each getter pulls one number out of one segment.
 * getDestinePrice combines the first four segments into a tiered price and calls itself for
 * durations past the cap period. A rule with too few segments or non-numeric parts throws a
 * runtime exception from split indexing or Double.valueOf, and nothing here catches it.
 */
package com.pelvano.park.bean;

import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.StringUtils;

import java.io.Serializable;

public class CarParkFee implements Serializable {

	public String big;
	public String mid;
	public String small;

	public final String FEE_rule_split1 = "#";
	/**
	 * Escaped because String.split takes a regex, and a bare "|" would split between every
	 * character.
	 */
	public final String FEE_rule_split2 = "\\|";

	/**
	 * Uses the minutes field of segment 0, times 60, truncated to int; for example "30|0#..."
	 * gives 1800.
	 */
	public int getFreeSecond() {
		double freeSecond = Double
				.valueOf(small.split(FEE_rule_split1)[0].split(FEE_rule_split2)[0]);
		return (int) (freeSecond * 60);
	}

	/**
	 * 获取首时间段收费
	 */
	public double getFeeFirst() {
		double point1 = Double
				.valueOf(small.split(FEE_rule_split1)[1].split(FEE_rule_split2)[1]);
		return point1;
	}

	public double getFeePer() {
		double point2 = Double
				.valueOf(small.split(FEE_rule_split1)[2].split(FEE_rule_split2)[1]);
		return point2;
	}

	/**
	 * 获取定价封顶价格
	 */
	public double getFeeTop() {
		double point4 = Double
				.valueOf(small.split(FEE_rule_split1)[3].split(FEE_rule_split2)[1]);
		return point4;
	}

	public double getFeeMonthly() {
		double point5 = Double
				.valueOf(small.split(FEE_rule_split1)[4].split(FEE_rule_split2)[1]);
		return point5;
	}

	public String getFirstHourPriceTip() {
		double price = getFeeFirst();
		Logger.d("price=========" + price);
		// The price is rounded to two decimals and then passed through StringUtils.getPrettyNumber
		// before it is placed in the label.
		String priceTip = String.format("首小时收费￥%s",
				StringUtils.getPrettyNumber(String.format("%.2f", price)));
		return priceTip;
	}

	/**
	 * 获取预定收费
	 *
	 * @param timeCnt 分钟数
	 */
	public double getDestinePrice(int timeCnt) {

		Logger.d(String.format("get destine price, minute: %d", timeCnt));

		// Zero or negative minutes cost nothing; this also ends the recursion when the remainder
		// is exactly a multiple of the cap period.
		if (timeCnt <= 0) {
			return 0.0d;
		}

		double totalPrice;
		String[] splits = small.split(FEE_rule_split1);
		String[] splitedFree = splits[0].split(FEE_rule_split2);
		String[] splitedFirst = splits[1].split(FEE_rule_split2);
		String[] splitedPer = splits[2].split(FEE_rule_split2);
		String[] splitedTop = splits[3].split(FEE_rule_split2);

		double freeMinute = Double.valueOf(splitedFree[0]);
		double freePrice = Double.valueOf(splitedFree[1]);

		double firstMinute = Double.valueOf(splitedFirst[0]);
		double firstPrice = Double.valueOf(splitedFirst[1]);

		double perMinute = Double.valueOf(splitedPer[0]);
		double perPrice = Double.valueOf(splitedPer[1]);

		double topMinute = Double.valueOf(splitedTop[0]);
		double topPrice = Double.valueOf(splitedTop[1]);

		// Tiers are checked in order, so a duration within the free minutes never reaches the
		// first-period price. Worked example with rule "15|0#60|5#30|2#1440|30" and 100 minutes:
		// past 60, so the price is 5 + ceil(40/30)=2 steps × 2 = 9, and min(9, 30) gives 9.
		if (timeCnt <= freeMinute) {
			totalPrice = freePrice;
		} else if (timeCnt <= firstMinute) {
			totalPrice = firstPrice;
		} else if (timeCnt <= topMinute) {
			// 在未封顶的情况下
			double calcprice = firstPrice
					+ (Math.ceil((timeCnt - firstMinute) / perMinute))
					* perPrice;
			totalPrice = Math.min(calcprice, topPrice);
		} else {
			//计算封顶的次数
			int topRoundCount = (int) (timeCnt / topMinute);
			double totalTopPrice = getDestinePrice((int) (timeCnt - topRoundCount * topMinute));
			totalTopPrice += topRoundCount * topPrice;
			totalPrice = totalTopPrice;
		}

		return totalPrice;
	}
}
