package com.branovex.sdk.debug;

/**
 * Supplies the throttle in bits/s; values under 1000 mean no delay.
 */
public interface RateLimiter {

	/**
	 * @return the current download limit in bits/s
	 */
	public long getLimit();

}
