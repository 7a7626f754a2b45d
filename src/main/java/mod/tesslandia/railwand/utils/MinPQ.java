package mod.tesslandia.railwand.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A minimum priority queue on a binary heap: delMin always hands back
 * the smallest key by compareTo.
 */
public class MinPQ<Key extends Comparable<? super Key>> {
	// heap.get(i) is no larger than its children at 2i+1 and 2i+2
	private final List<Key> heap = new ArrayList<Key>();

	public boolean isEmpty() {
		return heap.isEmpty();
	}

	public void insert(Key key) {
		heap.add(key);
		int i = heap.size() - 1;
		// The parent of i is (i-1)/2, so children 5 and 6 both map to 2.
		while (i > 0 && less(i, (i - 1) / 2)) {
			swap(i, (i - 1) / 2);
			i = (i - 1) / 2;
		}
	}

	/**
	 * On an empty queue heap.get(0) throws, so callers check isEmpty first.
	 */
	public Key delMin() {
		Key min = heap.get(0);
		Key last = heap.remove(heap.size() - 1);
		if (!heap.isEmpty()) {
			heap.set(0, last);
			int i = 0;
			while (2 * i + 1 < heap.size()) {
				int child = 2 * i + 1;
				// Swap with the smaller child so the new parent is no larger than both.
				if (child + 1 < heap.size() && less(child + 1, child)) {
					child++;
				}
				if (!less(child, i)) {
					break;
				}
				swap(i, child);
				i = child;
			}
		}
		return min;
	}

	/**
	 * True when a key equal to the given one, by equals, is in the queue.
	 */
	public boolean keyInList(Key key) {
		return heap.contains(key);
	}

	private boolean less(int i, int j) {
		return heap.get(i).compareTo(heap.get(j)) < 0;
	}

	private void swap(int i, int j) {
		heap.set(i, heap.set(j, heap.get(i)));
	}
}
