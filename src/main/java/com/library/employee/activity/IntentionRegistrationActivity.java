/*
 * Runs a screen that either records a new visit intention with its questionnaire answers or shows
 * an existing record read-only, chosen by the launching intent's action. onCreate sets the mode,
 * then initView binds the views and fires the requests: the record's visit details (read-only mode
 * only), the questionnaire, and two enum lists that feed the selection dialogs. The questionnaire
 * response builds SelectAdapter, whose option rows write each question's chosen option PKs into
 * the shared subjects array, indexed by question position. save validates the form and checks that
 * every subjects slot is filled. It then expands the comma-joined multiple-choice entries and
 * posts everything as one form.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.AllIntentionBean;
import com.library.employee.bean.IntentionBean;
import com.library.employee.bean.QuestionnaireBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.PhonoUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.IntentionDialog;
import com.library.employee.view.SaxDialog;
import com.library.employee.view.ScrollViewWithListView;
import com.library.employee.view.SelectAttendantDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The mode is fixed per instance by isAllIn; read-only mode attaches no click listeners, so the
 * pickers, save and option taps are reachable only when creating a record.
 */
public class IntentionRegistrationActivity extends BaseActivity {
    private EditText mId_editName;
    private EditText mId_editPhone;
    private EditText mId_editAddress;
    private EditText mId_editContent;
    private TextView mId_textSax;
    private TextView mId_textCommunicationMode;
    private TextView mId_textIntention;
    private Button mId_btnIntention;
    private TextView qustion_name_tv;
    private ScrollViewWithListView mId_listViewSelect;//问卷题目列表
    private ScrollView scrollView;
    private Context mContext;
    /**
     * Parsed questionnaire response; only its first element is used.
     */
    private List<QuestionnaireBean> questionnaireList;
    /**
     * Intention choices shown by the intention dialog; null until getEnumIntention's response
     * parses.
     */
    private List<IntentionBean> intentionList;
    /**
     * Communication mode choices shown by the mode dialog; null until getEnumCommunicationMode's
     * response parses.
     */
    private List<IntentionBean> communicationModeList;
    /**
     * Keys of the items picked in the two dialogs, sent as intention and visitWay by save; null if
     * no pick was made.
     */
    private String intention, communicationMode;
    /**
     * Indexed like the adapter positions: a single-choice slot holds one PK, a multiple-choice
     * slot holds PKs joined by commas, and null or empty means unanswered. The array is null until
     * the questionnaire arrives.
     */
    private String[] subjects;//每道题所选选项的ID
    /**
     * Zero until the questionnaire response sets it; posted as questionnaire by save.
     */
    private int pkQuestionnaire;//问卷的ID
    private String TAG = IntentionRegistrationActivity.class.getSimpleName();
    /**
     * Set only in onCreate from the intent action.
     */
    private boolean isAllIn = false;//true为查看已登记的意向详情
    /**
     * Record handed over in the KEY_INTENTION_REGISTRATION extra; read only when isAllIn is true.
     */
    private AllIntentionBean mAllIntentionBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        // The action alone selects read-only mode; only entry mode gets the right-side control
        // that leads to AllIntentionRegistrationActivity.
        if (TextUtils.equals(it.getAction(), "com.eling.action.intention.all")) {
            setTitle(getString(R.string.intention_registration_detail));
            isAllIn = true;
            if (it != null) {
                mAllIntentionBean = (AllIntentionBean) it.getSerializableExtra("KEY_INTENTION_REGISTRATION");
            }
        } else {
            setTitle(getString(R.string.intentionRegistration));
            isAllIn = false;
            setRightCon(getString(R.string.all));
        }
        mContext = this;
        setStyle();
        setContentView(R.layout.activity_intention_registration);

