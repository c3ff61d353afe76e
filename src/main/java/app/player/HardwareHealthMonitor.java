package app.player;

/** Hardware and connection health counters reported to the page. */
public final class HardwareHealthMonitor {
    public int sslErrorCount;
}
