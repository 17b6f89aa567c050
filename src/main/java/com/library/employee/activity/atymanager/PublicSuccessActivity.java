/*
 * Result screen shown after an action completes: the title and hint text come from intent extras.
 * The back control broadcasts a list-refresh event and returns to a screen chosen by the type
 * extra.
 */
package com.library.employee.activity.atymanager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xsl.corelibrary.bus.EventBase;
import com.example.xsl.corelibrary.bus.RxBus;
import com.library.employee.R;

public class PublicSuccessActivity extends IceBaseActivity {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.back_tv)
    TextView backTv;
    /**
     * Chooses the return screen: 0 or 1 go to the activity list and 2 goes to the special activity
     * detail; the value is 0 when the extra is missing.
     */
    private int type;
    private String hintStr;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_success);
        ButterKnife.bind(this);
        toolBarInit();
        init();
    }

    private void init() {
        type = getIntent().getIntExtra("type", 0);
        hintStr = getIntent().getStringExtra("hint");
        title = getIntent().getStringExtra("title");
        navTitleText.setText(title);
        hint.setText(hintStr);
    }

    @OnClick(R.id.back_tv)
    public void onViewClicked() {
        // Posted before navigation and for every type, keyed by the update_aty_list string with an
        // empty payload, so subscribers refresh even when no branch below matches.
        RxBus.getInstance().post(new EventBase(getResources().getString(R.string.update_aty_list), ""));
        if (type == 0) {
            Intent intent = new Intent(mContext, CommunityAtyListActivity.class);
            // REORDER_TO_FRONT brings an existing instance of the list forward instead of stacking
            // a new copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
        if (type == 1) {
            Intent intent = new Intent(mContext, CommunityAtyListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
        // Any type other than 0, 1 or 2 leaves this screen open after the event is posted.
        if (type==2){
            Intent intent = new Intent(mContext, SpecialActivitiesDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
    }
}
