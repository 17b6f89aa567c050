/*
 * Lets the user pick one community record, shown as a street name under a heading address, and
 * returns its pk to the caller. With a network connection getAddress loads the records from the
 * server, replaces this user's cached copy in OffLineAddressDao and builds the list; without one,
 * initView builds the same list from the cache. Picking a city in AddressDialog refilters the
 * cache by address code through initListView. listStr and listPkCommunityData are parallel lists
 * indexed by row position, aPosition marks the checked row, and the adapter shares the listStr
 * object, so each path edits it in place. Save returns pkCommunityData with result code 12580.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.CityBean;
import com.library.employee.bean.OffLineAddressBean;
import com.library.employee.bean.OffLineAddressSqlBean;
import com.library.employee.db.OffLineAddressDao;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.NetUtils;
import com.library.employee.util.SpUtil;
import com.library.employee.util.SpUtils;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.AddressDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceAddressActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private String TAG = ChoiceAddressActivity.class.getSimpleName();

    private TextView btn_offline_address, tv_sheng, textView_save;
    private ImageView id_back_btn_offline_con;
    private ListView listView_address;
    /**
     * Set once from NetUtils.isNetworkAvailable; initView uses it to choose between the server and
     * the cached rows.
     */
    private boolean isWifi;
    private OffLineAddressDao offLineDao;
    /**
     * Cached rows are stored and read per this user pk; it is -1 when none is saved.
     */
    private int pkUser;
    /**
     * Cached rows; stays null while only the server path has run, which onItemClick uses to fall
     * back to listBean.
     */
    private List<OffLineAddressSqlBean> allAddress;
    private RelativeLayout btn_address_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_address);
        isWifi = NetUtils.isNetworkAvailable(this);
        offLineDao = new OffLineAddressDao(this);
        pkUser = (Integer) SpUtil.get(this, "KEY_USER_PK", -1);
        Intent intent = getIntent();
        if (intent != null) {
            // The caller's preselected pk, read before initView so both loading paths can mark it;
            // -1 keeps nothing selected.
            pkCommunityData = intent.getIntExtra("KEY_TO_ADDRESS_SELECT", -1);
        }
        initView();
    }


    /**
     * Index of the checked row in listStr and listPkCommunityData, or -1; the adapter shows the
     * check image only at this index.
     */
    private int aPosition = -1;
    /**
     * Last server response, kept so onItemClick can look up the heading of the selected record.
     */
    private List<OffLineAddressBean> listBean;
    private List<String> listStr = new ArrayList<>();

    private void getAddress() {
        // The stored service point is sent only when present; the "noHave" default means no
        // filter.
        String pkservice = (String) SpUtils.getSp(ChoiceAddressActivity.this, "KEY_SERVICE_INFO", "KEY_SERVICE_POINT", "noHave");
        HashMap<String, String> params = new HashMap<>();
        params.put("fetchProperties", "pkCommunityData,address.id,address.code,address.fullName,street,status,name");
        if (!pkservice.equals("noHave")) {
            params.put("pkServicePoint", pkservice);
        }
        // addressCode is set only by the city dialog, so on the call from initView it is still
        // empty and the server is queried without a code filter.
        if (addressCode.length() == 4) {
            params.put("address.code", addressCode);
        }
        Log.d(TAG, pkservice);
        IResponseParser iResponseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    // The user's cache is cleared before parsing, so a JsonSyntaxException leaves
                    // it empty until the next successful load.
                    offLineDao.deleteAllAddress(pkUser);
                    listBean = JsonUtils.getGson().fromJson(result, new TypeToken<List<OffLineAddressBean>>() {
                    }.getType());
                    if (listBean.size() > 0) {
                        // The heading is the full address name of the record matching the
                        // preselected pk, or of the first record if none matches; only records
                        // with that heading become rows, while every record is written to the
                        // cache. Example: records (A, x, pk 5), (B, y, pk 7), (A, z, pk 9) with pk
                        // 7 give heading B and one row y; with pk -1 they give heading A and rows
                        // x and z.
                        String a = "";
                        for (int i = 0; i < listBean.size(); i++) {
                            OffLineAddressBean offLineAddressBean = listBean.get(i);
                            if (pkCommunityData == offLineAddressBean.getPkCommunityData()) {
                                a = offLineAddressBean.getAddress().getFullName();
                                tv_sheng.setText(a);
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(a)) {
                            tv_sheng.setText(listBean.get(0).getAddress().getFullName());
                        }
                        for (int i = 0; i < listBean.size(); i++) {
                            //pk全部加入
                            OffLineAddressBean offLineAddressBean = listBean.get(i);
                            if (TextUtils.isEmpty(a)) {
                                if (listBean.get(i).getAddress().getFullName().equals(listBean.get(0).getAddress().getFullName())) {
                                    listStr.add(listBean.get(i).getName());
                                    listPkCommunityData.add(listBean.get(i).getPkCommunityData());
                                }
                            } else {
                                if (listBean.get(i).getAddress().getFullName().equals(a)) {
                                    listStr.add(listBean.get(i).getName());
                                    listPkCommunityData.add(listBean.get(i).getPkCommunityData());
                                }
                            }
                            offLineDao.insertAddresse(pkUser, offLineAddressBean.getPkCommunityData(), offLineAddressBean.getStatus().getKey(), offLineAddressBean.getAddress().getId(), offLineAddressBean.getAddress().getCode(), offLineAddressBean.getAddress().getFullName(), offLineAddressBean.getName());
                        }

                        // Finds the preselected pk among the rows to check it and show heading
                        // plus street on the button; with pk 7 in the example, aPosition becomes 0
                        // and the button reads By.
                        if (pkCommunityData != -1) {
                            for (int i = 0; i < listPkCommunityData.size(); i++) {
                                if (pkCommunityData == listPkCommunityData.get(i)) {
                                    aPosition = i;
                                    if (!TextUtils.isEmpty(a)) {
                                        btn_offline_address.setText(a + listStr.get(i));
                                    } else {
                                        btn_offline_address.setText(listBean.get(0).getAddress().getFullName() + listStr.get(i));
                                    }
                                }
                            }
                        }

                        adapter = new AddressOffLineAdapter(listStr);
                        listView_address.setAdapter(adapter);
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int code) {
                Log.d(TAG, code + "+===");
            }
        };

        new RequestManager().requestXutils(this, BaseConfig.GETADDRESS(), params, HttpRequest.HttpMethod.GET, iResponseParser);


    }

    private AddressOffLineAdapter adapter;
    /**
     * Also replaced by onItemClick; save refuses to return while it is -1.
     */
    private int pkCommunityData = -1;//-1 未选择
    /**
     * City code chosen in AddressDialog; empty until then.
     */
    private String addressCode = "";
    /**
     * pk of each row, at the same index as its street in listStr.
     */
    private List<Integer> listPkCommunityData = new ArrayList<>();

    private void initView() {
        btn_offline_address = (TextView) findViewById(R.id.btn_offline_address);
        tv_sheng = (TextView) findViewById(R.id.tv_sheng);
        listView_address = (ListView) findViewById(R.id.listView_address);
        textView_save = (TextView) findViewById(R.id.textView_save);
        id_back_btn_offline_con = (ImageView) findViewById(R.id.id_back_btn_offline_con);
        btn_address_rl = (RelativeLayout) findViewById(R.id.btn_address_rl);

        btn_address_rl.setOnClickListener(this);
        id_back_btn_offline_con.setOnClickListener(this);
        textView_save.setOnClickListener(this);
        tv_sheng.setOnClickListener(this);
        listView_address.setOnItemClickListener(this);
        if (isWifi) {
            getAddress();
        } else {
            // Offline path: the same heading and row selection as the server response handling,
            // applied to cached addressName and street values, with nothing written back.
            allAddress = offLineDao.getAllAddress(pkUser);
            if (allAddress != null && allAddress.size() > 0) {
                String addressName = "";
                for (int i = 0; i < allAddress.size(); i++) {
                        if (pkCommunityData == allAddress.get(i).pkCommunityData) {
                            addressName = allAddress.get(i).addressName;
                            tv_sheng.setText(addressName);
                            break;
                        }
                    }
                if(TextUtils.isEmpty(addressName)){
                    tv_sheng.setText(allAddress.get(0).addressName);
                }
                for (int i = 0; i < allAddress.size(); i++) {
                    if (!TextUtils.isEmpty(addressName)) {
                        if (addressName.equals(allAddress.get(i).addressName)) {
                            listStr.add(allAddress.get(i).street);
                            listPkCommunityData.add(allAddress.get(i).pkCommunityData);
                        }
                    }else{
                        if (allAddress.get(0).addressName.equals(allAddress.get(i).addressName)) {
                            listStr.add(allAddress.get(i).street);
                            listPkCommunityData.add(allAddress.get(i).pkCommunityData);
                        }
                    }
                }
                if (pkCommunityData != -1) {
                    for (int i = 0; i < listPkCommunityData.size(); i++) {
                        if (pkCommunityData == listPkCommunityData.get(i)) {
                            aPosition = i;
                            if (!TextUtils.isEmpty(addressName)) {
                                btn_offline_address.setText(addressName + listStr.get(i));
                            }else{
                                btn_offline_address.setText(allAddress.get(0).addressName + listStr.get(i));
                            }
                        }
                    }
                }
                adapter = new AddressOffLineAdapter(listStr);
                listView_address.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_back_btn_offline_con) {
            finish();
        } else if (v.getId() == R.id.textView_save) {
            // A pk passed in through the intent counts as a selection, so save can return it
            // without any row being tapped.
            if (pkCommunityData == -1) {
                ToastUtils.getInstance().showToast(getString(R.string.xuanzeAddress));
            } else {
                Intent intent = new Intent();
                intent.putExtra("KEY_ADDRESS_PK", pkCommunityData);
                // The caller must check for result code 12580, not RESULT_OK, and read the pk from
                // KEY_ADDRESS_PK.
                setResult(12580, intent);
                finish();
            }

        } else if (v.getId() == R.id.btn_address_rl) {
            AddressDialog addressDialog = new AddressDialog(this, R.style.MyDialog);
            addressDialog.show();
            addressDialog.setAddresskListener(new AddressDialog.OnAddressCListener() {
                @Override
                public void onClick(CityBean cityBean) {
                    // A null city from the dialog changes nothing.
                    if (cityBean != null) {
                        addressCode = cityBean.getCode();
                        tv_sheng.setText(cityBean.getFullName());
                        initListView(cityBean.getCode());
                    }
                }
            });
        }
    }

    /**
     * 查询本地的市 刷新列表
     *
     * @param s 市的Code
     */
    private void initListView(String s) {
        // Lists are cleared in place because the adapter holds the same listStr object;
        // notifyDataSetChanged then shows the new rows.
        aPosition = -1;
        listStr.clear();
        listPkCommunityData.clear();
        String addressName = "";
        // Reads the cache even when online; getAddress stored every record it received there.
        allAddress = offLineDao.getAllAddress(pkUser);
        if (allAddress != null && allAddress.size() > 0) {
            for (int i = 0; i < allAddress.size(); i++) {
                // Matches when the cached code contains s, so several records can match and
                // addressName ends as the name of the last one. If the selected pk is not among
                // the matches, aPosition stays -1 and the button keeps its earlier text.
                if (allAddress.get(i).addressCode.contains(s)) {
                    addressName = allAddress.get(i).addressName;
                    listStr.add(allAddress.get(i).street);
                    listPkCommunityData.add(allAddress.get(i).pkCommunityData);
                }
            }
            if (pkCommunityData != -1) {
                for (int i = 0; i < listPkCommunityData.size(); i++) {
                    if (pkCommunityData == listPkCommunityData.get(i)) {
                        aPosition = i;
                        if (!TextUtils.isEmpty(addressName)) {
                            btn_offline_address.setText(addressName + listStr.get(i));
                        }
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new AddressOffLineAdapter(listStr);
                listView_address.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        aPosition = position;
        // Tapping a row replaces any preselected pk.
        pkCommunityData = listPkCommunityData.get(position);
        // position indexes the filtered lists, so the city is looked up by the chosen pk.
        // allAddress is null only when the online path ran and no city was picked afterwards.
        String city = "";
        if (allAddress == null) {
            for (OffLineAddressBean b : listBean) if (b.getPkCommunityData() == pkCommunityData) city = b.getAddress().getFullName();
        } else {
            for (OffLineAddressSqlBean b : allAddress) if (b.pkCommunityData == pkCommunityData) city = b.addressName;
        }
        btn_offline_address.setText(city + listStr.get(position));
        adapter.notifyDataSetChanged();
    }


    /**
     * Rows show the shared listStr; check state comes from the outer aPosition.
     */
    public class AddressOffLineAdapter extends BaseAdapter {

        private LayoutInflater from;
        private List<String> list;

        public AddressOffLineAdapter(List<String> list) {
            this.list = list;
            from = LayoutInflater.from(ChoiceAddressActivity.this);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView, so the check image starts in
            // its layout state and only the row at aPosition is made visible; no check carries
            // over from an earlier row.
            ViewHolder viewHolder = new ViewHolder();
            convertView = from.inflate(R.layout.list_itme, null);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);

            convertView.setTag(viewHolder);

            viewHolder.tv.setText(list.get(position));
            if (aPosition == position) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }


            return convertView;
        }

        class ViewHolder {
            public ImageView imageView;
            public TextView tv;
        }

    }
}
