/*
 * Shows picked images in a RecyclerView grid and appends a placeholder ImageItem as an add button
 * while fewer than maxCount images are present. setItems copies the list and decides whether the
 * placeholder is added. getItemViewType returns 1 for that trailing slot, so onCreateViewHolder
 * and onBindViewHolder use AddPicViewHolder for it and SelectedPicViewHolder for the rest.
 * Deleting edits both items and the hosting ImageUploadActivity's selected list by the same index,
 * so the context must be that activity. Clicks reach itemClickListener with a position, which is
 * -1 for the add button.
 */
package com.midero.android.mobile_teaching.camera;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.DisplayUtil;
import com.midero.android.mobile_teaching.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context mContext;

    private LayoutInflater inflater;
    /**
     * True when items ends with the placeholder; getSelectedItems, getItemViewType, bindItem and
     * the delete handler all rely on it to treat the last slot specially.
     */
    private boolean hasAddButton;
    private int maxCount;

    private List<ImageItem> items;

    private OnItemClickListener itemClickListener;


    /**
     * Square cell size in pixels from DisplayUtil, used both as each cell's height and as the
     * thumbnail load size.
     */
    private int itemSize;


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies images so the caller's list is never changed; with maxCount 9, three images give four
     * items with the placeholder last, while nine images give nine items and no placeholder.
     */
    public void setItems(List<ImageItem> images) {
        this.items = new ArrayList<>(images);
        // getItemCount reads the fresh copy here, so the count excludes the placeholder that is
        // about to be added.
        if (getItemCount() < maxCount) {
            items.add(new ImageItem());
            hasAddButton = true;
        } else hasAddButton = false;
        notifyDataSetChanged();
    }

    /**
     * Drops the trailing placeholder by copying all but the last element; without a placeholder it
     * returns the internal list itself, so edits made to the result change the adapter.
     */
    public List<ImageItem> getSelectedItems() {
        return hasAddButton ? new ArrayList<>(items.subList(0, items.size() - 1)) : items;
    }

    /**
     * The context must be an Activity, since it is cast here and at image load time, and the
     * delete handler casts it to ImageUploadActivity.
     */
    public ImagePickerAdapter(Context context, List<ImageItem> images, int maxCount) {
        itemSize = DisplayUtil.getImageItemWidth((Activity)context);
        mContext = context;
        // Must be set before setItems, which compares the item count against maxCount.
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(mContext);
        setItems(images);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the trailing add-button slot chosen by getItemViewType.
        if (viewType == 1) {
            return new AddPicViewHolder(inflater.inflate(R.layout.adapter_addpic_item, parent, false));
        } else {
            return new SelectedPicViewHolder(inflater.inflate(R.layout.list_item_image, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            AddPicViewHolder addPicViewHolder = (AddPicViewHolder) holder;
            addPicViewHolder.bindAddButton();
        } else {
            SelectedPicViewHolder selectedPicViewHolder = (SelectedPicViewHolder) holder;
            selectedPicViewHolder.bindItem(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position has type 1, and only while the placeholder exists; four items
        // with a placeholder give type 1 at position 3.
        if (hasAddButton && position == getItemCount() - 1) return  1;
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumbImage;
        private ImageView deleteButton;

        /**
         * Index captured at bind time and used by onClick both for removal and for the listener;
         * it is -1 for the placeholder.
         */
        private int position;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.iv_img);
            deleteButton = itemView.findViewById(R.id.btn_del);
            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
        }

        public void bindItem(int position) {
            itemView.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            ImageItem imageItem = items.get(position);
            if (hasAddButton && position == getItemCount() - 1) {
                thumbImage.setImageResource(R.mipmap.btn_plus);
                deleteButton.setVisibility(View.GONE);
                this.position = -1;
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                // Loads the image from its path through the ImagePicker singleton's loader, scaled
                // to an itemSize square.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, imageItem.path, thumbImage, itemSize, itemSize);
                this.position = position;
            }

        }

        @Override
        public void onClick(View v) {
            if (v == deleteButton) {
                // When the list is full and has no placeholder, one is appended first so that
                // after the removal the list still ends with it; with maxCount 9, nine items
                // become ten and then nine again, now eight images plus the placeholder.
                if (getItemCount() == maxCount && !hasAddButton) items.add(new ImageItem());
                // Removes by index, using the position stored at bind time.
                items.remove(position);
                hasAddButton = true;
                // Removes the same index from the activity's selected list; this keeps the two
                // lists in step only while both hold the images in the same order.
                if(((ImageUploadActivity) mContext).getSelectedImages() != null) {
                    ((ImageUploadActivity) mContext).getSelectedImages().remove(position);
                }
                // A full refresh rebinds every holder, so the stored positions shift to match the
                // shorter list.
                notifyDataSetChanged();
            } else if (itemClickListener != null) {
                // Any other click on the cell passes the bound image index.
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    public class AddPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Always -1 once bound, which tells the listener that the add button was tapped.
         */
        private int position;

        public AddPicViewHolder(final View itemView) {
            super(itemView);
            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
        }

        public void bindAddButton() {
            itemView.setOnClickListener(this);
            position = -1;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }

    }
}
