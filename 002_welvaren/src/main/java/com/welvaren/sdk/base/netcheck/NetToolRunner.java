/*
 * Runs one network probe per runCommand call, blocking the caller until it ends. The latest output
 * of each kind goes into a shared map that other threads read through lastResult. ping and
 * traceroute start the system ping program through exec, while the port probe opens a plain TCP
 * socket. notifyResult writes a small JSON record of the last kind run to SharedPreferences, and
 * loadLastResult reads it back.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the probes (ping, traceroute by growing TTL, a TCP connect for "telnet") on the calling
 * thread and keeps each kind's last output. The tool has no address to send results to, so
 * notifyResult only records locally what was run.
 */
class NetToolRunner {
    private static final String PREFS = "NetWork_Check";
    private static final String LAST_RESULT = "last_result";
    /**
     * Captures the address after "from" or "From", as found in a ping reply or in an intermediate
     * hop's error line.
     */
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)");
    /**
     * Guarded by its own lock, because probes and readers may run on different threads.
     */
    private static final Map<String, String> results = new HashMap<String, String>();
    private static String lastKind = "";

    /**
     * PING: a count, b size, c interval (s), d timeout (s), e ttl, f retries.
     * TELNET: a connect timeout (ms), d retries. TRACEROUTE: a max hops, b size, d timeout (s).
     * An empty host is replaced by fallbackHost, and so is one that does not resolve.
     */
    static String runCommand(Context context, int flags, int mode, String kind, String host, String fallbackHost,
                             int port, int a, int b, int c, int d, int e, int f) {
        // The lookup in resolves blocks the caller. The fallback host is used as given, without a
        // check of its own.
        if (host == null || host.length() == 0 || !resolves(host))
            host = fallbackHost;
        String out;
        if ("PING".equals(kind))
            out = ping(host, a, b, c, d, e, Math.max(1, f));
        else if ("TELNET".equals(kind))
            out = connect(host, port, a, Math.max(1, d));
        else if ("TRACEROUTE".equals(kind))
            out = traceroute(host, a, b, d);
        else
            out = "unknown command " + kind;
        // Every kind, even an unknown one, replaces the previous output stored under that name.
        synchronized (results) {
            results.put(kind, out);
            lastKind = kind;
        }
        return out;
    }

    static String lastResult(String kind) {
        synchronized (results) {
            String s = results.get(kind);
            // Gives "" for a kind that never ran.
            return s == null ? "" : s;
        }
    }

    /** Records the last run: what ran, when, and that it stayed on the device. */
    static void notifyResult(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("operate", lastKind);
            // Seconds since the epoch, stored as a string.
            json.put("sendtime", String.valueOf(System.currentTimeMillis() / 1000));
            json.put("sendstate", "saved on device (no upload address)");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit writes synchronously and its result is ignored; each call replaces the previous
        // record.
        prefs(context).edit().putString(LAST_RESULT, json.toString()).commit();
    }

    static JSONObject loadLastResult(Context context) {
        String s = prefs(context).getString(LAST_RESULT, null);
        // Returns null when nothing was saved yet or the saved text no longer parses.
        if (s == null)
            return null;
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean resolves(String host) {
        try {
            // An IP literal needs no lookup. Any exception, including a failed lookup, counts as
            // not resolving.
            InetAddress.getByName(host);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String ping(String host, int count, int size, int interval, int timeoutSec, int ttl, int tries) {
        String out = "";
        for (int i = 0; i < tries; i++) {
            // The time limit covers every packet plus the wait: count 4, interval 1 and timeout 5
            // give 4*1+5+2 = 11 seconds.
            out = exec(count * Math.max(1, interval) + timeoutSec + 2, "ping", "-c", "" + count, "-s", "" + size,
                    "-i", "" + Math.max(1, interval), "-W", "" + timeoutSec, "-t", "" + ttl, host);
            // A " bytes from " line means at least one reply, which ends the retries early.
            if (out != null && out.contains(" bytes from "))
                return out;
        }
        // Without any reply, the last try's output is still returned, such as an error message,
        // because stderr is merged into it.
        if (out != null && out.length() > 0)
            return out;
        // no ping program: reachability checks instead
        StringBuilder sb = new StringBuilder("PING " + host + "\n");
        for (int i = 0; i < count; i++) {
            long t0 = System.currentTimeMillis();
            boolean ok;
            try {
                // Each check waits up to timeoutSec seconds, and the measured time includes a
                // failed wait.
                ok = InetAddress.getByName(host).isReachable(timeoutSec * 1000);
            } catch (Exception e) {
                ok = false;
            }
            long ms = System.currentTimeMillis() - t0;
            sb.append(ok ? "reply from " + host + ": time=" + ms + " ms\n" : "no reply from " + host + "\n");
        }
        return sb.toString();
    }

    private static String traceroute(String host, int maxHops, int size, int timeoutSec) {
        StringBuilder sb = new StringBuilder("traceroute to " + host + ", " + maxHops + " hops max\n");
        // Each hop sends one ping whose TTL equals the hop number. A router where the packet
        // expires answers from its own address.
        for (int ttl = 1; ttl <= maxHops; ttl++) {
            long t0 = System.currentTimeMillis();
            // exec allows timeoutSec + 2 seconds per hop, so 30 silent hops with a 2-second
            // timeout take at most about 120 seconds.
            String out = exec(timeoutSec + 2, "ping", "-c", "1", "-s", "" + size, "-W", "" + timeoutSec, "-t", "" + ttl, host);
            long ms = System.currentTimeMillis() - t0;
            // null means the ping program could not be started.
            if (out == null) {
                sb.append("traceroute is not available on this device\n");
                break;
            }
            Matcher m = FROM.matcher(out);
            // A real reply means the target was reached: its address is logged and the walk stops.
            if (out.contains(" bytes from ")) {
                sb.append(ttl).append("  ").append(m.find() ? m.group(1) : host).append("  ").append(ms).append(" ms\n");
                break;
            } else if (m.find()) {
                sb.append(ttl).append("  ").append(m.group(1)).append("  ").append(ms).append(" ms\n");
            } else {
                // No reply and no hop address gives "*", and the walk goes on to the next TTL.
                sb.append(ttl).append("  *\n");
            }
        }
        return sb.toString();
    }

    private static String connect(String host, int port, int timeoutMs, int tries) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tries; i++) {
            // A fresh socket is made for each try, and the finally block closes it even after the
            // success return.
            Socket socket = new Socket();
            long t0 = System.currentTimeMillis();
            try {
                // A host that cannot be resolved makes connect throw, which is recorded as a
                // failure line. A timeout of 0 waits without limit.
                socket.connect(new InetSocketAddress(host, port), timeoutMs);
                sb.append("connect to ").append(host).append(":").append(port).append(" ok, ")
                        .append(System.currentTimeMillis() - t0).append(" ms\n");
                // Earlier failure lines stay in front of the success line.
                return sb.toString();
            } catch (Exception e) {
                sb.append("connect to ").append(host).append(":").append(port).append(" failed: ")
                        .append(e.getMessage()).append("\n");
            } finally {
                try {
                    socket.close();
                } catch (Exception e) {
                }
            }
        }
        return sb.toString();
    }

    /** The program's output, or null when it cannot be started. */
    private static String exec(int maxSeconds, String... command) {
        Process process = null;
        try {
            List<String> cmd = new ArrayList<String>();
            for (String s : command)
                cmd.add(s);
            // Error output is merged into the stream, so messages from the program count as
            // output; only a failed start or another exception gives null.
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Example: with maxSeconds 11, reading stops 11000 ms after the start.
            long end = System.currentTimeMillis() + maxSeconds * 1000L;
            String line;
            while (System.currentTimeMillis() < end && (line = reader.readLine()) != null)
                sb.append(line).append("\n");
            // Waits at most one more second for the program to end; destroy in the finally block
            // then ends it if it is still running.
            process.waitFor(1, TimeUnit.SECONDS);
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (process != null)
                process.destroy();
        }
    }
}
