/*
 * Shows RemoteSessionInfo entries as data-bound cards in a RecyclerView. Each holder binds its
 * inflated layout through DataBindingUtil. bind sets the entry on the binding, loads the icon by
 * iconId and the background by backgroundId, and sends row clicks to the ItemClickListener set via
 * setOnItemClickListener. The position is stored as the row view's tag, so a listener that
 * receives only the view can tell which card was tapped.
 */
package com.midero.android.mobile_teaching.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.binding.ItemIndexCartBinding;
import com.midero.android.mobile_teaching.remote.session.RemoteSessionInfo;

public class IndexRecyclerAdapter extends RecyclerView.Adapter<IndexRecyclerAdapter.ViewHolder> {
    private Context context;
    /**
     * SparseArray.get looks up by key, not index, so the keys must run from 0 to size-1. A missing
     * key yields null.
     */
    private SparseArray<RemoteSessionInfo> items;
    private ItemClickListener itemClickListener;

    public IndexRecyclerAdapter(Context context, SparseArray<RemoteSessionInfo> items) {
        this.context = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemIndexCartBinding binding;
        public ViewHolder(View item) {
            super(item);
            binding = DataBindingUtil.bind(item);
        }

        public void bind(final View view, final RemoteSessionInfo info) {
            binding.setItem(info);
            // The two-argument getDrawable, which takes a theme, exists from API 21; older
            // versions use the one-argument form.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                binding.itemIndexLayoutImg.setImageDrawable(context.getResources().getDrawable(info.iconId, null));
            } else {
                binding.itemIndexLayoutImg.setImageDrawable(context.getResources().getDrawable(info.iconId));
            }
            binding.itemIndexLayoutLayout.setBackgroundResource(info.backgroundId);
            // Reattached on every bind; it reads itemClickListener at click time, so a listener
            // set later still receives taps.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(v);
                    }
                }
            });
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_indexcart_layout, parent, false);
        ViewHolder holder = new ViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.bind(holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }
}
