// Stand-in for the host's request number source: a new, rising value on every call.
package kd.ebg.egf.common.utils;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {

    private static final AtomicLong LAST = new AtomicLong();

    public static String genSequence() {
        long now = System.currentTimeMillis();
        return String.valueOf(LAST.updateAndGet(last -> Math.max(last + 1, now)));
    }
}
