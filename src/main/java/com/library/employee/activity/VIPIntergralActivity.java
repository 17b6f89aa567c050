/*
 * Lets staff tick one or more labor bonus-point rules and award them to a single member. On start
 * it fetches the rules into a checkable list. The member comes from a text search sent when Enter
 * is pressed, and only a result with exactly one match is kept in memberBeanThis. buttonDown
 * combines the ticked rules and the chosen member to decide whether the confirm button shows its
 * ready color and whether a tap on it posts the member key with the comma-joined rule keys. The
 * activity field list and the adapter share one list object, so a rule's clicked flag set through
 * either is seen by both; after a successful save every flag is cleared.
 */
package com.library.employee.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.MemberBean;
import com.library.employee.bean.VipBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for the toolbar, search and confirm views itself, and also item clicks on the
 * rule list.
 */
public class VIPIntergralActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "VIPIntergralActivity";
    private ListView lv_integral_rule;
    private TextView tv_vip_card_number, tv_vip_name, tv_vip_ID_card, textView_quXiao, home_service_title_msg;
    private ImageView id_back_btn_member, imageView_search, image_delete;
    private RelativeLayout traceroute_rootview, rl_edit_container;
    private LinearLayout no_data_layout;
    private EditText editText_member;
    private Button buttonSure;
    private VipIntegergralAdapter adapter;
    /**
     * Holds the rules from the last successful load and is null until then. The same object is
     * handed to the adapter, and each element's clicked flag is the selection state that
     * buttonDown and getJFData read.
     */
    private List<VipBean> list;
    /**
     * Organization key from shared preferences, or -1 when none is stored.
     */
    private int pkOrg;
    /**
     * Together with firstSearchResult this asks the member search for the first page: offset 0, at
     * most 10 matches.
     */
    private int maxSearchResults = 10;
    private int firstSearchResult = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android only accepts window features before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        pkOrg = (int) SpUtil.get(VIPIntergralActivity.this, "KEY_USER_ORGANIZATION_PK", -1);
        setContentView(R.layout.activity_vip_intergal);
        initView();
        // Runs after initView, so the list view already exists when the rule response arrives.
        getIntegralRule();
    }

    private void getIntegralRule() {
        // The dialog stays up until one of the two callbacks below dismisses it.
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("数据加载中...");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> params = new HashMap<String, String>();
        // Requests labor-type rules with the seal flag set to false.
        params.put("type", "Labor");
        params.put("seal", "false");
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String string) {
                dialog.dismiss();
                try {
                    // Replaces list with the parsed rules. A null or empty result sets no adapter,
                    // so the list stays blank and no item clicks can happen. Malformed JSON is
                    // only printed, and the raw response is still logged afterwards.
                    list = JsonUtils.getGson().fromJson(string, new TypeToken<List<VipBean>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        adapter = new VipIntegergralAdapter(list);
                        lv_integral_rule.setAdapter(adapter);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, string);
            }

            @Override
            public void onError(int errorCode) {
                dialog.dismiss();
                Log.d(TAG, errorCode + "===");
            }
        };
        RequestManager requestManager = new RequestManager();
        // Sent as a GET request; the parser runs once the response or the error code comes back.
        requestManager.requestXutils(VIPIntergralActivity.this, BaseConfig.BONUSPNTRULE(), params, HttpRequest.HttpMethod.GET, responseParser);
    }

    private void initView() {
        // Reads the organization key again into a local variable that hides the field; the hint
        // and title choices below use it.
        int pkOrg = (int) SpUtil.get(VIPIntergralActivity.this, "KEY_USER_ORGANIZATION_PK", -1);
        traceroute_rootview = (RelativeLayout) findViewById(R.id.traceroute_rootview);
        traceroute_rootview.setOnClickListener(this);
        textView_quXiao = (TextView) findViewById(R.id.textView_quXiao);
        textView_quXiao.setOnClickListener(this);
        tv_vip_card_number = (TextView) findViewById(R.id.tv_vip_card_number);
        tv_vip_name = (TextView) findViewById(R.id.tv_vip_name);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        tv_vip_ID_card = (TextView) findViewById(R.id.tv_vip_ID_card);
        imageView_search = (ImageView) findViewById(R.id.imageView_search);
        buttonSure = (Button) findViewById(R.id.buttonSure);
        buttonSure.setOnClickListener(this);
        imageView_search.setOnClickListener(this);
        id_back_btn_member = (ImageView) findViewById(R.id.id_back_btn_member);
        id_back_btn_member.setOnClickListener(this);
        image_delete = (ImageView) findViewById(R.id.image_delete);
        image_delete.setOnClickListener(this);
        editText_member = (EditText) findViewById(R.id.editText_member);
        // Organizations 611 and 107 get the alternate search hint, and organization 6 gets the
        // alternate title below.
        if (pkOrg == 611 || pkOrg == 107) {
            editText_member.setHint(getString(R.string.edit_hint_s));
        }
        rl_edit_container = (RelativeLayout) findViewById(R.id.rl_edit_container);
        home_service_title_msg = (TextView) findViewById(R.id.home_service_title_msg);
        if (pkOrg == 6) {
            home_service_title_msg.setText(getString(R.string.vip_jifen2));
        }
        lv_integral_rule = (ListView) findViewById(R.id.lv_integral_rule);
        lv_integral_rule.setOnItemClickListener(this);
        // Pressing Enter in the search field is the only way a member search starts.
        editText_member.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Runs once per Enter press, on key down. Returning false lets the
                // EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) VIPIntergralActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    /* 隐藏软键盘*/
                    imm.hideSoftInputFromWindow(VIPIntergralActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchMember();
                }
                return false;
            }
        });
    }

    /**
     * 查询会员
     */
    private void searchMember() {
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("数据加载中...");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> params = new HashMap<String, String>();
        // properties and fetchProperties are passed as comma-separated field paths for the
        // server's member query.
        params.put("properties", "personalInfo.name,personalInfo.mobilePhone,personalInfo.idNumber,memberNumber");
        params.put("fetchProperties", "memberNumber,personalInfo.contactAddresses.communityData.pkCommunityData,description,pkMember,personalInfo.pkPersonalInfo,personalInfo.version,personalInfo.name,personalInfo.sex,personalInfo.birthday,personalInfo.idNumber,personalInfo.mobilePhone,sosPhone1,sosPhone2,contacts.pkMemberContacts,contacts.version,contacts.contacts.pkContacts,contacts.contacts.version,contacts.contacts.sosContact,contacts.contacts.personalInfo.pkPersonalInfo,,contacts.contacts.personalInfo.version,contacts.contacts.personalInfo.name,contacts.contacts.personalInfo.mobilePhone,memberTypes.name,memberTypes.name,personalInfo.contactAddresses.address.id,personalInfo.contactAddresses.address.fullName,personalInfo.contactAddresses.communityData.name,personalInfo.contactAddresses.buildingNumber,personalInfo.contactAddresses.unitNumber,personalInfo.contactAddresses.doorNumber,personalInfo.contactAddresses.detailAddress,personalInfo.contactAddresses.pkContactAddress,personalInfo.contactAddresses.version,version,memberTypes.pkMemberType,memberNumber");
        // Restricts the query to members that are not deleted and have Normal status, sorted by ID
        // number.
        params.put("deleteFlag", "UnDeleted");
        params.put("statusIn", "Normal");
        params.put("queryCount", "true");
        params.put("orderString", "personalInfo.idNumber");
        params.put("maxResults", maxSearchResults + "");
        params.put("firstResult", firstSearchResult + "");
        // The trimmed field text is the search term, so an empty field sends an empty s.
        params.put("s", editText_member.getText().toString().trim());
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(final String string) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Log.d(TAG, "SEARCH: " + string);
                try {
                    List<MemberBean> members = JsonUtils.getGson().fromJson(string, new TypeToken<List<MemberBean>>() {
                    }.getType());
                    // Only a unique match is accepted. Two or more matches show a toast naming the
                    // search text, and none shows a no-member toast. In both cases a member chosen
                    // by an earlier search stays selected.
                    if (members != null && members.size() > 1) {
                        ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.dual_member_toast, editText_member.getText().toString().trim()));
                    } else if (members == null || members.size() == 0) {
                        ToastUtils.getInstance().showToast(VIPIntergralActivity.this.getString(R.string.noMember));
                    } else if (members.size() == 1) {
                        // Stored before buttonDown runs, so a rule that is already ticked turns
                        // the button to the ready color at once.
                        memberBeanThis = members.get(0);
                        if (buttonDown()) {
                            buttonSure.setBackgroundColor(VIPIntergralActivity.this.getResources().getColor(R.color.orangetext));
                        } else {
                            buttonSure.setBackgroundColor(VIPIntergralActivity.this.getResources().getColor(R.color.bian));
                        }
                        // Collapses the search bar back to the search icon.
                        rl_edit_container.setVisibility(View.GONE);
                        textView_quXiao.setVisibility(View.GONE);
                        imageView_search.setVisibility(View.VISIBLE);
                        // Each text view is overwritten only when the new value is non-empty, so a
                        // blank field keeps the previous member's text.
                        if (!TextUtils.isEmpty(members.get(0).getPersonalInfo().getName())) {
                            tv_vip_name.setText(members.get(0).getPersonalInfo().getName());
                        }
                        if (!TextUtils.isEmpty(members.get(0).getPersonalInfo().getIdNumber())) {
                            tv_vip_ID_card.setText(members.get(0).getPersonalInfo().getIdNumber());
                        }
                        if (!TextUtils.isEmpty(members.get(0).getMemberNumber())) {
                            tv_vip_card_number.setText(members.get(0).getMemberNumber());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                // Errors only dismiss the dialog; no toast is shown and the current member stays
                // selected.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(VIPIntergralActivity.this, BaseConfig.SEARCHMEMBER(), params, HttpRequest.HttpMethod.GET, responseParser);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The search icon opens the input bar, focuses the field and toggles the soft keyboard so
        // typing can start at once.
        if (id == R.id.imageView_search) {
            rl_edit_container.setVisibility(View.VISIBLE);
            textView_quXiao.setVisibility(View.VISIBLE);
            imageView_search.setVisibility(View.GONE);
            editText_member.requestFocus();
            InputMethodManager inputMethod = (InputMethodManager) editText_member.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethod.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (id == R.id.textView_quXiao) {
            rl_edit_container.setVisibility(View.GONE);
            textView_quXiao.setVisibility(View.GONE);
            editText_member.setText("");
            imageView_search.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) VIPIntergralActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else if (id == R.id.id_back_btn_member) {
            finish();
        } else if (id == R.id.image_delete) {
            editText_member.setText("");
        } else if (id == R.id.buttonSure) {
            if (buttonDown()) {
                // memberBeanThis cannot be null here, because buttonDown returns true only when it
                // is set.
                upDownData(memberBeanThis.getPkMember(), getJFData());
            }
            editText_member.setText("");
        } else if (id == R.id.traceroute_rootview) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
            rl_edit_container.setVisibility(View.GONE);
            textView_quXiao.setVisibility(View.GONE);
            imageView_search.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取积分id
     */
    private String getJFData() {
        // Joins the primary keys of ticked rules in list order, separated by commas with no
        // spaces. For example, ticked rules with keys 3 and 7 give "3,7", and no ticks give an
        // empty string.
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isClicked()) {
                    // A comma goes before every key except the first, which is detected by the
                    // buffer still being empty.
                    if (TextUtils.isEmpty(sb.toString())) {
                        sb.append(list.get(i).getPkBonusPointRule());
                    } else {
                        sb.append("," + list.get(i).getPkBonusPointRule());
                    }
                }
            }
        }
        Log.d(TAG, "sb = " + sb.toString());
        return sb.toString();
    }

    /**
     * 上传积分
     */
    private void upDownData(int pkvip, String ids) {
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance(getString(R.string.save_save1));
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> params = new HashMap();
        // The member key and the rule-key string are both sent as text parameters.
        params.put("pkMember", pkvip + "");
        params.put("laborPks", ids);
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String string) {
                Log.e(TAG, "onSuccess:string " + string);
                dialog.dismiss();
                // Success is recognised only when the msg field equals the fixed success text; any
                // other msg is shown to the user as it is.
                String msg = JsonUtils.getFieldValue(string, "msg");
                if (msg.equals("保存成功")) {
                    ToastUtils.getInstance().showToast(getString(R.string.save_seuccess));
                    if (list != null && list.size() > 0) {
                        // Clears every tick so the same rules are not sent twice. buttonDown then
                        // returns false and the button goes back to the idle color, while the
                        // member stays selected.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isClicked()) {
                                list.get(i).setClicked(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (buttonDown()) {
                            buttonSure.setBackgroundColor(VIPIntergralActivity.this.getResources().getColor(R.color.orangetext));
                        } else {
                            buttonSure.setBackgroundColor(VIPIntergralActivity.this.getResources().getColor(R.color.bian));
                        }
                        editText_member.setText("");
                    }
                } else {
                    ToastUtils.getInstance().showToast(msg);
                }
                Log.d(TAG, string);
            }

            @Override
            public void onError(int errorCode) {
                dialog.dismiss();
                Log.d(TAG, errorCode + "===");
            }
        };
        RequestManager requestManager = new RequestManager();
        // Sent as a POST through requestXutilsHaveFailure, unlike the two GET requests.
        requestManager.requestXutilsHaveFailure(VIPIntergralActivity.this, BaseConfig.SAVEMEMBERLABORS(), params, HttpRequest.HttpMethod.POST, responseParser);
    }

    /**
     * Returns true only when a member is selected and at least one rule is ticked. Callers turn
     * true into the orangetext color and false into bian, and they call it again after each change
     * to either input.
     */
    private boolean buttonDown() {
        List<VipBean> integerList = new ArrayList<>();
        boolean buttonBG = false;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isClicked()) {
                    integerList.add(list.get(i));
                }
            }
        }
        if (memberBeanThis != null && integerList.size() > 0) {
            buttonBG = true;
        }
        return buttonBG;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Set only by a search that returns exactly one member, and never set back to null afterwards.
     */
    private MemberBean memberBeanThis = null;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped rule. getItem and list.get return the same object because the adapter
        // wraps the same list.
        if (adapter.getItem(position).isClicked()) {
            list.get(position).setClicked(false);
        } else {
            list.get(position).setClicked(true);
        }
        // Recomputes the button color from the new selection before the rows are redrawn.
        if (buttonDown()) {
            buttonSure.setBackgroundColor(VIPIntergralActivity.this.getResources().getColor(R.color.orangetext));
        } else {
            buttonSure.setBackgroundColor(VIPIntergralActivity.this.getResources().getColor(R.color.bian));
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Shows each rule as a row with a checkbox, its name and its point value.
     */
    private class VipIntegergralAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater.from(VIPIntergralActivity.this);
        /**
         * Refers to the activity's list object, so flag changes made there show up here.
         */
        private List<VipBean> list;

        public VipIntegergralAdapter(List<VipBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public VipBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public List<VipBean> getList() {
            return list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without using convertView, and checks the checkbox
            // only when the rule's clicked flag is set.
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.itme_vip_integer, null);
            holder.radioButtonVip = (CheckBox) convertView.findViewById(R.id.radioButtonVip);
            holder.textVipContent = (TextView) convertView.findViewById(R.id.textVipContent);
            holder.textInteger = (TextView) convertView.findViewById(R.id.textInteger);
            convertView.setTag(holder);
            if (list.get(position).isClicked()) {
                holder.radioButtonVip.setChecked(true);
            }
            holder.textVipContent.setText(list.get(position).getName());
            // Shows the value with a plus sign, so 5 becomes +5.
            holder.textInteger.setText("+" + list.get(position).getValue());
            return convertView;
        }

        /**
         * Holds the row's three views; it is stored as the row tag.
         */
        class ViewHolder {
            public CheckBox radioButtonVip;
            public TextView textVipContent, textInteger;
        }
    }
}
