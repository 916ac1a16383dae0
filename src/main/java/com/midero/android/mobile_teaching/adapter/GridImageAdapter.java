/*
 * Binds a list of DataItem objects to rows holding up to two images. Each holder sets its row
 * height to the value DisplayUtil.getImageItemWidth returns for the hosting Activity.
 * onBindViewHolder puts the item's first and second bitmaps into the two ImageViews. Only the
 * first image takes clicks, and a tap hands that view and the whole list to the ImageClickListener
 * set through setListener. The context must be an Activity, since each holder casts it.
 */
package com.midero.android.mobile_teaching.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lzy.imagepicker.util.DisplayUtil;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.bean.DataItem;

import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ImageViewHolder>{
    private Context context;
    private List<DataItem> images;
    /**
     * Written by every new holder and shared by all; it holds the last value computed.
     */
    private int imageSize;
    private ImageClickListener listener;

    public GridImageAdapter(Context context, List<DataItem> images) {
        this.context = context;
        this.images = images;
    }
    class ImageViewHolder extends RecyclerView.ViewHolder{
        ImageView firstImage;
        ImageView secondImage;
        public ImageViewHolder(View item) {
            super(item);
            firstImage = item.findViewById(R.id.img1);
            secondImage = item.findViewById(R.id.img2);
            imageSize = DisplayUtil.getImageItemWidth((Activity) context);
            // The row fills the parent's width, and its height equals the computed item width.
            itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize));
        }
    }
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageViewHolder holder = new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_photo_lay, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        DataItem item;
        // Returns without touching the views, so a recycled holder keeps whatever it showed
        // before.
        if (images==null||images.get(position)==null) {
            return;
        } else {
            item = images.get(position);
            Bitmap bp = item.getBitmap();
            // Without a first bitmap the row shows no images and takes no clicks.
            if (bp == null) {
                holder.firstImage.setImageBitmap(null);
                holder.secondImage.setImageBitmap(null);
                holder.firstImage.setOnClickListener(null);
                return;
            }
            holder.firstImage.setImageBitmap(bp);

            // With no second bitmap, secondImage shows none.
            if (images == null || images.get(position) == null || images.get(position).getSecondBitmap() == null) {
                holder.secondImage.setImageBitmap(null);
            } else {
                holder.secondImage.setImageBitmap(images.get(position).getSecondBitmap());
            }
            item.setBitmap(bp);
            holder.firstImage.setTag(position);
            // A new listener is attached on every bind, replacing the one from the holder's
            // previous item.
            holder.firstImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // The listener gets the whole list rather than an index; v is firstImage,
                        // whose tag holds the bound position.
                        listener.onImageClick(v, images);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setListener(ImageClickListener listener){
        this.listener = listener;
    }
}
