/*
 * Shows a one-off dropdown list of subsidy types under an anchor view. showDropDown builds a new
 * PopupWindow on each call and fills a RecyclerView through the private adapter. When an item is
 * tapped, it closes the window and passes the tapped position and its item back to the caller. No
 * state is kept between calls.
 */
package com.library.employee.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xsl.corelibrary.RecyclerViewDivider.HorizontalDividerItemDecoration;
import com.library.employee.R;
import com.library.employee.bean.SubsidyType;

import java.util.List;

public class PopupWindowUtils {

    /**
     * Both sizes are WRAP_CONTENT, so the window size follows the list content rather than the
     * anchor's width.
     */
    public static void showDropDown(Context context, View view, List<SubsidyType.DataDTO> data, OnItemClickListener onItemClickListener) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view1 = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow_style, null);
        RecyclerView recyclerView = view1.findViewById(R.id.recyclerView);
        PopupWindowAdapter adapter = new PopupWindowAdapter(0, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Separates rows with a divider drawn in the line colour at size 1.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.line)
                .size(1).build());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dismisses the window before calling back, then reads the item from the same list
                // that was given to the adapter, so position indexes the caller's own list.
                popupWindow.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, data.get(position));
                }
            }
        });
        popupWindow.setContentView(view1);
        // The transparent background drawable, together with the focusable and outside-touchable
        // settings, lets a tap outside the list close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.showAsDropDown(view, 0, 0);

    }

    public interface OnItemClickListener {
        void onItemClick(int position, SubsidyType.DataDTO data);
    }

    private static class PopupWindowAdapter extends BaseQuickAdapter<SubsidyType.DataDTO, BaseViewHolder> {

        public PopupWindowAdapter(int layoutResId, @Nullable List<SubsidyType.DataDTO> data) {
            super(R.layout.layout_popupwindow_style_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SubsidyType.DataDTO item) {
            // Each row shows only the item's subsidy type text.
            helper.setText(R.id.name_tv, item.getSubsidyType());
        }
    }
}
