package com.library.employee.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.AttendantTypeBean;
import com.library.employee.bean.CityBean;
import com.library.employee.bean.FindMemberByIDBean;
import com.library.employee.bean.MemberBean;
import com.library.employee.bean.MemberTypeBean;
import com.library.employee.bean.OffLineAddressBean;
import com.library.employee.bean.OffLineAddressSqlBean;
import com.library.employee.bean.OffLineMemberSqlBean;
import com.library.employee.bean.OffLineMemberTypeBean;
import com.library.employee.db.OffLineAddressDao;
import com.library.employee.db.OffLineMemberDao;
import com.library.employee.db.OffLineMemberTypeDao;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.net.SubmitThread;
import com.library.employee.util.DateUtil;
import com.library.employee.util.ImageLoaderOptions;
import com.library.employee.util.ImageUtils;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.NetUtils;
import com.library.employee.util.PhonoUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.SpUtils;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.AddressDialog;
import com.library.employee.view.Date1Dialog;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.SaxDialog;
import com.library.employee.view.SleepDialog;
import com.library.employee.view.UploadPhotosDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * CLASSNAme:MemberContentActivity
 * USE:添加个案页面
 */
public class MemberContentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Container around the avatar row; the only code that touches it hides it in initData, and
     * only when isModifyMember is false.
     */
    private LinearLayout linearLayout_TX;
    private ImageView id_back_btn_member_con;
    private TextView textView_save;
    private TextView textView_to;
    /**
     * Avatar view; it shows a rounded default portrait, a server image loaded through ImageLoader
     * or Task, or a photo chosen through onActivityResult.
     */
    private ImageView image_TouXiang;
    /**
     * Community label; its text comes from a SleepDialog pick, a cached address row or the loaded
     * record, and the matching key is kept in pkCommunitData.
     */
    private TextView textView_Xiaoqu;
    /**
     * Label for the member type row; initView rewrites its text for organization keys 611 and 107.
     */
    private TextView textView_type_bs;
    /**
     * Label for the member number row, rewritten alongside textView_type_bs for the same
     * organization keys.
     */
    private TextView textView_kh;
    private EditText textView_mbName;
    private EditText textView_vip_number;
    /**
     * ID number input; textWatcher is attached to it, so every edit, including setText calls made
     * while loading a record, can recompute age and mDate and start findMemberById.
     */
    private EditText textView_id;
    private TextView textView_sax;
    /**
     * Age display, derived from the ID number, the birthday or the date dialog; its text is never
     * put into a request or a local row.
     */
    private TextView textView_age;
    /**
     * Birthday text in yyyy-MM-dd form; saveOffLine, modifyMember and the offline-record upload
     * branch of saveMember convert it with DateUtil.getTime, while the other upload branches use
     * mDate.
     */
    private TextView textView_mDate;
    private EditText textView_phono;
    private EditText textView_lxr_name;
    private EditText textView_jj_phono;
    private TextView textView_type;
    /**
     * Shows the comma-joined hobby names held in xingQu; tapping it opens MemberHobbyActivity when
     * the screen is not offline.
     */
    private TextView textView_xqah;
    /**
     * Shows the comma-joined disease names held in bingShi; tapping it opens
     * MedicalHistoryActivity when the screen is not offline.
     */
    private TextView textView_BingShi;
    /**
     * Region label filled from AddressDialog or the loaded record; its text is sent as
     * address.fullName and, joined with the detail address, stored as the offline address.
     */
    private TextView textView_addrass;
    private ImageView inameView_sax;
    private ImageView inameView_age;
    private EditText textView_xx_Address;
    private EditText textView_content_bz;
    /**
     * Server record being edited; set from the intent when not offline or from a flag-two lookup,
     * and cleared by resetUI. saveMember, saveContact and saveAddress test it first, so a non-null
     * value always selects the existing-member parameter branch.
     */
    private MemberBean memberBean;
    /**
     * Starts from the IS_MEMBER_ITME intent extra and is switched by findMemberById and resetUI;
     * it picks the title and button text, the offline update versus insert, and which
     * disease-history step follows a save.
     */
    private boolean isModifyMember = false;
    /**
     * Id of the chosen region address, or -1 when none; set by AddressDialog, a community pick and
     * modifyUI, and sent as memberAddressList[0].address.id or stored as the offline addressId.
     */
    private int mAddressCode = -1;
    private String TAG = MemberContentActivity.class.getSimpleName();
    /**
     * Member type key picked in a SleepDialog, or -1 when none was picked; at -1 the upload falls
     * back to the record's existing type, and a new member is sent without memberTypes.
     */
    private int pkType = -1;
    /**
     * Community key, or -1 when none; picking a new region resets it to -1 because the community
     * list is filtered by the region code. The save callbacks treat -1 together with empty address
     * texts as "no address to save".
     */
    private int pkCommunitData = -1;
    /**
     * Local path of a photo chosen in onActivityResult; when non-null the save paths start
     * upLodeMemberIcon and saveOffLine stores it in the local row.
     */
    private String photoPath = null;
    private Intent mIntent;

    /**
     * Created on the first region tap and reused afterwards, so the dialog keeps whatever it held
     * between taps.
     */
    private AddressDialog addressDialog = null;

    /**
     * Region code from AddressDialog; communities are filtered with contains(addressCode), so the
     * starting empty string matches every cached row, and getAddress sends it to the server only
     * when it is exactly 4 characters long.
     */
    private String addressCode = "";
    /**
     * Lookup flag for an existing person who is not yet a member: modifyUI fills personal fields
     * and the form stays in add mode.
     */
    private static final int FLAG_ONE = 1;
    /**
     * Lookup flag for an existing member: the returned member replaces memberBean and the form
     * switches to edit mode.
     */
    private static final int FLAG_TWO = 2;
    /**
     * Set to true when the disease history query returns nothing, fails to parse or fails; in edit
     * mode with no disease keys, true lets the save chain skip getDiseasehistorySave and go
     * straight to MemberInfoActivity.
     */
    private boolean isGetDate = false;
    /**
     * Comma-joined hobby keys sent as interestPks; pkXingQu and xingQu are built in the same
     * order, so the n-th key belongs to the n-th name.
     */
    private String pkXingQu = null;
    private String xingQu = null;
    /**
     * Comma-joined disease keys sent as diseasePks, paired by position with the names in bingShi;
     * null or empty means no history was chosen or loaded.
     */
    private String pkBingshi = null;
    private String bingShi = null;
    /**
     * Personal-info key and version from a flag-one lookup; saveMember's new-member branch sends
     * them so the server can attach the new member to that person, and at -1 it sends an empty key
     * and version "0".
     */
    private int pkPersonalInfo = -1;
    private int pkPersonalInfoVersion = -1;
    /**
     * ID number of the record last loaded; textWatcher skips findMemberById when the typed
     * 18-character ID equals it, so filling the field from a loaded record does not look the same
     * person up again.
     */
    private String idNumberIdentification = null;
    private TextView home_service_title_con;
    /**
     * Organization key read from preferences, -1 when absent; sent with ID lookups and compared
     * with 611 and 107 in initView.
     */
    private int pkOrg;
    private OffLineMemberDao memberDao;
    /**
     * Local record passed in when IS_OFFLINE is set; it supplies the form data in initData and the
     * stored keys and versions in the upload, contact and address requests.
     */
    private OffLineMemberSqlBean bean;
    private OffLineAddressDao aDao;
    private OffLineMemberTypeDao mtDao;
    /**
     * Set from NetUtils.isWifi in onCreate, then overwritten with NetUtils.isNetworkAvailable at
     * the start of saveMember and saveMemberToSub; the type and community taps read whichever
     * value is current.
     */
    private boolean isWifi;
    /**
     * Current user key from preferences; every local DAO read or write is scoped by it.
     */
    private int pkUser;
    private boolean isOffLine;
    /**
     * Holds the latest upload thread; each upLodeMemberIcon call replaces the reference.
     */
    private SubmitThread submitThread;
    /**
     * Static reference to the running instance, set in onCreate so other code can reach this
     * screen.
     */
    public static Activity activity;
    /**
     * Birthday string built as year-month-day by textWatcher from an 18-character ID or by the
     * date dialog; it is the birthday source for the existing-member and new-member uploads.
     */
    private String mDate;
    /**
     * Progress dialog shown for the whole save chain; the request callbacks dismiss it, which is
     * why they check it for null.
     */
    private EmployeeProgressDialog dialog;
    /**
     * Guards onResume so the permission request is made at most once per instance of the screen.
     */
    private boolean isPermissionAsked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the screen; the window feature must be requested before setContentView or the
        // framework rejects it.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_member);
        activity = this;
        // SpUtil.get returns the stored value or the -1 default, cast to int here.
        pkOrg = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);
        // The member DAO is obtained through getDbMemberDao, while the address and type DAOs are
        // created fresh for this screen.
        memberDao = OffLineMemberDao.getDbMemberDao(this);
        aDao = new OffLineAddressDao(this);
        mtDao = new OffLineMemberTypeDao(this);
        isWifi = NetUtils.isWifi(this);
        pkUser = (int) SpUtil.get(this, "KEY_USER_PK", -1);
        mIntent = getIntent();
        // Both extras default to false, so a plain launch is an add-mode, online screen.
        if (mIntent != null) {
            isModifyMember = mIntent.getBooleanExtra("IS_MEMBER_ITME", false);
            isOffLine = mIntent.getBooleanExtra("IS_OFFLINE", false);
        }
        // The same MemberBean extra holds an OffLineMemberSqlBean or a MemberBean depending on
        // IS_OFFLINE; if the cast fails, the stack trace is printed and the field stays null.
        try {
            if (isOffLine) {
                bean = (OffLineMemberSqlBean) getIntent().getSerializableExtra("MemberBean");
            } else {
                memberBean = (MemberBean) getIntent().getSerializableExtra("MemberBean");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last because initView may call initData, which reads bean or memberBean set just
        // above.
        initView();
    }

    private void initView() {
        // Binds every view and click listener, adjusts labels for the intent action and
        // organization, and either loads the record in edit mode or shows the default avatar.
        linearLayout_TX = (LinearLayout) findViewById(R.id.linearLayout_TX);
        id_back_btn_member_con = (ImageView) findViewById(R.id.id_back_btn_member_con);
        image_TouXiang = (ImageView) findViewById(R.id.image_TouXiang);
        inameView_sax = (ImageView) findViewById(R.id.inameView_sax);
        inameView_age = (ImageView) findViewById(R.id.inameView_age);
        textView_save = (TextView) findViewById(R.id.textView_save);
        textView_to = (TextView) findViewById(R.id.textView_to);
        textView_Xiaoqu = (TextView) findViewById(R.id.textView_Xiaoqu);
        textView_type_bs = (TextView) findViewById(R.id.textView_type_bs);
        textView_kh = (TextView) findViewById(R.id.textView_kh);
        textView_mbName = (EditText) findViewById(R.id.textView_mbName);
        textView_vip_number = (EditText) findViewById(R.id.textView_vip_number);
        textView_id = (EditText) findViewById(R.id.textView_id);
        // The watcher is attached before initData fills the field, so loading a record also runs
        // it.
        textView_id.addTextChangedListener(textWatcher);
        textView_sax = (TextView) findViewById(R.id.textView_sax);
        textView_age = (TextView) findViewById(R.id.textView_age);
        textView_mDate = (TextView) findViewById(R.id.textView_mDate);
        textView_phono = (EditText) findViewById(R.id.textView_phono);
        textView_lxr_name = (EditText) findViewById(R.id.textView_lxr_name);
        textView_jj_phono = (EditText) findViewById(R.id.textView_jj_phono);
        textView_type = (TextView) findViewById(R.id.textView_type);
        textView_addrass = (TextView) findViewById(R.id.textView_Address);
        textView_xqah = (TextView) findViewById(R.id.textView_xqah);
        textView_BingShi = (TextView) findViewById(R.id.textView_BingShi);
        textView_xx_Address = (EditText) findViewById(R.id.textView_xx_Address);
        textView_content_bz = (EditText) findViewById(R.id.textView_content_bz);
        id_back_btn_member_con.setOnClickListener(this);
        textView_save.setOnClickListener(this);
        textView_to.setOnClickListener(this);
        textView_type.setOnClickListener(this);
        textView_mDate.setOnClickListener(this);
        textView_addrass.setOnClickListener(this);
        textView_Xiaoqu.setOnClickListener(this);
        textView_xqah.setOnClickListener(this);
        textView_BingShi.setOnClickListener(this);
        image_TouXiang.setOnClickListener(this);
        textView_sax.setOnClickListener(this);
        textView_age.setOnClickListener(this);
        home_service_title_con = (TextView) findViewById(R.id.home_service_title_con);
        // For the subsidy action the save button is replaced by textView_to, whose click runs
        // saveMemberToSub instead of saveMember.
        if (TextUtils.equals("com.eling.action.activity.subsidy", mIntent.getAction())) {
            textView_to.setVisibility(View.VISIBLE);
            textView_save.setVisibility(View.GONE);
        }
        // For organization keys 611 and 107 the title, hints and two labels are replaced with
        // alternative wording; other keys keep the layout text.
        if (pkOrg == 611 || pkOrg == 107) {
            home_service_title_con.setText("新增社员");
            textView_mbName.setHint("请输入社员姓名");
            textView_id.setHint("请输入社员身份证号");
            textView_vip_number.setHint("请输入8-18位社员卡号");
            textView_kh.setText("社员卡号");
            textView_type_bs.setText("社员类型");
        }
        // In edit mode initData fills the form from the record; in add mode only the default
        // portrait is shown, rounded with radius 20 like every other avatar here.
        if (isModifyMember) {
            initData();
            home_service_title_con.setText(getString(R.string.xg_Member));
            textView_save.setText(getString(R.string.xg_save));
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.vip_icon_portrait_min);
            Bitmap roundCorner = ImageUtils.getRoundedCornerBitmap(bitmap, 20);
            image_TouXiang.setImageBitmap(roundCorner);
        }
    }

    /**
     * Refills the form from memberBean after a flag-two lookup. Unlike initData it never writes
     * the ID field, so the typed ID stays and textWatcher is not triggered again;
     * idNumberIdentification is set first so later edits to the same ID are ignored.
     */
    private void modifyData() {
        if (memberBean.getPersonalInfo() != null) {
            idNumberIdentification = memberBean.getPersonalInfo().getIdNumber();
        }
        // isModifyMember has just been set to true by the caller, so the edit title and button
        // text are shown.
        if (isModifyMember) {
            home_service_title_con.setText(getString(R.string.xg_Member));
            textView_save.setText(getString(R.string.xg_save));
        } else {
            home_service_title_con.setText(getString(R.string.add_Member));
            textView_save.setText(getString(R.string.save));
        }
        // The default portrait is shown first and replaced once ImageLoader or Task delivers the
        // member's picture.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.vip_icon_portrait_min);
        Bitmap roundCorner = ImageUtils.getRoundedCornerBitmap(bitmap, 20);
        image_TouXiang.setImageBitmap(roundCorner);
        // Hides the sex and age arrows and greys out age, which is not editable here because it is
        // derived from the ID or birthday.
        inameView_sax.setVisibility(View.INVISIBLE);
        inameView_age.setVisibility(View.INVISIBLE);
        textView_age.setTextColor(getResources().getColor(R.color.column_line_color));
        textView_age.setClickable(false);
        // The history request is asynchronous; its callback fills pkBingshi, bingShi and the
        // disease label later, after this method has finished.
        if (memberBean != null){
            getDiseasehistory();
        }
        // Joins hobby names and keys with commas in list order; for hobbies A (key 3) and B (key
        // 7) xingQu becomes "A,B" and pkXingQu "3,7".
        if (memberBean.getInterest() != null && memberBean.getInterest().size() > 0) {
            for (int i = 0; i < memberBean.getInterest().size(); i++) {
                if (TextUtils.isEmpty(xingQu)) {
                    xingQu = memberBean.getInterest().get(i).getName();
                } else {
                    xingQu = xingQu + "," + memberBean.getInterest().get(i).getName();
                }
                if (TextUtils.isEmpty(pkXingQu)) {
                    pkXingQu = memberBean.getInterest().get(i).getPkInterest() + "";
                } else {
                    pkXingQu = pkXingQu + "," + memberBean.getInterest().get(i).getPkInterest();
                }
            }
        }
        // Loads the member picture from MEMBERURL plus the member key; Task at the end loads the
        // MEMBERICON address and saves a local copy.
        ImageLoader.getInstance().displayImage(BaseConfig.MEMBERURL() + memberBean.getPkMember(), image_TouXiang, ImageLoaderOptions.memberTX);
        textView_xqah.setText(xingQu);
        textView_vip_number.setText(memberBean.getMemberNumber());
        textView_mbName.setText(memberBean.getPersonalInfo().getName());
        textView_sax.setText(memberBean.getPersonalInfo().getSex().getValue());
        // Age comes from characters 6 to 9 of the ID read as a year: with ID "110101198507154321"
        // the substring is "1985", so the age is DateUtil.getThisTime() minus 1985. If the digits
        // don't parse, birth stays equal to getThisTime() and the age is 0; results outside 0 to
        // 120 and IDs shorter than 10 characters also show 0.
        if (memberBean.getPersonalInfo() != null && !TextUtils.isEmpty(memberBean.getPersonalInfo().getIdNumber())) {
            if (memberBean.getPersonalInfo().getIdNumber().length() >= 10) {
                String substring = memberBean.getPersonalInfo().getIdNumber().substring(6, 10);
                int birth = DateUtil.getThisTime();
                try {
                    birth = Integer.parseInt(substring);
                } catch (Exception e) {
                }
                int age = DateUtil.getThisTime() - birth;
                if (age >= 0 && age <= 120) {
                    textView_age.setText(age + "");
                } else {
                    textView_age.setText("0");
                }
            } else {
                textView_age.setText("0");
            }
        } else {
            // Without an ID number the age is getThisTime() minus the year DateUtil.getTimeYears
            // extracts from the birthday.
            textView_age.setText((DateUtil.getThisTime() - DateUtil.getTimeYears(memberBean.getPersonalInfo().getBirthday())) + "");
        }
        textView_mDate.setText(DateUtil.getTimeYears2(memberBean.getPersonalInfo().getBirthday()));
        textView_phono.setText(memberBean.getPersonalInfo().getMobilePhone());
        // Picks the first contact flagged as an SOS contact; if none is flagged, contactBean stays
        // null and the catch blanks both emergency fields.
        if (memberBean.getContacts() != null && memberBean.getContacts().size() > 0) {
            MemberBean.ContactBean contactBean = null;
            if (memberBean != null && memberBean.getContacts().size() > 0) {
                for (int i = 0; i < memberBean.getContacts().size(); i++) {
                    if (memberBean.getContacts().get(i).getContacts().isSosContact()) {
                        contactBean = memberBean.getContacts().get(i);
                        break;
                    }
                }
            }
            try {
                textView_lxr_name.setText(contactBean.getContacts().getPersonalInfo().getName());
                textView_jj_phono.setText(contactBean.getContacts().getPersonalInfo().getMobilePhone());
            } catch (Exception e) {
                textView_lxr_name.setText("");
                textView_jj_phono.setText("");
                e.printStackTrace();
            }
        } else {
            textView_lxr_name.setText("");
            textView_jj_phono.setText("");
        }
        if (memberBean.getDescription() != null) {
            textView_content_bz.setText(memberBean.getDescription());
        } else {
            textView_content_bz.setText("");
        }
        // Only the first member type is shown, matching saveMember, which sends only the first
        // type's key when no new type was picked.
        if (memberBean.getMemberTypes() != null && memberBean.getMemberTypes().size() > 0) {
            try {
                textView_type.setText(memberBean.getMemberTypes().get(0).getName());
            } catch (Exception e) {
                textView_type.setText("");
                e.printStackTrace();
            }
        } else {
            textView_type.setText("");
        }
        // Walks the addresses: the first non-deleted entry whose status key is DefaultAddress
        // fills the region, detail and community and returns from the method, so the Task call at
        // the end is not reached. Any other non-deleted entry copies entry 0 instead and the loop
        // continues; a NullPointerException inside one entry blanks both address fields.
        if (memberBean.getPersonalInfo().getContactAddresses() != null && memberBean.getPersonalInfo().getContactAddresses().size() > 0) {
            for (int i = 0; i < memberBean.getPersonalInfo().getContactAddresses().size(); i++) {
                try {
                    if (!memberBean.getPersonalInfo().getContactAddresses().get(i).isDeleteFlag()) {
                        if (memberBean.getPersonalInfo().getContactAddresses().get(i).getAddressStatus() != null && memberBean.getPersonalInfo().getContactAddresses().get(i).getAddressStatus().getKey().equals("DefaultAddress")) {
                            if (memberBean.getPersonalInfo().getContactAddresses().get(i).getAddress() != null) {
                                textView_addrass.setText(memberBean.getPersonalInfo().getContactAddresses().get(i).getAddress().getFullName());
                            }
                            textView_xx_Address.setText(memberBean.getPersonalInfo().getContactAddresses().get(i).getDetailAddress());
                            if (memberBean.getPersonalInfo().getContactAddresses().get(i).getCommunityData() != null) {
                                textView_Xiaoqu.setText(memberBean.getPersonalInfo().getContactAddresses().get(i).getCommunityData().getName());
                                pkCommunitData = memberBean.getPersonalInfo().getContactAddresses().get(i).getCommunityData().getPkCommunityData();
                            }
                            return;
                        } else {
                            textView_addrass.setText(memberBean.getPersonalInfo().getContactAddresses().get(0).getAddress().getFullName());
                            textView_xx_Address.setText(memberBean.getPersonalInfo().getContactAddresses().get(0).getDetailAddress());
                            if (memberBean.getPersonalInfo().getContactAddresses().get(0).getCommunityData() != null) {
                                textView_Xiaoqu.setText(memberBean.getPersonalInfo().getContactAddresses().get(0).getCommunityData().getName());
                                pkCommunitData = memberBean.getPersonalInfo().getContactAddresses().get(0).getCommunityData().getPkCommunityData();
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    textView_xx_Address.setText("");
                    textView_addrass.setText("");
                    e.printStackTrace();
                }
            }
        } else {
            textView_addrass.setText("");
            textView_xx_Address.setText("");
        }
        // Reached when no default address returned early; starts the background icon load that
        // also saves the image to disk.
        new Task().execute(BaseConfig.MEMBERICON() + memberBean.getPkMember());
    }

    /**
     * Copies the passed-in record into the form, from the offline bean when isOffLine is set and
     * from memberBean otherwise, and starts the avatar load.
     */
    private void initData() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.vip_icon_portrait_min);
        Bitmap roundCorner = ImageUtils.getRoundedCornerBitmap(bitmap, 20);
        image_TouXiang.setImageBitmap(roundCorner);
        // Hides the sex and age arrows and greys out age, which is derived rather than edited.
        inameView_sax.setVisibility(View.INVISIBLE);
        inameView_age.setVisibility(View.INVISIBLE);
        textView_age.setTextColor(getResources().getColor(R.color.column_line_color));
        textView_age.setClickable(false);
        if (!isModifyMember) {
            linearLayout_TX.setVisibility(View.GONE);
        }
        // Offline record: the sex key Female maps to the female label and any other value,
        // including empty, to the male label.
        if (isOffLine) {
            textView_vip_number.setText(bean.hairpin);
            textView_mbName.setText(bean.memberName);
            // The ID is written while idNumberIdentification is still null, so textWatcher
            // recomputes age and mDate and, for an 18-character ID, starts findMemberById.
            textView_id.setText(bean.idNumber);
            if (TextUtils.equals(bean.sexKey, "Female")) {
                textView_sax.setText("女");
            } else {
                textView_sax.setText("男");
            }
            // Same age rule as modifyData: characters 6 to 9 of the ID as a year, 0 when
            // unparseable, out of 0 to 120, or too short; with no ID the stored birthday is used.
            if (!TextUtils.isEmpty(bean.idNumber)) {
                if (bean.idNumber.length() >= 10) {
                    String substring = bean.idNumber.substring(6, 10);
                    int birth = DateUtil.getThisTime();
                    try {
                        birth = Integer.parseInt(substring);
                    } catch (Exception e) {
                    }
                    int age = DateUtil.getThisTime() - birth;
                    if (age >= 0 && age <= 120) {
                        textView_age.setText(age + "");
                    } else {
                        textView_age.setText("0");
                    }
                } else {
                    textView_age.setText("0");
                }
            } else {
                textView_age.setText((DateUtil.getThisTime() - DateUtil.getTimeYears(bean.btithday)) + "");
            }
            textView_mDate.setText(DateUtil.getTimeYears2(bean.btithday));
            textView_phono.setText(bean.phone);
            if (!TextUtils.isEmpty(bean.urgentContect)) {
                textView_lxr_name.setText(bean.urgentContect);
            } else {
                textView_lxr_name.setText("");
            }
            if (!TextUtils.isEmpty(bean.urgectPhono)) {
                textView_jj_phono.setText(bean.urgectPhono);
            } else {
                textView_jj_phono.setText("");
            }
            if (!TextUtils.isEmpty(bean.remarks)) {
                textView_content_bz.setText(bean.remarks);
            } else {
                textView_content_bz.setText("");
            }
            if (!TextUtils.isEmpty(bean.memberType)) {
                textView_type.setText(bean.memberType);
            } else {
                textView_type.setText("");
            }
            if (!TextUtils.isEmpty(bean.fullName)) {
                textView_addrass.setText(bean.fullName);
            } else {
                textView_addrass.setText("");
            }
            // Finds the community from the cached address rows: a row whose name differs blanks
            // the community text, and a row with the same name and the same community key sets its
            // street and key and stops. For rows [name mismatch, full match] the text is blanked,
            // then set from the second row.
            List<OffLineAddressSqlBean> allAddress = aDao.getAllAddress(pkUser);
            for (int i = 0; i < allAddress.size(); i++) {
                if (allAddress.get(i).addressName.equals(bean.fullName)) {
                    if (bean.pkCommunityData == allAddress.get(i).pkCommunityData) {
                        textView_Xiaoqu.setText(allAddress.get(i).street);
                        pkCommunitData = allAddress.get(i).pkCommunityData;
                        break;
                    }
                } else {
                    textView_Xiaoqu.setText("");
                }
            }
            if (!TextUtils.isEmpty(bean.detailedAddress)) {
                textView_xx_Address.setText(bean.detailedAddress);
            } else {
                textView_xx_Address.setText("");
            }
            // With wifi and a record not newly added locally, the icon is fetched from the server;
            // otherwise a stored photoPath is decoded at 68 by 68 pixels, and only without one is
            // the server tried.
            if (isWifi && bean.isNewAdd == 0 && bean.isNewAdd == 0) {
                new Task().execute(BaseConfig.MEMBERICON() + bean.pkMember);
            } else {
                if (bean.photoPath != null) {
                    Bitmap bitmap1 = getImage(bean.photoPath);
                    Bitmap roundCorner1 = ImageUtils.getRoundedCornerBitmap(bitmap1, 20);
                    image_TouXiang.setImageBitmap(roundCorner1);
                } else {
                    new Task().execute(BaseConfig.MEMBERICON() + bean.pkMember);
                }
            }
        } else {
            // Online record: the same filling as modifyData, except that the ID field is also
            // written below.
            if (memberBean != null){
                getDiseasehistory();
            }
            if (memberBean.getInterest() != null && memberBean.getInterest().size() > 0) {
                for (int i = 0; i < memberBean.getInterest().size(); i++) {
                    if (TextUtils.isEmpty(xingQu)) {
                        xingQu = memberBean.getInterest().get(i).getName();
                    } else {
                        xingQu = xingQu + "," + memberBean.getInterest().get(i).getName();
                    }
                    if (TextUtils.isEmpty(pkXingQu)) {
                        pkXingQu = memberBean.getInterest().get(i).getPkInterest() + "";
                    } else {
                        pkXingQu = pkXingQu + "," + memberBean.getInterest().get(i).getPkInterest();
                    }
                }
            }
            ImageLoader.getInstance().displayImage(BaseConfig.MEMBERURL() + memberBean.getPkMember(), image_TouXiang, ImageLoaderOptions.memberTX);
            textView_xqah.setText(xingQu);
            textView_vip_number.setText(memberBean.getMemberNumber());
            textView_mbName.setText(memberBean.getPersonalInfo().getName());
            if (memberBean.getPersonalInfo() != null && !TextUtils.isEmpty(memberBean.getPersonalInfo().getIdNumber())) {
                // idNumberIdentification is set before the ID text so textWatcher sees the same ID
                // and skips the server lookup.
                idNumberIdentification = memberBean.getPersonalInfo().getIdNumber();
                textView_id.setText(memberBean.getPersonalInfo().getIdNumber());
            }
            // The displayed sex is the value text of the record's sex entry, which saveMember
            // later compares with the sax_nan and sax_nv strings.
            textView_sax.setText(memberBean.getPersonalInfo().getSex().getValue());
            if (memberBean.getPersonalInfo() != null && !TextUtils.isEmpty(memberBean.getPersonalInfo().getIdNumber())) {
                if (memberBean.getPersonalInfo().getIdNumber().length() >= 10) {
                    String substring = memberBean.getPersonalInfo().getIdNumber().substring(6, 10);
                    int birth = DateUtil.getThisTime();
                    try {
                        birth = Integer.parseInt(substring);
                    } catch (Exception e) {
                    }
                    int age = DateUtil.getThisTime() - birth;
                    if (age >= 0 && age <= 120) {
                        textView_age.setText(age + "");
                    } else {
                        textView_age.setText("0");
                    }
                } else {
                    textView_age.setText("0");
                }
            } else {
                textView_age.setText((DateUtil.getThisTime() - DateUtil.getTimeYears(memberBean.getPersonalInfo().getBirthday())) + "");
            }
            textView_mDate.setText(DateUtil.getTimeYears2(memberBean.getPersonalInfo().getBirthday()));
            textView_phono.setText(memberBean.getPersonalInfo().getMobilePhone());
            // Emergency contact: the first contact flagged SOS; with none flagged the catch leaves
            // both fields blank.
            if (memberBean.getContacts() != null && memberBean.getContacts().size() > 0) {
                MemberBean.ContactBean contactBean = null;
                if (memberBean != null && memberBean.getContacts().size() > 0) {
                    for (int i = 0; i < memberBean.getContacts().size(); i++) {
                        if (memberBean.getContacts().get(i).getContacts().isSosContact()) {
                            contactBean = memberBean.getContacts().get(i);
                            break;
                        }
                    }
                }
                try {
                    textView_lxr_name.setText(contactBean.getContacts().getPersonalInfo().getName());
                    textView_jj_phono.setText(contactBean.getContacts().getPersonalInfo().getMobilePhone());
                } catch (Exception e) {
                    textView_lxr_name.setText("");
                    textView_jj_phono.setText("");
                    e.printStackTrace();
                }
            } else {
                textView_lxr_name.setText("");
                textView_jj_phono.setText("");
            }
            if (memberBean.getDescription() != null) {
                textView_content_bz.setText(memberBean.getDescription());
            } else {
                textView_content_bz.setText("");
            }
            if (memberBean.getMemberTypes() != null && memberBean.getMemberTypes().size() > 0) {
                try {
                    textView_type.setText(memberBean.getMemberTypes().get(0).getName());
                } catch (Exception e) {
                    textView_type.setText("");
                    e.printStackTrace();
                }
            } else {
                textView_type.setText("");
            }
            // Same default-address rule as modifyData; the early return from the first default
            // entry also skips the Task call at the end of this branch.
            if (memberBean.getPersonalInfo().getContactAddresses() != null && memberBean.getPersonalInfo().getContactAddresses().size() > 0) {
                for (int i = 0; i < memberBean.getPersonalInfo().getContactAddresses().size(); i++) {
                    try {
                        if (!memberBean.getPersonalInfo().getContactAddresses().get(i).isDeleteFlag()) {
                            if (memberBean.getPersonalInfo().getContactAddresses().get(i).getAddressStatus() != null && memberBean.getPersonalInfo().getContactAddresses().get(i).getAddressStatus().getKey().equals("DefaultAddress")) {
                                if (memberBean.getPersonalInfo().getContactAddresses().get(i).getAddress() != null) {
                                    textView_addrass.setText(memberBean.getPersonalInfo().getContactAddresses().get(i).getAddress().getFullName());
                                }
                                textView_xx_Address.setText(memberBean.getPersonalInfo().getContactAddresses().get(i).getDetailAddress());
                                if (memberBean.getPersonalInfo().getContactAddresses().get(i).getCommunityData() != null) {
                                    textView_Xiaoqu.setText(memberBean.getPersonalInfo().getContactAddresses().get(i).getCommunityData().getName());
                                    pkCommunitData = memberBean.getPersonalInfo().getContactAddresses().get(i).getCommunityData().getPkCommunityData();
                                }
                                return;
                            } else {
                                textView_addrass.setText(memberBean.getPersonalInfo().getContactAddresses().get(0).getAddress().getFullName());
                                textView_xx_Address.setText(memberBean.getPersonalInfo().getContactAddresses().get(0).getDetailAddress());
                                if (memberBean.getPersonalInfo().getContactAddresses().get(0).getCommunityData() != null) {
                                    textView_Xiaoqu.setText(memberBean.getPersonalInfo().getContactAddresses().get(0).getCommunityData().getName());
                                    pkCommunitData = memberBean.getPersonalInfo().getContactAddresses().get(0).getCommunityData().getPkCommunityData();
                                }
                            }
                        }
                    } catch (NullPointerException e) {
                        textView_xx_Address.setText("");
                        textView_addrass.setText("");
                        e.printStackTrace();
                    }
                }
            } else {
                textView_addrass.setText("");
                textView_xx_Address.setText("");
            }
            // Reached only when no default address was found; fetches the icon in the background
            // and saves a local copy.
            new Task().execute(BaseConfig.MEMBERICON() + memberBean.getPkMember());
        }
    }

    /**
     * Loads a file as a 68 by 68 bitmap in two passes. The first pass decodes only the size; the
     * sample size is the larger of width/68 and height/68, truncated to int, and the second pass
     * decodes at that reduced size before stretching to exactly 68 by 68. For a 680 by 340 image
     * the ratios are 10 and 5, so inSampleSize is 10, which the decoder rounds down to a power of
     * two (8), giving about 85 by 42 before scaling.
     */
    private Bitmap getImage(String photoPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(photoPath, opts);
        int srcW = opts.outWidth;
        int srcH = opts.outHeight;
        float desW = 68;
        float desH = 68;
        float scaleW = 0;
        float scaleH = 0;
        // When both sides are at most 68 the scales stay 0, and an inSampleSize below 1 is treated
        // by BitmapFactory as 1, so the image decodes at full size.
        if (srcW > desW || srcH > desH) {
            scaleW = srcW / desW;
            scaleH = srcH / desH;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = (int) Math.max(scaleW, scaleH);
        Bitmap decoded = BitmapFactory.decodeFile(photoPath, opts);
        // Aspect ratio is not kept: every result is exactly 68 by 68.
        Bitmap bitmap = Bitmap.createScaledBitmap(decoded, 68, 68, true);
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG under /sdcard/eling/Image and returns its path, or
     * null if the write throws. The name is a timestamp in yyyyMMddkkmmss form (kk is the hour
     * from 1 to 24), so two saves in the same second reuse one name and the later one replaces the
     * file.
     */
    public String SavaImage(Bitmap bmp) {
        File appDir = new File("/sdcard/eling/Image");
        // mkdir creates only the last directory level; if it can't be created, opening the stream
        // throws and null is returned.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = DateFormat.format("yyyyMMddkkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        try {
            FileOutputStream fos = new FileOutputStream("/sdcard/eling/Image/" + fileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return "/sdcard/eling/Image/" + fileName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads a member icon off the main thread, shows it rounded on the avatar, saves a copy to
     * disk and records that path in the local member table.
     */
    class Task extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            // loadImageSync blocks, which is fine here because doInBackground runs on a worker
            // thread; urls[0] is the full icon URL built by the caller.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(urls[0]);
            try {
                // Waits one second after loading before handing the bitmap to the main thread.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap means the load produced nothing, so the default portrait stays and
            // nothing is saved.
            if (bitmap != null) {
                Bitmap roundCorner = ImageUtils.getRoundedCornerBitmap(bitmap, 20);
                image_TouXiang.setImageBitmap(roundCorner);
                String path = SavaImage(bitmap);
                // The offline record takes precedence: its pkMember keys the path update, and
                // memberBean is used only when no offline record exists; SavaImage may return
                // null, and that null is passed on.
                if (bean != null) {
                    memberDao.updateMemberPath(pkUser, bean.pkMember, path);
                } else if (memberBean != null) {
                    memberDao.updateMemberPath(pkUser, memberBean.getPkMember(), path);
                }
            }
        }
    }

    /**
     * Fetches the member types from the server, replaces the local type cache for pkUser with them
     * and shows a SleepDialog in mode 1; a pick sets textView_type and pkType. An empty or "[]"
     * reply leaves the cache alone and shows the member_type_toast message.
     */
    private void serchMemberType() {
        String title = "";
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance(title);
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        IResponseParser parser = new IResponseParser() {

            @Override
            public void onSuccess(String responseInfo) {
                Log.d(TAG, "serchMemberType=== " + responseInfo);
                dialog.dismiss();
                if (!TextUtils.isEmpty(responseInfo) && !responseInfo.equals("[]")) {
                    // The cached types for this user are deleted before the new list is inserted,
                    // so the cache holds only what this reply returned.
                    mtDao.deleteAllAddress(pkUser);
                    List<MemberTypeBean> list = JsonUtils.getGson().fromJson(responseInfo, new TypeToken<List<MemberTypeBean>>() {
                    }.getType());
                    for (int i = 0; i < list.size(); i++) {
                        MemberTypeBean bean = list.get(i);
                        mtDao.insertAddresse(bean.getPkMemberType(), bean.getVersion(), pkUser, bean.getName());
                    }
                    // This SleepDialog shadows the progress dialog of the same name, which was
                    // already dismissed above.
                    final SleepDialog dialog = new SleepDialog(MemberContentActivity.this, list, 1);
                    // Only the two type callbacks act here; the address and attendant callbacks
                    // are required by the interface and left empty.
                    dialog.setOnItmeTypeClickListener(new SleepDialog.ItmeTypeClickListener() {
                        @Override
                        public void itmeType(MemberTypeBean bean) {
                            textView_type.setText(bean.getName());
                            pkType = bean.getPkMemberType();
                        }

                        @Override
                        public void itmeTypeOffLine(OffLineMemberTypeBean bean) {
                            textView_type.setText(bean.typeName);
                            pkType = bean.pkMemberType;
                        }

                        @Override
                        public void itmeAddressOffLine(OffLineAddressSqlBean bean) {

                        }

                        @Override
                        public void itmeAttendantOffLine(AttendantTypeBean bean) {

                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.member_type_toast));
                }
            }

            // On failure the progress dialog is closed and the error number logged, with no
            // message to the user.
            @Override
            public void onError(int errorNo) {
                dialog.dismiss();
                Log.d(TAG, errorNo + "===");
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(MemberContentActivity.this,
                BaseConfig.GETMEMBERTYPE(), paramsMap,
                HttpRequest.HttpMethod.GET, parser);
    }

    /**
     * Inserts a new local member row from the form and closes the screen. The local key is
     * characters 6 to 9 of the current millisecond count followed by the digits of pkUser: digits
     * "4567" and pkUser 56 give "456756", parsed as 456756. If pkUser is -1 ("4567-1") or the
     * joined digits exceed int range, parsing throws and the key stays -1.
     */
    private void saveOffLine() {
        Date date = new Date();
        long time = date.getTime();
        String substring = String.valueOf(time).substring(6, 10);
        String idd = substring + pkUser;
        int pkMember = -1;
        try {
            pkMember = Integer.parseInt(idd);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String typeName = textView_type.getText().toString();
        String memberName = textView_mbName.getText().toString();
        String sex = textView_sax.getText().toString();
        String sexKey = "";
        // Only the male label maps to Male; any other text maps to Female, and saveMember has
        // already rejected an empty sex.
        if (TextUtils.equals(sex, "男")) {
            sexKey = "Male";
        } else {
            sexKey = "Female";
        }
        // The birthday text is converted with DateUtil.getTime; the same value is stored for both
        // the btithday column and later uploads.
        long btithday = DateUtil.getTime(textView_mDate.getText().toString());
        String idNumber = textView_id.getText().toString();
        String phone = textView_phono.getText().toString();
        // The stored address joins region name and detail with no separator, for example "Region
        // A" and "Room 3" become "Region ARoom 3".
        String address = textView_addrass.getText().toString() + textView_xx_Address.getText().toString();
        String urgentContect = textView_lxr_name.getText().toString();
        String urgectPhono = textView_jj_phono.getText().toString();
        String detailedAddress = textView_xx_Address.getText().toString();
        String remarks = textView_content_bz.getText().toString();
        String fullName = textView_addrass.getText().toString();
        String memberNumber = textView_vip_number.getText().toString();
        // The type key is found by matching the shown type name against the cached types; the last
        // matching row wins and -1 remains if none match, so pkType from the dialog is not used
        // here.
        List<OffLineMemberTypeBean> allAddress = mtDao.getAllAddress(pkUser);
        int pkMemberType = -1;
        for (int i = 0; i < allAddress.size(); i++) {
            if (allAddress.get(i).typeName.equals(textView_type.getText().toString())) {
                pkMemberType = allAddress.get(i).pkMemberType;
            }
        }
        // addressId and pkCommunityData come from the last region or community pick, -1 when none
        // was made.
        int addressId = mAddressCode;
        int pkCommunityData = this.pkCommunitData;
        Log.d(TAG, pkCommunityData + "===");
        int pkServicePoint = 0;
        int pkOrganization = 0;
        int status = 1;
        int pk = pkMember;
        int isNew = 0;
        int isSave = -1;
        // pk repeats the generated key; isNew 0 and isSave -1 are the flags this insert stores for
        // a newly added offline row.
        memberDao.insertAddresse(pkMember, pkUser, typeName, -1, memberName, sexKey, btithday, idNumber, phone, pkCommunityData, address, pkServicePoint, pkOrganization, 0, 0, status, pk, urgentContect, urgectPhono, -1, pkMemberType, addressId, detailedAddress, remarks, fullName, time, 0, isNew, photoPath, isSave, memberNumber);
        finish();
        ToastUtils.getInstance().showToast(getString(R.string.save_seuccess));
    }

    /**
     * Updates an existing local row with the form values and marks it with isNew 1; it closes the
     * screen only when upDateMember reports success and otherwise stays open with the save_f
     * message.
     */
    private void modifyMember(int pkMember) {
        String typeName = textView_type.getText().toString();
        String memberName = textView_mbName.getText().toString();
        String sex = textView_sax.getText().toString();
        String sexKey = "";
        // Same sex mapping as saveOffLine: the male label gives Male and anything else Female.
        if (TextUtils.equals(sex, "男")) {
            sexKey = "Male";
        } else {
            sexKey = "Female";
        }
        long btithday = DateUtil.getTime(textView_mDate.getText().toString());
        String idNumber = textView_id.getText().toString();
        String phone = textView_phono.getText().toString();
        String address = textView_addrass.getText().toString() + textView_xx_Address.getText().toString();
        String urgentContect = textView_lxr_name.getText().toString();
        String urgectPhono = textView_jj_phono.getText().toString();
        String detailedAddress = textView_xx_Address.getText().toString();
        String remarks = textView_content_bz.getText().toString();
        String fullName = textView_addrass.getText().toString();
        // Region and community keys come from the latest picks, and the address version is carried
        // over unchanged from the offline record.
        int addressId = mAddressCode;
        int pkCommunityData = this.pkCommunitData;
        Log.d(TAG, pkCommunityData + "===");
        int isNew = 1;
        int addressVersion = bean.addressVersion;
        String memberNumber = textView_vip_number.getText().toString();
        boolean b = memberDao.upDateMember(pkMember, pkUser, typeName, memberName, sexKey, btithday, idNumber, phone, address, urgentContect, urgectPhono, detailedAddress, remarks, fullName, isNew, addressId, pkCommunityData, addressVersion, photoPath, memberNumber);
        if (b) {
            finish();
            ToastUtils.getInstance().showToast(getString(R.string.save_seuccess));
        } else {
            ToastUtils.getInstance().showToast(getString(R.string.save_f));
        }
    }

    /**
     * Reacts to every change of the ID field, including setText calls made while loading records.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String id = s.toString();
            Log.d(TAG, "id ===  " + id);
            // Only lengths 10, 15 and 18 are handled; every other length leaves age and mDate as
            // they were.
            if (id.length() == 10 || id.length() == 15 || id.length() == 18) {

                // Characters 6 to 9 are read as the birth year, with the same 0-to-120 range check
                // and 0 fallback as the loading code.
                String substring = id.substring(6, 10);
                int birth = DateUtil.getThisTime();
                try {
                    birth = Integer.parseInt(substring);
                } catch (Exception e) {
                }
                int mAge = DateUtil.getThisTime() - birth;
                if (mAge >= 0 && mAge <= 120) {
                    textView_age.setText(mAge + "");
                } else {
                    textView_age.setText("0");
                }

                // For 18 characters, 10-11 are the month and 12-13 the day: "110101198507154321"
                // gives mDate "1985-07-15". A lookup runs only when this ID differs from the
                // record already loaded, and each qualifying edit sends its own request.
                if (id.length() == 18) {
                    String sMonth = id.substring(10, 12);
                    String sDay = id.substring(12, 14);
                    mDate = substring + "-" + sMonth + "-" + sDay;
                    if (TextUtils.isEmpty(idNumberIdentification) || !idNumberIdentification.equals(id)) {
                        findMemberById(id);
                    }
                }
            }
        }
    };

    /**
     * Asks the server for a person or member with this ID in the current organization;
     * fetchProperties lists the nested fields the reply should carry. The reply's flag decides
     * whether personal data is prefilled, a member is loaded for editing, or an edited form is
     * cleared.
     */
    private void findMemberById(String id) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("idNumber", id);
        paramsMap.put("pkOrg", pkOrg + "");
        paramsMap.put("fetchProperties", "flag,personalInfo.contactAddresses.addressStatus,member.interest.pkInterest,member.interest.name,member.personalInfo.contactAddresses.deleteFlag,member.personalInfo.contactAddresses.communityData.pkCommunityData,member.description,member.pkMember,member.personalInfo.pkPersonalInfo,member.personalInfo.version,member.personalInfo.name,member.personalInfo.sex,member.personalInfo.birthday,member.personalInfo.idNumber,member.personalInfo.mobilePhone,member.sosPhone1,member.sosPhone2,member.contacts.pkMemberContacts,member.contacts.version,member.contacts.contacts.pkContacts,member.contacts.contacts.version,member.contacts.contacts.sosContact,member.contacts.contacts.personalInfo.pkPersonalInfo,member.,member.contacts.contacts.personalInfo.version,member.contacts.contacts.personalInfo.name,member.contacts.contacts.personalInfo.mobilePhone,member.memberTypes.name,member.memberTypes.name,member.personalInfo.contactAddresses.address.id,member.personalInfo.contactAddresses.address.fullName,member.personalInfo.contactAddresses.communityData.name,member.personalInfo.contactAddresses.buildingNumber,member.personalInfo.contactAddresses.unitNumber,member.personalInfo.contactAddresses.doorNumber,member.personalInfo.contactAddresses.detailAddress,member.personalInfo.contactAddresses.pkContactAddress,member.personalInfo.contactAddresses.version,member.version,member.memberTypes.pkMemberType,member.memberNumber,personalInfo.pkPersonalInfo,personalInfo.version");
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.d(TAG, responseInfo + "====");
                FindMemberByIDBean bean = null;
                try {
                    bean = JsonUtils.getGson().fromJson(responseInfo, new TypeToken<FindMemberByIDBean>() {
                    }.getType());
                    if (bean != null) {
                        // Flag one: the form is cleared, kept in add mode and filled from the
                        // returned personal info, whose keys let the new member link to that
                        // person.
                        if (bean.getFlag() == FLAG_ONE) {
                            resetUI();
                            isModifyMember = false;
                            modifyUI(bean.getPersonalInfo());
                        } else if (bean.getFlag() == FLAG_TWO) {
                            resetUI();
                            memberBean = bean.getMember();
                            if (!isModifyMember) {
                                isModifyMember = true;
                            }
                            modifyData();
                        } else {
                            if (isModifyMember) {
                                isModifyMember = false;
                                resetUI();
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            // A failed lookup is only logged, and the form stays as it is.
            @Override
            public void onError(int errorNo) {
                Log.d(TAG, errorNo + "===");
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(MemberContentActivity.this, BaseConfig.QUERY_MEMBER_BY_ID(), paramsMap,
                HttpRequest.HttpMethod.GET, parser);
    }

    /**
     * Fills name, sex, age and address from a person returned by a flag-one lookup and keeps the
     * person's ID, address id, key and version for the next save.
     */
    private void modifyUI(FindMemberByIDBean.PersonalInfoBean bean) {
        idNumberIdentification = bean.getIdNumber();
        if (isModifyMember) {
            home_service_title_con.setText(getString(R.string.xg_Member));
            textView_save.setText(getString(R.string.xg_save));
        } else {
            home_service_title_con.setText(getString(R.string.add_Member));
            textView_save.setText(getString(R.string.save));
        }
        textView_mbName.setText(bean.getName());
        if (bean.getSex() != null) {
            textView_sax.setText(bean.getSex().getValue());
        }
        // Age uses the same rule as elsewhere: characters 6 to 9 of the ID as a year, 0 when
        // unparseable, out of 0 to 120, or shorter than 10 characters.
        if (bean != null && !TextUtils.isEmpty(bean.getIdNumber())) {
            if (bean.getIdNumber().length() >= 10) {
                String substring = bean.getIdNumber().substring(6, 10);
                int birth = DateUtil.getThisTime();
                try {
                    birth = Integer.parseInt(substring);
                } catch (Exception e) {
                }
                int age = DateUtil.getThisTime() - birth;
                if (age >= 0 && age <= 120) {
                    textView_age.setText(age + "");
                } else {
                    textView_age.setText("0");
                }
            } else {
                textView_age.setText("0");
            }
        } else {
            textView_age.setText((DateUtil.getThisTime() - DateUtil.getTimeYears(bean.getBirthday())) + "");
        }
        // Same default-address walk as modifyData, but it also sets mAddressCode from the address
        // id, so saveAddress can send it for the new member.
        if (bean.getContactAddresses() != null && bean.getContactAddresses().size() > 0) {
            for (int i = 0; i < bean.getContactAddresses().size(); i++) {
                try {
                    if (!bean.getContactAddresses().get(i).isDeleteFlag()) {
                        if (bean.getContactAddresses().get(i).getAddressStatus() != null && bean.getContactAddresses().get(i).getAddressStatus().getKey().equals("DefaultAddress")) {
                            if (bean.getContactAddresses().get(i).getAddress() != null) {
                                textView_addrass.setText(bean.getContactAddresses().get(i).getAddress().getFullName());
                            }
                            textView_xx_Address.setText(bean.getContactAddresses().get(i).getDetailAddress());
                            if (bean.getContactAddresses().get(i).getCommunityData() != null) {
                                textView_Xiaoqu.setText(bean.getContactAddresses().get(i).getCommunityData().getName());
                                pkCommunitData = bean.getContactAddresses().get(i).getCommunityData().getPkCommunityData();
                            }
                            mAddressCode = bean.getContactAddresses().get(i).getAddress().getId();
                            return;
                        } else {
                            textView_addrass.setText(bean.getContactAddresses().get(0).getAddress().getFullName());
                            textView_xx_Address.setText(bean.getContactAddresses().get(0).getDetailAddress());
                            if (bean.getContactAddresses().get(0).getCommunityData() != null) {
                                textView_Xiaoqu.setText(bean.getContactAddresses().get(0).getCommunityData().getName());
                                pkCommunitData = bean.getContactAddresses().get(0).getCommunityData().getPkCommunityData();
                            }
                            mAddressCode = bean.getContactAddresses().get(0).getAddress().getId();
                        }
                    }
                } catch (NullPointerException e) {
                    textView_xx_Address.setText("");
                    textView_addrass.setText("");
                    e.printStackTrace();
                }
            }
        } else {
            textView_addrass.setText("");
            textView_xx_Address.setText("");
        }
        // Stored for saveMember's new-member branch, which sends them as pkPersonalInfo and
        // personalInfoVersion.
        pkPersonalInfo = bean.getPkPersonalInfo();
        pkPersonalInfoVersion = bean.getVersion();
    }


    /**
     * Clears every form field and all selection state back to add mode so data from a previously
     * loaded record can't leak into the next one. The ID field, the age text and the offline
     * record are left untouched, and the avatar gets the unrounded default portrait.
     */
    private void resetUI() {
        // Set to the empty string rather than null; textWatcher's isEmpty check treats both alike,
        // so the next 18-character ID is looked up.
        idNumberIdentification = "";
        home_service_title_con.setText(getString(R.string.add_Member));
        textView_save.setText(getString(R.string.save));
        textView_mbName.setText("");
        textView_sax.setText("");
        textView_mDate.setText("");
        textView_phono.setText("");
        textView_lxr_name.setText("");
        textView_jj_phono.setText("");
        textView_type.setText("");
        textView_addrass.setText("");
        textView_xx_Address.setText("");
        textView_Xiaoqu.setText("");
        textView_vip_number.setText("");
        textView_content_bz.setText("");
        textView_BingShi.setText("");
        textView_xqah.setText("");
        image_TouXiang.setImageDrawable(getResources().getDrawable(R.drawable.vip_icon_portrait_min));

        // Clearing memberBean makes the next save send new-member parameters unless a flag-two
        // lookup loads a member again.
        memberBean = null;
        isModifyMember = false;
        mAddressCode = -1;
        pkType = -1;
        pkCommunitData = -1;
        photoPath = null;

        addressCode = "";
        isGetDate = false;
        pkXingQu = null;
        xingQu = null;
        pkBingshi = null;
        bingShi = null;
        pkPersonalInfo = -1;
        pkPersonalInfoVersion = -1;
    }

    /**
     * Validates the form and saves it. The checks run in order (name, ID, sex, phone, then ID
     * format via PhonoUtil.isIdNumber) and the first failure shows its message and stops. An
     * offline record with no network is written locally; everything else is posted with one of
     * three parameter sets, and the reply drives the contact, address and disease steps.
     */
    private void saveMember() {
        // Re-checks connectivity at save time, using general network availability rather than
        // wifi.
        isWifi = NetUtils.isNetworkAvailable(this);
        if (TextUtils.isEmpty(textView_mbName.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruName));
            return;
        }

        if (TextUtils.isEmpty(textView_id.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruID));
            return;
        }

        if (TextUtils.isEmpty(textView_sax.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruSax));
            return;
        }

        if (TextUtils.isEmpty(textView_phono.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruPhone));
            return;
        }

        if (!TextUtils.isEmpty(textView_id.getText().toString()) && !PhonoUtil.isIdNumber(textView_id.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruIsId));
            return;
        }
        // Offline and no network: an edited record updates its local row, and a chosen photo
        // starts an upload keyed by the local member key; a new record is inserted locally.
        if (isOffLine && !isWifi) {
            if (isModifyMember) {   //是新增还是修改
                modifyMember(bean.pkMember);
                if (photoPath != null) {
                    upLodeMemberIcon(bean.pkMember);
                }
            } else {
                saveOffLine();
            }
        } else {
            // Shown until one of the chained callbacks dismisses it.
            dialog = EmployeeProgressDialog.newInstance(getString(R.string.save_save));
            dialog.displayDialog(getSupportFragmentManager());


            HashMap<String, String> paramsMap = new HashMap<String, String>();

            int organizationPk = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);
            int servicePointPk = (int) SpUtil.get2(this, "KEY_USER_ORGANIZATION_PK", -1);
            // Existing online member: its personal-info key, versions and member key identify the
            // record to update.
            if (memberBean != null) {
                paramsMap.put("pkPersonalInfo", memberBean.getPersonalInfo().getPkPersonalInfo() + "");
                paramsMap.put("personalInfoVersion", memberBean.getPersonalInfo().getVersion() + "");
                if (servicePointPk != -1) {
                    paramsMap.put("pkServicePoint", servicePointPk + "");
                }
                paramsMap.put("deleteFlag", "UnDeleted");
                paramsMap.put("dataSource", "Organization");
                if (organizationPk != -1) {
                    paramsMap.put("pkOrganization", organizationPk + "");
                }
                paramsMap.put("status", "Normal");
                paramsMap.put("version", memberBean.getVersion() + "");
                paramsMap.put("pkMember", memberBean.getPkMember() + "");
                paramsMap.put("mobilePhone", textView_phono.getText().toString());
                paramsMap.put("name", textView_mbName.getText().toString());

                // A typed member number is sent; a blank field sends an empty value only if the
                // record had a number, which clears it, and with both blank the key is omitted.
                if (!TextUtils.isEmpty(textView_vip_number.getText().toString())) {
                    paramsMap.put("memberNumber", textView_vip_number.getText().toString());
                } else if (!TextUtils.isEmpty(memberBean.getMemberNumber())) {
                    paramsMap.put("memberNumber", "");
                }

                // Sex is sent only when the text equals one of the two label resources; any other
                // text leaves the key out.
                if (textView_sax.getText().toString().equals(getString(R.string.sax_nan))) {
                    paramsMap.put("sex", "Male");
                } else if (textView_sax.getText().toString().equals(getString(R.string.sax_nv))) {
                    paramsMap.put("sex", "Female");
                }
                paramsMap.put("idType", "IdentityCard");
                if (!TextUtils.isEmpty(textView_id.getText().toString())) {
                    paramsMap.put("idNumber", textView_id.getText().toString());
                }
                if (!TextUtils.isEmpty(textView_content_bz.getText().toString())) {
                    paramsMap.put("description", textView_content_bz.getText().toString());
                }
                // birthday here comes from mDate, which an 18-character ID typed or a date picked
                // in the dialog in this session sets.
                if (!TextUtils.isEmpty(mDate)) {
                    paramsMap.put("birthday", DateUtil.getTime(mDate) + "");
                }
                if (!TextUtils.isEmpty(pkXingQu)) {
                    paramsMap.put("interestPks", pkXingQu);
                }
                // The newly picked type wins; otherwise the record's first type key is resent so
                // the server keeps it.
                if (pkType != -1) {
                    paramsMap.put("memberTypes", pkType + "");
                } else if (memberBean.getMemberTypes() != null && memberBean.getMemberTypes().size() > 0) {
                    paramsMap.put("memberTypes", memberBean.getMemberTypes().get(0).getPkMemberType() + "");
                }
            } else {
                // Offline record while a network is available: the stored member, personal-info
                // and version keys are sent so the server updates that record, with service point
                // and organization taken from MainActivity.bean.
                if (bean != null) {
                    paramsMap.put("pkMember", bean.pkMember+"");
                    paramsMap.put("pkPersonalInfo", bean.mPersonalInfoPk+"");
                    paramsMap.put("personalInfoVersion", bean.mpVersion+"");
                    if (!TextUtils.isEmpty(textView_vip_number.getText().toString())) {
                        paramsMap.put("memberNumber", textView_vip_number.getText().toString());
                    } else if (!TextUtils.isEmpty(bean.hairpin)) {
                        paramsMap.put("memberNumber", "");
                    }
                    if (MainActivity.bean.getServicePoint() != null) {
                        paramsMap.put("pkServicePoint", MainActivity.bean.getServicePoint().getPkServicePoint() + "");
                    }
                    paramsMap.put("deleteFlag", "UnDeleted");
                    paramsMap.put("dataSource", "Organization");
                    if (MainActivity.bean.getOrganization() != null) {
                        paramsMap.put("pkOrganization", MainActivity.bean.getOrganization().getPkOrganization() + "");
                    }
                    paramsMap.put("status", "Normal");
                    paramsMap.put("version", bean.mVersion+"");
                    paramsMap.put("pkMember", bean.pkMember + "");
                    paramsMap.put("mobilePhone", textView_phono.getText().toString());
                    paramsMap.put("name", textView_mbName.getText().toString());
                    if (textView_sax.getText().toString().equals(getString(R.string.sax_nan))) {
                        paramsMap.put("sex", "Male");
                    } else if (textView_sax.getText().toString().equals(getString(R.string.sax_nv))) {
                        paramsMap.put("sex", "Female");
                    }
                    paramsMap.put("idType", "IdentityCard");
                    if (!TextUtils.isEmpty(textView_id.getText().toString())) {
                        paramsMap.put("idNumber", textView_id.getText().toString());
                    }
                    if (!TextUtils.isEmpty(textView_content_bz.getText().toString())) {
                        paramsMap.put("description", textView_content_bz.getText().toString());
                    }
                    // Unlike the other two branches, this one also sends a birthday loaded from
                    // the record; a picked date goes to all three.
                    if (!TextUtils.isEmpty(textView_mDate.getText().toString())) {
                        paramsMap.put("birthday", DateUtil.getTime(textView_mDate.getText().toString()) + "");
                    }
                    // Falls back to the type key stored in the offline record, unless that is -1.
                    if (pkType != -1) {
                        paramsMap.put("memberTypes", pkType + "");
                    } else if (bean.pkMemberType != -1) {
                        paramsMap.put("memberTypes", bean.pkMemberType + "");
                    }
                } else {
                    // New member: with no flag-one lookup the personal-info key is empty and its
                    // version 0, so the server creates a new person; after such a lookup both are
                    // sent.
                    if (pkPersonalInfo == -1) {
                        paramsMap.put("pkPersonalInfo", "");
                    } else {
                        paramsMap.put("pkPersonalInfo", pkPersonalInfo + "");
                    }
                    if (pkPersonalInfoVersion == -1) {
                        paramsMap.put("personalInfoVersion", "0");
                    } else {
                        paramsMap.put("personalInfoVersion", pkPersonalInfoVersion + "");
                    }
                    if (MainActivity.bean.getServicePoint() != null) {
                        paramsMap.put("pkServicePoint", MainActivity.bean.getServicePoint().getPkServicePoint() + "");
                    }
                    paramsMap.put("deleteFlag", "UnDeleted");
                    paramsMap.put("dataSource", "Organization");
                    if (MainActivity.bean.getOrganization() != null) {
                        paramsMap.put("pkOrganization", MainActivity.bean.getOrganization().getPkOrganization() + "");
                    }
                    if (!TextUtils.isEmpty(pkXingQu)) {
                        paramsMap.put("interestPks", pkXingQu);
                    }
                    paramsMap.put("status", "Normal");
                    // New members carry their creation time in milliseconds, version 0 and source
                    // App.
                    Date date = new Date();
                    paramsMap.put("createDate", date.getTime() + "");
                    paramsMap.put("version", "0");
                    paramsMap.put("mobilePhone", textView_phono.getText().toString());
                    paramsMap.put("name", textView_mbName.getText().toString());
                    if (textView_sax.getText().toString().equals(getString(R.string.sax_nan))) {
                        paramsMap.put("sex", "Male");
                    } else if (textView_sax.getText().toString().equals(getString(R.string.sax_nv))) {
                        paramsMap.put("sex", "Female");
                    }
                    if (!TextUtils.isEmpty(mDate)) {
                        paramsMap.put("birthday", DateUtil.getTime(mDate) + "");
                    }
                    if (!TextUtils.isEmpty(textView_vip_number.getText().toString())) {
                        paramsMap.put("memberNumber", textView_vip_number.getText().toString());
                    }
                    paramsMap.put("idType", "IdentityCard");
                    if (!TextUtils.isEmpty(textView_id.getText().toString())) {
                        paramsMap.put("idNumber", textView_id.getText().toString());
                    }
                    if (!TextUtils.isEmpty(textView_content_bz.getText().toString())) {
                        paramsMap.put("description", textView_content_bz.getText().toString());
                    }
                    if (pkType != -1) {
                        paramsMap.put("memberTypes", pkType + "");
                    }
                    paramsMap.put("source", "App");
                }
            }
            // Drives the rest of the chain from the returned pkMember. With no emergency contact
            // and no address (both texts empty and no community) it goes to the disease step or
            // straight to MemberInfoActivity; with an address but no contact it calls saveAddress;
            // with a contact it calls saveContact, which continues to the address and disease
            // steps itself.
            IResponseParser parser = new IResponseParser() {
                @Override
                public void onSuccess(String responseInfo) {
                    if (!TextUtils.isEmpty(responseInfo)) {
                        try {
                            String pkMember = JsonUtils.getFieldValue(responseInfo, "pkMember");
                            if (TextUtils.isEmpty(textView_lxr_name.getText().toString()) && TextUtils.isEmpty(textView_jj_phono.getText().toString())) {
                                if (TextUtils.isEmpty(textView_xx_Address.getText().toString()) && TextUtils.isEmpty(textView_addrass.getText().toString()) && pkCommunitData == -1) {
                                    // In edit mode with no disease keys, getDiseasehistorySave is
                                    // still called while isGetDate is false, so a previously
                                    // loaded history is replaced by the empty selection; when
                                    // isGetDate is true the record had none and the screen closes
                                    // directly.
                                    if (isModifyMember) {
                                        if (TextUtils.isEmpty(pkBingshi)) {
                                            if (!isGetDate) {
                                                getDiseasehistorySave(pkMember);
                                            } else {
                                                // For the subsidy action the screen is not closed
                                                // and MemberInfoActivity is not reopened; outside
                                                // it, the old MemberInfoActivity is finished and a
                                                // new one started.
                                                if (!TextUtils.equals("com.eling.action.activity.subsidy", mIntent.getAction())) {
                                                    startActivity(new Intent(MemberContentActivity.this, MemberInfoActivity.class).putExtra("isOffLine", isOffLine));
                                                    MemberInfoActivity.memberInfoActivity.finish();
                                                    finish();
                                                    ToastUtils.getInstance().showToast(getString(R.string.save_seuccess));
                                                }
                                            }
                                        } else {
                                            getDiseasehistorySave(pkMember);
                                        }
                                    } else {
                                        // A new member without disease keys closes straight away;
                                        // with keys the disease step runs first.
                                        if (TextUtils.isEmpty(pkBingshi)) {
                                            if (!TextUtils.equals("com.eling.action.activity.subsidy", mIntent.getAction())) {
                                                startActivity(new Intent(MemberContentActivity.this, MemberInfoActivity.class).putExtra("isOffLine", isOffLine));
                                                MemberInfoActivity.memberInfoActivity.finish();
                                                finish();
                                                ToastUtils.getInstance().showToast(getString(R.string.save_seuccess));
                                            }
                                        } else {
                                            getDiseasehistorySave(pkMember);
                                        }
                                    }
                                } else {
                                    saveAddress(pkMember);
                                }
                            } else {
                                saveContact(pkMember);
                            }
                            // Stores the number typed in the member number field in the local row
                            // keyed by the server's member key, and a chosen photo is uploaded in
                            // parallel with the chained requests.
                            memberDao.updateMemberHairpin(pkUser, textView_vip_number.getText().toString(), Integer.parseInt(pkMember));
                            Log.d(TAG, "====================" + pkMember);
                            if (photoPath != null) {
                                upLodeMemberIcon(Integer.parseInt(pkMember));
                            }
                        } catch (JsonSyntaxException e) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                    Log.d(TAG, "saveMember===" + responseInfo);
                }

                // Request failure closes the progress dialog and shows saveMemberEorr; no later
                // step runs.
                @Override
                public void onError(int errorNo) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils.getInstance().showToast(getString(R.string.saveMemberEorr));
                    Log.d(TAG, errorNo + "===");
                }
            };
            RequestManager manager = new RequestManager();
            manager.requestXutilsHaveFailure(MemberContentActivity.this,
                    BaseConfig.UPLODEOFLINGMEMBER(), paramsMap,
                    HttpRequest.HttpMethod.POST, parser);
        }
    }

    /**
     * Same checks as saveMember, but always posts a new member regardless of memberBean or the
     * offline record, runs the same contact, address and disease chain, and then opens
     * SubsidyConActivity for the returned member.
     */
    private void saveMemberToSub() {
        isWifi = NetUtils.isNetworkAvailable(this);
        if (TextUtils.isEmpty(textView_mbName.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruName));
            return;
        }

        if (TextUtils.isEmpty(textView_id.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruID));
            return;
        }

        if (TextUtils.isEmpty(textView_sax.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruSax));
            return;
        }

        if (TextUtils.isEmpty(textView_phono.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruPhone));
            return;
        }

        if (!TextUtils.isEmpty(textView_id.getText().toString()) && !PhonoUtil.isIdNumber(textView_id.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruIsId));
            return;
        }
        dialog = EmployeeProgressDialog.newInstance(getString(R.string.save_save));
        dialog.displayDialog(getSupportFragmentManager());

        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // An empty personal-info key and version "0" are sent unconditionally, so this path never
        // links to a person found by a flag-one lookup.
        paramsMap.put("pkPersonalInfo", "");
        paramsMap.put("personalInfoVersion", "0");
        if (MainActivity.bean.getServicePoint() != null) {
            paramsMap.put("pkServicePoint", MainActivity.bean.getServicePoint().getPkServicePoint() + "");
        }
        paramsMap.put("deleteFlag", "UnDeleted");
        paramsMap.put("dataSource", "Organization");
        if (MainActivity.bean.getOrganization() != null) {
            paramsMap.put("pkOrganization", MainActivity.bean.getOrganization().getPkOrganization() + "");
        }
        if (!TextUtils.isEmpty(pkXingQu)) {
            paramsMap.put("interestPks", pkXingQu);
        }
        paramsMap.put("status", "Normal");
        Date date = new Date();
        paramsMap.put("createDate", date.getTime() + "");
        paramsMap.put("version", "0");
        paramsMap.put("mobilePhone", textView_phono.getText().toString());
        paramsMap.put("name", textView_mbName.getText().toString());
        if (textView_sax.getText().toString().equals(getString(R.string.sax_nan))) {
            paramsMap.put("sex", "Male");
        } else if (textView_sax.getText().toString().equals(getString(R.string.sax_nv))) {
            paramsMap.put("sex", "Female");
        }
        // Birthday is sent only if mDate was set by an 18-character ID or the date dialog in this
        // session.
        if (!TextUtils.isEmpty(mDate)) {
            paramsMap.put("birthday", DateUtil.getTime(mDate) + "");
        }
        if (!TextUtils.isEmpty(textView_vip_number.getText().toString())) {
            paramsMap.put("memberNumber", textView_vip_number.getText().toString());
        }
        paramsMap.put("idType", "IdentityCard");
        if (!TextUtils.isEmpty(textView_id.getText().toString())) {
            paramsMap.put("idNumber", textView_id.getText().toString());
        }
        if (!TextUtils.isEmpty(textView_content_bz.getText().toString())) {
            paramsMap.put("description", textView_content_bz.getText().toString());
        }
        if (pkType != -1) {
            paramsMap.put("memberTypes", pkType + "");
        }
        paramsMap.put("source", "App");

        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                if (!TextUtils.isEmpty(responseInfo)) {
                    try {
                        // Declared final because it is read inside this callback; the branches
                        // match saveMember's success handling.
                        final String pkMember = JsonUtils.getFieldValue(responseInfo, "pkMember");
                        if (TextUtils.isEmpty(textView_lxr_name.getText().toString()) && TextUtils.isEmpty(textView_jj_phono.getText().toString())) {
                            if (TextUtils.isEmpty(textView_xx_Address.getText().toString()) && TextUtils.isEmpty(textView_addrass.getText().toString()) && pkCommunitData == -1) {
                                if (isModifyMember) {
                                    if (TextUtils.isEmpty(pkBingshi)) {
                                        if (!isGetDate) {
                                            getDiseasehistorySave(pkMember);
                                        } else {
                                            if (!TextUtils.equals("com.eling.action.activity.subsidy", mIntent.getAction())) {
                                                startActivity(new Intent(MemberContentActivity.this, MemberInfoActivity.class).putExtra("isOffLine", isOffLine));
                                                MemberInfoActivity.memberInfoActivity.finish();
                                                finish();
                                                ToastUtils.getInstance().showToast(getString(R.string.save_seuccess));
                                            }
                                        }
                                    } else {
                                        getDiseasehistorySave(pkMember);
                                    }
                                } else {
                                    if (TextUtils.isEmpty(pkBingshi)) {
                                        if (!TextUtils.equals("com.eling.action.activity.subsidy", mIntent.getAction())) {
                                            startActivity(new Intent(MemberContentActivity.this, MemberInfoActivity.class).putExtra("isOffLine", isOffLine));
                                            MemberInfoActivity.memberInfoActivity.finish();
                                            finish();
                                            ToastUtils.getInstance().showToast(getString(R.string.save_seuccess));
                                        }
                                    } else {
                                        getDiseasehistorySave(pkMember);
                                    }
                                }
                            } else {
                                saveAddress(pkMember);
                            }
                        } else {
                            saveContact(pkMember);
                        }
                        memberDao.updateMemberHairpin(pkUser, textView_vip_number.getText().toString(), Integer.parseInt(pkMember));
                        Log.d(TAG, "====================" + pkMember);
                        if (photoPath != null) {
                            upLodeMemberIcon(Integer.parseInt(pkMember));
                        }
                        // Opens after the chain has been started, with a page URL under
                        // BaseConfig.SERVER_PATH carrying show=false and the new member key as
                        // query parameters.
                        Intent intent = new Intent(MemberContentActivity.this, SubsidyConActivity.class);
                        intent.putExtra("URL", BaseConfig.SERVER_PATH + "assets/eling/mobile_ant/subsidyobject/index.html#/SubsidyObject?show=false&pkMember=" + pkMember);
                        startActivity(intent);
                    } catch (JsonSyntaxException e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
                Log.d(TAG, "saveMember===" + responseInfo);
            }

            @Override
            public void onError(int errorNo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.getInstance().showToast(getString(R.string.saveMemberEorr));
                Log.d(TAG, errorNo + "===");
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutilsHaveFailure(MemberContentActivity.this,
                BaseConfig.UPLODEOFLINGMEMBER(), paramsMap,
                HttpRequest.HttpMethod.POST, parser);
    }

    /**
     * Posts the emergency contact for pkMember as listsContacts[0] and then continues the chain.
     * An online member reuses its existing SOS contact's keys and versions and sends memberBean's
     * own key; an offline record sends its stored keys only when they are not -1; a new member
     * gets empty keys, version 0 and the key from the save reply.
     */
    private void saveContact(final String pkMember) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        if (memberBean != null) {
            MemberBean.ContactBean contactBean = null;
            if (memberBean.getContacts() != null && memberBean.getContacts().size() > 0) {
                for (int i = 0; i < memberBean.getContacts().size(); i++) {
                    if (memberBean.getContacts().get(i).getContacts().isSosContact()) {
                        contactBean = memberBean.getContacts().get(i);
                        break;
                    }
                }
            }
            Log.d(TAG, (memberBean.getContacts() != null ? memberBean.getContacts().size() : 0) + "==========");
            // With no flagged SOS contact no keys are sent, so the server receives the name and
            // phone as a new contact.
            if (contactBean != null) {
                paramsMap.put("listsContacts[0].personalInfo.pkContacts", contactBean.getContacts().getPkContacts() + "");
                paramsMap.put("listsContacts[0].personalInfo.version", contactBean.getContacts().getPersonalInfo().getVersion() + "");
                paramsMap.put("listsContacts[0].personalInfo.personalVersion", contactBean.getContacts().getPersonalInfo().getVersion() + "");
                paramsMap.put("listsContacts[0].pkContacts", contactBean.getContacts().getPkContacts() + "");
                paramsMap.put("listsContacts[0].version", contactBean.getContacts().getVersion() + "");
            }
            if (!TextUtils.isEmpty(textView_lxr_name.getText().toString())) {
                paramsMap.put("listsContacts[0].personalInfo.name", textView_lxr_name.getText().toString());
            }
            if (!TextUtils.isEmpty(textView_jj_phono.getText().toString())) {
                paramsMap.put("listsContacts[0].personalInfo.mobilePhone", textView_jj_phono.getText().toString());
            }
            // Both the contact and its personal info are marked as the SOS contact, which is the
            // flag the loading code looks for.
            paramsMap.put("listsContacts[0].personalInfo.sosContact", "true");
            paramsMap.put("listsContacts[0].sosContact", "true");
            paramsMap.put("member.pkMember", memberBean.getPkMember() + "");
        } else {
            if (bean != null) {
                if (bean.pkContast != -1) {
                    paramsMap.put("listsContacts[0].personalInfo.pkContacts", bean.pkContast + "");
                }
                // The three version fields are sent together only when the stored personal-info
                // version is known; cVersion is not checked separately.
                if (bean.cpVersion != -1) {
                    paramsMap.put("listsContacts[0].personalInfo.version", bean.cpVersion + "");
                    paramsMap.put("listsContacts[0].personalInfo.personalVersion", bean.cpVersion + "");
                    paramsMap.put("listsContacts[0].version", bean.cVersion + "");
                }
                if (!TextUtils.isEmpty(textView_lxr_name.getText().toString())) {
                    paramsMap.put("listsContacts[0].personalInfo.name", textView_lxr_name.getText().toString());
                }
                if (!TextUtils.isEmpty(textView_jj_phono.getText().toString())) {
                    paramsMap.put("listsContacts[0].personalInfo.mobilePhone", textView_jj_phono.getText().toString());
                }
                paramsMap.put("listsContacts[0].personalInfo.sosContact", "true");
                paramsMap.put("listsContacts[0].sosContact", "true");
                paramsMap.put("member.pkMember", pkMember + "");
                if (bean.pkContast != -1) {
                    paramsMap.put("listsContacts[0].pkContacts", bean.pkContast + "");
                }
            } else {
                paramsMap.put("listsContacts[0].personalInfo.pkContacts", "");
                paramsMap.put("listsContacts[0].personalInfo.version", "0");
                paramsMap.put("listsContacts[0].personalInfo.personalVersion", "0");
                if (!TextUtils.isEmpty(textView_lxr_name.getText().toString())) {
                    paramsMap.put("listsContacts[0].personalInfo.name", textView_lxr_name.getText().toString());
                }
                if (!TextUtils.isEmpty(textView_jj_phono.getText().toString())) {
                    paramsMap.put("listsContacts[0].personalInfo.mobilePhone", textView_jj_phono.getText().toString());
                }
                paramsMap.put("listsContacts[0].personalInfo.sosContact", "true");
                paramsMap.put("listsContacts[0].sosContact", "true");
                paramsMap.put("member.pkMember", pkMember);
                paramsMap.put("listsContacts[0].version", "0");
                paramsMap.put("listsContacts[0].pkContacts", "");
            }
        }
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.d(TAG, "saveContact===" + responseInfo);
                try {
                    // No address to save: an online screen goes on to the disease step, an
                    // offline-record screen goes back to MemberInfoActivity; otherwise saveAddress
                    // runs next.
                    if (TextUtils.isEmpty(textView_xx_Address.getText().toString()) && TextUtils.isEmpty(textView_addrass.getText().toString()) && pkCommunitData == -1) {
                        if (!isOffLine) {
                            getDiseasehistorySave(pkMember); //保存疾病史
                        } else {
                            if (!TextUtils.equals("com.eling.action.activity.subsidy", mIntent.getAction())) {
                                startActivity(new Intent(MemberContentActivity.this, MemberInfoActivity.class).putExtra("isOffLine", isOffLine));
                                MemberInfoActivity.memberInfoActivity.finish();
                                finish();
                                ToastUtils.getInstance().showToast(getString(R.string.save_seuccess));
                                finish();
                            }
                        }
                    } else {
                        saveAddress(pkMember);
                    }
                } catch (Exception e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            // A contact failure ends the chain: outside the subsidy action it shows
            // saveContentEorr and returns to MemberInfoActivity, so address and disease are not
            // saved; with dialog null nothing but the log happens.
            @Override
            public void onError(int errorNo) {
                if (dialog != null) {
                    dialog.dismiss();
                    if (!TextUtils.equals("com.eling.action.activity.subsidy", mIntent.getAction())) {
                        ToastUtils.getInstance().showToast(getString(R.string.saveContentEorr));
                        startActivity(new Intent(MemberContentActivity.this, MemberInfoActivity.class).putExtra("isOffLine", isOffLine));
                        MemberInfoActivity.memberInfoActivity.finish();
                        finish();
                    }
                }
                Log.d(TAG, errorNo + "=======");
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(MemberContentActivity.this, BaseConfig.CONTACTSSAVE(), paramsMap,
                HttpRequest.HttpMethod.POST, parser);
    }

    /**
     * Posts the default address as memberAddressList[0] and then ends the chain with the disease
     * step or the return to MemberInfoActivity. It picks the address id, contact-address key and
     * version from the online record, the offline record or fixed new-record values, in that order
     * of preference.
     */
    private void saveAddress(final String pkMember) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        if (memberBean != null) {
            MemberBean.PersonalInfoBean.ContactAddressesBean contactAddressesBean = null;
            if (memberBean.getPersonalInfo().getContactAddresses() != null && memberBean.getPersonalInfo().getContactAddresses().size() > 0) {
                for (int i = 0; i < memberBean.getPersonalInfo().getContactAddresses().size(); i++) {
                    // Takes the first entry whose status is DefaultAddress, deleted or not;
                    // without one, index 0 supplies the keys below.
                    if (memberBean.getPersonalInfo().getContactAddresses().get(i).getAddressStatus() != null && memberBean.getPersonalInfo().getContactAddresses().get(i).getAddressStatus().getKey().equals("DefaultAddress")) {
                        contactAddressesBean = memberBean.getPersonalInfo().getContactAddresses().get(i);
                        break;
                    }
                }
            }
            if (contactAddressesBean != null) {
                // A region picked in this session (mAddressCode not -1) overrides the stored
                // address id.
                if (mAddressCode != -1) {
                    paramsMap.put("memberAddressList[0].address.id", mAddressCode + "");
                } else {
                    if (contactAddressesBean.getAddress() != null) {
                        paramsMap.put("memberAddressList[0].address.id", contactAddressesBean.getAddress().getId() + "");
                    }
                }
            } else {
                if (mAddressCode != -1) {
                    paramsMap.put("memberAddressList[0].address.id", mAddressCode + "");
                } else {
                    if (memberBean.getPersonalInfo().getContactAddresses() != null && memberBean.getPersonalInfo().getContactAddresses().size() > 0) {
                        paramsMap.put("memberAddressList[0].address.id", memberBean.getPersonalInfo().getContactAddresses().get(0).getAddress().getId() + "");
                    }
                }
            }
            if (contactAddressesBean != null) {
                paramsMap.put("memberAddressList[0].pkContactAddress", contactAddressesBean.getPkContactAddress() + "");
            } else {
                if (memberBean.getPersonalInfo().getContactAddresses() != null && memberBean.getPersonalInfo().getContactAddresses().size() > 0) {
                    paramsMap.put("memberAddressList[0].pkContactAddress", memberBean.getPersonalInfo().getContactAddresses().get(0).getPkContactAddress() + "");
                }
            }
            if (contactAddressesBean != null) {
                paramsMap.put("memberAddressList[0].version", contactAddressesBean.getVersion() + "");
            } else {
                if (memberBean.getPersonalInfo().getContactAddresses() != null && memberBean.getPersonalInfo().getContactAddresses().size() > 0) {
                    paramsMap.put("memberAddressList[0].version", memberBean.getPersonalInfo().getContactAddresses().get(0).getVersion() + "");
                }
            }

            // The saved address is always marked DefaultAddress; detail, full name and community
            // are sent only when present.
            paramsMap.put("memberAddressList[0].addressStatus", "DefaultAddress");
            paramsMap.put("pkMember", memberBean.getPkMember() + "");
            if (!TextUtils.isEmpty(textView_xx_Address.getText().toString())) {
                paramsMap.put("memberAddressList[0].detailAddress", textView_xx_Address.getText().toString());
            }
            if (!TextUtils.isEmpty(textView_addrass.getText().toString())) {
                paramsMap.put("memberAddressList[0].address.fullName", textView_addrass.getText().toString());
            }
            if (pkCommunitData != -1) {
                paramsMap.put("memberAddressList[0].communityData", pkCommunitData + "");
            }
        } else {
            if (bean != null) {
                // For an offline record the address id is sent only when the record has its own
                // address code, preferring a region picked in this session; key and version are
                // sent only when known.
                if (bean.addressCode != -1) {
                    if (mAddressCode != -1) {
                        paramsMap.put("memberAddressList[0].address.id", mAddressCode + "");
                    } else {
                        paramsMap.put("memberAddressList[0].address.id", bean.addressCode + "");
                    }
                }
                if (bean.pkContactAddress != -1) {
                    paramsMap.put("memberAddressList[0].pkContactAddress", bean.pkContactAddress + "");
                }
                if (bean.addressVersion != -1) {
                    paramsMap.put("memberAddressList[0].version", bean.addressVersion + "");
                }

                paramsMap.put("memberAddressList[0].addressStatus", "DefaultAddress");
                paramsMap.put("pkMember", bean.pkMember + "");
                if (!TextUtils.isEmpty(textView_xx_Address.getText().toString())) {
                    paramsMap.put("memberAddressList[0].detailAddress", textView_xx_Address.getText().toString());
                }
                if (!TextUtils.isEmpty(textView_addrass.getText().toString())) {
                    paramsMap.put("memberAddressList[0].address.fullName", textView_addrass.getText().toString());
                }
                if (pkCommunitData != -1) {
                    paramsMap.put("memberAddressList[0].communityData", pkCommunitData + "");
                }
            } else {
                // New member: mAddressCode is sent even when it is -1, with an empty
                // contact-address key and version 0 so the server creates the address.
                paramsMap.put("memberAddressList[0].address.id", mAddressCode + "");
                paramsMap.put("memberAddressList[0].pkContactAddress", "");
                paramsMap.put("memberAddressList[0].version", "0");

                paramsMap.put("memberAddressList[0].addressStatus", "DefaultAddress");
                paramsMap.put("pkMember", pkMember);
                if (!TextUtils.isEmpty(textView_xx_Address.getText().toString())) {
                    paramsMap.put("memberAddressList[0].detailAddress", textView_xx_Address.getText().toString());
                }
                if (!TextUtils.isEmpty(textView_addrass.getText().toString())) {
                    paramsMap.put("memberAddressList[0].address.fullName", textView_addrass.getText().toString());
                }
                if (pkCommunitData != -1) {
                    paramsMap.put("memberAddressList[0].communityData", pkCommunitData + "");
                }
            }
        }
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                // An empty reply only logs; otherwise the dialog closes and an online screen moves
                // to the disease step while an offline-record screen returns to
                // MemberInfoActivity.
                if (!TextUtils.isEmpty(responseInfo)) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (!isOffLine) {
                        getDiseasehistorySave(pkMember);
                    } else {
                        if (!TextUtils.equals("com.eling.action.activity.subsidy", mIntent.getAction())) {
                            startActivity(new Intent(MemberContentActivity.this, MemberInfoActivity.class).putExtra("isOffLine", isOffLine));
                            MemberInfoActivity.memberInfoActivity.finish();
                            finish();
                            ToastUtils.getInstance().showToast(getString(R.string.save_seuccess));
                        }

                    }

                }
                Log.d(TAG, "saveContact===" + responseInfo);
            }

            // An address failure shows saveAddressEorr and returns to MemberInfoActivity outside
            // the subsidy action, so the disease step does not run.
            @Override
            public void onError(int errorNo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!TextUtils.equals("com.eling.action.activity.subsidy", mIntent.getAction())) {
                    ToastUtils.getInstance().showToast(getString(R.string.saveAddressEorr));
                    startActivity(new Intent(MemberContentActivity.this, MemberInfoActivity.class).putExtra("isOffLine", isOffLine));
                    MemberInfoActivity.memberInfoActivity.finish();
                    finish();
                    finish();
                    Log.d(TAG, errorNo + "=======");
                }
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(MemberContentActivity.this, BaseConfig.SAVEADDRESS(), paramsMap,
                HttpRequest.HttpMethod.POST, parser);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Asked once per screen instance while camera access is missing, with request code 1.
        if (!isPermissionAsked && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            isPermissionAsked = true;
            // Camera and both storage permissions are requested together in one call.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches each tapped view by id; the save and subsidy buttons start the two save
        // paths, and the others open pickers or child screens.
        int id = v.getId();
        if (id == R.id.textView_save) {
            saveMember();
        } else if (id == R.id.id_back_btn_member_con) {
            finish();
        } else if (id == R.id.textView_mDate) {
            // The date picker sets age as getThisTime() minus the picked year, without the
            // 0-to-120 check used for IDs.
            Date1Dialog dialog1 = new Date1Dialog(this, R.style.MyDialog1);
            dialog1.show();
            dialog1.setDate1Listener(new Date1Dialog.Date1Listener() {
                @Override
                public void getDate(int year, int month, int day) {
                    int age = DateUtil.getThisTime() - year;
                    textView_age.setText(age + "");
                    // Month and day below 10 get a leading zero: year 1985, month 3, day 7 becomes
                    // "1985-03-07", and that text is copied into mDate for upload.
                    if (month < 10 && day < 10) {
                        String date = year + "-0" + month + "-0" + day;
                        textView_mDate.setText(date);
                    } else if (month < 10 && day >= 10) {
                        String date = year + "-0" + month + "-" + day;
                        textView_mDate.setText(date);
                    } else if (month >= 10 && day < 10) {
                        String date = year + "-" + month + "-0" + day;
                        textView_mDate.setText(date);
                    } else {
                        String date = year + "-" + month + "-" + day;
                        textView_mDate.setText(date);
                    }
                    mDate = textView_mDate.getText().toString();
                }
            });
        } else if (id == R.id.textView_type) {
            // Without connectivity the member types come from the local cache (SleepDialog mode
            // 0); with it serchMemberType reloads them from the server and refreshes the cache.
            if (!isWifi) {
                List<OffLineMemberTypeBean> allAddress = mtDao.getAllAddress(pkUser);
                SleepDialog dialog = new SleepDialog(this, allAddress, 0);
                dialog.setOnItmeTypeClickListener(new SleepDialog.ItmeTypeClickListener() {
                    @Override
                    public void itmeType(MemberTypeBean bean) {
                        textView_type.setText(bean.getName());
                        pkType = bean.getPkMemberType();
                    }

                    @Override
                    public void itmeTypeOffLine(OffLineMemberTypeBean bean) {
                        textView_type.setText(bean.typeName);
                        pkType = bean.pkMemberType;
                    }

                    @Override
                    public void itmeAddressOffLine(OffLineAddressSqlBean bean) {

                    }

                    @Override
                    public void itmeAttendantOffLine(AttendantTypeBean bean) {

                    }
                });
                dialog.show();
            } else {
                serchMemberType();
            }
        } else if (id == R.id.textView_Address) {
            if (addressDialog == null) {
                addressDialog = new AddressDialog(this, R.style.MyDialog);
            }
            addressDialog.show();
            // The listener is set again on every tap; a pick stores the region id and code and
            // clears the community, whose list depends on the region.
            addressDialog.setAddresskListener(new AddressDialog.OnAddressCListener() {
                @Override
                public void onClick(CityBean bean) {
                    if (bean != null) {
                        mAddressCode = bean.getId();
                        addressCode = bean.getCode();
                        textView_addrass.setText(bean.getFullName());
                        textView_Xiaoqu.setText("");
                        pkCommunitData = -1;
                        Log.d(TAG, mAddressCode + "======================codeAddress");
                    }
                }
            });
        } else if (id == R.id.textView_sax) {
            // SaxDialog is given textView_sax directly and writes the chosen label into it.
            SaxDialog sax = new SaxDialog(this, textView_sax);
            sax.show();
        } else if (id == R.id.textView_age) {
            // Age is only a display; tapping it shows xxz_sr when it is still empty, and loaded
            // records make it unclickable.
            if (TextUtils.isEmpty(textView_age.getText().toString())) {
                ToastUtils.getInstance().showToast(getString(R.string.xxz_sr));
            }
        } else if (id == R.id.image_TouXiang) {
            new UploadPhotosDialog(this, true).showDialog();
        } else if (id == R.id.textView_Xiaoqu) {
            // An offline screen with no connectivity filters cached communities whose code
            // contains addressCode, so with no region picked every cached row qualifies; any other
            // case fetches them through getAddress.
            if (isOffLine) {
                if (!isWifi) {
                    List<OffLineAddressSqlBean> allAddress = aDao.getAllAddress(pkUser);
                    List<OffLineAddressSqlBean> list = new ArrayList<>();
                    for (int i = 0; i < allAddress.size(); i++) {
                        if (allAddress.get(i).addressCode.contains(addressCode)) {
                            list.add(allAddress.get(i));
                        }
                    }
                    if (list.size() > 0) {
                        SleepDialog dialog = new SleepDialog(this, list, -1);
                        dialog.setOnItmeTypeClickListener(new SleepDialog.ItmeTypeClickListener() {
                            @Override
                            public void itmeType(MemberTypeBean bean) {
                                textView_type.setText(bean.getName());
                                pkType = bean.getPkMemberType();
                            }

                            @Override
                            public void itmeTypeOffLine(OffLineMemberTypeBean bean) {
                                textView_type.setText(bean.typeName);
                                pkType = bean.pkMemberType;
                            }

                            // Picking a community also replaces mAddressCode with that community's
                            // address id.
                            @Override
                            public void itmeAddressOffLine(OffLineAddressSqlBean bean) {
                                textView_Xiaoqu.setText(bean.street);
                                pkCommunitData = bean.pkCommunityData;
                                mAddressCode = bean.addressId;
                            }

                            @Override
                            public void itmeAttendantOffLine(AttendantTypeBean bean) {

                            }
                        });
                        dialog.show();
                    } else {
                        ToastUtils.getInstance().showToast("所在地区没有相关小区,请重新选择!");
                    }
                } else {
                    getAddress();
                }
            } else {
                getAddress();
            }
        } else if (id == R.id.textView_xqah) {
            // Hobby and disease pickers open only for online screens, passing the current keys
            // under XINGQU so the picker can start from them; results return with codes 3 and 4.
            if (!isOffLine) {
                Intent intent = new Intent(this, MemberHobbyActivity.class);
                if (!TextUtils.isEmpty(pkXingQu)) {
                    intent.putExtra("XINGQU", pkXingQu);
                }
                startActivityForResult(intent, 3);
            }
        } else if (id == R.id.textView_BingShi) {
            if (!isOffLine) {
                Intent intent = new Intent(this, MedicalHistoryActivity.class);
                if (!TextUtils.isEmpty(pkBingshi)) {
                    intent.putExtra("XINGQU", pkBingshi);
                }
                startActivityForResult(intent, 4);
            }
        } else if (id == R.id.textView_to) {
            saveMemberToSub();
        }
    }

    /**
     * Loads the member's prior disease history and joins keys and names with commas into pkBingshi
     * and bingShi, as in the hobby example. An empty or "[]" reply, a parse error or a failed
     * request sets isGetDate instead, and a non-empty list leaves it false.
     */
    private void getDiseasehistory() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("member.pkMember", memberBean.getPkMember() + "");
        paramsMap.put("diseaseType", "PreDiseaseHistory");
        paramsMap.put("fetchProperties", "diseaseName.pkDisease,diseaseName.name");
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    if (!TextUtils.isEmpty(responseInfo) && !responseInfo.equals("[]")) {
                        List<DiseaseBean> list = JsonUtils.getGson().fromJson(responseInfo, new TypeToken<List<DiseaseBean>>() {
                        }.getType());
                        for (int i = 0; i < list.size(); i++) {
                            // Keys are appended in list order so that the n-th key matches the
                            // n-th name in bingShi.
                            if (TextUtils.isEmpty(pkBingshi)) {
                                pkBingshi = list.get(i).getDiseaseName().getPkDisease() + "";
                            } else {
                                pkBingshi = pkBingshi + "," + list.get(i).getDiseaseName().getPkDisease();
                            }
                            if (TextUtils.isEmpty(bingShi)) {
                                bingShi = list.get(i).getDiseaseName().getName() + "";
                            } else {
                                bingShi = bingShi + "," + list.get(i).getDiseaseName().getName();
                            }
                        }
                        textView_BingShi.setText(bingShi);
                    } else {
                        isGetDate = true;
                    }
                } catch (JsonSyntaxException e) {
                    isGetDate = true;
                    e.printStackTrace();
                }
                Log.d(TAG, "getDiseasehistory=== " + responseInfo);
            }

            @Override
            public void onError(int errorNo) {
                isGetDate = true;
                Log.d(TAG, errorNo + "===");
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(MemberContentActivity.this, BaseConfig.QUERY_DISEASE_MEMBER(), paramsMap,
                HttpRequest.HttpMethod.GET, parser);
    }

    /**
     * Saves the chosen disease keys for the member and is the last step of the save chain: success
     * or failure both return to MemberInfoActivity outside the subsidy action, failure adding a
     * message. pkBingshi may be null or empty here, which sends no disease keys.
     */
    private void getDiseasehistorySave(String pkMember) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pkMember", pkMember);
        paramsMap.put("diseasePks", pkBingshi);
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.d(TAG, "getDiseasehistorySave=== " + responseInfo);
                if (!TextUtils.equals("com.eling.action.activity.subsidy", mIntent.getAction())) {
                    startActivity(new Intent(MemberContentActivity.this, MemberInfoActivity.class).putExtra("isOffLine", isOffLine));
                    MemberInfoActivity.memberInfoActivity.finish();
                    finish();
                    ToastUtils.getInstance().showToast(getString(R.string.save_seuccess));
                }
            }

            @Override
            public void onError(int errorNo) {
                Log.d(TAG, errorNo + "===");
                if (!TextUtils.equals("com.eling.action.activity.subsidy", mIntent.getAction())) {
                    ToastUtils.getInstance().showToast("疾病史保存失败");
                    startActivity(new Intent(MemberContentActivity.this, MemberInfoActivity.class).putExtra("isOffLine", isOffLine));
                    MemberInfoActivity.memberInfoActivity.finish();
                    finish();
                }
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(MemberContentActivity.this, BaseConfig.SAVE_DISEASE_MEMBER(), paramsMap,
                HttpRequest.HttpMethod.GET, parser);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 delivers a photo path under PATH; it is shown at 68 by 68 with rounded corners,
        // and photoPath is kept only if rounding succeeded.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("PATH");
                Bitmap bitmap = getImage(path);
                Log.d(TAG, path + "======path");
                Bitmap roundCorner = null;
                try {
                    roundCorner = ImageUtils.getRoundedCornerBitmap(bitmap, 20);
                    photoPath = path;
                    image_TouXiang.setImageBitmap(roundCorner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                photoPath = stringArrayListExtra.get(0);
                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                image_TouXiang.setImageBitmap(bitmap);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                pkXingQu = data.getStringExtra("String[0]");
                xingQu = data.getStringExtra("String[1]");
                textView_xqah.setText(xingQu);
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                pkBingshi = data.getStringExtra("String[0]");
                bingShi = data.getStringExtra("String[1]");
                textView_BingShi.setText(bingShi);
            }
        }

    }

    /**
     * Uploads the file at photoPath as the multipart part named file to GETICON plus the member
     * key, on a separate SubmitThread; both outcomes are only logged, so the save chain does not
     * wait for it.
     */
    private void upLodeMemberIcon(int pkMember) {
        File file = new File(photoPath);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        HashMap<String, File> map = new HashMap<String, File>();
        map.put("file", file);
        Log.d(TAG, "upLodeMemberIcon");
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.d(TAG, "upLodeMemberIcon=== " + responseInfo);
            }

            @Override
            public void onError(int errorNo) {
                Log.d(TAG, errorNo + "===");
            }
        };
        submitThread = new SubmitThread(this, BaseConfig.GETICON() + pkMember,
                paramsMap, map, parser);
        submitThread.start();
    }

    /**
     * Loads communities for the current service point from the server, replaces the local address
     * cache for pkUser with them, and offers those whose code contains addressCode in a
     * SleepDialog; a pick sets the community text, pkCommunitData and mAddressCode.
     */
    private void getAddress() {
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        // The service point comes from the KEY_SERVICE_INFO preferences, and the default noHave
        // means the parameter is left out.
        String pkServiceInfo = (String) SpUtils.getSp(this, "KEY_SERVICE_INFO", "KEY_SERVICE_POINT", "noHave");
        final HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("fetchProperties", "pkCommunityData,address.id,address.code,address.fullName,street,status,name");
        if (!pkServiceInfo.equals("noHave")) {
            paramsMap.put("pkServicePoint", pkServiceInfo);
        }
        // The region code is sent only when it is exactly 4 characters long; other lengths fetch
        // without it and rely on the local contains filter below.
        if (addressCode.length() == 4) {
            paramsMap.put("address.code", addressCode);
        }
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    // The cache is cleared before parsing, so a reply that fails to parse leaves
                    // no cached communities for this user.
                    aDao.deleteAllAddress(pkUser);
                    List<OffLineAddressBean> list = JsonUtils.getGson().fromJson(responseInfo, new TypeToken<List<OffLineAddressBean>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            OffLineAddressBean bean = list.get(i);
                            aDao.insertAddresse(pkUser, bean.getPkCommunityData(), bean.getStatus().getKey(), bean.getAddress().getId(), bean.getAddress().getCode(), bean.getAddress().getFullName(), bean.getName());
                        }
                        List<OffLineAddressSqlBean> allAddress = aDao.getAllAddress(pkUser);
                        List<OffLineAddressSqlBean> list1 = new ArrayList<>();
                        for (int i = 0; i < allAddress.size(); i++) {
                            // Filters again locally; with an empty addressCode every community
                            // matches, and an empty result shows the no-community message instead
                            // of a dialog.
                            if (allAddress.get(i).addressCode.contains(addressCode)) {
                                list1.add(allAddress.get(i));
                            }
                        }
                        if (list1.size() > 0) {
                            dialog.dismiss();
                            // Shadows the progress dialog, which has been dismissed on the line
                            // above.
                            SleepDialog dialog = new SleepDialog(MemberContentActivity.this, list1, -1);
                            dialog.setOnItmeTypeClickListener(new SleepDialog.ItmeTypeClickListener() {
                                @Override
                                public void itmeType(MemberTypeBean bean) {
                                    textView_type.setText(bean.getName());
                                    pkType = bean.getPkMemberType();
                                }

                                @Override
                                public void itmeTypeOffLine(OffLineMemberTypeBean bean) {
                                    textView_type.setText(bean.typeName);
                                    pkType = bean.pkMemberType;
                                }

                                @Override
                                public void itmeAddressOffLine(OffLineAddressSqlBean bean) {
                                    textView_Xiaoqu.setText(bean.street);
                                    pkCommunitData = bean.pkCommunityData;
                                    mAddressCode = bean.addressId;
                                }

                                @Override
                                public void itmeAttendantOffLine(AttendantTypeBean bean) {

                                }
                            });
                            dialog.show();
                        } else {
                            dialog.dismiss();
                            ToastUtils.getInstance().showToast("所在地区没有相关小区,请重新选择!");
                        }
                    } else {
                        dialog.dismiss();
                    }
                } catch (JsonSyntaxException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorNo) {
                dialog.dismiss();
                Log.d("TAG", errorNo + "+===");
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(MemberContentActivity.this, BaseConfig.GETADDRESS(), paramsMap,
                HttpRequest.HttpMethod.GET, parser);
    }

    /**
     * Gson target for one disease history entry; getDiseasehistory reads only diseaseName's
     * pkDisease and name, the two fields its fetchProperties request.
     */
    private static class DiseaseBean implements Serializable{
        private DiseaseNameBean diseaseName;

        public DiseaseNameBean getDiseaseName() {
            return diseaseName;
        }

        public void setDiseaseName(DiseaseNameBean diseaseName) {
            this.diseaseName = diseaseName;
        }

        public static class DiseaseNameBean implements Serializable{
            private int pkDisease;
            private String name;

            public int getPkDisease() {
                return pkDisease;
            }

            public void setPkDisease(int pkDisease) {
                this.pkDisease = pkDisease;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
