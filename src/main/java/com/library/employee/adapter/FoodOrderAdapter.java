/*
 * Shows one dish per row with its image, name and per-portion price, and overlays the quantity
 * found for it in a separate cart list. The plus and minus icons do not change the cart
 * themselves; they pass the dish menu key, the dish key as text and the row's current position to
 * a listener set through setOnclickListener. For a row's count to change, the caller must update
 * cartList and then refresh the rows.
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

public class FoodOrderAdapter extends BaseQuickAdapter<FoodDataBean.DataDTO.DishesDTO,
        BaseViewHolder> {
    /**
     * Cart entries are kept by reference; a row matches an entry when both pkDishMenu and pkDish
     * are equal.
     */
    private List<FoodDataBean.DataDTO.DishesDTO> cartList;

    private CartOnclickListener cartOnclickListener;
    public FoodOrderAdapter(int layoutResId, @Nullable List<FoodDataBean.DataDTO.DishesDTO> data,
                            List<FoodDataBean.DataDTO.DishesDTO> cartList) {
        super(R.layout.activity_meal_selection_item, data);
        this.cartList = cartList;

    }

    @Override
    protected void convert(final BaseViewHolder helper,final FoodDataBean.DataDTO.DishesDTO item) {
        ImageView iv = helper.getView(R.id.image);
        // The image URL is server_path followed by imageName/pkOrganization/pkDish; for example,
        // server path "S", image name "a", organization 3 and dish 7 give "Sa/3/7".
        ImageLoader.with(mContext).load(mContext.getString(R.string.server_path) + item.getImageName() + "/" + item.getPkOrganization() + "/" + item.getPkDish()).into(iv);
        helper.setText(R.id.name_tv, item.getName());
        helper.setText(R.id.price_tv, "￥ " + item.getPrice() + "/份");
        final ImageView delCountIv = helper.getView(R.id.del_count_iv);
        final TextView storeNumber = helper.getView(R.id.store_number_tv);
        final ImageView addCountIv = helper.getView(R.id.add_count_iv);
        // Both views start hidden on every bind because a recycled row may still show another
        // dish's count; they are shown again only when a cart entry matches.
        delCountIv.setVisibility(View.INVISIBLE);
        storeNumber.setVisibility(View.INVISIBLE);
        if (cartList != null && cartList.size() > 0) {
            for (FoodDataBean.DataDTO.DishesDTO dto : cartList) {
                // No break: if several cart entries match, the last one's quantity is the one
                // shown.
                if (dto.getPkDishMenu() == item.getPkDishMenu() && dto.getPkDish() == item.getPkDish()) {
                    delCountIv.setVisibility(View.VISIBLE);
                    storeNumber.setVisibility(View.VISIBLE);
                    storeNumber.setText(dto.getQuantity() + "");
                }
            }
        }
        delCountIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartOnclickListener != null) {
                    // The position is read when the click happens rather than at bind time, so it
                    // follows later inserts and removals; RecyclerView reports NO_POSITION (-1)
                    // for a row that is no longer bound.
                    cartOnclickListener.delClick(item.getPkDishMenu(), item.getPkDish() + "", helper.getAdapterPosition());
                }
            }
        });
        addCountIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartOnclickListener != null) {
                    cartOnclickListener.addClick(item.getPkDishMenu(), item.getPkDish() + "", helper.getAdapterPosition());
                }            }
        });
    }

    /**
     * Until a listener is set, clicks on either icon do nothing.
     */
    public void setOnclickListener( CartOnclickListener onclickListener) {
        cartOnclickListener = onclickListener;
    }

    public interface CartOnclickListener {
        void addClick(int pkDishMenu, String pkDish, int position);

        void delClick(int pkDishMenu, String pkDish, int position);
    }
}
