/*
 * Shows the offline list of members for the chosen community and pushes changes made on the device
 * back to the server. When a network is reported, the screen downloads member types, services and
 * members into local DAOs. Offline, it reads the members cached earlier. Either way the rows reach
 * the list through a handler that splits them into a first page of eleven and a remainder. The
 * sync dialog uploads new or modified members as a chain of member, contact and address requests,
 * moves their orders to the server pk, then uploads finished orders with their photos and
 * evaluations and sends pending order deletions. The DAOs and the memberPk and isHaveOrder fields
 * are shared by these asynchronous callbacks, and memberPk decides which callback announces that
 * syncing is done.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.ContactBean;
import com.library.employee.bean.MemberBean;
import com.library.employee.bean.MemberTypeBean;
import com.library.employee.bean.OffLineMemberSqlBean;
import com.library.employee.bean.OffLineOrderSqlBean;
import com.library.employee.bean.OffLinePhotoSqlBean;
import com.library.employee.bean.ServiceBean;
import com.library.employee.bean.UpOrderBean;
import com.library.employee.db.OffLineMemberDao;
import com.library.employee.db.OffLineMemberTypeDao;
import com.library.employee.db.OffLineOrderDao;
import com.library.employee.db.OffLinePhotoDao;
import com.library.employee.db.OffLineServiceDao;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.net.SubmitThread;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.NetUtils;
import com.library.employee.util.NetWorkUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.SpUtils;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.AbPullToRefreshView;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.OffLineTbDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 离线会员列表
 */
