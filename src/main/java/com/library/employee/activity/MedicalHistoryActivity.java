/*
 * Shows a selectable list of disease records fetched from the server and returns the chosen ones
 * to the calling activity. onCreate reads the "XINGQU" extra, and initView wires the listeners and
 * calls getMedicalHistoryData. That method shows a progress dialog and sends a GET request. On
 * success it parses the JSON into MedicalBean objects, and a worker thread reorders them with
 * paiXu into medicalBean before signalling the handler. The handler runs on the main thread: it
 * closes the dialog, pre-marks the beans named in xingqu, builds the side-bar letters through
 * getArgs, and installs the adapter. Tapping rows toggles each bean's click flag, and the confirm
 * button returns the selected ids and names as comma-joined strings.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.library.employee.bean.MedicalBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.Util;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.SideView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click, item-click and side-bar letter listener, so every callback reads
 * the same fields (medicalBean, adapter, sideView), and these are filled in only after the data
 * has loaded.
 */
public class MedicalHistoryActivity extends FragmentActivity implements View.OnClickListener
        , AdapterView.OnItemClickListener, SideView.OnTouchingLetterChangedListener {

    /**
     * Stays null until the handler has run; getClickData checks for this and returns two empty
     * strings.
     */
    private MemberHobbyAdapter adapter;
    /**
     * Looked up only inside the handler, which is why the list's touch listener checks it for
     * null.
     */
    private SideView sideView;
    /**
     * A new instance is created for each request. It is dismissed on an empty result, on a parse
     * failure, on an error, or by the handler after sorting.
     */
    private EmployeeProgressDialog dialog;
    private String TAG = MedicalHistoryActivity.class.getSimpleName();
    /**
     * Holds the "XINGQU" extra, or null if there is none. The handler splits it on ASCII or
     * full-width commas and compares each token with the pkDisease text of each bean.
     */
    private String xingqu = null;
    /**
     * Written by the worker thread in getMedicalHistoryData and read by the handler and
     * onTouchingLetterChanged. The same list object is handed to the adapter, so a click flag set
     * on either side is seen by both.
     */
    private List<MedicalBean> medicalBean;
    private TextView tv_sure_XingQu;
    private ListView listView_xqah;
    private TextView home_service_title_xqah;
    private ImageView id_back_btn_xqah;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, otherwise Android throws when it is asked for a
        // window feature after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.member_hobby_activity);
        Intent intent= getIntent();
        if(intent!=null) {
            xingqu = intent.getStringExtra("XINGQU");
        }
        // Called only after setContentView, because initView looks up views and immediately starts
        // the network request.
        initView();
    }

    private void initView() {
        listView_xqah = (ListView) findViewById(R.id.listView_xqah);
        tv_sure_XingQu = (TextView) findViewById(R.id.tv_sure_XingQu);
        id_back_btn_xqah = (ImageView) findViewById(R.id.id_back_btn_xqah);
        home_service_title_xqah = (TextView) findViewById(R.id.home_service_title_xqah);

        home_service_title_xqah.setText(getString(R.string.member_BingShi));

        tv_sure_XingQu.setOnClickListener(MedicalHistoryActivity.this);
        id_back_btn_xqah.setOnClickListener(MedicalHistoryActivity.this);
        listView_xqah.setOnItemClickListener(MedicalHistoryActivity.this);
        // Returning false leaves the touch for the ListView, so scrolling still works; each move
        // only asks the side bar to redraw.
        listView_xqah.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // the side bar only exists once the data has been loaded
                        if (sideView != null) {
                            sideView.postInvalidate();
                        }
                        break;
                }
                return false;
            }
        });
        // Started last, so every listener is already attached when results arrive.
        getMedicalHistoryData();
    }

    private void getMedicalHistoryData() {
        dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String,String> param=new HashMap<>();
        // Limits the query to the two fields this screen reads: pkDisease for the returned ids and
        // name for display and grouping.
        param.put("fetchProperties","pkDisease,name");
        //监听
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(final String ret) {
                Log.d(TAG, ret);
                try{
                    // An empty body or the literal "[]" skips parsing and only closes the dialog.
                    // The handler never runs, so adapter and sideView stay null.
                    if (!TextUtils.isEmpty(ret) && !ret.equals("[]")) {
                        final List<MedicalBean> list = (List<MedicalBean>)
                                JsonUtils.getGson().fromJson(ret, new TypeToken<List<MedicalBean>>() {
                                }.getType());
                        // sort off the main thread, then update the views through the handler
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                medicalBean = paiXu(list);
                                Message msg = new Message();
                                handler.sendMessage(msg);
                            }
                        }).start();
                    } else if (dialog != null) {
                        dialog.dismiss();
                    }
                }catch (JsonSyntaxException es){
                    es.printStackTrace();
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(int errCode) {
                dialog.dismiss();
                Log.d(TAG, errCode + "===");
            }
        };

        //请求数据
        RequestManager manager = new RequestManager();
        // The parser above receives the result; the request parameters carry only the
        // fetchProperties entry.
        manager.requestXutils(this, BaseConfig.QUERY_DISEASE(), param, HttpRequest.HttpMethod.GET, parser);
    }

    /**
     * Groups the items by the first character of Util.getPinYin(name). There is one full pass for
     * each lowercase letter a to z, and a final pass for items whose first character is none of
     * them. Each group keeps the server's order. Example: first characters x, a, 1, a come out in
     * the order a (second item), a (fourth), x, 1. An uppercase first character does not match any
     * letter pass, so that item lands in the last group.
     */
    private List<MedicalBean> paiXu(List<MedicalBean> list) {
        List<MedicalBean> sortList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("a")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("b")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("c")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("d")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("e")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("f")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("g")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("h")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("i")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("j")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("k")) {
                sortList.add(list.get(i));
            }
        }for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("l")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("m")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("n")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("o")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("p")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("q")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("r")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("s")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("t")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("u")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("v")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("w")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("x")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("y")) {
                sortList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
            String substring = pinYin.substring(0, 1);
            if(substring.equals("z")) {
                sortList.add(list.get(i));
            }
        }
        // Collects everything skipped by the 26 letter passes, such as digits or uppercase
        // characters. These items end up after z, which is where the side bar's "#" entry jumps.
        for (int i = 0; i < list.size(); i++) {
            String pinYin = Util.getPinYin(list.get(i).getName());
          String aaa =pinYin.substring(0, 1);
            if(!aaa.equals("a")&&!aaa.equals("b")&&!aaa.equals("c")&&!aaa.equals("d")&&!aaa.equals("e")
                    &&!aaa.equals("f")&&!aaa.equals("g")&&!aaa.equals("h")&&!aaa.equals("i")&&!aaa.equals("j")
                    &&!aaa.equals("k")&&!aaa.equals("l")&&!aaa.equals("m")&&!aaa.equals("n")&&!aaa.equals("o")
                    &&!aaa.equals("p")&&!aaa.equals("q")&&!aaa.equals("r")&&!aaa.equals("s")&&!aaa.equals("t")
                    &&!aaa.equals("u")&&!aaa.equals("v")&&!aaa.equals("w")&&!aaa.equals("x")&&!aaa.equals("y")
                    &&!aaa.equals("z")) {
                sortList.add(list.get(i));
            }
        }
        return sortList;
    }

    /**
     * Removes duplicates while keeping first-seen order, uppercases each entry, joins the entries
     * with commas and splits the result on ASCII or full-width commas. Example: ["a","a","b","#"]
     * gives "A,B,#", which becomes ["A","B","#"]. An empty array gives "", and splitting ""
     * returns [""].
     */
    public String[] getArgs(String[] array) {
        List<String> list = new ArrayList<String>();
        for (int i=0;i<array.length;i++) {
            list.add(array[i]);
        }
        StringBuilder keySb=new StringBuilder();
        List<String> outStr = new ArrayList<String>();
        for (String str : list) {
            // The duplicate check runs before uppercasing, so "a" and "A" both survive and both
            // become "A".
            if (!outStr.contains(str)) {
                outStr.add(str);
            }
        }
        for (String s : outStr) {
            if(TextUtils.isEmpty(keySb)) {
                keySb.append(s.toUpperCase());
            }else {
                keySb.append(","+s.toUpperCase());
            }
        }
       String finalKey=keySb.toString();
      String[] key=finalKey.split("[，,]");
        return key;
    }

    /**
     * The back button closes the screen without setting a result; the confirm button always sets
     * RESULT_OK, even when nothing is selected.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_back_btn_xqah) {
            finish();
        } else if (id == R.id.tv_sure_XingQu) {
              String[] strings = getClickData();
               Intent intent = new Intent();
                // The extra keys are the literal strings "String[0]" (ids) and "String[1]"
                // (names); callers must read them under exactly these keys.
                intent.putExtra("String[0]",strings[0]);
                intent.putExtra("String[1]",strings[1]);
                setResult(RESULT_OK,intent);
                finish();
        }
    }

    /**
     * Walks the adapter's list in its sorted order and joins the pkDisease and name of every bean
     * whose click flag is set. Example: selected beans (3, "A") and (7, "B") give ["3,7", "A,B"].
     * With no selection both strings are empty.
     */
    private String[] getClickData() {
        String[] strings = new String[2];
        if (adapter == null) {
            strings[0] = "";
            strings[1] = "";
            return strings;
        }
        List<MedicalBean> list = adapter.getList();
        StringBuilder strId = new StringBuilder();
        StringBuilder StrName = new StringBuilder();

        for (MedicalBean item : list) {
            if (item.isClick()) {
                // The builder being empty decides whether a separating comma is needed, so the
                // first value is written without one.
                if(TextUtils.isEmpty(strId)) {
                   strId.append(item.getPkDisease());
                }else {
                  strId.append(","+item.getPkDisease());
                }
                if(TextUtils.isEmpty(StrName)){
                  StrName.append(item.getName());
                }else {
                    StrName.append(","+item.getName());
                }
            }
        }
        strings[0] = strId.toString();
        strings[1] = StrName.toString();
        return strings;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (!adapter.getItem(i).isClick()) {
            adapter.getItem(i).setClick(true);
        } else {
            adapter.getItem(i).setClick(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The side bar sends letters uppercased by getArgs. The loop selects the first item whose
     * uppercased first character matches. "#" jumps to the last item because paiXu puts non-letter
     * items at the end. If nothing matches the selection is left as it is, and on an empty list
     * nothing happens.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        for (int i = 0; i < medicalBean.size(); i++) {
            String pinYin = Util.getPinYin(medicalBean.get(i).getName());
            String pinyinZm = pinYin.substring(0, 1);
            if (s.equals("#")) {
                listView_xqah.setSelection(medicalBean.size() - 1);
                break;
            }
            if (s.equals(pinyinZm.toUpperCase())) {
                listView_xqah.setSelection(i);
                break;
            }
        }
    }

    /**
     * smoothScrollToPosition is available from API level 8; older levels jump directly with
     * setSelection.
     */
    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= 8) {
            listView_xqah.smoothScrollToPosition(pos);
        } else {
            listView_xqah.setSelection(pos);
        }
    }

    /**
     * The field is initialised on the thread that constructs the activity (the main thread), so
     * handleMessage runs on the main thread and may touch views. Returning false reports that the
     * message was not consumed.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(dialog!=null){
                dialog.dismiss();
            }
            // Pre-selection. Example: xingqu "3，7" splits into "3" and "7", and each bean whose
            // pkDisease text equals either token gets its flag set. This happens before the
            // adapter exists, so the first drawing already shows the marks.
            if(!TextUtils.isEmpty(xingqu)){
                String[] split = xingqu.split("[,，]");
                for(int i=0;i<medicalBean.size();i++) {
                    for(int j=0;j<split.length;j++){
                       if(split[j].equals(medicalBean.get(i).getPkDisease()+"")){
                           medicalBean.get(i).setClick(true);
                       }
                    }
                }
            }
            // Collects the first character of every item (for example "a,a,b,") and always appends
            // "#", so the side bar ends with "#" even when every item starts with a letter.
            StringBuilder sb=new StringBuilder();
            for (int i = 0; i < medicalBean.size(); i++) {
                String pinYin = Util.getPinYin(medicalBean.get(i).getName());
                String substring = pinYin.substring(0, 1);
                sb.append(substring+",");
            }
            sb.append("#");
            String aaa=sb.toString();
            String[] split = aaa.split("[，,]");
            String[] args = getArgs(split);
            // The side bar is wired only now, which is what makes the null check in the touch
            // listener pass from this point on.
            sideView = (SideView) findViewById(R.id.sideView);
            sideView.setOnTouchingLetterChangedListener(MedicalHistoryActivity.this);
            sideView.setB(args);
            // The adapter wraps medicalBean itself rather than a copy, so onItemClick and
            // getClickData work on the same objects.
            adapter = new MemberHobbyAdapter(medicalBean);
            listView_xqah.setAdapter(adapter);
            return false;
        }
    });

    /**
     * Draws one row per bean. A letter header is shown above the first row of each first-character
     * group, and selected rows are highlighted.
     */
    private class MemberHobbyAdapter extends BaseAdapter {
        // 用于将xml转化成view对象
        private LayoutInflater inflater;
        private List<MedicalBean> list;
        public MemberHobbyAdapter(List<MedicalBean> list) {
            this.list = list;
            inflater = LayoutInflater.from(MedicalHistoryActivity.this);
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public MedicalBean getItem(int i) {
            return list.get(i);
        }
        public List<MedicalBean> getList() {
            return list;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Every call inflates a fresh row instead of reusing the passed view. The header is
            // therefore made visible only where needed; otherwise it keeps the visibility set in
            // the layout.
            ViewHolder viewHolder = new ViewHolder();

            View view1 = inflater.inflate(R.layout.adapter_staff_type, null);
            viewHolder.textView_type_name = (TextView) view1.findViewById(R.id.textView_type_name);
            viewHolder.imageView_type_yes = (ImageView) view1.findViewById(R.id.imageView_type_yes);
            viewHolder.relativeLayout_zm = (RelativeLayout) view1.findViewById(R.id.relativeLayout_zm);
            viewHolder.textView_zm = (TextView) view1.findViewById(R.id.textView_zm);
            view1.setTag(viewHolder);

            MedicalBean item = list.get(i);
            // Example: rows whose first characters are a, a, b show header "A" on row 0, no header
            // on row 1, and "B" on row 2, because the header appears only where the character
            // differs from the previous row's.
            if (i == 0) {//第一个
                viewHolder.relativeLayout_zm.setVisibility(View.VISIBLE);
                viewHolder.textView_zm.setText(Util.getPinYin(list.get(i).getName()).substring(0, 1).toUpperCase());
            } else if (i > 0) {
                String pinYin = Util.getPinYin(list.get(i).getName());
                String pinYinZm = pinYin.substring(0, 1);
                String pinYinZm1 = Util.getPinYin(list.get(i-1).getName()).substring(0, 1);
                if (!pinYinZm.equals(pinYinZm1)) {
                    viewHolder.relativeLayout_zm.setVisibility(View.VISIBLE);
                    viewHolder.textView_zm.setText(pinYinZm.toUpperCase());
                }
            }

            viewHolder.textView_type_name.setText(item.getName());
            // Selected rows show the check image and the orangetext colour; unselected rows hide
            // the image and use editcolor, so a redraw reflects each toggle.
            if (item.isClick()) {
                viewHolder.imageView_type_yes.setVisibility(View.VISIBLE);
                viewHolder.textView_type_name.setTextColor(getResources().getColor(R.color.orangetext));
            } else {
                viewHolder.imageView_type_yes.setVisibility(View.GONE);
                viewHolder.textView_type_name.setTextColor(getResources().getColor(R.color.editcolor));
            }
            return view1;
        }

        /**
         * Holds the row's views. It is stored as the row's tag, but getView builds a new one for
         * each row.
         */
        class ViewHolder {
            public TextView textView_type_name,textView_zm;
            public ImageView imageView_type_yes;
            public RelativeLayout  relativeLayout_zm;
        }

    }
}
