/*
 * Lets a user view and replace the stored base request address. The hint shows the address saved
 * under "sp_celery_base_url", or the server_path string resource when nothing is saved. On submit,
 * the typed text is checked with CeleryToolsUtils.isBaseUrl and then confirmed in a dialog. The
 * trimmed text is saved, a relaunch of the app's launch activity is scheduled one second ahead,
 * and the process is ended.
 */
package com.library.employee.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xsl.corelibrary.CoreLibrary;
import com.example.xsl.corelibrary.mvp.presenter.AlertDialogOnclickListener;
import com.example.xsl.corelibrary.utils.CeleryAlertDialog;
import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.library.employee.R;
import com.library.employee.activity.atymanager.IceBaseActivity;

public class BaseUrlSettingActivity extends IceBaseActivity {

    private EditText urlEdt;
    private TextView urlHintTv;
    private TextView submitTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_url_setting);
        init();
    }

    private void init() {
        toolBarInit();
        navTitleText.setText("请求地址设置");
        urlEdt = (EditText) findViewById(R.id.url_edt);
        urlHintTv = (TextView) findViewById(R.id.url_hint_tv);
        submitTv = (TextView) findViewById(R.id.submit_tv);

        // The saved value takes precedence over the built-in server_path resource whenever it is
        // non-empty.
        if (!CeleryToolsUtils.isEmpty(CelerySpUtils.getString("sp_celery_base_url"))) {
            urlHintTv.setText("当前baseUrl："+CelerySpUtils.getString("sp_celery_base_url") + "\n本页为技术人员操作设置入口，请勿随意修改变动！");
        } else {
            urlHintTv.setText("当前baseUrl："+ CoreLibrary.AtContext.getString(R.string.server_path)+ "\n本页为技术人员操作设置入口，请勿随意修改变动！");
        }

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs on the raw text, but the saved value is trimmed. Surrounding
                // spaces can therefore decide whether the text passes.
                if (CeleryToolsUtils.isBaseUrl(urlEdt.getText().toString())){
                    CeleryAlertDialog.show(mContext, "提示", "确定要更换请求地址？", new AlertDialogOnclickListener() {
                        @Override
                        public void positiveClick(int requestCode, String callBackDataString) {
                            // Saved before the process ends, so the value is already stored when
                            // the app starts again.
                            CelerySpUtils.putString("sp_celery_base_url",urlEdt.getText().toString().trim());
                            /**
                             * 重启程序
                             */
                            Intent intent = getPackageManager().getLaunchIntentForPackage( getApplication().getPackageName() );
                            // The pending intent wraps this package's own launch intent.
                            // FLAG_ONE_SHOT lets it be used only once.
                            PendingIntent restartIntent = PendingIntent.getActivity(  getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT );
                            AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                            // An RTC alarm at the current time plus 1000 ms fires once, without
                            // waking a sleeping device.
                            mgr.set( AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent ); // 1秒钟后重启应用
                            // Ends the process at once, so nothing after this line runs. The alarm
                            // set above performs the relaunch.
                            System.exit(0);
                        }

                        @Override
                        public void negativeClick(int requestCode, String callBackDataString) {

                        }
                    });
                }else {
                    // Invalid input only shows a toast. Nothing is saved and no dialog opens.
                    CeleryToast.showShort(mContext,"请输入正确的baseUrl地址");
                }
            }
        });
    }
}
