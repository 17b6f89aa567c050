/*
 * Binds activity list rows: a cover image, a status badge, a type corner label, the title, the
 * venue, the time range, the price and the sign-up count. Each row is filled from one
 * SpecialActivities item in convert. The helper initAtyType maps the activity type key to a
 * Chinese label.
 */
package com.library.employee.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xsl.corelibrary.imageloader.ImageLoader;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.library.employee.R;
import com.library.employee.bean.SpecialActivities;

import java.util.List;

import jp.shts.android.library.TriangleLabelView;

public class AtyCommunityFragmentAdapter extends BaseQuickAdapter<SpecialActivities, BaseViewHolder> {
    /**
     * The layoutResId argument is ignored; every row always inflates fragment_aty_community_item.
     */
    public AtyCommunityFragmentAdapter(int layoutResId, @Nullable List<SpecialActivities> data) {
        super(R.layout.fragment_aty_community_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialActivities item) {
        // A full image URL wins when it is present. When it is empty, picUrl is treated as a path
        // and appended to the server_path string resource.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            ImageLoader.with(mContext)
                    .load(item.getImgUrl())
                    .into((ImageView) helper.getView(R.id.imageView));
        } else {
            ImageLoader.with(mContext)
                    .load(mContext.getResources()
                            .getString(R.string.server_path) + item.getPicUrl())
                    .into((ImageView) helper.getView(R.id.imageView));
        }
        TextView textView = helper.getView(R.id.status_tv);
        // The three checks are independent exact matches. OnGoing and Finished both get the grey
        // background and 已截止. Any other status leaves the badge's text and background as the
        // recycled view last showed them.
        if (item.getActivityStatus().equals("UnStart")) {
            textView.setBackgroundResource(R.drawable.drawable_button_login_bg);
            textView.setText("报名中");
        }
        if (item.getActivityStatus().equals("OnGoing")) {
            textView.setBackgroundResource(R.drawable.drawable_button_grey_bg);
            textView.setText("已截止");
        }
        if (item.getActivityStatus().equals("Finished")) {
            textView.setBackgroundResource(R.drawable.drawable_button_grey_bg);
            textView.setText("已截止");
        }

        TriangleLabelView triangleLabelView = helper.getView(R.id.labelView);
        initAtyType(item.getActivityType(), triangleLabelView);

        helper.setText(R.id.title_tv, item.getTheme());
        helper.setText(R.id.address_tv, item.getName());
        // Start and end timestamps are each formatted as yyyy-MM-dd HH:mm and joined with "--".
        helper.setText(R.id.time_tv,
                CeleryToolsUtils.getDateToString(item.getStartTime(), "yyyy-MM-dd HH:mm") +
                        "--" +
                        CeleryToolsUtils.getDateToString(item.getEndTime(), "yyyy-MM-dd HH:mm"));
        // Null or empty money shows 免费; otherwise the value gets a ¥ prefix, so "30" shows as ¥30.
        helper.setText(R.id.price_tv, TextUtils.isEmpty(item.getMoney()) ? "免费" : "¥" + item.getMoney());
        // Current and maximum sign-ups, e.g. 5 and 20 give 已报名5/20人.
        helper.setText(R.id.count_tv, "已报名" + item.getActivityNumber() + "/" + item.getMostActivityNumber() + "人");
    }

    /**
     * A non-empty type makes the label visible and sets its text on an exact, case-sensitive
     * match, so keys such as Ba11 and Eancing must arrive in exactly that form. An unmatched
     * non-empty type stays visible with whatever text the recycled label had. A null or empty type
     * hides the label but keeps its space (INVISIBLE, not GONE).
     */
    private void initAtyType(String type, TriangleLabelView triangleLabelView) {
        if (!TextUtils.isEmpty(type)) {
            triangleLabelView.setVisibility(View.VISIBLE);
            if (type.equals("Instrument")) {
                triangleLabelView.setPrimaryText("乐器");
            }
            if (type.equals("Regimen")) {
                triangleLabelView.setPrimaryText("养生");
            }
            if (type.equals("Sing")) {
                triangleLabelView.setPrimaryText("唱歌");
            }
            if (type.equals("Handwork")) {
                triangleLabelView.setPrimaryText("手工");
            }
            if (type.equals("Photograph")) {
                triangleLabelView.setPrimaryText("摄影");
            }
            if (type.equals("Game")) {
                triangleLabelView.setPrimaryText("游戏");
            }
            if (type.equals("Flower")) {
                triangleLabelView.setPrimaryText("花卉");
            }
            if (type.equals("Environmental")) {
                triangleLabelView.setPrimaryText("环保");
            }
            if (type.equals("Ba11")) {
                triangleLabelView.setPrimaryText("球类");
            }
            if (type.equals("Eancing")) {
                triangleLabelView.setPrimaryText("舞蹈");
            }
            if (type.equals("English")) {
                triangleLabelView.setPrimaryText("英语");
            }
            if (type.equals("Read")) {
                triangleLabelView.setPrimaryText("读书");
            }
            if (type.equals("Angling")) {
                triangleLabelView.setPrimaryText("钓鱼");
            }
            if (type.equals("Other")) {
                triangleLabelView.setPrimaryText("其他");
            }
        } else {
            triangleLabelView.setVisibility(View.INVISIBLE);
        }
    }
}
