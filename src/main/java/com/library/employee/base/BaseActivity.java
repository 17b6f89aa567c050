/*
 * Wraps every subclass screen in one shared frame: onCreate installs the title layout, binds its
 * widgets and wires their clicks, and the overridden setContentView then places the subclass
 * layout inside its content container. A month selector holds twelve labels, newest first, and
 * mIndex walks through them as the left and right arrows are tapped, each step passing the new
 * label to dateLeft or dateRight. Subclasses must implement those two callbacks plus back and
 * toRight, and may override the right-image hooks.
 */
package com.library.employee.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected ImageButton mLeft_id;
    protected ImageButton mRight_id;
    protected ImageView mIv_right;
    protected ImageView mIv_right_two;
    /**
     * 最小月份
     */
    protected static final int MIN_MONTH = 1;
    /**
     * 最大月份
     */
    protected static final int MAX_MONTH = 12;
    /**
     * 最小索引
     */
    protected static final int MIN_INDEX = 0;
    /**
     * 最大索引
     */
    protected static final int MAX_INDEX = 11;
    /**
     * 月份集合
     */
    protected List<String> mMonths = new ArrayList<String>();
    /**
     * 索引
     */
    protected int mIndex = 0;
    protected RelativeLayout id_rlBaseTime;
    protected TextView mId_time_tv;
    protected RelativeLayout layout_content;
    protected LinearLayout ll_title_layuot;
    protected RelativeLayout linearlayout_title;
    protected TextView id_title;
    protected TextView id_right;
    protected ImageView id_back_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version on purpose: the override below would try to nest the frame
        // inside layout_content, which is still null at this point, so the frame would be dropped.
        super.setContentView(R.layout.layout_base_title);

        //沉浸式状态栏的支持
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 on, the status bar turns translucent so the frame can draw beneath it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Must come after the frame is installed, because findView looks up its widgets and also
        // fills the month list.
        findView();
    }

    /**
     * Subclasses must call this after super.onCreate, or layout_content is still null and the
     * inflated view is silently discarded. The view is inflated with no parent, so its root gets
     * the full-size params built here.
     */
    @Override
    public void setContentView(int layoutResID) {
        View view = getLayoutInflater().inflate(layoutResID, null);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_content);
        if (layout_content != null) {
            layout_content.addView(view, layoutParams);
        }
    }

    /**
     * 抽出子类共同的控件
     */
    private void findView() {
        ll_title_layuot = findViewById(R.id.ll_title_layuot);
        linearlayout_title = findViewById(R.id.linearlayout_title);
        id_rlBaseTime = findViewById(R.id.id_rlBaseTime);
        layout_content = findViewById(R.id.layout_content);

        id_title = findViewById(R.id.id_title);
        id_right = findViewById(R.id.id_right);
        id_back_btn = findViewById(R.id.id_back_btn);

        //时间控件
        mId_time_tv = findViewById(R.id.id_time_tv);


        //时间日期
        mLeft_id = findViewById(R.id.left_id);
        mRight_id = findViewById(R.id.right_id);


        mIv_right = findViewById(R.id.iv_right);
        mIv_right_two = findViewById(R.id.iv_right_two);
        // These hooks run inside super.onCreate, before the rest of a subclass's onCreate, so an
        // override can use mIv_right and mIv_right_two but not fields the subclass sets up later.
        setRightTitleImg();
        setRightTitleImgTwo();

        mLeft_id.setOnClickListener(this);
        mRight_id.setOnClickListener(this);

        id_right.setOnClickListener(this);
        id_back_btn.setOnClickListener(this);
        mIv_right.setOnClickListener(this);
        mIv_right_two.setOnClickListener(this);

        //设置数据
        initData();
    }

    /**
     * 用于显示时间
     */
    public void setDateVisibility() {
        // Only ever shows the date row; nothing in this class hides it again.
        id_rlBaseTime.setVisibility(View.VISIBLE);

    }

    /**
     * 将月份添加到集合之中
     */
    private void initData() {
        // The loop writes twelve labels, newest first, stepping back one month each pass and
        // rolling the year back after January. With current month 3 of year Y the list starts "Y年
        // 03月", "Y年 02月", "Y年 01月", "Y-1年 12月" and ends at index 11 with "Y-1年 04月". mMonths is
        // only appended to, so this must run once per instance.
        int currentYear = DateUtil.getTimeYears(System.currentTimeMillis());
        int currentMonth = DateUtil.getMonthNumByMills(System.currentTimeMillis());
        //将要显示的月份放置到集合中去
        for (int i = 0; i < 12; i++) {
            // Single-digit months get a leading zero so all labels have the same width.
            if (currentMonth < 10) {
                mMonths.add(currentYear + "年 " + "0" + currentMonth + "月");
            } else {
                mMonths.add(currentYear + "年 " + currentMonth + "月");
            }
            if (currentMonth == 1) {
                currentYear = currentYear - 1;
                currentMonth = 12;
            } else {
                currentMonth = currentMonth - 1;
            }
        }
        // mIndex starts at 0, so the current month is shown first and the right arrow, which moves
        // toward newer months, is hidden because nothing is newer.
        mId_time_tv.setText(mMonths.get(mIndex));

        mRight_id.setEnabled(false);
        mRight_id.setVisibility(View.INVISIBLE);

    }

    public void setTitle(String con) {
        id_title.setText(con);
    }

    public void setRightCon(String con) {
        id_right.setText(con);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden title bar also gives up its space.
     */
    public void isVisibilityTitle(boolean isVisibility) {
        if (isVisibility) {
            linearlayout_title.setVisibility(View.VISIBLE);
        } else {
            linearlayout_title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_back_btn) {
            back();
        } else if (id == R.id.id_right) {
            toRight();
        } else if (v.getId() == R.id.left_id) {  //左边按钮
            // Left moves one month back. Hiding and disabling each arrow at its end of the list is
            // the only guard on mIndex, keeping it within 0 to 11 so mMonths.get stays in range.
            mRight_id.setEnabled(true);
            mRight_id.setVisibility(View.VISIBLE);
            mIndex++;

            if (mIndex == MAX_INDEX) {
                mLeft_id.setEnabled(false);
                mLeft_id.setVisibility(View.INVISIBLE);
            }

            // 获取要显示的时间
            mId_time_tv.setText(mMonths.get(mIndex));
            dateLeft(mMonths.get(mIndex));

        } else if (v.getId() == R.id.right_id) {  //右边按钮

            mLeft_id.setEnabled(true);
            mLeft_id.setVisibility(View.VISIBLE);

            mIndex--;
            if (mIndex == MIN_INDEX) {
                mRight_id.setEnabled(false);
                mRight_id.setVisibility(View.INVISIBLE);
            }
            // 获取要显示的时间
            mId_time_tv.setText(mMonths.get(mIndex));

            dateRight(mMonths.get(mIndex));

        } else if (id == R.id.iv_right) {
            rightImgClick();
        } else if (id == R.id.iv_right_two) {
            rightImgTwoClick();
        }
    }

    /**
     * 左边的点击回调
     *
     * @param time
     */
    protected abstract void dateLeft(String time);

    /**
     * 右边的点击回调
     *
     * @param time
     */
    protected abstract void dateRight(String time);

    protected void setRightTitleImg() {
    }

    //图片点击事件
    protected void rightImgClick() {
    }

    protected void setRightTitleImgTwo() {
    }

    //图片点击事件
    protected void rightImgTwoClick() {
    }

    /**
     * Uses widgets bound in findView, so call it after super.onCreate. It recolors both title
     * containers and both title texts, and swaps in the back icon.
     */
    protected void setStyle() {
        linearlayout_title.setBackgroundColor(getResources().getColor(R.color.orangetext));
        ll_title_layuot.setBackgroundColor(getResources().getColor(R.color.orangetext));
        id_back_btn.setImageDrawable(getResources().getDrawable(R.drawable.back_btn));
        id_title.setTextColor(getResources().getColor(R.color.white));
        id_right.setTextColor(getResources().getColor(R.color.white));
    }

    //上一页
    protected abstract void back();

    //右边操作
    protected abstract void toRight();

}
