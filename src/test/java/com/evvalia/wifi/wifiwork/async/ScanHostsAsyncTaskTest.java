/*
 * Checks the subnet arithmetic in Wireless and ScanHostsAsyncTask against the faked /29
 * connection, and checks that a scan whose probes fail still reports each failure and then its
 * end.
 */
package com.evvalia.wifi.wifiwork.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvalia.wifi.AppTest;
import com.evvalia.wifi.wifiwork.Host;
import com.evvalia.wifi.wifiwork.Wireless;
import com.evvalia.wifi.wifiwork.response.MainAsyncResponse;

import org.junit.Test;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ScanHostsAsyncTaskTest extends AppTest {

    @Test
    public void subnetComesFromTheWifiAddressAndNetmask() throws Exception {
        Wireless wifi = new Wireless(app);
        assertEquals(0x7F000002, (int) wifi.getInternalWifiIpAddress(Integer.class));
        assertEquals(29, wifi.getInternalWifiSubnet());
        assertEquals(6, wifi.getNumberOfHostsInWifiSubnet());
        List<InetAddress> hosts = ScanHostsAsyncTask.subnetHosts(0x7F00000D, 29);
        assertEquals(6, hosts.size());
        assertEquals(InetAddress.getByName("127.0.0.9"), hosts.get(0));
        assertEquals(InetAddress.getByName("127.0.0.14"), hosts.get(5));
        // A /32 holds only the address itself, so no hosts are listed.
        assertTrue(ScanHostsAsyncTask.subnetHosts(0x7F000001, 32).isEmpty());
    }

    @Test
    public void aFailedProbeIsReportedAndTheScanStillEnds() {
        List<Object> reports = new ArrayList<>();
        new ScanHostsAsyncTask(new MainAsyncResponse() {
            public void processFinish(Host host, AtomicInteger atomic) {
                reports.add(host);
            }

            public void processFinish(int output) {
            }

            public <T extends Throwable> void processFinish(T output) {
                reports.add(output);
            }

            public void processFinish(String output) {
            }

            public void processFinish(boolean output) {
                reports.add(output);
            }
        }).doInBackground(0x7F000002, 30, -1);
        assertEquals(3, reports.size());
        assertTrue(reports.get(0) instanceof IllegalArgumentException);
        assertTrue(reports.get(1) instanceof IllegalArgumentException);
        assertEquals(true, reports.get(2));
    }
}
