package com.box.yyej.sqlite.cache;

import java.util.ArrayList;

/**
 * Items held in memory, one per id, with the version of the list: what the caches of the managers
 * have in common.
 */
abstract class VersionedList<T> {

	protected final ArrayList<T> items = new ArrayList<T>();
	private int version;

	/** The id of an item, null when it has none. */
	protected abstract String idOf(T item);

	public int getVersion() {
		return version;
	}

	/**
	 * @return false for a negative version, which is refused
	 */
	public boolean setVersion(int version) {
		if (version < 0) {
			return false;
		}
		this.version = version;
		return true;
	}

	public int getSize() {
		return items.size();
	}

	public void reset() {
		items.clear();
		version = 0;
	}

	protected T get(String id) {
		int index = indexOf(id);
		return index < 0 ? null : items.get(index);
	}

	/**
	 * Adds the items, each replacing the one of the same id, and takes the version; a null list is
	 * refused.
	 * 
	 * @return the items now held, or null when refused
	 */
	protected ArrayList<T> putAll(int version, ArrayList<T> list) {
		if (list == null) {
			return null;
		}
		setVersion(version);
		for (T item : list) {
			put(item);
		}
		return items;
	}

	/**
	 * Replaces the item of the same id, or adds it. An item without an id is refused.
	 */
	protected boolean put(T item) {
		if (item == null || idOf(item) == null) {
			return false;
		}
		int index = indexOf(idOf(item));
		if (index >= 0) {
			items.set(index, item);
		} else {
			items.add(item);
		}
		return true;
	}

	/**
	 * @return false when no item has this id
	 */
	protected boolean remove(String id) {
		int index = indexOf(id);
		if (index < 0) {
			return false;
		}
		items.remove(index);
		return true;
	}

	private int indexOf(String id) {
		if (id != null) {
			for (int i = 0; i < items.size(); i++) {
				if (id.equals(idOf(items.get(i)))) {
					return i;
				}
			}
		}
		return -1;
	}
}
