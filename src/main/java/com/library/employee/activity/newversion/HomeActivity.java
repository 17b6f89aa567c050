/*
 * Hosts a four-tab home screen in which a ViewPager of fragments and a RadioGroup of tab buttons
 * stay in step. onCreate inflates the layout, initView finds the views and registers listeners,
 * and initDate fills the pager with the work, message, ding and mine fragments in that order.
 * Swipes reach setSelector through the page listener and taps reach it through onCheckedChanged.
 * setSelector moves the pager, checks the button, recolours the labels and copies the label into
 * the title. mIndex records the current tab and stops the two listeners from calling each other
 * without end.
 */
package com.library.employee.activity.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.activity.MsgAlertActivity;
import com.library.employee.activity.newversion.fragment.DingFragment;
import com.library.employee.activity.newversion.fragment.MessageFragment;
import com.library.employee.activity.newversion.fragment.MineFragment;
import com.library.employee.activity.newversion.fragment.WorkFragment;
import com.library.employee.adapter.FragmentAdapter;
import com.library.employee.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    private ImageButton mImageMore;
    private ImageButton mImageMessage;
    private TextView mTitle;
    private RadioGroup mRadioGroupHome;
    private MyViewPager mHomeViewPager;

    private RadioButton mRb_work;
    private RadioButton mRb_message;
    private RadioButton mRb_ding;
    private RadioButton mRb_mine;
    /**
     * Position of the selected tab, 0 to 3. It starts on the work tab and is changed only in
     * onCheckedChanged.
     */
    private int mIndex = 0;
    /**
     * Pages in pager order. Position n here must match index n in setSelector and the button
     * mapped to n in onCheckedChanged.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_home);
        initView();
    }

    private void initView() {
        mHomeViewPager = (MyViewPager) findViewById(R.id.id_view_pager_home);
        mRadioGroupHome = (RadioGroup) this.findViewById(R.id.id_radio_group_home);
        mTitle = (TextView) this.findViewById(R.id.id_tv_title);
        mImageMore = (ImageButton) this.findViewById(R.id.id_image_more);
        mImageMessage = (ImageButton) findViewById(R.id.id_image_title_message);

        mRb_work = (RadioButton) findViewById(R.id.id_rb_work);
        mRb_message = (RadioButton) findViewById(R.id.id_rb_message);
        mRb_ding = (RadioButton) findViewById(R.id.id_rb_ding);
        mRb_mine = (RadioButton) findViewById(R.id.id_rb_mine);

        mRadioGroupHome.setOnCheckedChangeListener(this);
        mImageMore.setOnClickListener(this);
        mImageMessage.setOnClickListener(this);
        initDate();
    }

    private void initDate() {
        // Selects the work tab before the adapter exists, so its button is checked and coloured on
        // first display. Any onCheckedChanged call this causes sees mIndex already 0 and does
        // nothing.
        setSelector(mIndex);
        mFragments.add(new WorkFragment());
        mFragments.add(new MessageFragment());
        mFragments.add(new DingFragment());
        mFragments.add(new MineFragment());

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        mHomeViewPager.setAdapter(adapter);
        // Keeps the buttons in step with swipes. Example: swiping to page 2 calls setSelector(2),
        // which checks the ding button. onCheckedChanged then sets mIndex to 2 and calls
        // setSelector(2) again, where that button is already checked, so the chain stops.
        mHomeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setSelector(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mImageMore) {

        } else if (view == mImageMessage) {
            // Starts MsgAlertActivity from this activity with an int extra of 0, so the receiver
            // reads it as an int.
            Intent intent = new Intent(this, MsgAlertActivity.class);
            intent.putExtra("KEY_OPEN_MSG_ALERT", 0);
            startActivity(intent);
        }

    }

    /**
     * Applies tab index 0 to 3 to the whole screen. It moves the pager, checks the matching
     * button, gives that button the home colour and the other three the gray colour, and sets the
     * title to its label. Any other index changes nothing. mIndex is not updated here; that
     * happens in onCheckedChanged when setChecked changes the checked button.
     */
    private void setSelector(int index) {
        if (index == 0) {
            mHomeViewPager.setCurrentItem(index);
            mRb_work.setChecked(true);
            mRb_work.setTextColor(getResources().getColor(R.color.home_color));
            mRb_message.setTextColor(getResources().getColor(R.color.text_color_gray_d));
            mRb_ding.setTextColor(getResources().getColor(R.color.text_color_gray_d));
            mRb_mine.setTextColor(getResources().getColor(R.color.text_color_gray_d));
            mTitle.setText(mRb_work.getText().toString());
        } else if (index == 1) {
            mHomeViewPager.setCurrentItem(index);
            mRb_message.setChecked(true);
            mRb_work.setTextColor(getResources().getColor(R.color.text_color_gray_d));
            mRb_message.setTextColor(getResources().getColor(R.color.home_color));
            mRb_ding.setTextColor(getResources().getColor(R.color.text_color_gray_d));
            mRb_mine.setTextColor(getResources().getColor(R.color.text_color_gray_d));
            mTitle.setText(mRb_message.getText().toString());
        } else if (index == 2) {
            mHomeViewPager.setCurrentItem(index);
            mRb_ding.setChecked(true);
            mRb_work.setTextColor(getResources().getColor(R.color.text_color_gray_d));
            mRb_message.setTextColor(getResources().getColor(R.color.text_color_gray_d));
            mRb_ding.setTextColor(getResources().getColor(R.color.home_color));
            mRb_mine.setTextColor(getResources().getColor(R.color.text_color_gray_d));
            mTitle.setText(mRb_ding.getText().toString());
        } else if (index == 3) {
            mHomeViewPager.setCurrentItem(index);
            mRb_mine.setChecked(true);
            mRb_work.setTextColor(getResources().getColor(R.color.text_color_gray_d));
            mRb_message.setTextColor(getResources().getColor(R.color.text_color_gray_d));
            mRb_ding.setTextColor(getResources().getColor(R.color.text_color_gray_d));
            mRb_mine.setTextColor(getResources().getColor(R.color.home_color));
            mTitle.setText(mRb_mine.getText().toString());
        }
    }

    /**
     * Maps the checked button's id to its tab index and calls setSelector only when that index
     * differs from mIndex. This guard ends the round trip with the page listener. Example: tapping
     * the message button while mIndex is 0 sets mIndex to 1 and shows page 1.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        if (i == R.id.id_rb_work) {
            if (mIndex != 0) {
                mIndex = 0;
                setSelector(mIndex);
            }
        } else if (i == R.id.id_rb_message) {
            if (mIndex != 1) {
                mIndex = 1;
                setSelector(mIndex);
            }

        } else if (i == R.id.id_rb_ding) {
            if (mIndex != 2) {
                mIndex = 2;
                setSelector(mIndex);
            }
        } else if (i == R.id.id_rb_mine) {
            if (mIndex != 3) {
                mIndex = 3;
                setSelector(mIndex);
            }
        }
    }
}
