/*
 * Binds each string in the list to one cell by loading it into the image view with Glide, and
 * hides the cell's delete icon, so the cells only display images. All cells share one set of
 * request options: center crop, a default drawable while loading and on failure, no animation,
 * automatic disk caching and high priority.
 */
package com.library.employee.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.employee.R;

import java.util.List;

public class FoodArriveDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    RequestOptions requestOptions = new RequestOptions().centerCrop()
            .placeholder(R.drawable.core_image_default).error(R.drawable.core_image_default)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .priority(Priority.HIGH);
    /**
     * The superclass always gets activity_food_arrive_item, so the layoutResId argument has no
     * effect on the layout.
     */
    public FoodArriveDetailAdapter(int layoutResId, @Nullable List<String> data) {
        super(R.layout.activity_food_arrive_item,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {

        ImageView imageView = holder.getView(R.id.image);
        ImageView delImage = holder.getView(R.id.delete);
        delImage.setVisibility(View.GONE);
        Glide.with(mContext).load(s).apply(requestOptions).into(imageView);
    }
}
