/*
 * Shows the update's item strings in a RecyclerView. Each item is an item_function row, numbered
 * from 1.
 */
package com.midero.android.mobile_teaching.updata;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midero.android.mobile_teaching.R;

import java.util.List;

/**
 * Lists the update's items (release notes), one text row each.
 */
public class FunctionRecyclerViewAdapter extends RecyclerView.Adapter<FunctionRecyclerViewAdapter.ViewHolder> {
    private final Context context;
    private final List<String> items;

    public FunctionRecyclerViewAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // passed only so the row's layout params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_function, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions start at 0, so position 2 is shown as "3. " followed by the item's text.
        holder.tvFunction.setText((position + 1) + ". " + items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvFunction;

        ViewHolder(View itemView) {
            super(itemView);
            // The TextView is looked up once per holder, so binding a row needs no findViewById.
            tvFunction = itemView.findViewById(R.id.tv_function);
        }
    }
}
