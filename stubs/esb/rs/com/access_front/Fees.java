// Part of the stand-in for the server "esb.rs.com.access_front.app": parking fees from a park's
// fee strategies, in the unit_time_fee_set notation that fee/ui/FeeStrategyView draws.
//   "min|fee"            the total fee for a stay of up to min minutes (yuan)
//   "(every|fee)count"   after the previous node, fee more for each started every minutes, count times
//   nodes are joined by '#'; a group "[nodes]N" is one cycle as long as its last node, run N times
//   (0: for ever) before the next group; a string without brackets is one group run for ever.
// Money is returned in the app's unit, 1/100000 yuan.
package esb.rs.com.access_front;

import com.pelvano.park.handler.msg.appbean.FeeStrategy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

class Fees {
	static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");
	static final long YUAN = 100000L;

	/** One node: plain (every == 0) or stepped. */
	private static class Node {
		int min;
		int every;
		int count;
		double fee;
	}

	private static class Group {
		List<Node> nodes = new ArrayList<Node>();
		int repeat;
		int length;
	}

	/**
	 * The strategy of this card type (2 card holders, 3 temporary and reserved parking) for the
	 * vehicle size, the day and the time of day the stay starts; null when the park has none.
	 */
	static FeeStrategy pick(List<FeeStrategy> list, int cardType, int vehicleSize, long start) {
		Calendar c = Calendar.getInstance(ZONE);
		c.setTimeInMillis(start * 1000);
		int dow = c.get(Calendar.DAY_OF_WEEK);
		int dayType = (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY) ? 2 : 1;
		long secOfDay = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
		FeeStrategy anyOfType = null;
		for (FeeStrategy s : list) {
			if (s.vehicle_card_type != cardType)
				continue;
			if (anyOfType == null)
				anyOfType = s;
			if (s.vehicle_size != 10 && s.vehicle_size != vehicleSize)
				continue;
			if (s.day_type != 3 && s.day_type != dayType)
				continue;
			boolean allDay = s.begin_time == 0 && s.end_time == 0;
			boolean inWindow = s.begin_time <= s.end_time
					? secOfDay >= s.begin_time && secOfDay < s.end_time
					: secOfDay >= s.begin_time || secOfDay < s.end_time;
			if (allDay || inWindow)
				return s;
		}
		return anyOfType;
	}

	/** Fee for a stay from start to end (seconds); 0 without a strategy. */
	static long fee(FeeStrategy s, long start, long end) {
		if (s == null || end <= start)
			return 0;
		long minutes = (end - start + 59) / 60;
		return Math.round(total(parse(s.unit_time_fee_set), minutes) * YUAN);
	}

	private static List<Group> parse(String set) {
		List<Group> groups = new ArrayList<Group>();
		String s = set.trim();
		if (!s.startsWith("[")) {
			groups.add(group(s, 0));
			return groups;
		}
		int i = 0;
		while (i < s.length() && s.charAt(i) == '[') {
			int close = s.indexOf(']', i);
			int next = s.indexOf('[', close);
			if (next < 0)
				next = s.length();
			groups.add(group(s.substring(i + 1, close), Integer.parseInt(s.substring(close + 1, next).trim())));
			i = next;
		}
		return groups;
	}

	private static Group group(String body, int repeat) {
		Group g = new Group();
		g.repeat = repeat;
		int pos = 0;
		for (String part : body.split("#")) {
			Node n = new Node();
			if (part.startsWith("(")) {
				int bar = part.indexOf('|');
				int paren = part.indexOf(')');
				n.every = Integer.parseInt(part.substring(1, bar));
				n.fee = Double.parseDouble(part.substring(bar + 1, paren));
				n.count = Integer.parseInt(part.substring(paren + 1));
				pos += n.every * n.count;
			} else {
				String[] mf = part.split("\\|");
				n.min = Integer.parseInt(mf[0]);
				n.fee = Double.parseDouble(mf[1]);
				pos = n.min;
			}
			g.nodes.add(n);
		}
		g.length = pos;
		return g;
	}

	/** Fee of one cycle of the group for 0 < minutes <= its length. */
	private static double cycle(Group g, long minutes) {
		double base = 0;
		long pos = 0;
		for (Node n : g.nodes) {
			if (n.every == 0) {
				if (minutes <= n.min)
					return n.fee;
				base = n.fee;
				pos = n.min;
			} else {
				long end = pos + (long) n.every * n.count;
				if (minutes <= end)
					return base + Math.ceil((minutes - pos) / (double) n.every) * n.fee;
				base += n.count * n.fee;
				pos = end;
			}
		}
		return base;
	}

	private static double total(List<Group> groups, long minutes) {
		double sum = 0;
		long left = minutes;
		for (Group g : groups) {
			if (left <= 0 || g.length <= 0)
				break;
			if (g.repeat == 0) {
				sum += (left / g.length) * cycle(g, g.length);
				if (left % g.length > 0)
					sum += cycle(g, left % g.length);
				return sum;
			}
			for (int k = 0; k < g.repeat && left > 0; k++) {
				sum += cycle(g, Math.min(left, g.length));
				left -= g.length;
			}
		}
		return sum;
	}
}
