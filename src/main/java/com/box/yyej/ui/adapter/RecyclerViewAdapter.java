package com.box.yyej.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of values. Each row view comes from
 * {@link #instantingGenerics()}; on every bind a row that implements {@link RecyclerViewControl}
 * gets its value through setValue, then {@link #handleItem(View, int)} runs. A tap or long press on
 * a row reports the row view itself to the listeners.
 * <p>
 * The adapter keeps its own copy of the list it is given. The add/clear methods change the data
 * only; the notify* methods change it and tell the view.
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

	protected Context context;
	protected List<T> datas;
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;

	public RecyclerViewAdapter(Context context, List<T> datas) {
		this.context = context;
		this.datas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
	}

	/**
	 * 生成一个行视图
	 */
	public abstract View instantingGenerics();

	/**
	 * Runs after the row got its value; subclasses wire the row's own buttons here.
	 */
	protected void handleItem(View view, int position) {
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = instantingGenerics();
		// A row without size fills the width (a grid cell fills its span) and wraps its height.
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(v);
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(v);
			}
		});
		return new ViewHolder(view);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		View view = holder.itemView;
		if (view instanceof RecyclerViewControl) {
			((RecyclerViewControl<T>) view).setValue(datas.get(position));
		}
		handleItem(view, position);
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	public T getItem(int position) {
		return datas.get(position);
	}

	public boolean isEmpty() {
		return datas.isEmpty();
	}

	public void add(T item) {
		datas.add(item);
	}

	public void addAll(Collection<? extends T> items) {
		if (items != null) {
			datas.addAll(items);
		}
	}

	public void clear() {
		datas.clear();
	}

	/** Appends one value and shows it. */
	public void notifyAddItem(T item) {
		datas.add(item);
		notifyItemInserted(datas.size() - 1);
	}

	/** Appends the values and shows them. */
	public void notifyAddAll(Collection<? extends T> items) {
		notifyAddAll(datas.size(), items);
	}

	/** Inserts the values at index (0 puts them on top) and shows them. */
	public void notifyAddAll(int index, Collection<? extends T> items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		datas.addAll(index, items);
		notifyItemRangeInserted(index, items.size());
	}

	/** Replaces the value at position and redraws that row. */
	public void notifyUpdateItem(T item, int position) {
		if (position < 0 || position >= datas.size()) {
			return;
		}
		datas.set(position, item);
		notifyItemChanged(position);
	}

	/** Removes the value (found by equals) and its row; an unknown value changes nothing. */
	public void notifyRemoveItem(T item) {
		int index = datas.indexOf(item);
		if (index >= 0) {
			datas.remove(index);
			notifyItemRemoved(index);
		}
	}

	/** Removes every row, row by row. */
	public void notifyRemoveAllItem() {
		int count = datas.size();
		datas.clear();
		if (count > 0) {
			notifyItemRangeRemoved(0, count);
		}
	}

	/** Empties the list and redraws it. */
	public void notifyClear() {
		datas.clear();
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * A row view that shows one value.
	 */
	public interface RecyclerViewControl<T> {
		void setValue(T value);
	}

	public interface OnItemClickListener {
		/** @param view the tapped row */
		void onItemClick(View view);
	}

	public interface OnItemLongClickListener {
		/** @param view the pressed row; return true when the press is handled */
		boolean onItemLongClick(View view);
	}
}
