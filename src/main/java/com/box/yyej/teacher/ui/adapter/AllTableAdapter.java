/*
 * Feeds a RecyclerView with RichLesson rows drawn as TargetTreeItem views, where each row learns
 * whether its start date matches the previous row's. The list passed to the constructor is held
 * and changed in place by addList, add, clearData and resetData. Each of those methods fires the
 * matching RecyclerView notification.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.box.yyej.data.RichLesson;
import com.box.yyej.teacher.ui.TargetTreeItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllTableAdapter extends RecyclerView.Adapter<AllTableAdapter.AllTableViewHolder> {
    public static class AllTableViewHolder extends RecyclerView.ViewHolder {

        protected TargetTreeItem itemView;

        public AllTableViewHolder(TargetTreeItem itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    private Context context;
    private List<RichLesson> data;

    private TargetTreeItem.OnSignClickListener listener;

    public AllTableAdapter(List<RichLesson> data, Context context, TargetTreeItem.OnSignClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Inserts the batch at the front when insertPos is 0 and otherwise appends it. A nonzero
     * insertPos should therefore equal the old size so the notified range matches where the rows
     * landed. A null batch changes nothing.
     */
    public void addList(ArrayList<RichLesson> data, int insertPos) {
        if (data != null) {
            if (insertPos == 0) this.data.addAll(0, data);
            else this.data.addAll(data);
            notifyItemRangeInserted(insertPos, data.size());
        }
    }

    public void add(RichLesson richLesson) {
        data.add(richLesson);
        notifyItemInserted(data.size() - 1);
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return data.size() == 0;
    }

    public RichLesson getItem(int position) {
        return data.get(position);
    }

    public void resetData(ArrayList<RichLesson> lessons) {
        data.clear();
        if (lessons != null) {
            data.addAll(lessons);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final AllTableViewHolder holder, final int position) {
        holder.itemView.setListener(listener);
        // Row 0 always gets false, and every other row is compared with the row above. For
        // example, lessons at 9:00 and 14:00 on the same calendar day give true for the second
        // row.
        holder.itemView.setData(data.get(position), position == 0?false:compareIsSameDate(data.get(position).getStartTime(), data.get(position - 1).getStartTime()));
    }

    @Override
    public AllTableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllTableViewHolder(new TargetTreeItem(context, null));
    }

    /**
     * 比较两个日期是否相同
     *
     * @param date    要比较的date
     * @param datePre 比较的date
     * @return true相同，false不同
     */
    private boolean compareIsSameDate(Date date, Date datePre) {
        // Compares the year, month and day fields in the default time zone and ignores the time of
        // day. A null previous date yields false, while date itself must be non-null.
        return datePre != null && date.getYear() == datePre.getYear() && date.getMonth() == datePre.getMonth() && date.getDate() == datePre.getDate();
    }
}
