/*
 * Shows volunteer options as rows with a text value and a check image, keeping the chosen options
 * in a key-to-value map that survives rebinding. For type 5 or 6 the image is visible, and tapping
 * it toggles that row's key in the map and hands the whole map to the listener. For other types
 * the image is hidden but still drawn from the map.
 */
package com.library.employee.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.employee.R;
import com.library.employee.bean.ListData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 志愿者
 */
public class VolunteerListAdapter extends BaseQuickAdapter<ListData, BaseViewHolder> {
    /**
     * Selection state lives here rather than in the views, because recycled rows must be redrawn
     * from it on every convert. Keys are unique, so two items sharing a key toggle together.
     */
    private Map<String, String> stringMap = new HashMap();
    private int type;//5、6 可编辑
    private OnSelectedListener onSelectedListener;

    public VolunteerListAdapter(int layoutResId, @Nullable List<ListData> data, int type, OnSelectedListener onSelectedListener) {
        super(R.layout.activity_volunteer_list_item, data);
        this.type = type;
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ListData item) {
        helper.setText(R.id.textView, item.getValue());
        ImageView image = helper.getView(R.id.image);
        // Recomputed on every bind, so a recycled row never shows another item's checked state.
        if (stringMap.containsKey(item.getKey())) {
            image.setImageResource(R.drawable.nursing_complete_btn_dwon);
        }else {
            image.setImageResource(R.drawable.nursing_complete_btn_nor);
        }
        if (type == 5 || type == 6) {
            image.setVisibility(View.VISIBLE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stringMap.containsKey(item.getKey())){
                        stringMap.remove(item.getKey());
                        image.setImageResource(R.drawable.nursing_complete_btn_nor);
                    }else {
                        stringMap.put(item.getKey(), item.getValue());
                        image.setImageResource(R.drawable.nursing_complete_btn_dwon);
                    }
                    // The listener receives the adapter's own map, not a copy, so later taps
                    // change what it holds. The listener must be non-null for types 5 and 6.
                    onSelectedListener.onClick(stringMap);
                }
            });
        }else{
            // INVISIBLE keeps the image's space in the row layout while hiding it and leaving it
            // without a new click handler.
            image.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnSelectedListener{
        void onClick(Map<String, String> map);
    }
}
