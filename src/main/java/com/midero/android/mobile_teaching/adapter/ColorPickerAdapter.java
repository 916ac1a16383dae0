/*
 * Shows a list of colors as swatches in a RecyclerView and reports which one was tapped. Each
 * row's color_picker_view gets the color at its position as its background. A tap on the row looks
 * up the color at the holder's current adapter position and passes it to the listener given in the
 * constructor.
 */
package com.midero.android.mobile_teaching.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midero.android.mobile_teaching.R;

import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {
    public interface ColorSelectListener{
        void onColorSelected(int color);
    }
    private LayoutInflater inflater;
    /**
     * The list is held by reference, not copied. getItemCount reads its size, so changes made to
     * it elsewhere show once the adapter is notified.
     */
    private List<Integer> colors;
    private ColorSelectListener listener;

    public ColorPickerAdapter(Context context, List<Integer> colors, ColorSelectListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.colors = colors;
        this.listener = listener;
    }
    class ColorViewHolder extends RecyclerView.ViewHolder{
        View colorView;
        public ColorViewHolder(View item) {
            super(item);
            colorView = item.findViewById(R.id.color_picker_view);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // The position is read when the click happens, not captured at bind time.
                        // The color therefore follows the row if items have moved since it was
                        // bound.
                        listener.onColorSelected(colors.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.color_picker_item_list, parent, false);
        ColorViewHolder holder = new ColorViewHolder(item);
        return holder;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.colorView.setBackgroundColor(colors.get(position));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }
}
