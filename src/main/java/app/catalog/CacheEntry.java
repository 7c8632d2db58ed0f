/*
 * Abstract base for cached records: a timestamp that starts at -1 and a service id.
 */
package app.catalog;

public abstract class CacheEntry {

	public long timestamp = -1L;
	public long serviceId;

	public CacheEntry() {
	}
}