public class TheDoorOffLineActivity extends FragmentActivity implements View.OnClickListener,
        OffLineTbDialog.OnClickTbListener, AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private Button btn_to_address;
    private ImageView id_back_btn_iv;
    private ListView listview_offline_door;
    private Button btn_offline_add;
    private EmployeeProgressDialog dialogTs;
    private OffLineMemberAdapter adapter;
    private LinearLayout no_data_layout;
    private AbPullToRefreshView abPullToRefreshView_offline;
    /**
     * -1 means no community has been chosen. In that case onResume shows the empty layout instead
     * of loading anything. Otherwise getMemgerData sends this value as the pkCommunityData filter.
     */
    private int pkCommunityData = -1;
    private int pkUser;

  

    private String TAG = TheDoorOffLineActivity.class.getSimpleName();
    /**
     * First page of the list. The adapter holds this same list object, so it is cleared and
     * refilled in place, never replaced. timeOut puts the rows at indices 0 to 10 here.
     */
    private List<OffLineMemberSqlBean> listAllOne = new ArrayList<>();
    /**
     * Rows from index 11 onward. They are held back until onFooterLoad appends them to listAllOne.
     */
    private List<OffLineMemberSqlBean> listAllTwo = new ArrayList<>();
    /**
     * Holds the result of NetUtils.isNetworkAvailable and is refreshed in onResume and
     * onActivityResult. It chooses between a server fetch and the local cache.
     */
    private boolean isWifi = false;
    private boolean is4G = false;
    /**
     * Marks which upload announces that syncing is done. onTbClick sets it to the offline pk of
     * the last new member, or else to the member of the last uploadable order. The member
     * callbacks later switch it to the server pk so that orderUpLode can match it.
     */
    private int memberPk = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_door_off_line);
        // The user pk scopes every DAO query. The chosen community is stored per user, under that
        // pk as text, so each user keeps their own selection.
        pkUser = (int) SpUtil.get(this, "KEY_USER_PK", -1);
        pkCommunityData = (int) SpUtils.getSp(this, "KEY_COMMUNIT_PK_SP", pkUser + "", -1);
        // The DAOs are created before initView and before any request, so the callbacks started
        // below can write to them.
        oDao = new OffLineOrderDao(this);
        mtDao = new OffLineMemberTypeDao(this);
        isWifi = NetUtils.isNetworkAvailable(this);
        is4G = NetUtils.is4rd(this);
        pkAttendant = (int) SpUtil.get(this, "KEY_PK_ATTENDANT", -1);
        memberDao = OffLineMemberDao.getDbMemberDao(this);
        serviceDao = new OffLineServiceDao(this);
        pDao = new OffLinePhotoDao(this);
        initView();
        // Member types and services are refreshed only when a network is reported at creation.
        // Offline, their tables keep whatever earlier runs cached.
        if (isWifi) {
            serchMemberType();
            getService();
        }
        // The adapter wraps listAllOne itself, so later fills of that list appear after
        // notifyDataSetChanged without binding a new adapter.
        adapter = new OffLineMemberAdapter(listAllOne);
        listview_offline_door.setAdapter(adapter);
        Log.d(TAG, pkCommunityData + "===");
    }

    @Override
    protected void onResume() {
        super.onResume();
         // This runs after onActivityResult when the address picker returns, so a newly chosen
         // community is loaded here. Both pages are cleared first so that rows from a previous
         // community or an earlier visit are not shown twice.
         isWifi = NetUtils.isNetworkAvailable(this);
        if (pkCommunityData != -1) {
            listAllOne.clear();
            listAllTwo.clear();
            if (!isWifi) {
                // Offline path: the cached rows for this user and community go straight to
                // timeOut, which pages them and refreshes the list.
                List<OffLineMemberSqlBean> allAddress = memberDao.getAllAddress(pkUser, pkCommunityData);
                timeOut(allAddress);
            } else {
                // Online path: the server list replaces the cached rows for this community, then
                // reaches the screen through handler messages 2 and 1.
                getMemgerData();
            }
        } else {
            // With no community chosen, nothing is loaded and a prompt asks for an address.
            ToastUtils.getInstance().showToast("请选择地址!");
            no_data_layout.setVisibility(View.VISIBLE);
        }
        Log.d(TAG, "=====start");
    }


    /**
     * Splits the rows into pages on the main thread by posting to the handler, then sends message
     * 1 to refresh the list and close the loading dialog. The test i <= 10 puts the first eleven
     * rows in listAllOne. For 15 rows, indices 0 to 10 go there and indices 11 to 14 go to
     * listAllTwo. The lists are only appended to, so callers must clear them first, as onResume
     * does.
     */
    private void timeOut(final List<OffLineMemberSqlBean> allAddress) {
        handler.post(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < allAddress.size(); i++) {
                    if (i <= 10) {
                        listAllOne.add(allAddress.get(i));
                    } else {
                        listAllTwo.add(allAddress.get(i));
                    }
                }
                // Message 1 is queued rather than handled inline, so the refresh runs after this
                // runnable has filled both pages.
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Creates the sync dialog and binds the views. The activity itself receives clicks, list item
     * clicks, pull-to-refresh callbacks and the dialog's button callbacks.
     */
    private void initView() {
        dialog = new OffLineTbDialog(this);
        dialog.setOnClickTbListener(this);
        id_back_btn_iv = (ImageView) findViewById(R.id.id_back_btn_iv);
        btn_to_address = (Button) findViewById(R.id.btn_to_address);
        listview_offline_door = (ListView) findViewById(R.id.listview_offline_door);
        btn_offline_add = (Button) findViewById(R.id.btn_offline_add);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        abPullToRefreshView_offline = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView_offline);

        id_back_btn_iv.setOnClickListener(this);
        btn_to_address.setOnClickListener(this);
        btn_offline_add.setOnClickListener(this);
        listview_offline_door.setOnItemClickListener(this);
        abPullToRefreshView_offline.setOnHeaderRefreshListener(this);
        abPullToRefreshView_offline.setOnFooterLoadListener(this);
    }

    /**
     * 查询会员类型
     */
    private void serchMemberType() {
        HashMap<String, String> params = new HashMap<>();
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d("MemberContentActivity", result);
                // An empty reply or "[]" leaves the cached member types untouched. Otherwise the
                // cache for this user is deleted before parsing, so a reply that fails to parse
                // leaves the table empty. Each parsed type is then stored with its pk, version and
                // name.
                if (!TextUtils.isEmpty(result) && !result.equals("[]")) {
                    try {
                        mtDao.deleteAllAddress(pkUser);
                        List<MemberTypeBean> memberTypeBeans = JsonUtils.getGson().
                                fromJson(result, new TypeToken<List<MemberTypeBean>>() {
                                }.getType());
                        for (int i = 0; i < memberTypeBeans.size(); i++) {
                            MemberTypeBean memberTypeBean = memberTypeBeans.get(i);
                            mtDao.insertAddresse(memberTypeBean.getPkMemberType(),
                                    memberTypeBean.getVersion(), pkUser, memberTypeBean.getName());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.d("MemberContentActivity", errorCode + "===");
            }
        };
        // Sent as a GET with no parameters; the parser runs when the reply arrives.
        new RequestManager().requestXutils(this, BaseConfig.GETMEMBERTYPE(), params, HttpRequest.HttpMethod.GET, responseParser);
    }

    /**
     * 查询服务内容
     */
    private void getService() {
        // pkOrg and servicePoint are each sent only when a stored value exists (not -1).
        // servicePoint comes from SpUtil.get2 with the same key as pkOrg.
        int pkOrg = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);
        int servicePoint = (int) SpUtil.get2(this, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> params = new HashMap<>();
        if (servicePoint != -1) {
            params.put("servicePoint", servicePoint + "");
        }
        if (pkOrg != -1) {
            params.put("pkOrg", pkOrg + "");
        }
        // fetchProperties names the nested fields the reply must carry, which the loop below
        // reads.
        params.put("fetchProperties", "serviceType.pkServiceType,serviceType.name,serviceType.version,price,promoPrice,type");
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    // The cached services are deleted after parsing, so a reply that fails to
                    // parse keeps them, while an empty reply leaves the table empty.
                    List<ServiceBean> serviceBeens = JsonUtils.getGson().fromJson(result, new TypeToken<List<ServiceBean>>() {
                    }.getType());
                    serviceDao.deleteAllAddress(pkUser);
                    if (serviceBeens != null && serviceBeens.size() > 0) {
                        for (int i = 0; i < serviceBeens.size(); i++) {
                            ServiceBean serviceBean = serviceBeens.get(i);
                            String type = null;
                            String name = null;
                            int pkF = -1;
                            int ver = -1;
                            double promoPrice = serviceBean.getPromoPrice();

                            // Each service is stored under one source, tested in this order: fee
                            // project, then service package, then service type. The first non-null
                            // source supplies the type, name, pk and version. If none is set, the
                            // row is stored with a null type and name and a pk and version of -1.
                            // promoPrice is taken in every case.
                            if (serviceBean.getFeeProject() != null) {
                                type = "FeeProject";
                                name = serviceBean.getFeeProject().getName();
                                pkF = serviceBean.getFeeProject().getPkFeeProject();
                                ver = serviceBean.getFeeProject().getVersion();
                            } else if (serviceBean.getServicePackage() != null) {
                                type = "ServicePackage";
                                name = serviceBean.getServicePackage().getName();
                                pkF = serviceBean.getServicePackage().getPkServicePackage();
                                ver = serviceBean.getServicePackage().getVersion();
                            } else if (serviceBean.getServiceType() != null) {
                                type = "ServiceType";
                                name = serviceBean.getServiceType().getName();
                                pkF = serviceBean.getServiceType().getPkServiceType();
                                ver = serviceBean.getServiceType().getVersion();
                            }
                            serviceDao.insertData(pkF, name, type, ver, pkUser, promoPrice);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.d(TAG, errorCode + "===");
            }
        };
        // Sent as a POST with the parameters built above. The member and member-type requests use
        // GET.
        new RequestManager().requestXutils(this, BaseConfig.GETSERVICE(), params, HttpRequest.HttpMethod.POST, responseParser);
    }

    /**
     * 查询会员信息
     */
    private void getMemgerData() {
        // The loading dialog opened here is closed by handler message 1 after a successful load.
        // It is closed directly on an empty reply, a parse error or a request error.
        dialogTs = EmployeeProgressDialog.newInstance("数据加载中...");
        dialogTs.displayDialog(getSupportFragmentManager());
        int pkOrg = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);
        int servicePoint = (int) SpUtil.get2(this, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> params = new HashMap<>();
        // Only one scope is sent: the service point when one is stored, otherwise the
        // organization, even if that is -1.
        if (servicePoint != -1) {
            params.put("pkServicePoint", servicePoint + "");
        } else {
            params.put("pkOrg", pkOrg + "");
        }
        // Filters the request to normal, undeleted members of the chosen community, ordered by ID
        // number.
        params.put("pkCommunityData", pkCommunityData + "");
        params.put("statusIn", "Normal");
        params.put("deleteFlag", "UnDeleted");
        params.put("orderString", "personalInfo.idNumber");
        // The nested paths listed here, such as contact addresses, contacts and member types, are
        // the objects that dataInit walks to build each local row.
        params.put("fetchProperties", "memberNumber,"
                + "personalInfo.contactAddresses.communityData.pkCommunityData,description,"
                + "pkMember,personalInfo.pkPersonalInfo,personalInfo.version,"
                + "personalInfo.name,personalInfo.sex,"
                + "personalInfo.birthday,personalInfo.idNumber,"
                + "personalInfo.mobilePhone,"
                + "sosPhone1,sosPhone2,"
                + "contacts.pkMemberContacts,contacts.version,contacts.contacts.pkContacts,"
                + "contacts.contacts.version,"
                + "contacts.contacts.sosContact,"
                + "contacts.contacts.personalInfo.pkPersonalInfo,"
                + ",contacts.contacts.personalInfo.version,"
                + "contacts.contacts.personalInfo.name,"
                + "contacts.contacts.personalInfo.mobilePhone,"
                + "memberTypes.name,memberTypes.name,"
                + "personalInfo.contactAddresses.address.id,"
                + "personalInfo.contactAddresses.address.fullName,"
                + "personalInfo.contactAddresses.communityData.name,"
                + "personalInfo.contactAddresses.buildingNumber,"
                + "personalInfo.contactAddresses.unitNumber,"
                + "personalInfo.contactAddresses.doorNumber,"
                + "personalInfo.contactAddresses.detailAddress,"
                + "personalInfo.contactAddresses.pkContactAddress,"
                + "personalInfo.contactAddresses.version,version,memberTypes.pkMemberType");
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                // Both refresh indicators are stopped first, whichever branch follows.
                abPullToRefreshView_offline.onHeaderRefreshFinish();
                abPullToRefreshView_offline.onFooterLoadFinish();
                Log.d(TAG, result + "=====");
                try {
                    if (!TextUtils.isEmpty(result) && !result.equals("[]")) {
                        no_data_layout.setVisibility(View.GONE);
                        final List<MemberBean> memberLists = JsonUtils.getGson().fromJson
                                (result, new TypeToken<List<MemberBean>>() {
                                }.getType());
                        Log.d(TAG, memberLists.size() + " = memberLists");
                        // The cached members of this user and community are removed before the new
                        // rows are inserted, so the table matches the reply. This runs on the
                        // callback's thread, before the background thread starts.
                        memberDao.deleteAllAddress(pkUser, pkCommunityData);
                        // Building and inserting the rows runs on a separate thread. Message 2 is
                        // sent only after the last insert, so the handler's re-read sees the
                        // complete set.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (memberLists != null && memberLists.size() > 0) {
                                    for (int i = 0; i < memberLists.size(); i++) {
                                        MemberBean memberBean = memberLists.get(i);
                                        dataInit(memberBean);
                                    }
                                }
                                Message msg = new Message();
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    } else {
                        // On an empty reply or "[]" no rows are replaced, the dialog closes and
                        // the empty layout is shown.
                        if (dialogTs != null) {
                            dialogTs.dismiss();
                        }
                        no_data_layout.setVisibility(View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    // On a parse error only the dialog is closed. The cached rows and the list are
                    // left as they were.
                    if (dialogTs != null) {
                        dialogTs.dismiss();
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                if (dialogTs != null) {
                    dialogTs.dismiss();
                }
                abPullToRefreshView_offline.onHeaderRefreshFinish();
                abPullToRefreshView_offline.onFooterLoadFinish();
            }
        };
        new RequestManager().requestXutils(this, BaseConfig.GETMEMBERINFO(), params, HttpRequest.HttpMethod.GET, responseParser);
    }

    /**
     * Flattens one server member into the columns of a local row and inserts it, falling back to
     * -1, null or 0 wherever a part is missing. The stored contact-address pk and version come
     * from the entry whose status key is DefaultAddress, or from the first entry if none has that
     * key. The display address, address code and address full name always come from the first
     * entry.
     */
    private void dataInit(MemberBean memberBean) {

        if (memberBean == null) {
            return;
        }
        int memberTypePk = -1;
        int pkContacts = -1;
        int memberVersion = memberBean.getVersion();
        int pkPersonalInfo = -1;
        long birthday = -1L;
        String idNumber = null;
        String phoneNumber = null;
        String buildingMureberGeng = null;
        String peopleName = null;
        String contactPhoneNumber = null;
        String remak = memberBean.getDescription();
        String detailAddress = null;

        String sexKey = null;
        int addressCode = -1;
        int addressVersion = -1;
        String fullAddress = null;
        String addressFullName = null;
        int pkAddress = -1;
        String memberName = null;
        int personalVersion = 0;
        int contactsVersion = 0;
        int contactPersonalVersion = 0;
        // The default address is picked here only for its pk and version. Entries with no status
        // are skipped by the test.
        if (memberBean.getPersonalInfo().getContactAddresses() != null && memberBean.
                getPersonalInfo().getContactAddresses().size() > 0) {
            MemberBean.PersonalInfoBean.ContactAddressesBean contactAddressesBean = null;
            for (int i = 0; i < memberBean.getPersonalInfo().
                    getContactAddresses().size(); i++) {
                if (memberBean.getPersonalInfo().getContactAddresses().get(i).
                        getAddressStatus() != null && memberBean.getPersonalInfo().getContactAddresses().get(i).
                        getAddressStatus().getKey().equals("DefaultAddress")) {
                    contactAddressesBean = memberBean.getPersonalInfo().getContactAddresses().get(i);
                    break;
                }
            }
            if (contactAddressesBean == null) {
                contactAddressesBean = memberBean.getPersonalInfo().getContactAddresses().get(0);
            }
            addressVersion = contactAddressesBean.getVersion();
            pkAddress = contactAddressesBean.getPkContactAddress();
        }
        // detailAddress is read only from a DefaultAddress entry. Without such an entry it stays
        // null, even if other entries have a detail. A null pointer while reading an entry is
        // caught, and the loop moves on to the next entry.
        if (memberBean.getPersonalInfo().getContactAddresses() != null && memberBean.
                getPersonalInfo().getContactAddresses().size() > 0) {
            for (int i = 0; i < memberBean.getPersonalInfo().
                    getContactAddresses().size(); i++) {
                try {
                    if (memberBean.getPersonalInfo().getContactAddresses().get(i).
                            getAddressStatus() != null && memberBean.getPersonalInfo().getContactAddresses().get(i).
                            getAddressStatus().getKey().equals("DefaultAddress")) {
                        detailAddress = memberBean.getPersonalInfo().
                                getContactAddresses().get(i).getDetailAddress();
                        break;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the first member type is kept: its pk here and its name further below.
        if (memberBean.getMemberTypes() != null && memberBean.getMemberTypes().size() > 0) {
            memberTypePk = memberBean.getMemberTypes().get(0).getPkMemberType();
        }


        // The stored contact is the first one marked as an SOS contact, or else the first contact.
        // Its personal info, if present, supplies the name and phone, and its contacts object
        // supplies pkContacts.
        MemberBean.ContactBean mContactBen = null;
        if (memberBean.getContacts() != null && memberBean.getContacts().size() > 0) {
            mContactBen = null;
            if (memberBean != null && memberBean.getContacts().size() > 0) {
                for (int i = 0; i < memberBean.getContacts().size(); i++) {
                    if (memberBean.getContacts().get(i).getContacts().isSosContact()) {
                        mContactBen = memberBean.getContacts().get(i);
                        break;
                    }
                }
                if (mContactBen == null) {
                    mContactBen = memberBean.getContacts().get(0);
                }
            }
            if (mContactBen.getContacts().getPersonalInfo() != null) {
                contactPhoneNumber = mContactBen.getContacts().getPersonalInfo().
                        getMobilePhone();
                peopleName = mContactBen.getContacts().getPersonalInfo().getName();
            }
            pkContacts = mContactBen.getContacts().getPkContacts();
        }
        if (memberBean.getMemberTypes() != null && memberBean.getMemberTypes().size() > 0) {
            buildingMureberGeng = memberBean.getMemberTypes().get(0).getName();
        }
        if (memberBean.getPersonalInfo() != null) {
            pkPersonalInfo = memberBean.getPersonalInfo().getPkPersonalInfo();
            memberName = memberBean.getPersonalInfo().getName();
            if (memberBean.getPersonalInfo().getSex() != null) {
                sexKey = memberBean.getPersonalInfo().getSex().getKey();
            }
            birthday = memberBean.getPersonalInfo().getBirthday();
            idNumber = memberBean.getPersonalInfo().getIdNumber();
            phoneNumber = memberBean.getPersonalInfo().getMobilePhone();
            // The display address joins parts of the first contact address with no separators. If
            // a detail address is set, the result is full name, then community name if present,
            // then the detail. Without a detail but with a building number, it is full name,
            // community name if present, building, then unit, with the door added only when a unit
            // exists. Otherwise it is the full name plus the community name if present. For
            // example, full name A, community B, building 3, unit 2 and no door give AB32.
            if (memberBean.getPersonalInfo().getContactAddresses() != null &&
                    memberBean.getPersonalInfo().getContactAddresses().size() > 0) {
                /**
                 * 详细地址
                 */
                if (memberBean.getPersonalInfo().getContactAddresses().get(0).
                        getDetailAddress() != null) {

                    if (memberBean.getPersonalInfo().getContactAddresses()
                            .get(0).getCommunityData() != null) {
                        fullAddress = memberBean.getPersonalInfo().getContactAddresses()
                                .get(0).getAddress().getFullName() + memberBean.getPersonalInfo().getContactAddresses()
                                .get(0).getCommunityData().getName() + memberBean.getPersonalInfo().getContactAddresses()
                                .get(0).getDetailAddress();
                    } else {
                        fullAddress = memberBean.getPersonalInfo().getContactAddresses().
                                get(0).getAddress().getFullName() + memberBean.getPersonalInfo().getContactAddresses()
                                .get(0).getDetailAddress();
                    }
                }
                /**
                 * 楼
                 */
                else if (memberBean.getPersonalInfo().getContactAddresses()
                        .get(0).getBuildingNumber() != null) {
                    if (memberBean.getPersonalInfo().getContactAddresses()
                            .get(0).getCommunityData() != null) {
                        if (memberBean.getPersonalInfo().getContactAddresses()
                                .get(0).getUnitNumber() != null) {
                            if (memberBean.getPersonalInfo().getContactAddresses()
                                    .get(0).getDoorNumber() != null) {
                                fullAddress = memberBean.getPersonalInfo().getContactAddresses()
                                        .get(0).getAddress().getFullName() + memberBean.getPersonalInfo().getContactAddresses()
                                        .get(0).getCommunityData().getName() +
                                        memberBean.getPersonalInfo().getContactAddresses()
                                                .get(0).getBuildingNumber() +
                                        memberBean.getPersonalInfo().getContactAddresses()
                                                .get(0).getUnitNumber() + memberBean.getPersonalInfo()
                                        .getContactAddresses().get(0).getDoorNumber();
                            } else {
                                fullAddress = memberBean.getPersonalInfo().getContactAddresses()
                                        .get(0).getAddress().getFullName() + memberBean.getPersonalInfo().getContactAddresses()
                                        .get(0).getCommunityData().getName() +
                                        memberBean.getPersonalInfo().getContactAddresses()
                                                .get(0).getBuildingNumber() +
                                        memberBean.getPersonalInfo().getContactAddresses()
                                                .get(0).getUnitNumber();
                            }
                        } else {
                            fullAddress = memberBean.getPersonalInfo().getContactAddresses()
                                    .get(0).getAddress().getFullName() + memberBean.getPersonalInfo().getContactAddresses()
                                    .get(0).getCommunityData().getName() +
                                    memberBean.getPersonalInfo().getContactAddresses()
                                            .get(0).getBuildingNumber();
                        }
                    }
                    /**
                     * 楼
                     */
                    else {
                        if (memberBean.getPersonalInfo().getContactAddresses()
                                .get(0).getUnitNumber() != null) {
                            if (memberBean.getPersonalInfo().getContactAddresses()
                                    .get(0).getDoorNumber() != null) {
                                fullAddress = memberBean.getPersonalInfo().getContactAddresses()
                                        .get(0).getAddress().getFullName()
                                        + memberBean.getPersonalInfo().getContactAddresses()
                                        .get(0).getBuildingNumber() +
                                        memberBean.getPersonalInfo().getContactAddresses()
                                                .get(0).getUnitNumber() + memberBean.getPersonalInfo()
                                        .getContactAddresses().get(0).getDoorNumber();
                            } else {
                                fullAddress = memberBean.getPersonalInfo().getContactAddresses()
                                        .get(0).getAddress().getFullName() + memberBean.getPersonalInfo().getContactAddresses()
                                        .get(0).getBuildingNumber() +
                                        memberBean.getPersonalInfo().getContactAddresses()
                                                .get(0).getUnitNumber();
                            }
                        } else {
                            fullAddress = memberBean.getPersonalInfo().getContactAddresses()
                                    .get(0).getAddress().getFullName() +
                                    memberBean.getPersonalInfo().getContactAddresses()
                                            .get(0).getBuildingNumber();
                        }
                    }
                } else {
                    /**
                     * 区域
                     */
                    if (memberBean.getPersonalInfo().getContactAddresses().
                            get(0).getCommunityData() != null) {
                        fullAddress = memberBean.getPersonalInfo().getContactAddresses()
                                .get(0).getAddress().getFullName() + memberBean.getPersonalInfo().getContactAddresses()
                                .get(0).getCommunityData().getName();

                    } else {
                        fullAddress = memberBean.getPersonalInfo().getContactAddresses().
                                get(0).getAddress().getFullName();
                    }
                }
                // The address id and full name come from the first entry, even when the default
                // address is a different entry.
                addressCode = memberBean.getPersonalInfo().getContactAddresses().
                        get(0).getAddress().getId();
                addressFullName = memberBean.getPersonalInfo().getContactAddresses().
                        get(0).getAddress().getFullName();
            }
            personalVersion = memberBean.getPersonalInfo().getVersion();
        }
        // The contact and contact-person versions are read from the first contact entry, not from
        // the contact chosen above.
        if (memberBean.getContacts() != null && memberBean.getContacts().size() > 0) {
            contactsVersion = memberBean.getContacts().get(0).getContacts().getVersion();
            if (memberBean.getContacts().get(0).getContacts().getPersonalInfo() != null) {
                contactPersonalVersion = memberBean.getContacts().get(0).getContacts().
                        getPersonalInfo().getVersion();
            }
        }
        // A value from 0 to 5 is stored as the row's head colour.
        Random random = new Random();
        int ej = random.nextInt(6);
        // The row is stored under the activity's chosen community, not under a community read from
        // the member's own address.
        memberDao.insertAddresse(memberBean.getPkMember(), pkUser, buildingMureberGeng
                , pkPersonalInfo, memberName, sexKey, birthday, idNumber,
                phoneNumber, pkCommunityData, fullAddress, memberVersion, personalVersion,
                contactsVersion, contactPersonalVersion, 0, ej, peopleName, contactPhoneNumber,
                pkContacts, memberTypePk, addressCode, detailAddress, remak
                , addressFullName, -1L, 0, addressVersion, null, pkAddress, memberBean.getMemberNumber());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_back_btn_iv) {
            finish();
        } else if (v.getId() == R.id.btn_to_address) {
            // The current community is passed to the picker when one is set. The result arrives in
            // onActivityResult with request code 0.
            Intent intent = new Intent(this, ChoiceAddressActivity.class);
            if (pkCommunityData != -1) {
                intent.putExtra("KEY_TO_ADDRESS_SELECT", pkCommunityData);
            }
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.btn_offline_add) {
            // Opens the sync dialog, whose buttons report back through onTbClick.
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12580 is the result code checked for an address selection. The new community is saved
        // under the same per-user key that onCreate reads, and onResume, which runs after this, loads it.
        if (resultCode == 12580) {
            isWifi = NetUtils.isNetworkAvailable(this);
            // Gives -1 when the extra is missing, which onResume then treats as no community
            // chosen.
            pkCommunityData = data.getIntExtra("KEY_ADDRESS_PK", -1);
            SpUtils.initSp(this, "KEY_COMMUNIT_PK_SP", pkUser + "", pkCommunityData);
            Log.d(TAG, pkCommunityData + "=====");
        }
    }


    @Override
    public void onTbClick(View v) {
        if (v.getId() == R.id.image_diamss) {
            dialog.dismiss();
        } else if (v.getId() == R.id.yijian_tb) {
            // Syncing requires a connection. Without one, only a notice is shown.
            if (NetWorkUtil.isNetworkConnected(this)) {
                // All of this user's members are read, across every community, not only the
                // community on screen.
                List<OffLineMemberSqlBean> allMemeberList = memberDao.getAllMAddress(pkUser);
                List<OffLineOrderSqlBean> deleteList = new ArrayList<>();
                // The three flags are reset for each sync. isHaveOrder is also read later by the
                // address callbacks.
                isHaveMember = false;
                isHaveOrder = false;
                isHaveDeleteOrder = false;
                if (allMemeberList.size() == 0) {
                    isHaveMember = false;
                }
                // A row marked new is uploaded with isNewAdd true and becomes the completion
                // marker, so with several new members the last one in the list is the marker. A
                // modified row is uploaded with isNewAdd false and leaves memberPk alone. A row
                // flagged both ways takes the new path only.
                for (int i = 0; i < allMemeberList.size(); i++) {
                    if (allMemeberList.get(i).isNewAdd == 1) {
                        OffLineMemberSqlBean offLineMemberSqlBean = allMemeberList.get(i);
                        offLineUpLodeMember(true, offLineMemberSqlBean, offLineMemberSqlBean.pkMemberType,
                                offLineMemberSqlBean.pkMember, offLineMemberSqlBean.mPersonalInfoPk,
                                offLineMemberSqlBean.mpVersion, offLineMemberSqlBean.mVersion,
                                offLineMemberSqlBean.creatDate, offLineMemberSqlBean.memberName,
                                offLineMemberSqlBean.sexKey, offLineMemberSqlBean.idNumber,
                                offLineMemberSqlBean.btithday);
                        Log.d(TAG, offLineMemberSqlBean.pkCommunityData + "=========");
                        memberPk = allMemeberList.get(i).pkMember;
                        isHaveMember = true;
                    } else if (allMemeberList.get(i).isModify == 1) {
                        isHaveMember = true;
                        OffLineMemberSqlBean offLineMemberSqlBean = allMemeberList.get(i);
                        offLineUpLodeMember(false, offLineMemberSqlBean, offLineMemberSqlBean.pkMemberType,
                                offLineMemberSqlBean.pkMember, offLineMemberSqlBean.mPersonalInfoPk,
                                offLineMemberSqlBean.mpVersion, offLineMemberSqlBean.mVersion,
                                offLineMemberSqlBean.creatDate, offLineMemberSqlBean.memberName,
                                offLineMemberSqlBean.sexKey, offLineMemberSqlBean.idNumber,
                                offLineMemberSqlBean.btithday);
                    }
                }
                // Orders flagged for deletion are sent first, each with its 1-based position and
                // the total count. With three deletions the calls get 1 of 3, 2 of 3 and 3 of 3,
                // and only the call whose position equals the count shows the success toast.
                List<OffLineOrderSqlBean> mList = oDao.getAllOrder(pkUser);
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isDelete.equals("yes")) {
                        deleteList.add(mList.get(i));
                    }
                }
                if (deleteList.size() > 0) {
                    isHaveDeleteOrder = true;
                    for (int i = 0; i < deleteList.size(); i++) {
                        deleteOrder(deleteList.get(i).orderPk, deleteList.get(i), (i+1), deleteList.size());
                    }
                }
                // An order marked uploadable counts toward isHaveOrder and orderNetList even when
                // unfinished, but only finished orders (non-zero stop time) are uploaded now. An
                // order already on the server that was modified offline instead sends its new
                // photos and its evaluation. The photo index c runs over the whole photo list, and
                // it sets the URL suffix.
                List<OffLineOrderSqlBean> orderNetList = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isCanUplode.equals("yes")) {
                        orderNetList.add(mList.get(i));
                        if (mList.get(i).orderStopTime != 0) {
                            orderUpLode(mList.get(i).pkMember, mList.get(i));
                        }
                        isHaveOrder = true;
                    } else if (mList.get(i).isNetUp.equals("yes")) {
                        if (mList.get(i).isModify) {
                            isHaveOrder = true;
                            List<OffLinePhotoSqlBean> afterList = pDao.getAfterPhoto(mList.get(i).orderPk);
                            for (int c = 0; c < afterList.size(); c++) {
                                if (afterList.get(c).isNewAdd.equals("yes")) {
                                    afterPhoto(afterList.get(c).id, mList.get(i).orderPk, afterList.get(c).photoName, c);
                                }
                            }
                            List<OffLinePhotoSqlBean> beforeList = pDao.getBeforePhoto(mList.get(i).orderPk);
                            for (int c = 0; c < beforeList.size(); c++) {
                                if (beforeList.get(c).isNewAdd.equals("yes")) {
                                    beforePhoto(beforeList.get(c).id, mList.get(i).orderPk, beforeList.get(c).photoName, c);
                                }
                            }
                            if (mList.get(i).evaluateContent != null) {
                                service_pj(mList.get(i).orderPk, mList.get(i).orderVersion, mList.get(i).evaluateContent);
                            }
                        }
                    }
                }
                // When there is nothing to send, only a notice is shown. If no member was uploaded
                // but orders were, the member of the last uploadable order becomes the marker, so
                // that member's orderUpLode reply announces completion.
                if (isHaveMember == false && isHaveOrder == false && isHaveDeleteOrder == false) {
                    ToastUtils.getInstance().showToast(getString(R.string.no_TongBu));
                } else {
                    if (isHaveMember == false && orderNetList.size() > 0) {
                        memberPk = orderNetList.get(orderNetList.size() - 1).pkMember;
                    }
                }
            } else {
                ToastUtils.getInstance().showToast(getString(R.string.net_tishi));
            }
        } else if (v.getId() == R.id.imageView_add_member) {
            // Opens the member form in offline add mode for the current community, then closes the
            // dialog.
            Intent intent =new Intent(this,MemberContentActivity.class);
            intent.putExtra("PK_COMMUNIT_DATA",pkCommunityData);
            intent.putExtra("IS_OFFLINE",true);
            intent.putExtra("IS_MEMBER_ITME",false);
            startActivity(intent);
            dialog.dismiss();
        }

    }

    /**
     * Asks the server to set the delete flag for a server order pk. If the reply's deleteFlag is
     * "true", the local order is removed. Only the call whose item equals listSize shows the toast
     * and stamps the sync time, so with asynchronous replies that is the last request sent, not
     * necessarily the last to arrive. Any other value, or a request error, shows the failure toast
     * for that order.
     */
    private void deleteOrder(final int pkOrder, final OffLineOrderSqlBean orderSqlBean, final int item, final int listSize) {
        HashMap<String, String> params = new HashMap<>();
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                String deleteFlag = JsonUtils.getFieldValue(result, "deleteFlag");
                Log.d(TAG, deleteFlag);
                if (deleteFlag.equals("true")) {
                    if (oDao.deleteAOrder(pkUser, orderSqlBean.pkMember, pkOrder)) {
                        Log.d(TAG, getString(R.string.deleteSuccess));
                    }
                    if (item == listSize) {
                        ToastUtils.getInstance().showToast(getString(R.string.deleteSuccess));
                        dialog.setTimeText(DateUtil.getMMDate(new Date().getTime()));
                    }
                }else{
                    ToastUtils.getInstance().showToast(getString(R.string.deleteF2));
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.d(TAG, errorCode + "====deleteOrder");
                ToastUtils.getInstance().showToast(getString(R.string.deleteF2));
            }
        };
        // The order pk goes into the path, followed by /deleteflag. The parameter map stays empty.
        new RequestManager().requestXutils(this, BaseConfig.DELETEORDER() + pkOrder + "/deleteflag", params, HttpRequest.HttpMethod.GET, responseParser);
    }

    /**
     * 上传前置图片
     */
    private void beforePhoto(final int id, final int orderPK, String photoPath
            , final int c) {
        // Uploads one before-photo file as the multipart field "file" on its own SubmitThread.
        // When the reply's msg matches the success text, the photo row id is updated with no, so
        // it no longer counts as new. Any other reply, or an error, leaves the row as it was for a
        // later sync.
        HashMap<String, File> paramsM = new HashMap<>();
        HashMap<String, String> paramsC = new HashMap<>();
        File file = new File(photoPath);
        paramsM.put("file", file);
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                if (JsonUtils.getFieldValue(result, "msg").equals("上传成功")) {
                    pDao.upDateIsModify(id, "no");
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.d(TAG, errorCode + "");
            }
        };
        // The first photo uses the plain order pk in the URL. Later photos add an underscore and
        // their position plus one, so index 2 for order 123 gives 123_3.
        if (c == 0) {
            String url = BaseConfig.BEFOREPHOTO2() + orderPK;
            new SubmitThread(this, url, paramsC, paramsM,
                    responseParser).start();
        } else {
            String url = BaseConfig.BEFOREPHOTO2() + orderPK + "_" + (c + 1);
            new SubmitThread(this, url, paramsC, paramsM,
                    responseParser).start();
        }
    }

    /**
     * 上传后置图片
     */
    private void afterPhoto(final int id, final int orderPK, String photoPath
            , final int c) {
        // Same flow as beforePhoto, but against the after-photo endpoint. The same index rule
        // builds the URL.
        HashMap<String, File> paramsM = new HashMap<>();
        HashMap<String, String> paramsC = new HashMap<>();
        File file = new File(photoPath);
        paramsM.put("file", file);
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                if (JsonUtils.getFieldValue(result, "msg").equals("上传成功")) {
                    pDao.upDateIsModify(id, "no");
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.d(TAG, errorCode + "");
            }
        };
        if (c == 0) {
            String url = BaseConfig.AFTERPHOTO2() + orderPK;
            new SubmitThread(this, url, paramsC, paramsM,
                    responseParser).start();
        } else {
            String url = BaseConfig.AFTERPHOTO2() + orderPK + "_" + (c + 1);
            new SubmitThread(this, url, paramsC, paramsM,
                    responseParser).start();
        }
    }

    // 离线服务评价
    private void service_pj(final int pkOrder, int versionOr, String memberEvaluation) {
        // Sends the evaluation together with the order's version. Only when the reply's msg equals
        // the is_Pingjia string is the order updated with no through upDateIsModify and the sync
        // time stamped. Otherwise the local order keeps its modified state.
        HashMap<String, String> params = new HashMap<>();
        params.put("pkOrder", pkOrder + "");
        params.put("version", versionOr + "");
        params.put("memberEvaluation", memberEvaluation);
        IResponseParser iResponseParser = new IResponseParser() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                if (!TextUtils.isEmpty(result)) {
                    String msg = JsonUtils.getFieldValue(result, "msg");
                    Log.d(TAG, msg + "===========pingjia");
                    if (msg.equals(getString(R.string.is_Pingjia))) {
                        oDao.upDateIsModify(pkUser, pkOrder, "no");
                        dialog.setTimeText(DateUtil.getMMDate(new Date().getTime()));
                    }

                }
            }

            @Override
            public void onError(int errorCode) {
                Log.d(TAG, errorCode + " pingjia==");

            }
        };
        new RequestManager().requestXutils(this, BaseConfig.SERVICEPINGJIA(),
                params, HttpRequest.HttpMethod.POST, iResponseParser);
    }

    /**
     * Uploads the head photo for a server member pk on its own SubmitThread. A success reply is
     * ignored and errors are only logged, so no local state changes either way.
     */
    private void upLodeMemberIcon(int pkmember, String headPath) {
        File file = new File(headPath);
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put("file", file);
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(int errorCode) {
                Log.d("service", errorCode + "===");
            }
        };
        new SubmitThread(this, BaseConfig.GETICON() + pkmember, params, fileMap, responseParser).start();
    }

    /**
     * 先上传会员数据
     */
    private void offLineUpLodeMember(final boolean isNewAdd, final OffLineMemberSqlBean memberSqlBean,
                                     int memberTypePK, final int offLineMemberPk, int pkMemberInfo,
                                     int pVersion, int mVersion, final long createDate, String name,
                                     String sexKey, String idNo, long birthday) {
        // Sends one member's personal data and starts the chain of member, then contact through
        // saveContact, then address through saveAddress. A new member sends its local pk as
        // offlinePk; a modified one sends it as pkMember. pkPersonalInfo, the service point, the
        // organization and createDate are left out when they hold their -1 defaults.
        String pkServicePoint = (String) SpUtils.getSp(this, "KEY_SERVICE_INFO",
                "KEY_SERVICE_POINT", "-1");
        int orPk = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);
        int creater = (int) SpUtil.get(this, "KEY_USER_PK", -1);
        HashMap<String, String> params = new HashMap<>();
        if (isNewAdd){
            params.put("offlinePk",offLineMemberPk+"");
        }else {
            params.put("pkMember", offLineMemberPk + "");
        }
        if (pkMemberInfo != -1) {
            params.put("pkPersonalInfo", pkMemberInfo + "");
        }
        params.put("personalInfoVersion", pVersion + "");
        if (!pkServicePoint.equals("-1")) {
            params.put("pkServicePoint", pkServicePoint);
        }
        params.put("deleteFlag", "UnDeleted");
        params.put("dataSource", "Organization");
        if (orPk != -1) {
            params.put("organization", orPk + "");
        }
        params.put("mobilePhone", memberSqlBean.phone);
        params.put("source", "App");
        params.put("status", "Normal");
        params.put("version", mVersion + "");
        params.put("memberTypes", memberTypePK + "");
        params.put("creater", creater + "");
        params.put("memberNumber", memberSqlBean.hairpin);
        params.put("description", memberSqlBean.remarks);
        if (createDate!=-1) {
            params.put("createDate", createDate + "");
        }
        params.put("name", name);
        params.put("sex", sexKey);
        params.put("idNumber", idNo);
        Log.d(TAG,"offLineUpLodeMember");
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG,result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The server pk from the reply drives the rest of the chain. saveContact
                        // starts before the pk is parsed as a number, so a non-numeric pk still
                        // reaches saveContact, whose callbacks need it numeric to update local
                        // rows.
                        String pkMember = JsonUtils.getFieldValue(result, "pkMember");
                        /**
                         * 先上传会员，后上传紧急联系人
                         */
                        saveContact(offLineMemberPk,isNewAdd, pkMember,memberSqlBean);
                        if (memberSqlBean.photoPath != null) {
                            upLodeMemberIcon(Integer.parseInt(pkMember), memberSqlBean.photoPath);
                        }
                        Log.d("MemberContentActivity", "====================" + pkMember);
                    } catch (JsonSyntaxException | NumberFormatException e) {
                        // A non-numeric pk closes the sync dialog. The contact request has already
                        // been sent by then.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
                Log.d("MemberContentActivity", "====================saveContact");
            }

            @Override
            public void onError(int errorCode) {
                Log.d(TAG, errorCode + " member code");

            }
        };
            new RequestManager().requestXutilsHaveFailure(this, BaseConfig.UPLODEOFLINGMEMBER(), params, HttpRequest.HttpMethod.POST, parser);
    }

    private void saveContact(final int offLineMemberPk,final boolean isNewAdd,  final String pkMember, final OffLineMemberSqlBean memberSqlBean) {
        // Sends the member's emergency contact as the first entry of listsContacts, marked as SOS.
        // A stored contact pk goes into both pk fields; a pk of -1 is sent as empty strings. Any
        // non-empty reply, parsed or not, leads on to saveAddress. An empty reply ends the chain
        // there and leaves the member's local flags unchanged.
        HashMap<String, String> params = new HashMap<>();

        if (memberSqlBean.pkContast != -1) {
            params.put("listsContacts[0].personalInfo.pkContacts", memberSqlBean.pkContast + "");
            params.put("listsContacts[0].pkContacts", memberSqlBean.pkContast + "");
        } else {
            params.put("listsContacts[0].personalInfo.pkContacts", "");
            params.put("listsContacts[0].pkContacts", "");
        }
        params.put("listsContacts[0].personalInfo.version", memberSqlBean.mpVersion + "");
        params.put("listsContacts[0].personalInfo.personalVersion", memberSqlBean.cpVersion + "");

        params.put("listsContacts[0].personalInfo.name", memberSqlBean.urgentContect);
        params.put("listsContacts[0].personalInfo.sosContact", "true");
        params.put("listsContacts[0].personalInfo.mobilePhone", memberSqlBean.urgectPhono);
        params.put("listsContacts[0].sosContact", "true");
        params.put("listsContacts[0].version", memberSqlBean.cVersion + "");
        params.put("member.pkMember", pkMember);
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d("MemberContentActivity", "saveContact = " + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        List<ContactBean> mContactBean = JsonUtils.getGson().fromJson(result, new TypeToken<List<ContactBean>>() {
                        }.getType());
                        // For new members only, the local row, still under its offline key until
                        // saveAddress re-keys it, takes the server contact pk and versions from
                        // the first returned contact. The address save then runs whether or not
                        // that list was empty.
                        if (mContactBean != null && mContactBean.size() > 0 && isNewAdd) {
                            memberDao.updateMemberContact(pkUser, memberSqlBean.pkMember,
                                    mContactBean.get(0).getPkContacts(),
                                    mContactBean.get(0).getPersonalInfo().getVersion(),
                                    mContactBean.get(0).getVersion());
                        }
                    } catch (Exception e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    saveAddress(offLineMemberPk,isNewAdd, pkMember,memberSqlBean);
                }
            }

            @Override
            public void onError(int errorCode) {
                ToastUtils.getInstance().showToast("部分会员联系人同步失败!");
                // A member reply without a numeric pkMember leaves the local rows as they are.
                try {
                // This error path makes the same local updates and order uploads as saveAddress's
                // callbacks but skips the address request. The sync time is stamped even when
                // pkMember is not numeric.
                if (isNewAdd) {
                    if (memberPk == offLineMemberPk) {
                        memberPk = Integer.parseInt(pkMember);
                    }
                    memberDao.updateMember(pkUser, memberSqlBean.pkMember, 0, 0, Integer.parseInt(pkMember));
                    List<OffLineOrderSqlBean> mList = oDao.getAllData(pkUser, memberSqlBean.pkMember);
                    for (int i = 0; i < mList.size(); i++) {
                        oDao.upDatePkMember(pkUser, mList.get(i).orderPk, Integer.parseInt(pkMember));
                    }
                    List<OffLineOrderSqlBean> newAddList = oDao.getDataForeIsNewAdd(pkUser, Integer.parseInt(pkMember), "yes");
                    for (int i = 0; i < newAddList.size(); i++) {
                        if (newAddList.get(i).orderStopTime != 0) {
                            orderUpLode(Integer.parseInt(pkMember), newAddList.get(i));
                        } else {
                            oDao.upDateIsNewAdd2(pkUser, newAddList.get(i).orderPk, "no");
                        }
                    }
                } else {
                    memberDao.updateMemberModify(pkUser, 0, Integer.parseInt(pkMember));
                }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                dialog.setTimeText(DateUtil.getMMDate(new Date().getTime()));
                Log.d("MemberContentActivity", errorCode + "=======");
            }
        };
        new RequestManager().requestXutils(this, BaseConfig.CONTACTSSAVE(), params
                , HttpRequest.HttpMethod.POST, responseParser);
    }

    private void saveAddress(final int offLineMemberPk, final boolean isNewAdd, final String pkMember,
                             final OffLineMemberSqlBean memberSqlBean) {
        // Saves the member's default address using the row's address id, full name, detail and
        // version. pkContactAddress is always sent empty. The community comes from the row and is
        // sent only when set, while the log line prints the activity's own field.
        final HashMap<String, String> params = new HashMap<>();
        params.put("memberAddressList[0].address.id", memberSqlBean.addressCode + "");
        params.put("memberAddressList[0].address.fullName", memberSqlBean.fullName);
        params.put("memberAddressList[0].pkContactAddress", "");
        params.put("memberAddressList[0].version", memberSqlBean.addressVersion + "");
        params.put("memberAddressList[0].addressStatus", "DefaultAddress");
        params.put("pkMember", pkMember);
        params.put("memberAddressList[0].detailAddress", memberSqlBean.detailedAddress);
        if(memberSqlBean.pkCommunityData!=-1){
            params.put("memberAddressList[0].communityData", memberSqlBean.pkCommunityData + "");
        }
        Log.d(TAG,"communityData  = "+pkCommunityData);
        IResponseParser iResponseParser = new IResponseParser() {
            @Override
            public void onSuccess(String s) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        // If this sync has no orders and this member is the marker, this reply
                        // announces completion. When orders exist, orderUpLode announces it
                        // instead.
                        if(isHaveOrder==false&&offLineMemberPk==memberPk){
                            ToastUtils.getInstance().showToast("同步完成!");
                        }
                        // For a new member, the marker moves to the server pk first, then the
                        // local member row takes the server pk, then every order under the offline
                        // pk is moved to it. The pending-order query uses the server pk, so it
                        // finds these orders only after that move. Finished orders are uploaded;
                        // unfinished ones are updated with no through upDateIsNewAdd2 and stay
                        // local.
                        if (isNewAdd) {
                            if (memberPk == offLineMemberPk) {
                                memberPk = Integer.parseInt(pkMember);
                            }
                            memberDao.updateMember(pkUser, memberSqlBean.pkMember, 0, 0, Integer.parseInt(pkMember));
                            List<OffLineOrderSqlBean> mList = oDao.getAllData(pkUser, memberSqlBean.pkMember);
                            for (int i = 0; i < mList.size(); i++) {
                                oDao.upDatePkMember(pkUser, mList.get(i).orderPk, Integer.parseInt(pkMember));
                            }
                            List<OffLineOrderSqlBean> newAddList = oDao.getDataForeIsNewAdd(pkUser, Integer.parseInt(pkMember), "yes");
                            for (int i = 0; i < newAddList.size(); i++) {
                                if (newAddList.get(i).orderStopTime != 0) {
                                    orderUpLode(Integer.parseInt(pkMember), newAddList.get(i));
                                } else {
                                    oDao.upDateIsNewAdd2(pkUser, newAddList.get(i).orderPk, "no");
                                }
                            }
                        } else {
                            // A modified member is passed to updateMemberModify with 0, keyed by
                            // its server pk.
                            memberDao.updateMemberModify(pkUser, 0, Integer.parseInt(pkMember));
                        }
                        // The sync time is stamped only after all the steps above succeed. A
                        // non-numeric pkMember jumps to the catch and skips the stamp.
                        dialog.setTimeText(DateUtil.getMMDate(new Date().getTime()));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Log.d("MemberContentActivity", "saveContact" + s);
            }

            @Override
            public void onError(int i) {
                // An address failure still counts as done for the marker, with a partial-failure
                // note. The same local updates as on success follow, so the member and its orders
                // stop using the offline pk.
                if(isHaveOrder==false&&offLineMemberPk==memberPk){
                    ToastUtils.getInstance().showToast("同步完成!部分地址同步失败!");
                }
                try {
                if (isNewAdd) {
                    if (memberPk == offLineMemberPk) {
                        memberPk = Integer.parseInt(pkMember);
                    }
                    memberDao.updateMember(pkUser, memberSqlBean.pkMember, 0, 0, Integer.parseInt(pkMember));
                    List<OffLineOrderSqlBean> mList = oDao.getAllData(pkUser, memberSqlBean.pkMember);
                    for (int c = 0; c < mList.size(); c++) {
                        oDao.upDatePkMember(pkUser, mList.get(c).orderPk, Integer.parseInt(pkMember));
                    }
                    List<OffLineOrderSqlBean> newAddList = oDao.getDataForeIsNewAdd(pkUser, Integer.parseInt(pkMember), "yes");
                    for (int c = 0; c < newAddList.size(); c++) {
                        if (newAddList.get(c).orderStopTime != 0) {
                            orderUpLode(Integer.parseInt(pkMember), newAddList.get(c));
                        } else {
                            oDao.upDateIsNewAdd2(pkUser, newAddList.get(c).orderPk, "no");
                        }
                    }
                } else {
                    memberDao.updateMemberModify(pkUser, 0, Integer.parseInt(pkMember));
                }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                dialog.setTimeText(DateUtil.getMMDate(new Date().getTime()));
                Log.d("MemberContentActivity", i + "=======");
            }
        };
        new RequestManager().requestXutils(this, BaseConfig.SAVEADDRESS(), params
                , HttpRequest.HttpMethod.POST, iResponseParser);
    }

    /**
     * 离线上传工单
     */
    private void orderUpLode(final int pkMember, final OffLineOrderSqlBean orderSqlBeen) {

        // Uploads one finished order for a server member pk, with the attendant pk read in
        // onCreate and fixed business and purchase types. The service point is sent as read,
        // including "-1" when none is stored.
        String pkServicePoint = (String) SpUtils.getSp(this, "KEY_SERVICE_INFO",
                "KEY_SERVICE_POINT", "-1");
        int orgPkId = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> params = new HashMap<>();
        params.put("member", pkMember + "");
        params.put("serviceType", orderSqlBeen.orderTypePk + "");
        params.put("businessType", "2");
        params.put("emptionType", "ServiceType");
        params.put("price", orderSqlBeen.peice + "");
        params.put("orderTime", orderSqlBeen.orderTime + "");
        params.put("organization", orgPkId + "");
        params.put("servicePoint", pkServicePoint + "");
        params.put("attendant", pkAttendant + "");
        params.put("startTime", orderSqlBeen.orderStartTime + "");
        params.put("finishTime", orderSqlBeen.orderStopTime + "");
        if (orderSqlBeen.evaluateContent != null) {
            params.put("memberEvaluation", orderSqlBeen.evaluateContent);
        }
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "===orderUpLode+++" + s);
                if (!TextUtils.isEmpty(s)) {
                    // Completion is announced when this order's member is the marker. With several
                    // orders for that member, each reply repeats the announcement.
                    if(memberPk==pkMember){
                        ToastUtils.getInstance().showToast("同步完成!");
                        dialog.setTimeText(DateUtil.getMMDate(new Date().getTime()));
                    }
                    UpOrderBean upOrderBean = JsonUtils.getGson().fromJson(s,
                            new TypeToken<UpOrderBean>() {
                            }.getType());
                    Log.d(TAG, upOrderBean.getPkOrder() + "=====pk");
                    // A pk of 0 means no order came back, and the local order keeps its flags. On
                    // success, the local order's new-add and uploadable values are set to no and
                    // it takes the server pk. Its photos are moved to that pk before being read
                    // back by it, so the photo uploads and the evaluation use server ids and the
                    // server version.
                    if (upOrderBean != null && upOrderBean.getPkOrder() != 0) {
                        oDao.upDateIsNewAdd(pkUser, orderSqlBeen.orderPk, "no", "yes");
                        oDao.upDateIsCabUplode(pkUser, orderSqlBeen.orderPk, "no");
                        oDao.upDatePkOrder(pkUser, orderSqlBeen.orderPk, upOrderBean.getPkOrder());
                        pDao.upDateIsModify(orderSqlBeen.orderPk, upOrderBean.getPkOrder());
                        List<OffLinePhotoSqlBean> afterList = pDao.getAfterPhoto(upOrderBean.getPkOrder());
                        for (int i = 0; i < afterList.size(); i++) {
                            if (afterList.get(i).isNewAdd.equals("yes")) {
                                afterPhoto(afterList.get(i).id, upOrderBean.getPkOrder(), afterList.get(i).photoName, i);
                            }
                        }
                        List<OffLinePhotoSqlBean> beforeList = pDao.getBeforePhoto(upOrderBean.getPkOrder());
                        for (int i = 0; i < beforeList.size(); i++) {
                            if (beforeList.get(i).isNewAdd.equals("yes")) {
                                beforePhoto(beforeList.get(i).id, upOrderBean.getPkOrder(), beforeList.get(i).photoName, i);
                            }
                        }
                        if (orderSqlBeen.evaluateContent != null) {
                            service_pj(upOrderBean.getPkOrder(), upOrderBean.getVersion(), orderSqlBeen.evaluateContent);
                        }
                    }
                }
            }

            @Override
            public void onError(int i) {
                // Any failure shows the partial-failure notice. The local order keeps its flags,
                // so a later sync picks it up again.
                ToastUtils.getInstance().showToast("同步完成!部分工单同步失败!");
                Log.d(TAG, "===orderUpLode+++" + i);
            }
        };
        new RequestManager().requestXutils(this, BaseConfig.ORDEROFFLINE(), params,
                HttpRequest.HttpMethod.POST, responseParser);
    }

    /**
     * The sync dialog. Its time text is stamped after successful steps, and it is dismissed on
     * some parse failures.
     */
    private OffLineTbDialog dialog;
    private OffLineOrderDao oDao;
    private OffLineMemberTypeDao mtDao;
    /**
     * Attendant pk read in onCreate and sent with every uploaded order.
     */
    private int pkAttendant;
    private OffLineMemberDao memberDao;
    private OffLineServiceDao serviceDao;
    private OffLinePhotoDao pDao;
    /**
     * Per-sync flags, reset in onTbClick. isHaveOrder stays readable by the address callbacks that
     * arrive later.
     */
    boolean isHaveMember = false;
    boolean isHaveOrder = false;
    boolean isHaveDeleteOrder = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A member with an unfinished order (stop time 0) opens the first such order to continue
        // it. Otherwise service selection starts for that member.
        OffLineMemberSqlBean sqlBean = adapter.getItem(position);
        boolean isRegiset = false;
        List<OffLineOrderSqlBean> orderlists = oDao.getAllData(pkUser, sqlBean.pkMember);
        for (int i = 0; i < orderlists.size(); i++) {
            if (orderlists.get(i).orderStopTime == 0) {
                Intent intent = new Intent(this, TheDoorContentOffLineActivity.class);
                intent.putExtra("KEY_TO_THEDOORCONTENT", orderlists.get(i));
                startActivity(intent);
                isRegiset = true;
                break;
            }
        }
        if (!isRegiset) {
            Intent intent = new Intent(this, SelectServiceActivity.class);
            intent.putExtra("KEY_OFFLINE_SQLBEAN", sqlBean);
            startActivity(intent);
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Pulling down does not reload; it only stops the indicator, with a prompt to choose an
        // address when the list is empty. Reloading happens in onResume.
        if (listAllOne.size() == 0) {
            ToastUtils.getInstance().showToast(getString(R.string.address_xuanze));
            abPullToRefreshView_offline.onHeaderRefreshFinish();
        } else {
            abPullToRefreshView_offline.onHeaderRefreshFinish();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The second page is appended once, while the first page holds at most eleven rows. With
        // 25 rows, 11 are shown, one pull adds 14 to make 25, and later pulls find 25 > 11 and
        // only stop the indicator. With 11 or fewer rows in total, listAllTwo is empty and nothing
        // changes.
        if (listAllOne.size() == 0) {
            ToastUtils.getInstance().showToast(getString(R.string.address_xuanze));
            abPullToRefreshView_offline.onFooterLoadFinish();
        } else {
            if (listAllOne.size() <= 11) {
                listAllOne.addAll(listAllTwo);
                adapter.notifyDataSetChanged();
                abPullToRefreshView_offline.onFooterLoadFinish();
            } else {
                abPullToRefreshView_offline.onFooterLoadFinish();
            }
        }
    }

    /**
     * Created with the activity, so its callbacks run on the main thread, and background work
     * hands its results here. Message 2 re-reads the cached members after getMemgerData's inserts
     * and passes them to timeOut. Message 1, sent by timeOut, closes the loading dialog and
     * refreshes the list. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (dialogTs != null) {
                    dialogTs.dismiss();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    // This branch binds a new adapter over listAllOne when none exists yet.
                    adapter = new OffLineMemberAdapter(listAllOne);
                    listview_offline_door.setAdapter(adapter);
                }
            } else if (msg.what == 2) {
                List<OffLineMemberSqlBean> allAddress = memberDao.getAllAddress(pkUser, pkCommunityData);
                timeOut(allAddress);
            }
            return false;
        }
    });

    /**
     * Shows OffLineMemberSqlBean rows from the list it is given, here listAllOne itself, so
     * changes to that list appear after notifyDataSetChanged.
     */
    private class OffLineMemberAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(TheDoorOffLineActivity.this);
        private List<OffLineMemberSqlBean> list;

        public OffLineMemberAdapter(List<OffLineMemberSqlBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public OffLineMemberSqlBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a fresh row and looks up its views; convertView is not reused.
            ViewHolder holder = new ViewHolder();
            View view = inflater.inflate(R.layout.itme_offline_member_adapter, null);
            holder.id_offline_name = (TextView) view.findViewById(R.id.id_offline_name);
            holder.head_text = (TextView) view.findViewById(R.id.head_text);
            holder.id_offline_type = (TextView) view.findViewById(R.id.id_offline_type);
            holder.id_offline_address = (TextView) view.findViewById(R.id.id_offline_address);
            holder.id_offline_btn = (Button) view.findViewById(R.id.id_offline_btn);
            holder.headPortrait_rl = (RelativeLayout) view.findViewById(R.id.headPortrait_rl);
            view.setTag(holder);
            // Any exception while filling the row is caught, so a bad bean still produces a row
            // view.
            try {
                final OffLineMemberSqlBean bean = list.get(position);
                if (!TextUtils.isEmpty(bean.memberName)) {
                    holder.id_offline_name.setText(bean.memberName);
                    if (bean.memberName.length() > 0) {
                        // The avatar circle shows the first character of the name.
                        holder.head_text.setText(bean.memberName.substring(0, 1));
                    }
                }
                if (!TextUtils.isEmpty(bean.memberType)) {
                    holder.id_offline_type.setText(bean.memberType);
                } else {
                    holder.id_offline_type.setText(getString(R.string.noType));
                }
                if (!TextUtils.isEmpty(bean.address)) {
                    holder.id_offline_address.setText(bean.address);
                } else {
                    holder.id_offline_address.setText(getString(R.string.noAddress));
                }
                // Each row's button opens the service list for that member's row.
                holder.id_offline_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TheDoorOffLineActivity.this, ServiceListActivity.class);
                        intent.putExtra("KEY_OFFLINE_SQLBEAN2", bean);
                        startActivity(intent);
                    }
                });
                // Values 1 to 5 pick a background. Any other value, including the 0 that dataInit
                // can store, keeps the inflated default.
                if (bean.headColor == 1) {
                    holder.headPortrait_rl.setBackgroundResource(R.drawable.seleter_rundem_color);
                } else if (bean.headColor == 2) {
                    holder.headPortrait_rl.setBackgroundResource(R.drawable.selector_rundem_color_paink);
                } else if (bean.headColor == 3) {
                    holder.headPortrait_rl.setBackgroundResource(R.drawable.lunbo_t_style2);
                } else if (bean.headColor == 4) {
                    holder.headPortrait_rl.setBackgroundResource(R.drawable.selector_rundem_color_blue);
                } else if (bean.headColor == 5) {
                    holder.headPortrait_rl.setBackgroundResource(R.drawable.selector_rundem_color_orange);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Holds the row's views and is set as the row's tag.
         */
        class ViewHolder {
            public TextView id_offline_name;
            public TextView head_text;
            public TextView id_offline_type;
            public TextView id_offline_address;
            public Button id_offline_btn;
            public RelativeLayout headPortrait_rl;
        }
    }
}
