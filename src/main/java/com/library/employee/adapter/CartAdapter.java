/*
 * Cart rows for selected dishes showing the image, the name, the line total and the quantity, with
 * minus and plus buttons. The adapter never changes quantities itself; clicks are forwarded to an
 * optional CartOnclickListener, which must update the data and refresh the list.
 */
package com.library.employee.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xsl.corelibrary.imageloader.ImageLoader;
import com.library.employee.R;
import com.library.employee.bean.FoodDataBean;

import java.util.List;

public class CartAdapter extends BaseQuickAdapter<FoodDataBean.DataDTO.DishesDTO, BaseViewHolder> {
    private CartOnclickListener cartOnclickListener;

    /**
     * While no listener is set (or null is set), the minus and plus clicks do nothing.
     */
    public void setOnclickListener(CartOnclickListener cartOnclickListener) {
        this.cartOnclickListener = cartOnclickListener;
    }

    /**
     * The layoutResId argument is ignored; rows always use activity_meal_selection_item.
     */
    public CartAdapter(int layoutResId, @Nullable List<FoodDataBean.DataDTO.DishesDTO> data) {
        super(R.layout.activity_meal_selection_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FoodDataBean.DataDTO.DishesDTO item) {
        // The image URL is server_path followed by imageName, pkOrganization and pkDish, separated
        // by "/".
        ImageLoader.with(mContext)
                .load(mContext.getString(R.string.server_path)
                        + item.getImageName()
                        + "/" + item.getPkOrganization()
                        + "/" + item.getPkDish())
                .into((ImageView) helper.getView(R.id.image));
        helper.setText(R.id.name_tv, item.getName());
        // Shows the line total, price multiplied by quantity, not the unit price.
        helper.setText(R.id.price_tv, "￥ " + item.getPrice() * item.getQuantity());

        ImageView del_count_iv = helper.getView(R.id.del_count_iv);
        TextView store_number_tv = helper.getView(R.id.store_number_tv);
        ImageView add_count_iv = helper.getView(R.id.add_count_iv);
        store_number_tv.setText(item.getQuantity() + "");

        del_count_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartOnclickListener != null) {
                    // Passes the menu id, the dish id as a string and the row's current adapter
                    // position, read at click time.
                    cartOnclickListener.delClick(item.getPkDishMenu(), item.getPkDish() + "", helper.getAdapterPosition());
                }
            }
        });

        add_count_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartOnclickListener != null) {
                    cartOnclickListener.addClick(item.getPkDishMenu(), item.getPkDish() + "", helper.getAdapterPosition());
                }
            }
        });

    }

    /**
     * Both callbacks take the menu id, the dish id and the adapter position of the clicked row.
     */
    public interface CartOnclickListener {
        void delClick(int pkDishMenu, String pkDish, int i);

        void addClick(int pkDishMenu, String pkDish, int i);
    }
}