        // isAllIn and mAllIntentionBean must be set before this call, because initView branches on
        // them.
        initView();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        mId_editName = (EditText) findViewById(R.id.id_editName);
        mId_editPhone = (EditText) findViewById(R.id.id_editPhone);
        mId_editAddress = (EditText) findViewById(R.id.id_editAddress);
        mId_editContent = (EditText) findViewById(R.id.id_editContent);
        mId_textSax = (TextView) findViewById(R.id.id_textSax);
        mId_textCommunicationMode = (TextView) findViewById(R.id.id_textCommunicationMode);
        mId_textIntention = (TextView) findViewById(R.id.id_textIntention);
        mId_btnIntention = (Button) findViewById(R.id.id_btnIntention);
        qustion_name_tv = (TextView) findViewById(R.id.qustion_name_tv);
        mId_listViewSelect = (ScrollViewWithListView) findViewById(R.id.id_listViewSelect);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        // Read-only mode fills the fields from the passed record, disables editing, clears hints
        // and hides the save button; without listeners, the sex, mode and intention pickers cannot
        // open.
        if (isAllIn) {
            if (mAllIntentionBean.getPersonalInfo() != null) {
                mId_editName.setText(mAllIntentionBean.getPersonalInfo().getName());
                mId_editPhone.setText(mAllIntentionBean.getPersonalInfo().getMobilePhone());
                // Shows the area's full name prefixed to the street address when both exist, and
                // only the address when the area or its name is missing. Shows -- when the address
                // itself is empty.
                if(!TextUtils.isEmpty(mAllIntentionBean.getPersonalInfo().getAddress())) {
                    if (mAllIntentionBean.getPersonalInfo().getAreaAddress() != null) {
                        if (!TextUtils.isEmpty(mAllIntentionBean.getPersonalInfo().getAreaAddress().getFullName())) {
                           mId_editAddress.setText(mAllIntentionBean.getPersonalInfo().getAreaAddress().getFullName()+mAllIntentionBean.getPersonalInfo().getAddress());
                        }else {
                            mId_editAddress.setText(mAllIntentionBean.getPersonalInfo().getAddress());
                        }
                    }else {
                        mId_editAddress.setText(mAllIntentionBean.getPersonalInfo().getAddress());
                    }
                }else {
                    mId_editAddress.setText("--");
                }
                if (mAllIntentionBean.getPersonalInfo().getSex() != null) {
                    mId_textSax.setText(mAllIntentionBean.getPersonalInfo().getSex().getValue());
                }
            }
            if (mAllIntentionBean.getIntention() != null) {
                mId_textIntention.setText(mAllIntentionBean.getIntention().getValue());
            }
            mId_editName.setEnabled(false);
            mId_editPhone.setEnabled(false);
            mId_editAddress.setEnabled(false);
            mId_editContent.setEnabled(false);

            mId_editContent.setHint("");
            mId_editName.setHint("");
            mId_editPhone.setHint("");
            mId_editAddress.setHint("");
            mId_btnIntention.setVisibility(View.GONE);

            // Visit way and contents come from a separate request rather than from
            // mAllIntentionBean.
            queryIntention();//请求意向
        } else {
            // Entry mode routes the save button and the three pickers to onClick.
            mId_btnIntention.setOnClickListener(this);
            mId_textSax.setOnClickListener(this);
            mId_textCommunicationMode.setOnClickListener(this);
            mId_textIntention.setOnClickListener(this);
        }
        // Fired in both modes; each callback fills only its own state and none waits for another.
        queryQuestionnaire();//请求问卷
        getEnumIntention();//意向枚举
        getEnumCommunicationMode();//沟通方式枚举
        mId_listViewSelect.setFocusable(false);
        scrollView.smoothScrollTo(0, 20);//移至顶部附近
    }


    /**
     * Fetches only visitWay and contents of the record with the passed PK and writes them into the
     * read-only fields; an error is only logged.
     */
    private void queryIntention() {
        HashMap<String, String> map = new HashMap<>();
        map.put("intentionRegister.pkIntentionRegister", "" + mAllIntentionBean.getPkIntentionRegister());
        map.put("fetchProperties", "visitWay,contents");
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String o) {
                Log.d(TAG, o);
                // visitWay arrives as a nested object, so its value field is read from the
                // extracted visitWay JSON.
                String visitWay = JsonUtils.getFieldValue(JsonUtils.getFieldValue(o, "visitWay"), "value");
                String contents = JsonUtils.getFieldValue(o, "contents");
                // An empty result leaves the field as laid out.
                if (!TextUtils.isEmpty(visitWay)) {
                    mId_textCommunicationMode.setText(visitWay);
                }
                if (!TextUtils.isEmpty(contents)) {
                    mId_editContent.setText(contents);
                }
            }

            @Override
            public void onError(int code) {
                Log.d(TAG, "" + code + "======");
            }
        };

        RequestManager manager = new RequestManager();
        manager.requestXutils(mContext, BaseConfig.INTENTIONDETAIL_QUERY(), map, HttpRequest.HttpMethod.GET, responseParser);
    }

    /**
     * 请求问卷调查
     */
    private void queryQuestionnaire() {
        // Shows a progress dialog and loads one questionnaire. Flattens its questions across all
        // areas in order, sizes subjects to that count and installs SelectAdapter.
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> map = new HashMap<>();
        // A new registration, or a record without a linked questionnaire, asks for the
        // IntentionRegister questionnaire in Setting status; a record with one asks for that exact
        // PK so the stored answers match its options.
        if (!isAllIn || mAllIntentionBean.getQuestionAnswerSheet() == null || mAllIntentionBean.getQuestionAnswerSheet().getQuestionnaire() == null) {
            map.put("classify", "IntentionRegister");
            map.put("status", "Setting");
        } else {
            map.put("pkQuestionnaire", "" + mAllIntentionBean.getQuestionAnswerSheet().getQuestionnaire().getPkQuestionnaire());
        }
        // Lists the nested fields the adapter reads: question names and types, and each option's
        // PK and its text in context.
        map.put("fetchProperties", "pkQuestionnaire,name,questionAreas.pkQuestionArea,questionAreas.name,questionAreas.questionQuotes.pkQuestionQuotes,questionAreas.questionQuotes.cond,questionAreas.questionQuotes.orderCode,questionAreas.questionQuotes.gridShow," +
                "questionAreas.questionQuotes.question.pkQuestion,questionAreas.questionQuotes.question.name,questionAreas.questionQuotes.question.type,questionAreas.questionQuotes.question.version,questionAreas.questionQuotes.question.optionCells.pkOptionCell," +
                "questionAreas.questionQuotes.question.optionCells.sequence,questionAreas.questionQuotes.question.optionCells.version,questionAreas.questionQuotes.question.optionCells.score,questionAreas.questionQuotes.question.optionCells.context");

        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String o) {
                Log.d(TAG, o + "=====");
                // Dismissed before parsing, so a parse failure still removes the dialog.
                dialog.dismiss();
                try {
                    questionnaireList = JsonUtils.getGson().fromJson(o, new TypeToken<List<QuestionnaireBean>>() {
                    }.getType());
                    // Only the first questionnaire is used; an empty list leaves subjects null,
                    // which save reports as an unstarted questionnaire.
                    if (questionnaireList.size() > 0) {
                        List<QuestionnaireBean.QuestionAreasBean.QuestionQuotesBean.QuestionBean> questionBeanList = new ArrayList<>();
                        QuestionnaireBean questionnaireBean = questionnaireList.get(0);
                        pkQuestionnaire = questionnaireBean.getPkQuestionnaire();
                        if (questionnaireBean.getQuestionAreas() != null && questionnaireBean.getQuestionAreas().size() > 0) {
                            // The heading takes the first area's name even when there are several
                            // areas.
                            qustion_name_tv.setText(questionnaireBean.getQuestionAreas().get(0).getName() + "\t问卷");
                        }
                        // Example: areas holding 2 and 3 quotes give five questions at positions 0
                        // to 4, and subjects gets five slots in that order.
                        for (int i = 0; questionnaireBean.getQuestionAreas() != null && i < questionnaireBean.getQuestionAreas().size(); i++) {
                            for (int j = 0; j < questionnaireBean.getQuestionAreas().get(i).getQuestionQuotes().size(); j++) {
                                questionBeanList.add(questionnaireBean.getQuestionAreas().get(i).getQuestionQuotes().get(j).getQuestion());
                            }
                        }
                        // subjects must exist before the adapter, because getView reads
                        // subjects[position] in entry mode.
                        subjects = new String[questionBeanList.size()];
                        mId_listViewSelect.setAdapter(new SelectAdapter(questionBeanList));
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is logged and leaves subjects and the adapter unset.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code) {
                dialog.dismiss();
                Log.d(TAG, code + "=====");
            }
        };

        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(mContext, BaseConfig.QUESTIONNAIRE(), map, HttpRequest.HttpMethod.GET, responseParser);
    }

    /**
     * 请求意向枚举
     */
    private void getEnumIntention() {
        // Loads the intention choices for the intention dialog into intentionList; the request
        // carries no parameters.
        HashMap<String, String> map = new HashMap<>();

        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String o) {
                Log.d(TAG, o + "=====");
                try {
                    intentionList = JsonUtils.getGson().fromJson(o, new TypeToken<List<IntentionBean>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    // On a parse failure intentionList keeps its previous value, which is null on
                    // first load.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code) {
                Log.d(TAG, code + "=====");
            }
        };

        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(mContext, BaseConfig.ENUM(), map, HttpRequest.HttpMethod.GET, responseParser);
    }

    /**
     * 请求沟通方式枚举
     */
    private void getEnumCommunicationMode() {
        // Loads the communication mode choices from ENUM_TOW into communicationModeList; the
        // request carries no parameters.
        HashMap<String, String> map = new HashMap<>();

        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String o) {
                Log.d(TAG, o + "=====");
                try {
                    communicationModeList = JsonUtils.getGson().fromJson(o, new TypeToken<List<IntentionBean>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    // On a parse failure communicationModeList keeps its previous value, which is
                    // null on first load.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code) {
                Log.d(TAG, code + "=====");
            }
        };

        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(mContext, BaseConfig.ENUM_TOW(), map, HttpRequest.HttpMethod.GET, responseParser);
    }

    @Override
    protected void back() {
        // Leaves the screen without saving anything.
        finish();
    }

    @Override
    protected void toRight() {

        // Only entry mode opens the list of all registrations; in read-only mode the tap does
        // nothing.
        if (!isAllIn) {
            Intent it = new Intent(mContext, AllIntentionRegistrationActivity.class);
            startActivity(it);
        }
    }

    @Override
    protected void dateLeft(String dateLeft) {

    }

    @Override
    protected void dateRight(String dateRight) {

    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; these listeners are registered only in entry mode.
        super.onClick(view);
        if (view.getId() == R.id.id_textSax) {
            // SaxDialog is given mId_textSax; save later reads the sex back from that view's text.
            SaxDialog saxDialog = new SaxDialog(mContext, mId_textSax);
            saxDialog.show();
        } else if (view.getId() == R.id.id_textCommunicationMode) {
            // The list is read at tap time, so the choices depend on the enum response having
            // arrived.
            IntentionDialog dialog = new IntentionDialog(mContext, communicationModeList);
            dialog.showDialog();
            dialog.setTitle(getString(R.string.seleteCommunicationMode));
            dialog.setonAttendantClickListener(new SelectAttendantDialog.onAttendantClickListener() {
                @Override
                public void onAttendantItemClick(int position) {
                    // The dialog position indexes the same list given to the dialog; the value is
                    // displayed and the key is kept for save.
                    IntentionBean bean = communicationModeList.get(position);
                    mId_textCommunicationMode.setText(bean.getValue());
                    communicationMode = bean.getKey();
                }
            });

        } else if (view.getId() == R.id.id_textIntention) {
            IntentionDialog dialog = new IntentionDialog(mContext, intentionList);
            dialog.showDialog();
            dialog.setTitle(getString(R.string.seleteIntention));
            dialog.setonAttendantClickListener(new SelectAttendantDialog.onAttendantClickListener() {
                @Override
                public void onAttendantItemClick(int position) {
                    // The value is displayed and the key is kept in intention for save.
                    IntentionBean bean = intentionList.get(position);
                    mId_textIntention.setText(bean.getValue());
                    intention = bean.getKey();
                }
            });

        } else if (view.getId() == R.id.id_btnIntention) {
            save();
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with its own toast. It then builds
     * one POST form from the fields and the selected options.
     */
    private void save() {

        if (TextUtils.isEmpty(mId_editName.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.nameNotNull));
            return;
        }
        // The sex, mode and intention checks read the displayed text that the pickers fill in.
        if (TextUtils.isEmpty(mId_textSax.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.SexNull));
            return;
        }
        if (TextUtils.isEmpty(mId_editPhone.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.PhoneNull));
            return;
        }
        if (TextUtils.isEmpty(mId_editAddress.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.AddressNull));
            return;
        }
        if (TextUtils.isEmpty(mId_textCommunicationMode.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.GTNull));
            return;
        }
        if (TextUtils.isEmpty(mId_textIntention.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.YXNull));
            return;
        }
        // Null means the questionnaire response never set the slots up.
        if (subjects==null){
            ToastUtils.getInstance().showToast(getString(R.string.startHangInTheAir));
            return;
        }
        // Every question needs at least one option; an empty slot also results from unchecking all
        // options of a multiple-choice question.
        for (int i = 0; i < subjects.length; i++) {
            if (TextUtils.isEmpty(subjects[i])) {
                ToastUtils.getInstance().showToast(getString(R.string.questionnaireHangInTheAir));
                return;
            }
        }
        // The phone is already known to be non-empty here; this step checks only its format
        // through PhonoUtil.isPhono.
        if (!TextUtils.isEmpty(mId_editPhone.getText().toString())) {
            if (!PhonoUtil.isPhono(mId_editPhone.getText().toString())) {
                ToastUtils.getInstance().showToast(getString(R.string.qingshuruIsPhono));
                return;
            }
        }
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());

        // Flattens the slots: for example "7" and "12,15" become 7, 12 and 15, each sent as its
        // own entry.
        List<String> subjectList = new ArrayList<>();
        for (int i = 0; i < subjects.length; i++) {
            String[] ss = subjects[i].split(",");
            if (ss.length == 1) {
                subjectList.add(subjects[i]);
            } else {
                for (int j = 0; j < ss.length; j++) {
                    subjectList.add(ss[j]);
                }
            }
        }
        // Logged-in user PK from preferences, or -1 if none is stored.
        int createUser = (Integer) SpUtil.get(mContext, "KEY_USER_PK", -1);
        HashMap<String, String> map = new HashMap<>();
        map.put("recordType", "Visit");
        map.put("createUser", createUser + "");
        map.put("personalInfo.name", mId_editName.getText().toString());
        // The displayed sex text is compared with the two string resources; any other text leaves
        // personalInfo.sex out of the form.
        if (mId_textSax.getText().toString().equals(getString(R.string.sax_nan))) {
            map.put("personalInfo.sex", "Male");
        } else if (mId_textSax.getText().toString().equals(getString(R.string.sax_nv))) {
            map.put("personalInfo.sex", "Female");
        }
        map.put("personalInfo.mobilePhone", mId_editPhone.getText().toString());
        map.put("personalInfo.address", mId_editAddress.getText().toString());
        map.put("intention", intention);
        // The visit date is the moment of saving, in epoch milliseconds.
        map.put("visitDate", "" + System.currentTimeMillis());
        map.put("visitWay", communicationMode);
        map.put("questionnaire", "" + pkQuestionnaire);
        String content = mId_editContent.getText().toString();
        // contents is always sent, as empty text when nothing was typed.
        if (!TextUtils.isEmpty(content)) {
            map.put("contents", content);
        } else {
            map.put("contents", "");
        }

        // Indexed keys list[0].optionCell, list[1].optionCell and so on each carry one option PK.
        for (int i = 0; i < subjectList.size(); i++) {
            map.put("list[" + i + "].optionCell", subjectList.get(i));
        }
        Log.d(TAG, subjectList.size() + "=====subjectList.size()");

        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                // Success is judged by comparing the msg field with the localized save-success
                // string; only then does the screen close.
                String code = JsonUtils.getFieldValue(response, "msg");
                if (code.equals(getString(R.string.save_seuccess))) {
                    ToastUtils.getInstance().showToast(getString(R.string.save_seuccess));
                    finish();
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.save_f));
                }
                Log.d(TAG, response + "========save");
            }

            @Override
            public void onError(int code) {
                // A transport error only dismisses the dialog and logs, so the form stays filled
                // for another attempt.
                dialog.dismiss();
                Log.d(TAG, code + "========saveCode");
            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(mContext, BaseConfig.INTENTIONREGISTER_SAVE_ALL(), map, HttpRequest.HttpMethod.POST, responseParser);
    }

    /**
     * 问卷题目列表适配器
     */
    public class SelectAdapter extends BaseAdapter {
        private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局
        private List<QuestionnaireBean.QuestionAreasBean.QuestionQuotesBean.QuestionBean> mList;

        /**
         * Holds the flattened question list, whose indexes match the subjects slots.
         */
        public SelectAdapter(List<QuestionnaireBean.QuestionAreasBean.QuestionQuotesBean.QuestionBean> mList) {
            this.mList = mList;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so the option
            // rows are rebuilt each time. Selections survive because they are restored from
            // subjects.
            ViewHolder viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.select_layout, null);
            viewHolder.mId_textSubject = (TextView) convertView.findViewById(R.id.id_textSubject);
            viewHolder.mId_textSelect = (TextView) convertView.findViewById(R.id.id_textSelect);
            viewHolder.mId_llSelect = (LinearLayout) convertView.findViewById(R.id.id_llSelect);
            convertView.setTag(viewHolder);
            final QuestionnaireBean.QuestionAreasBean.QuestionQuotesBean.QuestionBean bean = mList.get(position);
            // Type key Single gives one-of-many behavior; any other key is treated as multiple
            // choice and also shows mId_textSelect.
            if (bean.getType().getKey().equals("Single")) {
                initView(bean.getOptionCells(), viewHolder.mId_llSelect, false, position);
            } else {
                initView(bean.getOptionCells(), viewHolder.mId_llSelect, true, position);
                viewHolder.mId_textSelect.setVisibility(View.VISIBLE);
            }
            // Numbered from 1 while position stays 0-based.
            viewHolder.mId_textSubject.setText(position + 1 + "." + bean.getName());
            return convertView;
        }

        /**
         * 动态加载布局：按选项文字长度把选项按钮排成若干行
         */
        private void initView(final List<QuestionnaireBean.QuestionAreasBean.QuestionQuotesBean.QuestionBean.OptionCellsBean> list, final View view, final boolean isMultiselect, final int position) {
            // Builds the option buttons for one question and packs them into horizontal rows whose
            // weights total at most five. Wires taps that update subjects[position].
            final LinearLayout finalView = (LinearLayout) view;
            int size = list.size();
            // Buttons waiting for the current row; they are flushed into a new horizontal
            // LinearLayout.
            ArrayList<LinearLayout> llList = new ArrayList<>();//当前行上的button
            // Every box of this question, so a single-choice tap can clear the others.
            final ArrayList<CheckBox> checkBoxList = new ArrayList<>();
            // Weight units used by the current row; the lookahead below keeps it at 5 or less.
            int btnCnt = 0;//一行button宽度倍数
            final LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//线性布局参数
            // Margins, in pixels, around each row.
            lParams.setMargins(10, 3, 10, 3);
            for (int i = 0; i < size; i++) {
                String text = list.get(i).getContext();//button文字内容
                final String textPk = String.valueOf(list.get(i).getPkOptionCell());//选项ID
                LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int length = text.length();
                // Text length picks the weight: under 4 characters gives 1, 4 to 6 gives 2, 7 to 9
                // gives 3, 10 to 13 gives 4, and 14 or more gives 5.
                if (length < 4) {
                    btParams.weight = 1;
                    btnCnt += 1;
                } else if (length >= 4 && length < 7) {
                    btParams.weight = 2;
                    btnCnt += 2;

                } else if (length >= 7 && length < 10) {
                    btParams.weight = 3;
                    btnCnt += 3;
                } else if (length >= 10 && length < 14) {
                    btParams.weight = 4;
                    btnCnt += 4;
                } else {
                    btParams.weight = 5;
                    btnCnt += 5;
                }
                // Zero width with a weight lets the row split its width by weight, so a weight-2
                // button is twice as wide as a weight-1 one.
                btParams.width = 0;
                View v = LayoutInflater.from(mContext).inflate(R.layout.button, null);
                LinearLayout id_llButton = (LinearLayout) v.findViewById(R.id.id_llButton);
                final TextView id_textViewButton = (TextView) v.findViewById(R.id.id_textViewButton);
                final TextView id_textViewPk = (TextView) v.findViewById(R.id.id_textViewPk);
                final CheckBox id_checkBoxButton = (CheckBox) v.findViewById(R.id.id_checkBoxButton);
                id_textViewButton.setText(text);
                // The PK is kept in this view's text and read back in the tap handler.
                id_textViewPk.setText(textPk);
                id_llButton.setTag(text);
                id_llButton.setLayoutParams(btParams);
                llList.add(id_llButton);
                checkBoxList.add(id_checkBoxButton);
                // Read-only mode checks each box whose PK appears among the record's answers and
                // adds no tap handler.
                if (isAllIn) {
                    if (mAllIntentionBean.getQuestionAnswerSheet() != null && mAllIntentionBean.getQuestionAnswerSheet().getQuestionnaire() != null) {
                        for (int j = 0; j < mAllIntentionBean.getQuestionAnswerSheet().getQuestionAnswers().size(); j++) {
                            if (mAllIntentionBean.getQuestionAnswerSheet().getQuestionAnswers().get(j).getOptionCell().getPkOptionCell() == list.get(i).getPkOptionCell()) {
                                id_checkBoxButton.setChecked(true);
                            }
                        }
                    }
                } else {
                    // Entry mode restores checks from subjects when the row is rebuilt; for
                    // example, slot "12,15" checks options 12 and 15.
                    if (subjects[position] != null && Arrays.asList(subjects[position].split(",")).contains(textPk)) {
                        id_checkBoxButton.setChecked(true);
                    }
                    id_llButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Single choice clears every box of this question, checks the tapped
                            // one and replaces the slot with its PK.
                            if (!isMultiselect) {
                                for (int i = 0; i < checkBoxList.size(); i++) {
                                    checkBoxList.get(i).setChecked(false);
                                }
                                id_checkBoxButton.setChecked(true);
                                subjects[position] = id_textViewPk.getText().toString();
                                Log.d(TAG, subjects[position]);
                            } else {
                                // Multiple choice: a tap toggles the box. This question's selected
                                // PKs are kept comma-joined in its own slot. Unchecking removes the
                                // PK through getStr, so "12,15,20" without "15" becomes "12,20".
                                if (id_checkBoxButton.isChecked()) {
                                    id_checkBoxButton.setChecked(false);
                                    subjects[position] = getStr(subjects[position], id_textViewPk.getText().toString(), ",");
                                } else {
                                    id_checkBoxButton.setChecked(true);
                                    // The first pick starts the slot; later picks are appended
                                    // after a comma.
                                    if (TextUtils.isEmpty(subjects[position])) {
                                        subjects[position] = id_textViewPk.getText().toString();
                                    } else {
                                        subjects[position] += "," + id_textViewPk.getText().toString();
                                    }
                                }
                                Log.d(TAG, subjects[position]);
                            }

                        }
                    });
                }

                //控制多布局Button
                try {
                    // Each threshold on the next option's length matches the room left in the row.
                    // With 1 unit used, any option under 14 characters (weight 4 or less) still
                    // fits, so the loop continues; otherwise the row is flushed and the count
                    // reset. Lengths 2, 5, 3, 12 give weights 1, 2, 1, 4: after the third option
                    // the count is 4 and 12 characters do not fit, so three buttons form a row and
                    // the last option starts a new one.
                    if (btnCnt == 1) {
                        if (list.get(i + 1).getContext().length() < 14) {
                            continue;
                        }
                        LinearLayout linearLayout = new LinearLayout(mContext);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setLayoutParams(lParams);
                        for (LinearLayout l : llList) {
                            linearLayout.addView(l);
                        }
                        finalView.addView(linearLayout);
                        llList.clear();
                        btnCnt = 0;
                    } else if (btnCnt == 2) {
                        if (list.get(i + 1).getContext().length() < 10) {
                            continue;
                        }
                        LinearLayout linearLayout = new LinearLayout(mContext);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setLayoutParams(lParams);
                        for (LinearLayout l : llList) {
                            linearLayout.addView(l);
                        }
                        finalView.addView(linearLayout);
                        llList.clear();
                        btnCnt = 0;
                    } else if (btnCnt == 3) {
                        if (list.get(i + 1).getContext().length() < 7) {
                            continue;
                        }
                        LinearLayout linearLayout = new LinearLayout(mContext);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setLayoutParams(lParams);
                        for (LinearLayout l : llList) {
                            linearLayout.addView(l);
                        }
                        finalView.addView(linearLayout);
                        llList.clear();
                        btnCnt = 0;
                    } else if (btnCnt == 4) {
                        if (list.get(i + 1).getContext().length() < 4) {
                            continue;
                        }
                        LinearLayout linearLayout = new LinearLayout(mContext);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setLayoutParams(lParams);
                        for (LinearLayout l : llList) {
                            linearLayout.addView(l);
                        }
                        finalView.addView(linearLayout);
                        llList.clear();
                        btnCnt = 0;
                    } else if (btnCnt == 5) {

                        // A full row is flushed without looking ahead.
                        LinearLayout linearLayout = new LinearLayout(mContext);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setLayoutParams(lParams);
                        for (LinearLayout l : llList) {
                            linearLayout.addView(l);
                        }
                        finalView.addView(linearLayout);
                        llList.clear();
                        btnCnt = 0;
                    }
                } catch (IndexOutOfBoundsException e) {
                    // On the last option, list.get(i + 1) throws when the count is 1 to 4; the
                    // catch ends the lookahead and the leftover buttons are added after the loop.
                    e.printStackTrace();
                }

            }

            //添加多布局
            if (!llList.isEmpty()) {
                // Flushes the last, partly filled row.
                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(lParams);
                for (LinearLayout l : llList) {
                    linearLayout.addView(l);
                }
                finalView.addView(linearLayout);
                llList.clear();
            }

        }

        /**
         * 从以reg分隔的valueStr中去掉str，其余项以逗号重新拼接
         */
        private String getStr(String valueStr, String str, String reg) {
            // Splits valueStr on reg, drops every part equal to str and every empty part, and
            // joins the rest with commas. For example, "12,,15,20" without "15" gives "12,20", and
            // removing the only PK gives an empty string.
            StringBuilder sb = new StringBuilder();
            String[] ss = valueStr.split(reg);

            for (int i = 0; i < ss.length; i++) {
                if (!ss[i].equals(str)) {
                    if (!TextUtils.isEmpty(ss[i])) {
                        if (TextUtils.isEmpty(sb.toString())) {
                            sb.append(ss[i]);
                        } else {
                            sb.append("," + ss[i]);
                        }
                    }
                }
            }
            return sb.toString();
        }

        /**
         * Set as the row's tag, but each getView call creates a fresh one.
         */
        private class ViewHolder {
            private TextView mId_textSubject;//题目

            private TextView mId_textSelect;//多选
            private LinearLayout mId_llSelect;
        }
    }
}
