/*
 * Offline service picker for one member. The member record arrives as the KEY_OFFLINE_SQLBEAN
 * extra, its details fill the header, and the service list is read from OffLineServiceDao for the
 * logged-in user. A tap on a service checks the member's local orders in OffLineOrderDao. An
 * unfinished order (stop time 0) for the same service name is reopened. Any other unfinished order
 * blocks a new one with a notice. Otherwise a confirm dialog inserts a new local order and opens
 * it in TheDoorContentOffLineActivity.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.OffLineMemberSqlBean;
import com.library.employee.bean.OffLineOrderSqlBean;
import com.library.employee.bean.OffLineServiceSqlBean;
import com.library.employee.db.OffLineOrderDao;
import com.library.employee.db.OffLineServiceDao;
import com.library.employee.util.DateUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.view.SureDialog;

import java.util.Date;
import java.util.List;

public class SelectServiceActivity extends Activity implements AdapterView.OnItemClickListener {

    private TextView textView_name, textView_age, textView_phono, textView_types;
    private ImageView imageView_sex;
    private ListView listView_selectService;
    private SelectServiceAdapter adapter;
    private ImageView id_back_select_btn;//返回按键
    /**
     * One SureDialog serves both prompts; each tap sets its text and replaces its button listener.
     */
    private SureDialog dialog;
    private OffLineMemberSqlBean mBean;
    private OffLineServiceDao sDao;
    private OffLineOrderDao oDao;
    /**
     * Logged-in user key from SpUtil, -1 when none is stored. It filters both services and orders
     * and is built into new order keys.
     */
    private int pkUser;
    private String TAG = SelectServiceActivity.class.getSimpleName();
    private LinearLayout no_data_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service);
        dialog = new SureDialog(this);
        this.pkUser = (int) SpUtil.get(this, "KEY_USER_PK", -1);
        sDao = new OffLineServiceDao(this);
        oDao = new OffLineOrderDao(this);
        // The extra must be present, because mBean is dereferenced right away in the log and
        // throughout initData.
        mBean = (OffLineMemberSqlBean) getIntent().getSerializableExtra("KEY_OFFLINE_SQLBEAN");
        Log.d(TAG, mBean.pkMember + "========pkmember");
        initView();
    }

    private void initView() {
        //得到控件,并对控件进行初始化
        textView_name = (TextView) findViewById(R.id.textView_name);
        textView_age = (TextView) findViewById(R.id.textView_age);
        imageView_sex = (ImageView) findViewById(R.id.imageView_sex);
        textView_phono = (TextView) findViewById(R.id.textView_phono);
        textView_types = (TextView) findViewById(R.id.textView_types);
        listView_selectService = (ListView) findViewById(R.id.listView_selectService);
        id_back_select_btn = (ImageView) findViewById(R.id.id_back_select_btn);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        listView_selectService.setOnItemClickListener(this);
        //返回按键
        this.id_back_select_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initData();
    }

    /**
     * 初始化所有的数据
     */
    private void initData() {
        textView_name.setText(mBean.memberName);
        textView_age.setText((DateUtil.getThisTime() - DateUtil.getTimeYears(mBean.btithday)) + "岁");
        // Only the exact value Female selects the woman icon; any other value, null included,
        // shows the man icon.
        if (TextUtils.equals(mBean.sexKey, "Female")) {
            imageView_sex.setImageDrawable(getResources().getDrawable(R.drawable.offline_gender_icon_woman));
        } else {
            imageView_sex.setImageDrawable(getResources().getDrawable(R.drawable.offline_gender_icon_man));
        }
        if (!TextUtils.isEmpty(mBean.phone)) {
            textView_phono.setText(mBean.phone);
        } else {
            textView_phono.setText(getString(R.string.no_phono));
        }
        if (!TextUtils.isEmpty(mBean.memberType)) {
            textView_types.setText(mBean.memberType);
        } else {
            textView_types.setText(getString(R.string.noType));
        }
        List<OffLineServiceSqlBean> serviceNames = sDao.getAllData(pkUser);
        // With no services the adapter is never created and the empty layout is shown instead. The
        // list then has no rows to click, so onItemClick never meets a null adapter.
        if (serviceNames.size() > 0) {
            adapter = new SelectServiceAdapter(serviceNames);
            listView_selectService.setAdapter(adapter);
        } else {
            no_data_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // flag records whether the member has any unfinished order at all, whether or not its name
        // matches.
        Boolean flag = false;
        // Orders are read again on every tap, so an order inserted by an earlier confirm is
        // included.
        List<OffLineOrderSqlBean> offOrders = oDao.getAllData(pkUser, mBean.pkMember);
        for (int i = 0; i < offOrders.size(); i++) {
            // Only orders whose stop time is still 0 are compared; stopped orders neither match
            // nor set the flag.
            if (offOrders.get(i).orderStopTime == 0) {
                flag = true;
                // A service-name match reopens that order and returns before any dialog is shown.
                // The first match in DAO order wins.
                if (adapter.getItem(position).serviceName.equals(offOrders.get(i).orderName)) {
                    Intent i2 = new Intent(this, TheDoorContentOffLineActivity.class);
                    i2.putExtra("KEY_TO_THEDOORCONTENT", offOrders.get(i));
                    startActivity(i2);
                    return;
                }
            }
        }

        // Reached only without a name match: an unfinished order for another service exists, so
        // the dialog shows the no_p_sc prompt and its button only closes it.
        if (flag) {
            dialog.show();
            dialog.setTextPrompt(getString(R.string.no_p_sc));
            dialog.setOnDialogBtnClickListener(new SureDialog.OnDialogBtnClickListener() {
                @Override
                public void onBtnbClick(View view) {
                    SelectServiceActivity.this.dialog.dismiss();
                }
            });
        } else {
            // No unfinished order exists, so the button creates the order, opens it and finishes
            // this screen.
            dialog.show();
            dialog.setTextPrompt(getString(R.string.sure_p_sc));
            dialog.setOnDialogBtnClickListener(new SureDialog.OnDialogBtnClickListener() {
                @Override
                public void onBtnbClick(View view) {
                    // The insert happens only on confirm, not on the tap itself. This local mBean
                    // is the new order and hides the member field of the same name.
                    OffLineOrderSqlBean mBean = getSqlDataBean(position);
                    Intent intent = new Intent(SelectServiceActivity.this, TheDoorContentOffLineActivity.class);
                    intent.putExtra("KEY_TO_THEDOORCONTENT", mBean);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * 得到插入到数据库的BEAN
     */
    private OffLineOrderSqlBean getSqlDataBean(int position) {
        OffLineOrderSqlBean mBean = null;
        String userPhone = (String) SpUtil.get(this, "KEY_USER_PHONE", "--");
        // The key is four digits of the millisecond clock followed by the user key as text. For
        // 1234567890123 and pkUser 42, substring(6, 10) is 7890 and xrr is 789042.
        long orderCode = new Date().getTime();
        String xrr = String.valueOf(orderCode).substring(6, 10) + this.pkUser;
        Log.d(TAG, xrr);
        int pkOrder = -1;
        // If xrr is not a valid int, for example 7890-1 when pkUser is the -1 default, parsing
        // fails and pkOrder stays -1.
        try {
            // 将string转换为了int类型
            int ii = Integer.parseInt(xrr);
            pkOrder = ii;
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
        // Both inserts pass the same values: orderCode, the member's address, phone and key, the
        // tapped service's servicePk, serviceName and price, and the 待执行 text. They differ only in
        // the last argument, which is yes when isNewAdd is 0 and no otherwise.
        if (this.mBean.isNewAdd == 0) {
            oDao.insertData(pkUser, pkOrder, 0, orderCode, 0, this.mBean.address, "待执行", adapter.getItem(position).servicePk,
                    adapter.getItem(position).serviceName, userPhone, 0, 0, this.mBean.pkMember, this.mBean.phone, "yes", 0, null, "yes",
                    adapter.getItem(position).price, "no", "yes");
        } else {
            oDao.insertData(pkUser, pkOrder, 0, orderCode, 0, this.mBean.address, "待执行", adapter.getItem(position).servicePk,
                    adapter.getItem(position).serviceName, userPhone, 0, 0, this.mBean.pkMember, this.mBean.phone, "yes", 0, null, "yes",
                    adapter.getItem(position).price, "no", "no");
        }
        // The new row is found again by reading the member's orders and matching orderPk to
        // pkOrder. If several match, the last one wins; if none matches, null is returned and put
        // into the intent.
        List<OffLineOrderSqlBean> orders = oDao.getAllData(pkUser, this.mBean.pkMember);
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).orderPk == pkOrder) {
                mBean = orders.get(i);
            }
        }
        return mBean;
    }

    /**
     * Row adapter over the loaded service list. getItem returns the service bean, so the click
     * handlers can read servicePk, serviceName and price by position.
     */
    public class SelectServiceAdapter extends BaseAdapter {
        private LayoutInflater inflater;//布局加载器
        private List<OffLineServiceSqlBean> list;

        //适配器的构造方法
        public SelectServiceAdapter(List<OffLineServiceSqlBean> list) {
            super();
            this.list = list;
            inflater = LayoutInflater.from(SelectServiceActivity.this);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public OffLineServiceSqlBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Each call inflates a new row and ignores convertView; the holder is stored as the
            // tag but is not read back here.
            holder = new ViewHolder();
            //加载布局
            convertView = inflater.inflate(R.layout.itme_select_service, null);
            //得到控件
            holder.textView_position = (TextView) convertView.findViewById(R.id.textView_position);
            holder.textView_ServiceName = (TextView) convertView.findViewById(R.id.textView_ServiceName);

            //设置标签
            convertView.setTag(holder);

            //加载数据
            holder.textView_position.setText((position + 1) + "");
            holder.textView_ServiceName.setText(list.get(position).serviceName);

            return convertView;
        }

        class ViewHolder {
            public TextView textView_position, textView_ServiceName;
        }
    }


}
