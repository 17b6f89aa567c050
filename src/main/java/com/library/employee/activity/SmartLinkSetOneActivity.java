/*
 * First step of the Wi-Fi setup flow: the user must tick the checkbox before the button becomes
 * clickable, and the button opens SmartLinkSetTwoActivity. The checkbox listener switches the
 * button's clickable flag and background together; the button's starting state comes from the
 * layout. Among the BaseActivity hooks only back does anything, closing the screen.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.library.employee.R;
import com.library.employee.base.BaseActivity;

/**
 * <p/>
 * describe: wifi配置第一步
 */
public class SmartLinkSetOneActivity extends BaseActivity {

    private Button mButton;
    private CheckBox mCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_link_set_one);
        setTitle("建立连接");
        setStyle();

        mCheckBox = (CheckBox) findViewById(R.id.id_checkBox);
        mButton = (Button) findViewById(R.id.id_to);

        mCheckBox.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the checkbox has already changed, so isChecked gives
                // the new state: unchecked disables the button with the btn_smart_bg background,
                // and checked enables it with btn_able_bg.
                if (!mCheckBox.isChecked()){
                    mButton.setClickable(false);
                    mButton.setBackground(getResources().getDrawable(R.drawable.btn_smart_bg));
                }
                else{
                    mButton.setClickable(true);
                    mButton.setBackground(getResources().getDrawable(R.drawable.btn_able_bg));
                }

            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SmartLinkSetOneActivity.this, SmartLinkSetTwoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * toRight, dateLeft and dateRight are required by BaseActivity and are empty here.
     */
    @Override
    protected void toRight() {

    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void dateLeft(String s) {

    }

    @Override
    protected void dateRight(String s) {

    }
}
