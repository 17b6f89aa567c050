/*
 * Search screen whose views are bound with ButterKnife in onCreate. The click handler acts on two
 * views. The back area hides the keyboard with a timer and finishes, and the delete icon clears
 * the input field. finish is overridden so that every close, including the back key, skips the
 * exit animation.
 */
package com.library.employee.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.library.employee.R;
import com.library.employee.R2;
import com.library.employee.activity.atymanager.IceBaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TheDoorSearchActivity extends IceBaseActivity {

    @BindView(R2.id.back_layout)
    LinearLayout backLayout;
    @BindView(R2.id.edt)
    EditText edt;
    @BindView(R2.id.img_delete)
    ImageView imgDelete;
    @BindView(R2.id.search_tv)
    TextView searchTv;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_door_search);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        init();
    }

    private void init() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so every close of this screen runs without a transition
        // animation.
        overridePendingTransition(0,0);
    }

    /**
     * The annotation needs R2 constants, while the runtime comparison below uses R ids.
     * Library-module R ids are not compile-time constants.
     */
    @OnClick({R2.id.back_layout, R2.id.img_delete, R2.id.search_tv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.back_layout) {
            CeleryToolsUtils.TimerHideKeyboard(edt);
            finish();
        } else if (id == R.id.img_delete) {
            edt.setText("");
        } else if (id == R.id.search_tv) {
        }
    }
}
