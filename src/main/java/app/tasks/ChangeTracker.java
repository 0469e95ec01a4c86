/*
 * Keeps either per-index observer counts with their last-reported active states, or two names with
 * a flag choosing between them. The constructor used decides the mode, and each method works in
 * only one mode because its casts fail in the other.
 */
package app.tasks;

import java.io.Serializable;

/* Holds either per-index observer counts with their change states, or two names chosen by a flag. */
public final class ChangeTracker {
	public boolean dirty;
	public final Serializable counts;
	public final Serializable flags;
	public final Serializable changes;

	public ChangeTracker(boolean dirty, String counts, String flags, String changes) {
		this.dirty = dirty;
		this.counts = counts;
		this.flags = flags;
		this.changes = changes;
	}

	public ChangeTracker(int size) {
		this.counts = new long[size];
		this.flags = new boolean[size];
		this.changes = new int[size];
	}

	public boolean matches(String tag) {
		return tag.equals((String)this.counts) || tag.equals((String)this.flags);
	}

	/**
	 * Returns null if nothing changed since the last call. Otherwise each index gets 1 if it
	 * became active, 2 if it became inactive and 0 if unchanged; for example, counts {1,0} with
	 * previous states {false,true} give {1,2}. A copy is returned.
	 */
	public int[] collectChanges() {
		synchronized (this) {
			if (!this.dirty) {
				return null;
			}

			int index = 0;
			for (long count : (long[])this.counts) {
				boolean active = count > 0;
				boolean[] flags = (boolean[])this.flags;
				if (active != flags[index]) {
					((int[])this.changes)[index] = active ? 1 : 2;
				} else {
					((int[])this.changes)[index] = 0;
				}

				flags[index] = active;
				index += 1;
			}

			this.dirty = false;
			return ((int[])this.changes).clone();
		}
	}

	/**
	 * Returns true and sets dirty when any index goes from 0 to 1.
	 */
	public boolean retain(int... indexes) {
		boolean appeared = false;
		synchronized (this) {
			for (int index : indexes) {
				long[] counts = (long[])this.counts;
				long retained = counts[index];
				counts[index] = retained + 1;
				if (retained == 0) {
					appeared = true;
					this.dirty = true;
				}
			}
		}

		return appeared;
	}

	/**
	 * Returns true and sets dirty when any index drops from 1 to 0.
	 */
	public boolean release(int... indexes) {
		boolean disappeared = false;
		synchronized (this) {
			for (int index : indexes) {
				long[] counts = (long[])this.counts;
				long released = counts[index];
				counts[index] = released - 1;
				if (released == 1) {
					disappeared = true;
					this.dirty = true;
				}
			}
		}

		return disappeared;
	}

	/**
	 * In name mode, returns flags while dirty is set and counts otherwise.
	 */
	public String getName() {
		return (String)(this.dirty ? this.flags : this.counts);
	}
}
