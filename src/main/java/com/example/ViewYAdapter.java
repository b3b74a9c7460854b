/*
 * Serves a vertical list of ViewXAdapter objects as an Android Adapter, where each position's view
 * is that item's getDefaultView. The list methods delegate straight to the backing LinkedList and
 * never notify observers, so callers must call notifyDataSetChanged after a change. getUpView and
 * getDownView return the neighbouring item's default view for paging between items.
 */
package com.example;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Subclasses only need to supply getTitle; every Adapter method is implemented here.
 */
public abstract class ViewYAdapter implements Adapter{
	/**
	 * The list-taking constructor stores the caller's list itself, so changes either side make to
	 * it show in both places.
	 */
	protected LinkedList<ViewXAdapter> mLoadedAdapter;

	public abstract String getTitle(int position);

	public View getUpView(int position) {
		// Clamped into range: with 5 items, position 9 becomes 4 and returns item 3's view, and
		// position -2 becomes 0 and returns null. An empty list clamps to 0 as well.
		final int pos = Math.max(0, Math.min(position, this.getCount() - 1));

		if (pos != 0) {
			@SuppressWarnings("unchecked")
			ViewXAdapter adapter = ((ViewXAdapter) get(pos - 1));

			return adapter.getDefaultView();
		} else {
			return null;
		}
	}

	/**
	 * With 5 items, position 2 returns item 3's default view.
	 */
	public View getDownView(int position) {
		// Clamped the same way as getUpView. The last index, or an empty list, gives null here.
		final int pos = Math.max(0, Math.min(position, this.getCount() - 1));

		// The last item has no view below it
		if (pos < this.getCount() - 1) {
			@SuppressWarnings("unchecked")
			ViewXAdapter adapter = ((ViewXAdapter) get(pos + 1));

			return adapter.getDefaultView();
		} else {
			return null;
		}
	}

	public ViewYAdapter() {
		mLoadedAdapter = new LinkedList<ViewXAdapter>();
	}

	public ViewYAdapter(LinkedList<ViewXAdapter> adapters) {
		this.mLoadedAdapter = adapters;
	}

	public void add(int location, ViewXAdapter object) {
		mLoadedAdapter.add(location, object);
	}

	public boolean add(ViewXAdapter object) {
		return mLoadedAdapter.add(object);
	}

	public void addFirst(ViewXAdapter object) {
		mLoadedAdapter.addFirst(object);

	}

	public void addLast(ViewXAdapter object) {
		mLoadedAdapter.addLast(object);
	}

	public void clear() {
		mLoadedAdapter.clear();
	}

	public ViewXAdapter get(int location) {
		return mLoadedAdapter.get(location);
	}

	public ViewXAdapter getFirst() {
		return mLoadedAdapter.getFirst();
	}

	public ViewXAdapter getLast() {
		return mLoadedAdapter.getLast();
	}

	@Override
	public int hashCode() {
		return mLoadedAdapter.hashCode();
	}

	public int indexOf(Object object) {
		return mLoadedAdapter.indexOf(object);
	}

	@Override
	public boolean isEmpty() {
		return mLoadedAdapter.isEmpty();
	}

	/**
	 * Removes the head; LinkedList throws NoSuchElementException when the list is empty.
	 */
	public ViewXAdapter remove() {
		return mLoadedAdapter.remove();
	}

	public ViewXAdapter remove(int location) {
		return mLoadedAdapter.remove(location);
	}

	public boolean remove(Object object) {
		return mLoadedAdapter.remove(object);
	}

	public boolean removeAll(Collection<?> collection) {
		return mLoadedAdapter.removeAll(collection);
	}

	public ViewXAdapter removeFirst() {
		return mLoadedAdapter.removeFirst();
	}

	public ViewXAdapter removeLast() {
		return mLoadedAdapter.removeLast();
	}

	public ViewXAdapter set(int location, ViewXAdapter object) {
		return mLoadedAdapter.set(location, object);
	}

	public int size() {
		return mLoadedAdapter.size();
	}

	@Override
	public int getCount() {
		return mLoadedAdapter.size();
	}

	@Override
	public ViewXAdapter getItem(int position) {
		return (mLoadedAdapter != null) ? mLoadedAdapter.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, which matches hasStableIds returning false.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;

		if (mLoadedAdapter != null) {
			// Negative positions are raised to 0 before the lookup.
			position = Math.max(position, 0);
			position = Math.min(position, mLoadedAdapter.size());

			ViewXAdapter vx = mLoadedAdapter.get(position);

			// A null entry in the list yields a null view rather than an exception.
			if (vx != null) {
				v = vx.getDefaultView();
			}

		}

		return v;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * AdapterViews register here through registerDataSetObserver; the two notify methods below
	 * reach every registered observer.
	 */
	private final DataSetObservable mDataSetObservable = new DataSetObservable();

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	public void notifyDataSetChanged() {
		mDataSetObservable.notifyChanged();
	}

	public void notifyDataSetInvalidated() {
		mDataSetObservable.notifyInvalidated();
	}

}
