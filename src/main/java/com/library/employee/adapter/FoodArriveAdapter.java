/*
 * Shows a grid of food photos, each item a URL or path string. An empty string marks a slot that
 * shows a placeholder image and no delete button. Tapping delete reports the row's current adapter
 * position to the listener set through setOnPictureListener.
 */
package com.library.employee.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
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

public class FoodArriveAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Used for real images: center-cropped, no animation, automatic disk caching, high priority,
     * with the default core image while loading or on error.
     */
    RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.core_image_default)
            .error(R.drawable.core_image_default)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .priority(Priority.HIGH);
    /**
     * Same settings with a different placeholder drawable, used for the empty slot.
     */
    RequestOptions requestOptions2 = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.bg_img_pinjia)
            .error( R.drawable.bg_img_pinjia)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .priority(Priority.HIGH);

    /**
     * layoutResId is ignored; the layout is fixed in the super call.
     */
    public FoodArriveAdapter(int layoutResId, @Nullable List<String> data) {
        super(R.layout.activity_food_arrive_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String s) {
        ImageView image = helper.getView(R.id.image);
        ImageView delete = helper.getView(R.id.delete);
        if(!TextUtils.isEmpty(s)){
            delete.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(s).apply(requestOptions).into(image);
        }else {
            // The empty string is still handed to Glide, so the slot shows the drawable that
            // requestOptions2 supplies.
            Glide.with(mContext).load(s).apply(requestOptions2).into(image);
            delete.setVisibility(View.GONE);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onPictureListener!=null){
                    // The position is read at click time, not bind time, so it reflects items
                    // removed or inserted since the row was bound.
                    onPictureListener.delete(helper.getAdapterPosition());
                }
            }
        });
    }


    /**
     * 创建一个回调接口
     */
    public interface  OnPictureListener {
        /**
         * 删除图片
         * @param position 下标 -> 集合
         */
        void delete(int position);
    }

    /**
     * Optional; with none set, delete taps are ignored.
     */
    private OnPictureListener onPictureListener;
    public void setOnPictureListener(OnPictureListener onPictureListener){
        this.onPictureListener=onPictureListener;
    }
}
