/*
 * Logs how many bytes this app's uid has received and sent, both over the whole run and per
 * screen, using two pairs of static snapshots. onFirst sets the run baseline and onLast reports
 * against it. onCreate takes a screen snapshot, and onPause reports the bytes since the latest
 * snapshot, then moves the snapshot forward. The log level rises with volume, from debug to warn
 * to error.
 */
package com.pelvano.park.analytics;

import android.content.Context;
import android.net.TrafficStats;

import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;

public class TrafficStatsUtil {
    /**
     * Run baseline; it stays 0 until onFirst, so onLast called before onFirst measures against
     * zero, which is the uid's whole counter.
     */
    private static long firstRxBytes = 0L;
    private static long firstTxBytes = 0L;

    /**
     * Snapshot for per-screen deltas, moved by onFirst, onCreate and onPause.
     */
    private static long lastRxBytes = 0L;
    private static long lastTxBytes = 0L;
    /**
     * Under 1024 bytes in both directions logs at debug, under 10240 in both logs at warn, and
     * anything else logs at error.
     */
    private static long lowTrafficThreshold = 1024L;
    private static long highTrafficThreshold = lowTrafficThreshold * 10L;

    public static void onFirst() {
        firstRxBytes = TrafficStats.getUidRxBytes(appUid());
        firstTxBytes = TrafficStats.getUidTxBytes(appUid());

        lastRxBytes = firstRxBytes;
        lastTxBytes = firstTxBytes;
        Logger.debug("TrafficStatsUtil", String.format("[%d] First: [%d, %d], rcv: %d, snd: %d", appUid(), firstRxBytes, firstTxBytes, firstRxBytes - lastRxBytes, firstTxBytes - lastTxBytes));
    }

    public static void onLast() {
        long totalRx = TrafficStats.getUidRxBytes(appUid());
        long totalTx = TrafficStats.getUidTxBytes(appUid());

        long historalRx = totalRx - firstRxBytes;
        long historalTx = totalTx - firstTxBytes;

        // Example: rx 5000 and tx 200 fail the first test because 5000 >= 1024, pass the second
        // because both are under 10240, and so log a warning.
        if (historalRx < lowTrafficThreshold && historalTx < lowTrafficThreshold) {
            Logger.debug("TrafficStatsUtil", String.format("[%d] Tatal: [%d, %d], rcv: %d, snd: %d", appUid(), totalRx, totalTx, historalRx, historalTx));
        } else if (historalRx < highTrafficThreshold && historalTx < highTrafficThreshold) {
            Logger.warn("TrafficStatsUtil", String.format("[%d] Tatal: [%d, %d], rcv: %d, snd: %d", appUid(), totalRx, totalTx, historalRx, historalTx));
        } else {
            Logger.error("TrafficStatsUtil", String.format("[%d] Tatal: [%d, %d], rcv: %d, snd: %d", appUid(), totalRx, totalTx, historalRx, historalTx));
        }
    }

    public static void onCreate(String title) {
        lastRxBytes = TrafficStats.getUidRxBytes(appUid());
        lastTxBytes = TrafficStats.getUidTxBytes(appUid());
        Logger.debug("TrafficStatsUtil", String.format("%s: [%d, %d], rcv: %d, snd: %d", title, lastRxBytes, lastTxBytes, lastRxBytes - lastRxBytes, lastTxBytes - lastTxBytes));
    }

    public static void onPause(String title) {
        long totalRx = TrafficStats.getUidRxBytes(appUid());
        long totalTx = TrafficStats.getUidTxBytes(appUid());

        // Bytes since the later of the last onCreate and the last onPause.
        long historalRx = totalRx - lastRxBytes;
        long historalTx = totalTx - lastTxBytes;

        if (historalRx < lowTrafficThreshold && historalTx < lowTrafficThreshold) {
            Logger.debug("TrafficStatsUtil", String.format("%s: [%d, %d], rcv: %d, snd: %d", title, totalRx, totalTx, historalRx, historalTx));
        } else if (historalRx < highTrafficThreshold && historalTx < highTrafficThreshold) {
            Logger.warn("TrafficStatsUtil", String.format("%s: [%d, %d], rcv: %d, snd: %d", title, totalRx, totalTx, historalRx, historalTx));
        } else {
            Logger.error("TrafficStatsUtil", String.format("%s: [%d, %d], rcv: %d, snd: %d", title, totalRx, totalTx, historalRx, historalTx));
        }

        // Moving the snapshot forward makes consecutive onPause calls report intervals that do not
        // overlap.
        lastRxBytes = totalRx;
        lastTxBytes = totalTx;
    }

    /**
     * Reads the uid from PackageManager on every call; on failure it logs the error and returns 0,
     * so the counters are then read for uid 0.
     */
    public static int appUid() {
        int uid = 0;
        try {
            Context context = AppContext.getContext();
            uid = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.uid;
        } catch (Exception e) {
            Logger.error("TrafficStatsUtil", e);
        }
        return uid;
    }
}
