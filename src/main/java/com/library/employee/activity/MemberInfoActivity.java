/*
 * Lists members for the signed-in user in two modes, chosen by the "isOffLine" intent extra.
 * Online, it pages member records from the server into memberLists. Offline, it shows rows from
 * the local OffLineMemberDao table, and first syncs that table from the server when a network is
 * available. onCreate reads the user and organization keys and shows a loading dialog; the offline
 * load then runs in onStart, where the sync path writes members through dataInit on a background
 * thread and posts message 1 to handler, which rereads the table on the main thread. Pull gestures
 * refresh or extend the active list, and one MemberAdapter field serves every mode, so its backing
 * list type must match the casts in onItemClick and the row handlers.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.library.employee.bean.MemberAccoutBean;
import com.library.employee.bean.MemberBean;
import com.library.employee.bean.OffLineMemberSqlBean;
import com.library.employee.db.OffLineMemberDao;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.toast.T;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.NetUtils;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.AbPullToRefreshView;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.FoodExchangeDialog;
import com.library.employee.view.MemberHairpinDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Acts as the click listener for the header buttons and as the item listener for the member list,
 * so onClick and onItemClick branch on view id and on the isOffLine mode.
 */
public class MemberInfoActivity extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private String TAG = MemberInfoActivity.class.getSimpleName();
    private TextView home_service_title_msg, textView_quXiao;
    private RelativeLayout linearlayout_biaoti_msg, linearlayout_biaoti_search;

    /**
     * Assigned to the running instance in onCreate, so other code can reach this screen through
     * the static field.
     */
    public static Activity memberInfoActivity;
    private EditText editText_member;
    private ImageView image_delete, image_addMember;
    private ListView listView_member;
    /**
     * The single adapter for every mode. Online it wraps memberLists. Offline it wraps listAllOne
     * or a fuzzy-search result from the DAO. Code that calls getItem must cast to the bean type of
     * whichever list the adapter currently holds.
     */
    private MemberAdapter adapter;
    /**
     * Loading dialog opened in onCreate. It is closed by whichever load finishes first: the online
     * first page (type 1), the offline onStart path, the handler after a sync, or an error or
     * empty-result branch.
     */
    private EmployeeProgressDialog dialog;
    /**
     * Exchange dialog of the row whose button was last pressed; confirm reads its entered text
     * back through this field.
     */
    private FoodExchangeDialog dialog1;
    private LinearLayout no_data_layout;
    /**
     * Online paging window. Each footer load advances firstResult by maxResults, so requests start
     * at 0, 10, 20 and so on with 10 rows each.
     */
    private int maxResults = 10;
    private int firstResult = 0;
    /**
     * Search paging window, kept apart from the plain list window. It is reset to the first page
     * on every Enter press and widened by header refreshes.
     */
    private int maxSearchResults = 10;
    private int firstSearchResult = 0;
    private AbPullToRefreshView abPullToRefreshView;
    /**
     * Online backing list. The adapter keeps a reference to this same object, which is why the
     * code clears and refills it in place and then calls notifyDataSetChanged.
     */
    private List<MemberBean> memberLists = new ArrayList<MemberBean>();
    /**
     * Copy of memberLists taken when the search bar opens; tapping cancel restores it so the
     * pre-search rows come back without a new request.
     */
    private List<MemberBean> listBs = new ArrayList<MemberBean>();
    private ImageView imageView_search, id_back_btn_member;
    /**
     * True while an online search is active; the pull listeners use it to choose between
     * searchMember and getMemgerData.
     */
    private boolean isSearch = false;
    /**
     * Last account balance read by postConsumeExchange or getRemainIntegral; 0 when a response had
     * no account or could not be parsed.
     */
    private double balance;
    /**
     * Offline rows split by index: indices 0 to 10 go to listAllOne and are shown at once; later
     * rows wait in listAllTwo until a footer load appends them.
     */
    private List<OffLineMemberSqlBean> listAllOne = new ArrayList<OffLineMemberSqlBean>();
    private List<OffLineMemberSqlBean> listAllTwo = new ArrayList<OffLineMemberSqlBean>();
    /**
     * Read once from the intent in onCreate; no code in this class changes it afterwards.
     */
    private boolean isOffLine = false;
    private OffLineMemberDao memberDao;
    /**
     * Both keys come from SpUtil with -1 as the default. pkUser scopes every DAO query and write.
     * pkOrg values 611 and 107 switch several labels and toasts to alternate texts.
     */
    private int pkUser;
    private int pkOrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FEATURE_NO_TITLE must be requested before setContentView, otherwise the window feature
        // request fails.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_memger_info);
        // pkOrg has to be read before initView, because initView uses it to choose the title text
        // and the search hint.
        pkOrg = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);
        memberInfoActivity = this;
        memberDao = OffLineMemberDao.getDbMemberDao(this);
        isOffLine = getIntent().getBooleanExtra("isOffLine", false);
        Log.d(TAG, isOffLine + "======");
        // pkUser must be set before onStart runs, since the offline load in onStart queries the
        // DAO with this key.
        pkUser = (int) SpUtil.get(this, "KEY_USER_PK", -1);
        initView();
        // Shown in both modes. Online, getMemgerData(1) closes it. Offline, onStart or the handler
        // closes it once rows are loaded.
        dialog = EmployeeProgressDialog.newInstance("数据加载中...");
        dialog.displayDialog(getSupportFragmentManager());
        if (!isOffLine) {
            // Type 1 marks the first page. Its success branch builds a fresh adapter over
            // memberLists and dismisses the loading dialog.
            getMemgerData(1);
        }
    }

    @Override
    protected void onStart() {
        // onStart runs again each time the screen comes back, for example after
        // MemberContentActivity, so the offline list is resynced or reread on every return.
        super.onStart();
        if (isOffLine) {
            if (NetUtils.isNetworkAvailable(MemberInfoActivity.this)) {
                // With a network, the local table is refreshed from the server first; the list is
                // filled later by the handler.
                getMemberData();
            } else {
                // Without a network, both halves are emptied before refilling, so repeated onStart
                // calls do not duplicate rows.
                listAllOne.clear();
                listAllTwo.clear();
                if (dialog != null) {
                    dialog.dismiss();
                }

                List<OffLineMemberSqlBean> allAddress = memberDao.getAllMAddress(pkUser);

                for (int i = 0; i < allAddress.size(); i++) {
                    // The test i <= 10 keeps the first 11 rows. For example, 25 stored members
                    // give 11 rows in listAllOne and 14 in listAllTwo.
                    if (i <= 10) {
                        listAllOne.add(allAddress.get(i));
                    } else {
                        listAllTwo.add(allAddress.get(i));
                    }
                }

                // A new adapter is bound on each pass; this replaces any fuzzy-search adapter left
                // from a previous visit.
                adapter = new MemberAdapter(listAllOne, true);
                listView_member.setAdapter(adapter);
            }
        }

    }

    private void initView() {
        home_service_title_msg = (TextView) findViewById(R.id.home_service_title_msg);

        // Only organization keys 611 and 107 replace the title text; all other keys keep the text
        // from the layout.
        if(pkOrg == 611 || pkOrg == 107){
            home_service_title_msg.setText("社员信息");
        }
        linearlayout_biaoti_msg = (RelativeLayout) findViewById(R.id.linearlayout_biaoti_msg);
        linearlayout_biaoti_search = (RelativeLayout) findViewById(R.id.linearlayout_biaoti_search);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        textView_quXiao = (TextView) findViewById(R.id.textView_quXiao);
        imageView_search = (ImageView) findViewById(R.id.imageView_search);
        id_back_btn_member = (ImageView) findViewById(R.id.id_back_btn_member);
        image_delete = (ImageView) findViewById(R.id.image_delete);
        image_addMember = (ImageView) findViewById(R.id.image_addMember);
        editText_member = (EditText) findViewById(R.id.editText_member);

        if(pkOrg == 611 || pkOrg == 107){
            editText_member.setHint(getString(R.string.edit_hint_s));
        }
        listView_member = (ListView) findViewById(R.id.listView_member);

        listView_member.setOnItemClickListener(this);
        textView_quXiao.setOnClickListener(this);
        imageView_search.setOnClickListener(this);
        id_back_btn_member.setOnClickListener(this);
        image_delete.setOnClickListener(this);
        image_addMember.setOnClickListener(this);
        abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView);

        // Pressing Enter in the search field runs the search. The key-down check makes one press
        // trigger it once rather than on both down and up events.
        editText_member.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The soft keyboard is hidden first, using the window token of whatever view
                    // currently has focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(MemberInfoActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (isOffLine) {
                        // Offline search queries the DAO directly with the raw field text for this
                        // user. No paging or network request is involved.
                        List<OffLineMemberSqlBean> mohuMember = memberDao.getMohuMember(pkUser, editText_member.getText().toString());
                        Log.d(TAG, mohuMember.size() + "===");
                        // On zero matches, a toast is shown with the organization-specific text
                        // and the no-data view is displayed. The adapter is still replaced below,
                        // so the list becomes empty.
                        if (mohuMember.size() == 0) {
                            if(pkOrg == 611 || pkOrg == 107){
                                ToastUtils.getInstance().showToast("未查询到此社员");
                            }else {
                                ToastUtils.getInstance().showToast(MemberInfoActivity.this.getApplicationContext().getResources().getString(R.string.member_nodata_toast));
                            }
                            no_data_layout.setVisibility(View.VISIBLE);
                        }
                        adapter = new MemberAdapter(mohuMember, isOffLine);
                        listView_member.setAdapter(adapter);
                    } else {
                        // Online search starts from an empty list at offset 0. Its page size is
                        // copied from maxResults, so a new search always asks for 10 rows.
                        memberLists.clear();
                        isSearch = true;
                        firstSearchResult = 0;
                        maxSearchResults = maxResults;
                        // Type 0 makes searchMember show its own loading dialog and bind the
                        // adapter once results arrive.
                        searchMember(0);
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still receives
                // its normal handling.
                return false;
            }
        });
        // The pull listeners are registered after every view lookup, because they call
        // abPullToRefreshView and the list adapter.
        initData();

    }

    /**
     * Runs the online member search for the text in editText_member. Type 0 is a new search, type
     * 1 appends the next page on footer load, and type 2 is a header refresh that replaces the
     * list. Paging comes from firstSearchResult and maxSearchResults, which the callers set before
     * calling.
     */
    private void searchMember(final int type) {
        // This local dialog hides the field of the same name. Only a new search (type 0) shows it,
        // and only this local one is dismissed in the callbacks.
        EmployeeProgressDialog dialog = null;
        if (type == 0) {
            dialog = EmployeeProgressDialog.newInstance("数据加载中...");
            dialog.displayDialog(getSupportFragmentManager());
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // Sends the search text with the property list under "properties" and the fields to return
        // under "fetchProperties". Results are restricted to undeleted, normal-status records and
        // ordered by ID number.
        map.put("properties", "personalInfo.name,personalInfo.mobilePhone,personalInfo.idNumber,memberNumber");
        map.put("fetchProperties",
                "personalInfo.contactAddresses.addressStatus,interest.pkInterest,interest.name,"
                        + "personalInfo.contactAddresses.communityData.pkCommunityData,description,pkMember,"
                        + "personalInfo.pkPersonalInfo,personalInfo.version,personalInfo.name,personalInfo"
                        + ".sex,personalInfo.birthday,personalInfo.idNumber,personalInfo.mobilePhone,"
                        + "sosPhone1,sosPhone2,contacts.pkMemberContacts,contacts.version,contacts.contacts"
                        + ".pkContacts,contacts.contacts.version,contacts.contacts.sosContact,"
                        + "contacts.contacts.personalInfo.pkPersonalInfo,,contacts.contacts.personalInfo.version"
                        + ",contacts.contacts"
                        + ".personalInfo.name,contacts.contacts.personalInfo.mobilePhone,memberTypes.name,"
                        + "memberTypes.name,personalInfo.contactAddresses.address.id,personalInfo"
                        + ".contactAddresses.address.fullName,personalInfo"
                        + ".contactAddresses.communityData.name,personalInfo.contactAddresses.buildingNumber,"
                        + "personalInfo.contactAddresses.unitNumber,personalInfo.contactAddresses.doorNumber,"
                        + "personalInfo.contactAddresses.detailAddress,personalInfo.contactAddresses"
                        + ".pkContactAddress,"
                        + "personalInfo.contactAddresses.version,version,memberTypes.pkMemberType,"
                        + "memberNumber");
        map.put("deleteFlag", "UnDeleted");
        map.put("statusIn", "Normal");
        map.put("queryCount", "true");
        map.put("orderString", "personalInfo.idNumber");

        // The text is trimmed, so leading and trailing spaces do not reach the request.
        map.put("s", editText_member.getText().toString().trim());

        map.put("maxResults", maxSearchResults + "");
        map.put("firstResult", firstSearchResult + "");
        // Copied into a final variable because the anonymous parser below can only capture final
        // locals.
        final EmployeeProgressDialog finalDialog = dialog;
        IResponseParser parser = new IResponseParser() {

            @Override
            public void onSuccess(String result) {
                if (finalDialog != null) {
                    finalDialog.dismiss();
                }
                Log.d(TAG, "SEARCH: " + result);
                // Both pull animations are ended on every success, whichever gesture started the
                // request.
                abPullToRefreshView.onHeaderRefreshFinish();
                abPullToRefreshView.onFooterLoadFinish();
                if (!TextUtils.isEmpty(result)) {
                    // The literal "[]" is the server's empty array; it is handled like an empty
                    // body, with a toast and the no-data view.
                    if (!result.equals("[]")) {
                        try {
                            List<MemberBean> list = JsonUtils.getGson().fromJson(result,
                                    new TypeToken<List<MemberBean>>() {
                                    }.getType());
                            // An adapter over memberLists is created only when none exists.
                            // Otherwise the current adapter is reused as it is.
                            if (adapter == null) adapter = new MemberAdapter(memberLists, false);
                            // A footer page (type 1) is appended in place. A new search (type 0)
                            // or a refresh (type 2) clears memberLists, refills it, rebinds the
                            // adapter and hides the no-data view.
                            if (type == 1) {
                                memberLists.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                memberLists.clear();
                                memberLists.addAll(list);
                                Log.d(TAG, "SEARCH: " + list.size() + "====");
                                listView_member.setAdapter(adapter);
                                no_data_layout.setVisibility(View.GONE);
                            }
                        } catch (JsonSyntaxException e) {
                            no_data_layout.setVisibility(View.VISIBLE);
                            if (finalDialog != null) {
                                finalDialog.dismiss();
                            }
                        }

                    } else {
                        if(pkOrg == 611 || pkOrg == 107){
                            ToastUtils.getInstance().showToast("未查询到此社员");
                        }else {
                            ToastUtils.getInstance().showToast(MemberInfoActivity.this.getApplicationContext().getResources().getString(R.string.member_nodata_toast));
                        }
                        no_data_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(pkOrg == 611 || pkOrg == 107){
                        ToastUtils.getInstance().showToast("未查询到此社员");
                    }else {
                        ToastUtils.getInstance().showToast(MemberInfoActivity.this.getApplicationContext().getResources().getString(R.string.member_nodata_toast));
                    }
                    no_data_layout.setVisibility(View.VISIBLE);
                }
            }

            // On a failed request, both pull animations are ended and the same "not found" toast
            // as an empty result is shown.
            @Override
            public void onError(int errorNumber) {
                abPullToRefreshView.onHeaderRefreshFinish();
                abPullToRefreshView.onFooterLoadFinish();

                if(pkOrg == 611 || pkOrg == 107){
                    ToastUtils.getInstance().showToast("未查询到此社员");
                }else {
                    ToastUtils.getInstance().showToast(MemberInfoActivity.this.getApplicationContext().getResources().getString(R.string.member_nodata_toast));
                }
                no_data_layout.setVisibility(View.VISIBLE);
                if (finalDialog != null) {
                    finalDialog.dismiss();
                }
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutilsHaveFailure(this, BaseConfig.SEARCHMEMBER(), map, HttpRequest.HttpMethod.GET, parser);
    }

    /**
     * Offline sync. It fetches the full member list with no paging parameters for the service
     * point or organization, then rewrites this user's local table. Control returns to the main
     * thread through handler message 1.
     */
    private void getMemberData() {
        int pkOrganization = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);// 组织pk
        // The service point is read with SpUtil.get2 under the same key name. When it is present
        // it replaces the organization key as the filter: only one of pkServicePoint or pkOrg is
        // sent.
        int pkServicepoint = (int) SpUtil.get2(this, "KEY_USER_ORGANIZATION_PK", -1);//服务点pk

        HashMap<String, String> map = new HashMap<String, String>();

        if (pkServicepoint != -1) {
            map.put("pkServicePoint", pkServicepoint + "");
        } else {
            map.put("pkOrg", "" + pkOrganization);
        }
        map.put("statusIn", "Normal");
        map.put("deleteFlag", "UnDeleted");
        map.put("orderString", "personalInfo.idNumber");
        map.put("fetchProperties",
                "personalInfo.contactAddresses.addressStatus,interest.pkInterest,interest.name,"
                        + "personalInfo.contactAddresses.deleteFlag,"
                        + "personalInfo.contactAddresses.communityData.pkCommunityData,description,pkMember,"
                        + "personalInfo.pkPersonalInfo,personalInfo.version,personalInfo.name,"
                        + "personalInfo.sex,"
                        + "personalInfo.birthday,personalInfo.idNumber,personalInfo.mobilePhone,"
                        + "sosPhone1,sosPhone2,contacts.pkMemberContacts,contacts.version,contacts.contacts"
                        + ".pkContacts,"
                        + "contacts.contacts.version,contacts.contacts.sosContact,contacts.contacts"
                        + ".personalInfo.pkPersonalInfo,,"
                        + "contacts.contacts.personalInfo.version,contacts.contacts"
                        + ".personalInfo.name,"
                        + "contacts.contacts.personalInfo.mobilePhone,memberTypes.name,memberTypes.name,"
                        + "personalInfo.contactAddresses.address.id,personalInfo"
                        + ".contactAddresses.address.fullName,"
                        + "personalInfo.contactAddresses.communityData.name,"
                        + "personalInfo.contactAddresses.buildingNumber,"
                        + "personalInfo.contactAddresses.unitNumber,"
                        + "personalInfo.contactAddresses.doorNumber,"
                        + "personalInfo.contactAddresses.detailAddress,"
                        + "personalInfo.contactAddresses"
                        + ".pkContactAddress,personalInfo.contactAddresses.version,version,"
                        + "memberTypes.pkMemberType,"
                        + "memberNumber");

        IResponseParser parser = new IResponseParser() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result + "=====");

                try {
                    if (!TextUtils.isEmpty(result)) {
                        if (!result.equals("[]")) {
                            List<MemberBean> list = JsonUtils.getGson().fromJson(result,
                                    new TypeToken<List<MemberBean>>() {
                                    }.getType());
                            // Diagnostic only: logs the fifth member's number when at least five
                            // members came back and that number is not empty.
                            if (list.size() > 4 && !TextUtils.isEmpty(list.get(4).getMemberNumber())) {
                                Log.d(TAG, list.get(4).getMemberNumber());
                            }

                            // Runs before the modified rows are read, with the same user key as
                            // every other DAO call, so the queries below work on this user's
                            // table.
                            memberDao.deleteNoModify(pkUser, 0, 0);
                            // Flag value 1 is the same one updateMemberModify writes after a card
                            // number is changed offline. These rows are collected so their server
                            // copies can be left out of the insert loop.
                            final List<OffLineMemberSqlBean> modifyMember = memberDao.getModifyMember(pkUser, 1);

                            /**
                             * 判断会员在未联网时是否有更改会员卡号
                             * 有，跳过。
                             */
                            if (list != null && list.size() > 0) {
                                // The filtering and the per-member DAO writes run on a background
                                // thread to keep the UI thread free. The list is only touched
                                // again through the handler.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {

                                        // Each server member is compared with every modified row
                                        // by pkMember. For example, server keys [5, 7, 9] with
                                        // modified key 7 leave [5, 9] to be inserted.
                                        for (int i = 0; i < list.size(); i++) {
                                            for (int j = 0; j < modifyMember.size(); j++) {
                                                if (list.get(i).getPkMember() == modifyMember.get(j).pkMember) {
                                                    list.remove(i);
                                                    // the next member moved into index i, check it again
                                                    i--;
                                                    break;
                                                }
                                            }
                                        }

                                        for (int i = 0; i < list.size(); i++) {
                                            // Each remaining member is flattened into one local
                                            // row by dataInit.
                                            dataInit(list.get(i));
                                        }

                                        // Message 1 is the only value the handler acts on. It
                                        // signals that the inserts are done and the table can be
                                        // reread.
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    }
                                }).start();
                            }
                        } else {
                            // An empty server list leaves the local table untouched and shows the
                            // no-data view.
                            no_data_layout.setVisibility(View.VISIBLE);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    } else {
                        no_data_layout.setVisibility(View.VISIBLE);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            // A failed sync only closes the dialog and the pull animations; onStart does not fall
            // back to the stored rows in this case.
            @Override
            public void onError(int errorNumber) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                abPullToRefreshView.onHeaderRefreshFinish();
                abPullToRefreshView.onFooterLoadFinish();
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(this, BaseConfig.GETMEMBERINFO(), map, HttpRequest.HttpMethod.GET, parser);
    }

    /**
     * Built as a field while the activity is constructed, so it is bound to the main thread's
     * looper. This lets the sync thread hand list updates back to the UI thread safely.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // The freshly written table is reread instead of using the parsed list, so rows
                // edited offline and skipped by the sync still appear.
                List<OffLineMemberSqlBean> allAddress = memberDao.getAllMAddress(pkUser);

                Log.d(TAG, "allAddress。size=" + allAddress.size());

                // Same split as in onStart: indices 0 to 10 are shown at once, later rows wait in
                // listAllTwo. Both are refilled, so a returning screen shows each row once.
                listAllOne.clear();
                listAllTwo.clear();
                for (int i = 0; i < allAddress.size(); i++) {
                    if (i <= 10) {
                        listAllOne.add(allAddress.get(i));
                    } else {
                        listAllTwo.add(allAddress.get(i));
                    }
                }

                // The first sync binds a new adapter over listAllOne. Later passes only notify the
                // existing adapter, which shows the refilled rows when that adapter was built over
                // listAllOne.
                if (adapter == null) {
                    adapter = new MemberAdapter(listAllOne, true);
                    listView_member.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            return false;
        }
    });

    /**
     * Flattens one server MemberBean into the column values taken by insertAddresse and stores it
     * for pkUser. Missing parts fall back to -1, 0 or null. Address fields prefer the entry whose
     * status key is "DefaultAddress", and contact fields prefer the SOS contact.
     */
    private void dataInit(MemberBean memberBean) {
        if (memberBean == null) {
            return;
        }
        int pkAddress = -1;
        String detailAddress = null;
        String fullName = null;
        String addressFullName = null;
        int addressId = -1;
        int pkContacts = -1;
        String contactPhone = null;
        String contactName = null;

        // Ends up holding the chosen address's pkContactAddress and is passed to insertAddresse in
        // that slot.
        int isSally = -1;

        String name = null;
        int pkPersonalInfo = -1;
        String sex = null;
        long idBirthday = -1;
        String sfzNumber = null;
        int version = -1;
        int personalInfoVersion = 0;
        int memberTypeVersion = 0;
        int contactPersonrInfoVersion = -1;
        String mobile = null;
        int typePk = -1;
        String vipType = null;

        // Picks the first address that is not flagged deleted and whose status key is
        // "DefaultAddress". If there is none, the first address is used.
        if (memberBean.getPersonalInfo().getContactAddresses() != null
                && memberBean.getPersonalInfo().getContactAddresses().size() > 0) {

            MemberBean.PersonalInfoBean.ContactAddressesBean addressesBean = null;

            for (int i = 0; i < memberBean.getPersonalInfo().getContactAddresses().size(); i++) {
                if (!memberBean.getPersonalInfo().getContactAddresses().get(i).isDeleteFlag() && memberBean
                        .getPersonalInfo().getContactAddresses().get(i).getAddressStatus() != null && memberBean
                        .getPersonalInfo().getContactAddresses().get(i).getAddressStatus().getKey()
                        .equals("DefaultAddress")) {
                    addressesBean = memberBean.getPersonalInfo().getContactAddresses().get(i);
                    break;
                }
            }

            if (addressesBean == null) {
                addressesBean = memberBean.getPersonalInfo().getContactAddresses().get(0);
            }
            // From the chosen address, its version is stored in pkAddress and its pkContactAddress
            // in isSally; both go to insertAddresse at the end.
            pkAddress = addressesBean.getVersion();
            isSally = addressesBean.getPkContactAddress();
        }

        String remark = memberBean.getDescription();
        int pkCommunity = -1;
        // 所属社区
        if (memberBean.getPersonalInfo().getContactAddresses() != null
                && memberBean.getPersonalInfo().getContactAddresses().size() > 0
                && memberBean.getPersonalInfo().getContactAddresses().get(0).getCommunityData() != null) {
            pkCommunity = memberBean.getPersonalInfo().getContactAddresses().get(0).getCommunityData()
                    .getPkCommunityData();
        }

        // 详细地址
        if (memberBean.getPersonalInfo().getContactAddresses() != null
                && memberBean.getPersonalInfo().getContactAddresses().size() > 0) {
            for (int i = 0; i < memberBean.getPersonalInfo().getContactAddresses().size(); i++) {
                // A NullPointerException while inspecting one address is caught and printed, so a
                // malformed entry is skipped instead of aborting the member. Unlike the loop
                // above, this one does not check the delete flag.
                try {
                    if (memberBean.getPersonalInfo().getContactAddresses().get(i).getAddressStatus() != null
                            && memberBean.getPersonalInfo().getContactAddresses().get(i).getAddressStatus()
                            .getKey().equals("DefaultAddress")) {
                        detailAddress = memberBean.getPersonalInfo().getContactAddresses().get(i)
                                .getDetailAddress();
                        break;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }

            // When no default address supplies a detail, the first address's detail is used, which
            // may also be empty.
            if (TextUtils.isEmpty(detailAddress)) {
                detailAddress = memberBean.getPersonalInfo().getContactAddresses().get(0).getDetailAddress();
            }
        }

        // Still empty after that, the detail is assembled from the first address by plain
        // concatenation: unit only if building exists, door only if unit exists. For example,
        // building "3", unit "2" and door "501" give "32501".
        if (TextUtils.isEmpty(detailAddress) && memberBean.getPersonalInfo().getContactAddresses() != null
                && memberBean.getPersonalInfo().getContactAddresses().size() > 0
                && memberBean.getPersonalInfo().getContactAddresses().get(0).getBuildingNumber() != null) {
            if (memberBean.getPersonalInfo().getContactAddresses().get(0).getUnitNumber() != null) {
                if (memberBean.getPersonalInfo().getContactAddresses().get(0).getDoorNumber() != null) {
                    detailAddress = memberBean.getPersonalInfo().getContactAddresses().get(0)
                            .getBuildingNumber()
                            + memberBean.getPersonalInfo().getContactAddresses().get(0).getUnitNumber()
                            + memberBean.getPersonalInfo().getContactAddresses().get(0).getDoorNumber();
                } else {
                    detailAddress = memberBean.getPersonalInfo().getContactAddresses().get(0)
                            .getBuildingNumber()
                            + memberBean.getPersonalInfo().getContactAddresses().get(0).getUnitNumber();
                }
            } else {
                detailAddress = memberBean.getPersonalInfo().getContactAddresses().get(0).getBuildingNumber();
            }
        }

        // 社员类型pk
        if (memberBean.getMemberTypes() != null && memberBean.getMemberTypes().size() > 0) {
            // Only the first member type is used, both for its key here and for its name below.
            typePk = memberBean.getMemberTypes().get(0).getPkMemberType();
        }

        // Contact fields come from the first contact marked as an SOS contact, or from the first
        // contact when none is marked.
        if (memberBean.getContacts() != null && memberBean.getContacts().size() > 0) {
            MemberBean.ContactBean bean = null;
            if (memberBean != null && memberBean.getContacts().size() > 0) {

                for (int i = 0; i < memberBean.getContacts().size(); i++) {
                    if (memberBean.getContacts().get(i).getContacts().isSosContact()) {
                        bean = memberBean.getContacts().get(i);
                        break;
                    }
                }
            }

            if (bean == null) {
                bean = memberBean.getContacts().get(0);
            }

            // Contact name and phone are filled only when the contact has personal info.
            // pkContacts is read in either case.
            if (bean.getContacts().getPersonalInfo() != null) {
                contactName = bean.getContacts().getPersonalInfo().getName();
                contactPhone = bean.getContacts().getPersonalInfo().getMobilePhone();
            }
            pkContacts = bean.getContacts().getPkContacts();
        }

        version = memberBean.getVersion();

        if (memberBean.getMemberTypes() != null && memberBean.getMemberTypes().size() > 0) {
            vipType = memberBean.getMemberTypes().get(0).getName();
        }

        // 个人信息
        if (memberBean.getPersonalInfo() != null) {
            // 个人信息pk
            pkPersonalInfo = memberBean.getPersonalInfo().getPkPersonalInfo();
            // 姓名
            name = memberBean.getPersonalInfo().getName();

            if (memberBean.getPersonalInfo().getSex() != null) {
                // 性别
                sex = memberBean.getPersonalInfo().getSex().getKey();
            }
            // 生日
            idBirthday = memberBean.getPersonalInfo().getBirthday();
            // 身份证号
            sfzNumber = memberBean.getPersonalInfo().getIdNumber();
            // 手机号
            mobile = memberBean.getPersonalInfo().getMobilePhone();

            // The service address is the first address's full name with a suffix appended: its
            // detail if set, otherwise building, unit and door by the same nesting rule as above.
            // For example, full name "A" plus detail "B" gives "AB".
            if (memberBean.getPersonalInfo().getContactAddresses() != null
                    && memberBean.getPersonalInfo().getContactAddresses().size() > 0) {

                // 服务地址
                if (memberBean.getPersonalInfo().getContactAddresses().get(0).getDetailAddress() != null) {
                    fullName = memberBean.getPersonalInfo().getContactAddresses().get(0).getAddress()
                            .getFullName() + memberBean.getPersonalInfo().getContactAddresses().get(0)
                            .getDetailAddress();
                } else if (memberBean.getPersonalInfo().getContactAddresses().get(0)
                        .getBuildingNumber() != null) {

                    if (memberBean.getPersonalInfo().getContactAddresses().get(0).getUnitNumber() != null) {

                        if (memberBean.getPersonalInfo().getContactAddresses().get(0)
                                .getDoorNumber() != null) {
                            fullName = memberBean.getPersonalInfo().getContactAddresses().get(0).getAddress()
                                    .getFullName() + memberBean.getPersonalInfo().getContactAddresses().get(0)
                                    .getBuildingNumber()
                                    + memberBean.getPersonalInfo().getContactAddresses().get(0)
                                    .getUnitNumber()
                                    + memberBean.getPersonalInfo().getContactAddresses().get(0)
                                    .getDoorNumber();
                        } else {
                            fullName = memberBean.getPersonalInfo().getContactAddresses().get(0).getAddress()
                                    .getFullName() + memberBean.getPersonalInfo().getContactAddresses().get(0)
                                    .getBuildingNumber()
                                    + memberBean.getPersonalInfo().getContactAddresses().get(0)
                                    .getUnitNumber();
                        }

                    } else {
                        fullName = memberBean.getPersonalInfo().getContactAddresses().get(0).getAddress()
                                .getFullName() + memberBean.getPersonalInfo().getContactAddresses().get(0)
                                .getBuildingNumber();
                    }
                } else {
                    fullName = memberBean.getPersonalInfo().getContactAddresses().get(0).getAddress()
                            .getFullName();
                }

                // The address id and the bare full name are also stored from the first address,
                // separately from the composed string.
                addressId = memberBean.getPersonalInfo().getContactAddresses().get(0).getAddress().getId();
                addressFullName = memberBean.getPersonalInfo().getContactAddresses().get(0).getAddress()
                        .getFullName();
            }

            personalInfoVersion = memberBean.getPersonalInfo().getVersion();
        }

        // Both contact versions are read from the first contact, which can be a different contact
        // from the SOS contact chosen above.
        if (memberBean.getContacts() != null && memberBean.getContacts().size() > 0) {
            memberTypeVersion = memberBean.getContacts().get(0).getContacts().getVersion();

            if (memberBean.getContacts().get(0).getContacts().getPersonalInfo() != null) {
                contactPersonrInfoVersion = memberBean.getContacts().get(0).getContacts().getPersonalInfo()
                        .getVersion();
            }
        }

        // A random integer from 0 to 5 is generated and passed as an argument to insertAddresse.
        int sex1 = new Random().nextInt(6);
        // Writes one row keyed by the member's pkMember and owned by pkUser. The literal 0, -1L, 0
        // and null arguments fill the remaining columns with fixed starting values.
        memberDao.insertAddresse(memberBean.getPkMember(), pkUser, vipType, pkPersonalInfo, name, sex,
                idBirthday, sfzNumber, mobile, pkCommunity, fullName, version, personalInfoVersion,
                memberTypeVersion, contactPersonrInfoVersion, 0, sex1, contactName, contactPhone, pkContacts,
                typePk, addressId, detailAddress, remark, addressFullName, -1L, 0, pkAddress, null, isSally,
                memberBean.getMemberNumber());

    }

    /**
     * Loads online members. Type 1 is the first page, type 0 appends the next page on footer load,
     * and type 2 reloads everything loaded so far on header refresh. Filtering uses the service
     * point when present, otherwise the organization, as in getMemberData.
     */
    private void getMemgerData(final int type) {
        int pkOrganization = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);// 组织pk
        int pkServicepoint = (int) SpUtil.get2(this, "KEY_USER_ORGANIZATION_PK", -1);//服务点pk

        HashMap<String, String> map = new HashMap<String, String>();

        if (pkServicepoint != -1) {
            map.put("pkServicePoint", pkServicepoint + "");
        } else {
            map.put("pkOrg", "" + pkOrganization);
        }
        // A refresh asks again from offset 0 for all rows shown so far. For example, after two
        // footer loads firstResult is 20, so the request is firstResult 0 with maxResults 30.
        if (type == 2) {
            map.put("firstResult", "0");
            if (firstResult != 0) {
                map.put("maxResults", (firstResult + maxResults) + "");
            } else {
                map.put("maxResults", maxResults + "");
            }
        } else {

            // First-page and footer requests use the current window unchanged; onFooterLoad has
            // already advanced firstResult.
            map.put("firstResult", firstResult + "");
            map.put("maxResults", maxResults + "");
        }
        Log.d(TAG, pkOrganization + "=====" + pkServicepoint);
        map.put("queryCount", "true");
        map.put("statusIn", "Normal");
        map.put("deleteFlag", "UnDeleted");
        map.put("fetchProperties",
                "interest.pkInterest,interest.name,"
                        + "personalInfo.contactAddresses.deleteFlag,personalInfo"
                        + ".contactAddresses.addressStatus,"
                        + "personalInfo.contactAddresses.communityData.pkCommunityData,description,pkMember,"
                        + "personalInfo.pkPersonalInfo,personalInfo.version,personalInfo.name,"
                        + "personalInfo.sex,"
                        + "personalInfo.birthday,personalInfo.idNumber,personalInfo.mobilePhone,"
                        + "sosPhone1,sosPhone2,contacts.pkMemberContacts,contacts.version,contacts.contacts"
                        + ".pkContacts,"
                        + "contacts.contacts.version,contacts.contacts.sosContact,contacts.contacts"
                        + ".personalInfo.pkPersonalInfo,,"
                        + "contacts.contacts.personalInfo.version,contacts.contacts"
                        + ".personalInfo.name,"
                        + "contacts.contacts.personalInfo.mobilePhone,memberTypes.name,memberTypes.name,"
                        + "personalInfo.contactAddresses.address.id,personalInfo"
                        + ".contactAddresses.address.fullName,"
                        + "personalInfo.contactAddresses.communityData.name,"
                        + "personalInfo.contactAddresses.buildingNumber,"
                        + "personalInfo.contactAddresses.unitNumber,"
                        + "personalInfo.contactAddresses.doorNumber,"
                        + "personalInfo.contactAddresses.detailAddress,"
                        + "personalInfo.contactAddresses"
                        + ".pkContactAddress,personalInfo.contactAddresses.version,version,"
                        + "memberTypes.pkMemberType,"
                        + "memberNumber");

        IResponseParser parser = new IResponseParser() {

            @Override
            public void onSuccess(String result) {
                // Pull animations are ended before parsing, so they stop even when the body is
                // empty or malformed.
                abPullToRefreshView.onHeaderRefreshFinish();
                abPullToRefreshView.onFooterLoadFinish();
                Log.d(TAG, result + "=====");
                try {
                    if (!TextUtils.isEmpty(result)) {
                        if (!result.equals("[]")) {
                            List<MemberBean> list = JsonUtils.getGson().fromJson(result,
                                    new TypeToken<List<MemberBean>>() {
                                    }.getType());
                            // An adapter over memberLists is bound here only when none exists yet.
                            // This covers a footer or refresh arriving before the first page.
                            if (adapter == null) {
                                adapter = new MemberAdapter(memberLists, false);
                                listView_member.setAdapter(adapter);
                            }
                            no_data_layout.setVisibility(View.GONE);
                            if (type == 2) {
                                // Removing every element empties the list in place, so the
                                // adapter's reference to memberLists stays valid for
                                // notifyDataSetChanged.
                                memberLists.removeAll(memberLists);
                                memberLists.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else if (type == 0) {
                                memberLists.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                memberLists.addAll(list);
                                adapter = new MemberAdapter(memberLists, false);
                                listView_member.setAdapter(adapter);
                                dialog.dismiss();
                            }
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // An empty page shows the no-data view only when nothing is listed
                            // yet, so running past the last page keeps the existing rows.
                            if (memberLists.size() == 0) {
                                no_data_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (memberLists.size() == 0) {
                            no_data_layout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(int errorNumber) {
                Log.d(TAG, errorNumber + "");
                // Only the first page is paired with the loading dialog, so only type 1 closes it
                // on error.
                if (type == 1) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                abPullToRefreshView.onHeaderRefreshFinish();
                abPullToRefreshView.onFooterLoadFinish();
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(this, BaseConfig.GETMEMBERINFO(), map, HttpRequest.HttpMethod.GET, parser);
    }

    /**
     * Registers the pull gestures. Pulling down refreshes and pulling up loads more, with separate
     * branches for offline rows, online search and the plain online list.
     */
    private void initData() {
        abPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // 刷新数据
                if (isOffLine) {
                    // Offline pull-down never reloads. It only ends the animation, with a hint
                    // toast when nothing is listed.
                    if (listAllOne.size() != 0) {
                        abPullToRefreshView.onHeaderRefreshFinish();
                    } else {
                        ToastUtils.getInstance().showToast(getString(R.string.address_xuanze));
                        abPullToRefreshView.onHeaderRefreshFinish();
                    }
                } else {
                    if (isSearch) {
                        // A search refresh widens the page to cover every loaded row and restarts
                        // at 0. For example, page 10 after one footer load (offset 10) becomes
                        // maxSearchResults 20 and offset 0.
                        maxSearchResults += firstSearchResult;
                        firstSearchResult = 0;
                        searchMember(2);
                    } else {
                        getMemgerData(2);
                    }
                }
            }
        });

        abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // 加载数据
                if (isOffLine) {
                    if (listAllOne.size() == 0) {
                        abPullToRefreshView.onFooterLoadFinish();
                    } else {
                        // While listAllOne holds at most 11 rows (only the first batch), a pull-up
                        // appends all of listAllTwo. For example, 11 rows become 25. Once the list
                        // is longer, later pulls only end the animation.
                        if (listAllOne.size() <= 11) {
                            listAllOne.addAll(listAllTwo);
                            adapter.notifyDataSetChanged();
                            abPullToRefreshView.onFooterLoadFinish();
                        } else {
                            abPullToRefreshView.onFooterLoadFinish();
                        }
                    }
                    Log.d(TAG, listAllOne.size() + " = listAllOne.size()");
                    Log.d(TAG, listAllTwo.size() + " = listAllTwo.size()");
                } else {
                    if (!isSearch) {
                        // Advances the online window by one page before requesting it, so the
                        // request returns the next 10 rows.
                        firstResult = firstResult + maxResults;
                        getMemgerData(0);
                    } else {
                        // Advances the search offset by the current search page size. After a
                        // refresh widened that size to 20, the next offset jumps by 20.
                        firstSearchResult = firstSearchResult + maxSearchResults;
                        searchMember(1);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The search icon focuses the field, forces the keyboard open and shows the search bar.
        if (id == R.id.imageView_search) {
            editText_member.requestFocus();
            // 自动弹出键盘
            InputMethodManager inputmanager = (InputMethodManager) editText_member.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

            linearlayout_biaoti_search.setVisibility(View.VISIBLE);
            // The pre-search list is saved only when no search is active, so reopening the bar
            // during a search does not overwrite it with search results.
            if (!isSearch) {
                listBs.clear();
                listBs.addAll(memberLists);
            }
        } else if (id == R.id.textView_quXiao) {
            InputMethodManager services = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏输入法
            services.hideSoftInputFromWindow(v.getWindowToken(), 0);
            linearlayout_biaoti_search.setVisibility(View.GONE);
            if (!isOffLine) {
                memberLists.clear();
                memberLists.addAll(listBs);
                if (memberLists.size() != 0) {
                    no_data_layout.setVisibility(View.GONE);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                editText_member.setText("");
                isSearch = false;
            } else {
                if (listAllOne.size() != 0) {
                    no_data_layout.setVisibility(View.GONE);
                }
                adapter = new MemberAdapter(listAllOne, isOffLine);
                listView_member.setAdapter(adapter);
            }
        } else if (id == R.id.id_back_btn_member) {
            finish();
        } else if (id == R.id.image_delete) {
            editText_member.setText("");
        } else if (id == R.id.image_addMember) {
            Intent intent1 = new Intent(this, MemberContentActivity.class);
            intent1.putExtra("IS_OFFLINE", isOffLine);
            intent1.putExtra("IS_MEMBER_ITME", false);
            startActivity(intent1);
        }
    }

    /**
     * Opens the member editor for the tapped row. The extra under "MemberBean" is an
     * OffLineMemberSqlBean offline and a MemberBean online, so the cast must match the list the
     * adapter currently wraps.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isOffLine) {
            Intent intent = new Intent(this, MemberContentActivity.class);
            intent.putExtra("IS_OFFLINE", isOffLine);
            intent.putExtra("IS_MEMBER_ITME", true);
            intent.putExtra("MemberBean", (OffLineMemberSqlBean) adapter.getItem(position));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MemberContentActivity.class);
            intent.putExtra("IS_OFFLINE", isOffLine);
            intent.putExtra("IS_MEMBER_ITME", true);
            intent.putExtra("MemberBean", (MemberBean) adapter.getItem(position));
            startActivity(intent);
        }
    }

    /**
     * Row adapter over a list of either OffLineMemberSqlBean or MemberBean; isOffLines tells
     * getView which bean type to cast to. The list is held by reference, so changes made by the
     * activity show after notifyDataSetChanged.
     */
    public class MemberAdapter extends BaseAdapter {

        private List<?> list;
        private LayoutInflater inflater;
        private boolean isOffLines;

        public MemberAdapter(List<?> list, boolean isOffLines) {
            this.list = list;
            this.inflater = LayoutInflater.from(MemberInfoActivity.this);
            this.isOffLines = isOffLines;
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
            // Positions serve as ids, so ids are not stable when the list is refilled.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Optional buttons are configured only when a row view is first inflated, using the
            // organization key and network state at that moment. Recycled views keep that state.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_member, null);

                holder.textView_id = (TextView) convertView.findViewById(R.id.textView_id);
                holder.textView_mName = (TextView) convertView.findViewById(R.id.textView_mName);
                holder.textView_bs = (TextView) convertView.findViewById(R.id.textView_bs);
                holder.textView_phone = (TextView) convertView.findViewById(R.id.textView_phone);
                holder.btn_member_fk = (TextView) convertView.findViewById(R.id.btn_member_fk);
                holder.tv_food = (TextView) convertView.findViewById(R.id.tv_food);
                holder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
                holder.btn_member_exchange = (TextView) convertView.findViewById(R.id.btn_member_exchange);
                int  orgPk = (int) SpUtil.get(MemberInfoActivity.this, "KEY_USER_ORGANIZATION_PK", -1);
                // With a network, organization keys 611, 6 and 107 show the food, integral,
                // exchange and label views, and key 6 also swaps the integral label text. Keys 31
                // and 888 hide them along with the card button. All other keys keep the layout
                // defaults.
                if (NetUtils.isNetworkAvailable(MemberInfoActivity.this) && (orgPk == 611 || orgPk == 6 || orgPk == 107)) {
                    if(orgPk == 6){
                        holder.tv_integral.setText(getString(R.string.jfye2));
                    }
                    holder.tv_food.setVisibility(View.VISIBLE);
                    holder.tv_integral.setVisibility(View.VISIBLE);
                    holder.btn_member_exchange.setVisibility(View.VISIBLE);
                    holder.textView_bs.setVisibility(View.VISIBLE);
                }else if(orgPk == 31 || orgPk == 888){
                    holder.btn_member_fk.setVisibility(View.GONE);
                    holder.tv_food.setVisibility(View.GONE);
                    holder.textView_bs.setVisibility(View.GONE);
                    holder.tv_integral.setVisibility(View.GONE);
                    holder.btn_member_exchange.setVisibility(View.GONE);
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only ID number, name and phone are bound; offline beans expose them as fields,
            // online beans through personal info getters.
            if (isOffLines) {
                OffLineMemberSqlBean bean = (OffLineMemberSqlBean) list.get(position);

                holder.textView_id.setText(bean.idNumber);
                holder.textView_mName.setText(bean.memberName);
                holder.textView_phone.setText(bean.phone);
            } else {
                MemberBean bean = (MemberBean) list.get(position);

                holder.textView_id.setText(bean.getPersonalInfo().getIdNumber());
                holder.textView_mName.setText(bean.getPersonalInfo().getName());
                holder.textView_phone.setText(bean.getPersonalInfo().getMobilePhone());
            }

            // Listeners are set again on every bind, so the captured position always matches the
            // row this recycled view currently shows.
            holder.btn_member_fk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Card-number dialog, prefilled with the row's stored card number when it has
                    // one (hairpin offline, memberNumber online).
                    final MemberHairpinDialog dialog = new MemberHairpinDialog(MemberInfoActivity.this);
                    dialog.show();

                    if (isOffLines) {
                        OffLineMemberSqlBean memberBean = (OffLineMemberSqlBean) adapter.getItem(position);
                        if (!TextUtils.isEmpty(memberBean.hairpin)) {
                            dialog.setEditStr(memberBean.hairpin);
                        }
                    } else {
                        MemberBean memberBean = (MemberBean) adapter.getItem(position);

                        if (!TextUtils.isEmpty(memberBean.getMemberNumber())) {
                            dialog.setEditStr(memberBean.getMemberNumber());
                        }
                    }
                    dialog.setOnSureClickListener(new MemberHairpinDialog.OnSureClickListener() {
                        @Override
                        public void sureClick(View v) {
                            // An empty entry shows a toast and returns before dismiss, so the
                            // dialog stays open for another try.
                            if (dialog.getContent().length() == 0) {
                                if(pkOrg == 611 || pkOrg == 107){
                                    ToastUtils.getInstance().showToast("社员卡号不能为空");
                                }else {
                                    ToastUtils.getInstance().showToast(MemberInfoActivity.this.getApplicationContext().getResources().getString(R.string.qingShuRuHuiYuanKaHao));
                                }
                                return;
                            }

                            // With a network, saveMember uploads the number in either mode.
                            // Offline mode also updates the local row once the upload succeeds.
                            if (NetUtils.isNetworkAvailable(MemberInfoActivity.this)) {

                                saveMember(position, dialog.getContent());
                            } else {
                                // Without a network, online rows only get a toast. Offline rows
                                // store the new card number locally and are flagged 1, so the next
                                // sync in getMemberData skips their server copies.
                                if (!isOffLines) {
                                    ToastUtils.getInstance().showToast(getString(R.string.net_tishi2));
                                } else {
                                    OffLineMemberSqlBean memberBean = (OffLineMemberSqlBean) adapter
                                            .getItem(position);
                                    memberDao.updateMemberHairpin(pkUser, dialog.getContent(), memberBean.pkMember);
                                    memberDao.updateMemberModify(pkUser, 1, memberBean.pkMember);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            dialog.dismiss();
                        }
                    });
                }
            });

            holder.tv_food.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens food details for the row's member; pkMember is sent as a string extra.
                    if (isOffLine) {
                        OffLineMemberSqlBean bean = (OffLineMemberSqlBean) list.get(position);
                        Intent intent = new Intent(MemberInfoActivity.this, FoodDetailActivity.class);
                        intent.putExtra("pkMember", "" + bean.pkMember);
                        startActivity(intent);
                    } else {
                        MemberBean bean = (MemberBean) list.get(position);
                        Intent intent = new Intent(MemberInfoActivity.this, FoodDetailActivity.class);
                        intent.putExtra("pkMember", "" + bean.getPkMember());
                        startActivity(intent);
                    }
                }
            });

            holder.tv_integral.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens integral details for the row's member, built the same way as the food
                    // details intent.
                    if (isOffLine) {
                        OffLineMemberSqlBean bean = (OffLineMemberSqlBean) list.get(position);
                        Intent intent = new Intent(MemberInfoActivity.this, IntegralDetailActivity.class);
                        intent.putExtra("pkMember", "" + bean.pkMember);
                        startActivity(intent);
                    } else {
                        MemberBean bean = (MemberBean) list.get(position);
                        Intent intent = new Intent(MemberInfoActivity.this, IntegralDetailActivity.class);
                        intent.putExtra("pkMember", "" + bean.getPkMember());
                        startActivity(intent);
                    }
                }
            });

            holder.btn_member_exchange.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Exchange is offered only online, because it needs the MemberBean for the
                    // dialog.
                    if (!isOffLine) {
                        final MemberBean bean = (MemberBean) list.get(position);
                        dialog1 = new FoodExchangeDialog(MemberInfoActivity.this, bean);
                        dialog1.show();
                        dialog1.setOnFoodExchangeLister(new FoodExchangeDialog.OnFoodExchangeLister() {

                            @Override
                            public void confirm(View v) {
                                // The entered amount goes through Integer.parseInt, so it must be
                                // a plain decimal integer within int range.
                                String str = dialog1.getEditStr();
                                postConsumeExchange(Integer.parseInt(str), bean.getPkMember() + "");
                            }
                        });
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            private TextView textView_id, textView_mName, textView_bs, textView_phone, btn_member_fk, tv_food,
                    tv_integral, btn_member_exchange;
        }
    }

    /**
     * Posts an exchange of the given amount for one member, showing a progress dialog until the
     * response arrives. A non-empty reply counts as success and is also read for the new balance.
     */
    private void postConsumeExchange(int integral, String memberId) {
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance(getString(R.string.exchange));
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("money", integral + "");
        map.put("foodCoupon.member", memberId);
        IResponseParser parser = new IResponseParser() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // An empty reply only closes the dialog. Any non-empty reply shows the success
                // message before parsing.
                if (!TextUtils.isEmpty(result)) {
                    T.showMsg(MemberInfoActivity.this, "兑换成功");
                    try {
                        List<MemberAccoutBean> list = JsonUtils.getGson().fromJson(result,
                                new TypeToken<List<MemberAccoutBean>>() {
                                }.getType());
                        // Balance comes from the first account in the reply, or 0 when the list is
                        // empty or missing.
                        balance = (list != null && list.size() > 0) ? list.get(0).getBalance() : 0;
                    } catch (JsonSyntaxException e) {
                        balance = 0;
                    }
                }
            }

            @Override
            public void onError(int errorNumber) {
                T.showMsg(MemberInfoActivity.this, "兑换失败");
                if (dialog != null) {
                    dialog.dismiss();
                }
                Log.d(TAG, errorNumber + "===");
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutilsHaveFailure(this, BaseConfig.EXCHANGEINTEGRAL(), map, HttpRequest.HttpMethod.POST, parser);
    }

    /**
     * Requests the member's "BonusPoint" account for the row at position and stores its balance in
     * the balance field. The row is cast to MemberBean, so this only fits an adapter over online
     * data.
     */
    private void getRemainIntegral(int position, int type, final TextView view) {
        HashMap<String, String> map = new HashMap<String, String>();
        MemberBean bean = (MemberBean) adapter.getItem(position);
        map.put("member", bean.getPkMember() + "");
        map.put("accountType", "BonusPoint");

        IResponseParser parser = new IResponseParser() {

            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);

                // An empty reply leaves the previous balance unchanged; an empty list, a parse
                // failure or a request error set it to 0.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        List<MemberAccoutBean> list = JsonUtils.getGson().fromJson(result,
                                new TypeToken<List<MemberAccoutBean>>() {
                                }.getType());
                        if (list != null && list.size() > 0) {
                            balance = list.get(0).getBalance();
                        } else {
                            balance = 0;
                        }

                    } catch (JsonSyntaxException e) {
                        balance = 0;
                    }
                }
            }

            @Override
            public void onError(int errorNumber) {
                balance = 0;
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutilsHaveFailure(this, BaseConfig.GETREAMAININTEGRAL(), map, HttpRequest.HttpMethod.GET, parser);
    }

    /**
     * Uploads a new card number for the row at position. The organization and service point keys
     * are sent only when they are not -1. Offline rows are recognized by memberBean being null,
     * which tells the callback whether to update the DAO or the in-memory bean.
     */
    private void saveMember(final int position, String content) {
        int pkOrganization = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);// 组织pk
        int pkServicepoint = (int) SpUtil.get2(this, "KEY_USER_ORGANIZATION_PK", -1);//服务点pk

        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance(getString(R.string.save_save));
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> map1 = new HashMap<String, String>();
        if (pkServicepoint != -1) {
            map1.put("pkServicePoint", pkServicepoint + "");
        }
        if (pkOrganization != -1) {
            map1.put("pkOrganization", pkOrganization + "");
        }

        final MemberBean memberBean;
        // Offline rows supply their stored personal-info and member keys; online rows take them
        // from the MemberBean.
        if (isOffLine) {
            OffLineMemberSqlBean bean = (OffLineMemberSqlBean) adapter.getItem(position);
            map1.put("pkPersonalInfo", bean.mPersonalInfoPk + "");
            map1.put("pkMember", bean.pkMember + "");
            memberBean = null;
        } else {
            memberBean = (MemberBean) adapter.getItem(position);
            map1.put("pkPersonalInfo", memberBean.getPersonalInfo().getPkPersonalInfo() + "");
            map1.put("pkMember", memberBean.getPkMember() + "");
        }
        map1.put("memberNumber", content);

        IResponseParser parser = new IResponseParser() {

            @Override
            public void onSuccess(String result) {
                Log.d("MemberContentActivity", result);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The success toast appears only when the reply has a non-empty "pkMember"
                        // field. The local update below runs for any non-empty reply.
                        if (!TextUtils.isEmpty(JsonUtils.getFieldValue(result, "pkMember"))) {
                            ToastUtils.getInstance().showToast(getString(R.string.fakaSuccess));
                        }

                        // Offline: the card number is written to the table and the row is flagged
                        // 1, matching the offline-edit path. Online: the bean itself is updated,
                        // so reopening the dialog shows the new number.
                        if (memberBean == null) {
                            OffLineMemberSqlBean bean = (OffLineMemberSqlBean) adapter.getItem(position);

                            memberDao.updateMemberHairpin(pkUser, content, bean.pkMember);
                            memberDao.updateMemberModify(pkUser, 1, bean.pkMember);
                        } else {
                            memberBean.setMemberNumber(content);
                        }
                        adapter.notifyDataSetChanged();

                    } catch (com.google.gson.JsonSyntaxException e) {
                    }

                }
            }

            // A failed upload only closes the dialog and logs the code; neither the local row nor
            // the bean is changed.
            @Override
            public void onError(int errorNumber) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                Log.d("MemberContentActivity", errorNumber + "===");
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutilsHaveFailure(this, BaseConfig.UPLODEOFLINGMEMBER(), map1, HttpRequest.HttpMethod.POST, parser);

    }
}
