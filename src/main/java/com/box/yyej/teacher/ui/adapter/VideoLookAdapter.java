/*
 * RecyclerView adapter that shows Media entries as VideoLookItem cards and passes taps and long
 * presses to an optional OnItemClickLisntener. getItemCount reports the size field rather than
 * data.size(), so each mutator below changes the list and size together. The list is the caller's
 * own and is returned by getData; changes made to it directly bypass size.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.box.yyej.data.Media;
import com.box.yyej.teacher.ui.VideoLookItem;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;

public class VideoLookAdapter extends RecyclerView.Adapter<VideoLookAdapter.ViewHolder> {
    public OnItemClickLisntener getListener() {
        return listener;
    }

    public void setListener(OnItemClickLisntener listener) {
        this.listener = listener;
    }

    private OnItemClickLisntener listener;

    public interface OnItemClickLisntener {
        void onItemClick(Media media);

        boolean onItemLongClick(Media media);
    }


    private ArrayList<Media> data;
    private Context context;
    /**
     * Count reported by getItemCount. notifyAddItem, notifyAddAll, notifyRemoveItem and clear each
     * keep it in step with data.
     */
    private int size;

    public VideoLookAdapter(Context context, ArrayList<Media> data) {
        this.data = data;
        this.context = context;
        size = data.size();
    }

    /**
     * The item is appended, so with 3 items it lands at index 3, which is data.size() - 1 after
     * the add.
     */
    public void notifyAddItem(Media media) {
        data.add(media);
        this.notifyItemInserted(data.size() - 1);
        size++;
    }

    public void notifyAddAll(ArrayList<Media> medias) {
        data.addAll(medias);
        size = data.size();
        this.notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to media and notifies only that index, so only its row
     * animates out.
     */
    public void notifyRemoveItem(Media media) {
        int delIndex = data.indexOf(media);
        data.remove(delIndex);
        this.notifyItemRemoved(delIndex);
        size--;
    }

    public void clear() {
        data.clear();
        size = 0;
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public ArrayList<Media> getData() {
        return data;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {

            // Listeners are rebound on every bind so the captured media matches the row's current
            // position. With no listener, a tap does nothing and a long press returns false,
            // leaving the event unconsumed.
            final Media media = data.get(position);
            holder.item.setValue(media);
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(media);
                    }
                }
            });
            holder.item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return listener != null ? listener.onItemLongClick(media) : false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same VideoLookItem; its layout params are set in the ViewHolder
        // constructor.
        VideoLookItem item = new VideoLookItem(context);
        ViewHolder holder = new ViewHolder(item);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public VideoLookItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (VideoLookItem) itemView;
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewTransformUtil.layoutWidth(itemView.getContext(),
                    RecyclerView.LayoutParams.FILL_PARENT), ViewTransformUtil.layoutHeigt(itemView.getContext(), 180)));
        }
    }
}
