package com.evvalia.wifi.wifiwork.response;

import com.evvalia.wifi.wifiwork.Host;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * What ScanHostsAsyncTask reports, from its background thread.
 */
public interface MainAsyncResponse {

    /** A live host; the counter starts at the number of hosts the scan reports. */
    void processFinish(Host host, AtomicInteger atomic);

    /** Progress: the number of addresses probed since the last call. */
    void processFinish(int output);

    /** A failure of the scan. */
    <T extends Throwable> void processFinish(T output);

    void processFinish(String output);

    /** The end of the scan. */
    void processFinish(boolean output);
}
