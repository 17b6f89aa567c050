/*
 * Lists elderly members for selection through BaseQuickAdapter. Each row loads an avatar from the
 * server, shows name, phone and address, and a selection icon whose image follows the item's
 * chosen flag. The icon is shown only when the adapter was built with checkShow. A book-food
 * button on each row opens BookedFoodListActivity with that item.
 */
package com.library.employee.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.library.employee.R;
import com.library.employee.activity.dining.BookedFoodListActivity;
import com.library.employee.bean.SubElder;

import java.util.List;

public class SelectElderlyAdapter extends BaseQuickAdapter<SubElder.DataDTO.ListDTO, BaseViewHolder> {

    /**
     * One set of Glide options is shared by every row: center crop, the same icon as placeholder
     * and error image, no fade, automatic disk caching and high priority.
     */
    RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.qingyou_icon)
            .error(R.drawable.qingyou_icon)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .priority(Priority.HIGH);
    private boolean checkShow;
    public SelectElderlyAdapter(int layoutResId, boolean checkShow,@Nullable List<SubElder.DataDTO.ListDTO> data) {
        super(R.layout.activity_select_elderly_item, data);
        this.checkShow = checkShow;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SubElder.DataDTO.ListDTO item) {
        // The avatar URL is the server_path string resource with the item's image path appended
        // directly, so any separator must come from one of the two parts.
        Glide.with(mContext).load(mContext.getString(R.string.server_path)+item.getOrgImg())
                .apply(requestOptions).into((ImageView) helper.getView(R.id.image_iv));

        helper.setText(R.id.name_tv, item.getName());
        helper.setText(R.id.tel_tv,
                CeleryToolsUtils.isEmpty(item.getMobile()) ? "" : item.getMobile());
        helper.setText(R.id.address_tv, item.getAddr());

        ImageView iv = (ImageView) helper.getView(R.id.select_iv);
        if (item.isChooseBtn()) {
            iv.setImageResource(R.drawable.pic_sel);
        } else {
            iv.setImageResource(R.drawable.pic_del);
        }

        // INVISIBLE rather than GONE keeps the icon's space, so rows line up the same whether or
        // not selection is shown.
        if (checkShow) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.INVISIBLE);
        }

        helper.getView(R.id.book_food_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BookedFoodListActivity.class);
                // Passing the item through putExtra requires it to be Serializable or Parcelable.
                intent.putExtra("data", item);
                mContext.startActivity(intent);
            }
        });
    }
}
