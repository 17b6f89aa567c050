/*
 * Feedback form with a content field and a contact field. submitOnClick requires both to have
 * text, then shows a success toast and closes the screen.
 */
package com.library.employee.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.library.employee.R;
import com.library.employee.activity.atymanager.IceBaseActivity;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends IceBaseActivity{
    private EditText content_edt;
    private EditText contract_edt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        toolBarInit();
        init();
    }

    private void init() {
        content_edt = (EditText) findViewById(R.id.content_edt);
        contract_edt = (EditText) findViewById(R.id.contract_edt);

    }
    /**
     * Checks the content field before the contact field and stops at the first empty one with a
     * prompt toast, so the screen closes only when both have text.
     */
    public void submitOnClick(View view){
        if(CeleryToolsUtils.isEmpty(content_edt.getText().toString())){
            CeleryToast.showShort(mContext,"请输入反馈内容！");
            return;
        }

        if(CeleryToolsUtils.isEmpty(contract_edt.getText().toString())){
            CeleryToast.showShort(mContext,"请输入联系方式！");
            return;
        }
        CeleryToast.showShort(mContext,"提交成功！");
        finish();
    }
}
