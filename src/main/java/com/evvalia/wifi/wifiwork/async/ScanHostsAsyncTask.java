package com.evvalia.wifi.wifiwork.async;

import android.os.AsyncTask;

import com.evvalia.wifi.wifiwork.Host;
import com.evvalia.wifi.wifiwork.response.MainAsyncResponse;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Probes every address of the Wi-Fi subnet. Takes the phone's Wi-Fi address (a big-endian int),
 * the prefix length and the timeout in ms.
 */
public class ScanHostsAsyncTask extends AsyncTask<Integer, Void, Void> {
    private static final int PROBE_THREADS = 16;
    private static final String ARP_TABLE = "/proc/net/arp";
    /** What the ARP table shows for an address whose MAC it does not know. */
    private static final String NO_MAC = "00:00:00:00:00:00";

    private final MainAsyncResponse delegate;

    public ScanHostsAsyncTask(MainAsyncResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        int timeout = params[2];
        ExecutorService pool = Executors.newFixedThreadPool(PROBE_THREADS);
        List<Future<Host>> probes = new ArrayList<>();
        for (InetAddress address : subnetHosts(params[0], params[1])) {
            probes.add(pool.submit(() -> address.isReachable(timeout) ? new Host(address.getHostAddress(), NO_MAC) : null));
        }
        List<Host> live = new ArrayList<>();
        try {
            for (Future<Host> probe : probes) {
                try {
                    Host host = probe.get();
                    if (host != null) {
                        live.add(host);
                    }
                } catch (ExecutionException e) {
                    delegate.processFinish(e.getCause());
                }
                delegate.processFinish(1);
            }
        } catch (InterruptedException e) {
            delegate.processFinish(e);
            return null;
        } finally {
            pool.shutdownNow();
        }

        Map<String, String> macs = readArpTable();
        AtomicInteger remain = new AtomicInteger(live.size());
        for (Host host : live) {
            String mac = macs.get(host.getIpv4());
            if (mac != null) {
                host.setMacAddress(mac);
            }
            delegate.processFinish(host, remain);
        }
        delegate.processFinish(true);
        return null;
    }

    /** The addresses of the subnet of ip, its network and broadcast addresses left out. */
    static List<InetAddress> subnetHosts(int ip, int prefix) {
        long size = 1L << (32 - prefix);
        long network = (ip & 0xFFFFFFFFL) & ~(size - 1);
        List<InetAddress> hosts = new ArrayList<>();
        for (long address = network + 1; address < network + size - 1; address++) {
            try {
                hosts.add(InetAddress.getByAddress(ByteBuffer.allocate(4).putInt((int) address).array()));
            } catch (IOException impossible) {
                // Four bytes are always an address.
            }
        }
        return hosts;
    }

    /** IP to MAC, from the kernel's ARP table; empty where it can't be read. */
    private Map<String, String> readArpTable() {
        Map<String, String> macs = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(ARP_TABLE))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length >= 4 && fields[3].matches("..(:..){5}") && !NO_MAC.equals(fields[3])) {
                    macs.put(fields[0], fields[3]);
                }
            }
        } catch (IOException ignored) {
            // Newer Android keeps the table from apps: the hosts go on without their MACs.
        }
        return macs;
    }
}
