package com.box.yyej.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter whose rows are views of type V showing values of type T. Rows come from
 * {@link #instantingGenerics()}; a row that implements {@link ViewValueControl} gets its value on
 * every bind. A tap on a row reports the row view ({@link OnViewItemClickListener}) and its value
 * ({@link OnItemClickListener}).
 * <p>
 * The adapter keeps its own copy of the list it is given.
 */
public abstract class RecyclerAdapter<V extends View, T> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

	protected Context context;
	protected List<T> datas;
	private OnItemClickListener<T> onItemClickListener;
	private OnViewItemClickListener onViewItemClickListener;

	public RecyclerAdapter(Context context, List<T> datas) {
		this.context = context;
		this.datas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
	}

	/**
	 * 生成一个行视图
	 */
	public abstract V instantingGenerics();

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		V view = instantingGenerics();
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		final ViewHolder holder = new ViewHolder(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onViewItemClickListener != null) {
					onViewItemClickListener.onItemClick(v);
				}
				int position = holder.getAdapterPosition();
				if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
					onItemClickListener.onItemClick(datas.get(position));
				}
			}
		});
		return holder;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (holder.itemView instanceof ViewValueControl) {
			((ViewValueControl<T>) holder.itemView).setValue(datas.get(position));
		}
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	public T getItem(int position) {
		return datas.get(position);
	}

	public void addAll(Collection<? extends T> items) {
		if (items != null) {
			datas.addAll(items);
		}
	}

	public void clear() {
		datas.clear();
	}

	/** Removes the value (found by equals) and its row; an unknown value changes nothing. */
	public void notifyRemoveItem(T item) {
		int index = datas.indexOf(item);
		if (index >= 0) {
			datas.remove(index);
			notifyItemRemoved(index);
		}
	}

	public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnViewItemClickListener(OnViewItemClickListener onViewItemClickListener) {
		this.onViewItemClickListener = onViewItemClickListener;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * A row view that shows one value.
	 */
	public interface ViewValueControl<T> {
		void setValue(T value);
	}

	public interface OnItemClickListener<T> {
		/** @param t the value of the tapped row */
		void onItemClick(T t);
	}

	public interface OnViewItemClickListener {
		/** @param view the tapped row */
		void onItemClick(View view);
	}
}
