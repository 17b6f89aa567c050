package com.library.employee.activity.dining;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.xsl.corelibrary.bus.EventBase;
import com.example.xsl.corelibrary.bus.RxBus;
import com.example.xsl.corelibrary.bus.RxBusEvent;
import com.example.xsl.corelibrary.utils.L;
import com.library.employee.R;
import com.library.employee.activity.atymanager.IceBaseActivity;
import com.library.employee.adapter.Find_tab_Adapter;

import java.util.ArrayList;

/**
 * 配送送达
 */
public class FoodDeliveryActivity extends IceBaseActivity {

    private ToBeServedFoodFragment toBeServedFoodFragment;
    private DeliveredFoodFragment deliveredFoodFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_delivery);
        init();
    }

    /**
     * Registers for RxBus events here and unregisters in onDestroy.
     */
    private void init() {
        toolBarInit();
        RxBus.getInstance().register(this);
        // Tab titles follow the order of the fragments below.
        String[] strings = {"待送餐","已配送"};
        ViewPager viewPager = findViewById(R.id.viewPager);
        ArrayList<Fragment> fragments = new ArrayList<>();
       toBeServedFoodFragment = new ToBeServedFoodFragment();
        deliveredFoodFragment = new DeliveredFoodFragment();
        // Page 0 is the to-be-served list and page 1 is the delivered list. The radio buttons and
        // onEvent rely on this order.
        fragments.add(toBeServedFoodFragment);
        fragments.add(deliveredFoodFragment);
        viewPager.setAdapter(new Find_tab_Adapter(getSupportFragmentManager(), fragments, strings));//ViewPager绑定适配器
        // 自定义 TabLayout
        View group_radio = LayoutInflater.from(this).inflate(R.layout.group_radio_layout, null);
        RadioGroup radioGroup = group_radio.findViewById(R.id.radio_group);
        RadioButton rb_left = group_radio.findViewById(R.id.rb_left);
        RadioButton rb_right = group_radio.findViewById(R.id.rb_right);

        // Radio selection drives the pager. The page listener below drives the radio group,
        // keeping the two in step.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rb_left) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_right) {
                    viewPager.setCurrentItem(1);
                }
            }
        });

        // The radio group is added to the base activity's toolbar container in place of a tab
        // layout.
        container_rl.addView(group_radio);

        //定义 ViewPager 页面的监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                if (i == 0) {
                    radioGroup.check(R.id.rb_left);
                }


                if (i == 1) {
                    radioGroup.check(R.id.rb_right);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @RxBusEvent("")
    public void onEvent(EventBase eventBase) {
        if (eventBase.getTag().equals(getResources().getString(R.string.update_delivered_list))) {
            L.e("接收到了广播消息");
            toBeServedFoodFragment.refreshInfo((Integer) eventBase.getData());
            deliveredFoodFragment.refreshInfo();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops events from reaching this activity once it is destroyed.
        RxBus.getInstance().unRegister(this);
    }

}
