/*
 * Row-click callback passing only the tapped view; IndexRecyclerAdapter uses it.
 */
package com.midero.android.mobile_teaching.adapter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v);
}
