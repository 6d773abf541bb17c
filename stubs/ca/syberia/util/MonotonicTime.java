// Stand-in for the Apollo platform's clock (ca.syberia.util.MonotonicTime), written from this library's callers:
// marks of a clock that never goes back.
package ca.syberia.util;

public final class MonotonicTime {

	private MonotonicTime() {
	}

	/**
	 * @return the current mark, in nanoseconds
	 */
	public static long mark() {
		return System.nanoTime();
	}

	public static long elapsedMillis(long mark) {
		return (System.nanoTime() - mark) / 1000000;
	}
}
