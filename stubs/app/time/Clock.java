// Stand-in for play-services' Clock (the served basement keeps it internal): wall and elapsed time.
package app.time;

public interface Clock {
    long currentTimeMillis();

    long elapsedRealtime();
}
