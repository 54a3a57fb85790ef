/*
 * Stands in for z.hol.utils.LimitedList of the z.hol utility library, which no registry serves:
 * collects ids in batches of a fixed size.
 */
package z.hol.utils;

import java.util.ArrayList;
import java.util.List;

public class LimitedList {
	private final int limit;
	private List<Long> current;

	public LimitedList(int limit) {
		this.limit = limit;
		this.current = new ArrayList<Long>(limit);
	}

	/**
	 * Adds to the current batch; callers check canAdd() and take the batch when it is full.
	 */
	public void add(long value) {
		current.add(value);
	}

	/**
	 * Whether the current batch has room.
	 */
	public boolean canAdd() {
		return current.size() < limit;
	}

	/**
	 * Hands over the current batch and starts an empty one.
	 */
	public List<Long> getCurrentList() {
		List<Long> batch = current;
		current = new ArrayList<Long>(limit);
		return batch;
	}

	/**
	 * Whether the current batch holds anything.
	 */
	public boolean hasData() {
		return !current.isEmpty();
	}
}
