package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.C;

import java.io.IOException;

/**
 * {@link RetryCounter} implements a sort of exponential Retry delay strategy, meaning: once the number of
 * attempts reaches <code>maxAttempts</code>, {@link #attempt()} returns -1, meaning, the number of retries is
 * exhausted. If not, the delay will increase quite exponentially with some fuzzFactor. Calling {@link #reset()}
 * will reset all delays (and the number of attempts) to initial values.
 *
 */
public class RetryCounter {

    /**
     * <code>NO_MORE_TRIES</code> is returned by {@link #attempt()} once the number of retries has been reached.
     */
    public static final int NO_MORE_TRIES = -1;

    public static final float DEFAULT_BACKOFF_FACTOR_MS = 2.0f;
    public static final int DEFAULT_BASE_DELAY_MS = 1000; // One Second
    public static final int DEFAULT_MAX_DELAY_MS = 5000; // Five Seconds

    /**
     * A fuzzFactor of 0.5 means, that delays (and thus timeouts for waiting) will additionally get a random factor
     * between 0.5 (+50%) and -0.5 (-50%). Use this in order to make sure some retry flow does not start at the same
     * instant all over again!
     */
    public static final float DEFAULT_FUZZY_FACTOR = 0.5f;

    /**
     * Blacklist duration returned by {@link #getBlacklistDurationMsFor(IOException)} for 404 and 410 responses.
     */
    public static final long DEFAULT_TRACK_BLACKLIST_MS = 60000;

    /**
     * attempt() mutates these shared instances, so every user of one shares its counter. copy()
     * gives an independent counter.
     */
    public static final RetryCounter DEFAULT_NO_RETRIES = new RetryCounter(1, DEFAULT_BASE_DELAY_MS, DEFAULT_BACKOFF_FACTOR_MS, DEFAULT_FUZZY_FACTOR, DEFAULT_MAX_DELAY_MS);
    public static final RetryCounter DEFAULT_VOD = new RetryCounter(3, DEFAULT_BASE_DELAY_MS, DEFAULT_BACKOFF_FACTOR_MS, DEFAULT_FUZZY_FACTOR, DEFAULT_MAX_DELAY_MS);
    public static final RetryCounter DEFAULT_LIVE = new RetryCounter(6, DEFAULT_BASE_DELAY_MS, DEFAULT_BACKOFF_FACTOR_MS, DEFAULT_FUZZY_FACTOR, DEFAULT_MAX_DELAY_MS);
    public static final RetryCounter DEFAULT_CODEC = new RetryCounter(3, DEFAULT_BASE_DELAY_MS, DEFAULT_BACKOFF_FACTOR_MS, DEFAULT_FUZZY_FACTOR, DEFAULT_MAX_DELAY_MS);

    public final int maxAttempts;
    public final long maxDelayMs;
    public final long baseDelayMs;
    public final float backoffFactor;
    public final float fuzzFactor;

    /**
     * This starts at 1, so with maxAttempts = 1 the first attempt() already returns NO_MORE_TRIES.
     */
    private int currentAttempt = 1;
    private long nextUnfuzzedDelayMs;

    public RetryCounter(int maxRetries, long baseDelayMs, float backoffFactor, float fuzzFactor, long maxDelayMs) {
        this.maxAttempts = maxRetries;
        this.baseDelayMs = baseDelayMs;
        this.nextUnfuzzedDelayMs = baseDelayMs;
        this.backoffFactor = backoffFactor;
        this.fuzzFactor = fuzzFactor;
        this.maxDelayMs = maxDelayMs;
    }

    /**
     * With fuzzFactor 0.5, a 1000 ms delay becomes anything from 500 to 1500 ms.
     */
    private long fuzz(long delayMs) {
        final double randomFactor = Math.random() * 2 - 1; // random between -1 and 1
        final double fuzziness = randomFactor * fuzzFactor + 1; // e.g. fuzzFactor = 0.5 and randomFactor = 0.6: 0.6 * 0.5 + 1 = 1.3

        return (long)(delayMs * fuzziness);
    }

    /**
     * With maxAttempts = 3, this yields about 1000 ms, then about 2000 ms, then NO_MORE_TRIES.
     * That is maxAttempts - 1 delays.
     */
    public long attempt() {
        if(!hasMoreAttempts())
            return NO_MORE_TRIES;

        long fuzzedNextDelayMs = fuzz(nextUnfuzzedDelayMs);
        // The unfuzzed delay keeps growing without limit (1000, 2000, 4000, 8000...). Only the
        // returned value is capped.
        nextUnfuzzedDelayMs *= backoffFactor;
        currentAttempt += 1;

        // The cap applies after fuzzing, so a fuzzed 5800 ms returns as 5000. Fuzzing can still
        // push the delay below the base delay.
        return Math.min(fuzzedNextDelayMs, maxDelayMs);
    }

    /**
     * Only HTTP 404 and 410 yield a blacklist duration. Every other error returns C.TIME_UNSET.
     */
    public long getBlacklistDurationMsFor(IOException e) {
        long blacklistDuration = C.TIME_UNSET;

        if(e instanceof HttpDataSource.InvalidResponseCodeException)
            if(((HttpDataSource.InvalidResponseCodeException) e).responseCode == 404 ||
                    ((HttpDataSource.InvalidResponseCodeException) e).responseCode == 410)
                blacklistDuration = DEFAULT_TRACK_BLACKLIST_MS;

        return blacklistDuration;
    }

    public void reset() {
        currentAttempt = 1;
        nextUnfuzzedDelayMs = baseDelayMs;
    }

    /**
     * The copy starts fresh at attempt 1 with the base delay. The progress of the original is not
     * carried over.
     */
    public static RetryCounter copy(RetryCounter that) {
        return new RetryCounter(
                that.maxAttempts,
                that.baseDelayMs,
                that.backoffFactor,
                that.fuzzFactor,
                that.maxDelayMs
        );
    }

    /**
     * The index of the current attempt, starting from one. In other words: calling {@link #attempt()} once yields
     * a current attempt of 2! After calling {@link #attempt()} <code>maxAttempts - 1</code> times, {@link #hasMoreAttempts()} will
     * return false.
     */
    public int getCurrentAttempt() {
        return currentAttempt;
    }

    public boolean hasMoreAttempts() {
        return currentAttempt < maxAttempts;
    }
}
