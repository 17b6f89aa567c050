/*
 * Cascading province, city and area picker shown as a dialog with three wheels. On creation it
 * reads the city.json asset, parses it into CityBean entries and sorts them by code length into
 * province, city and area lists. Each wheel then shows the entries whose code begins with the code
 * selected on the wheel to its left. Any wheel change reruns the updates from that wheel
 * rightwards, in order, because each step reads the list and position the previous step left. The
 * chosen entry is kept in bean and handed to the registered listener when the confirm button is
 * tapped.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.bean.CityBean;
import com.library.employee.util.JsonUtils;
import com.library.employee.view.wheelview.ArrayWheelAdapter;
import com.library.employee.view.wheelview.OnWheelChangedListener;
import com.library.employee.view.wheelview.WheelView1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    private WheelView1 mProvince;
    private WheelView1 mCity;
    private WheelView1 mArea;
    TextView tvCancel;
    TextView tvSure;
    TextView tvTitle;
    private Context context;
    /**
     * Display names for the province wheel, filled by judgeCity in the same order as provincelist,
     * so a wheel index selects the same entry in both.
     */
    private String[] provinceNames; //省份集合
    private String[] cityNames; //城市集合
    private String[] areaNames; // 地区集合
    private FrameLayout frameLayout_address;

    List<CityBean> listcity;
    private List<CityBean> provincelist; // 省集合
    private List<CityBean> citylist; // 城市集合
    /**
     * Cities of the selected province, rebuilt by updateCities; updateAreas indexes it with the
     * city wheel's position.
     */
    private List<CityBean> selectcitylist;
    private List<CityBean> arealist; // 地区集合
    /**
     * Entries for the selected city, rebuilt by updateAreas; index i matches areaNames[i] and the
     * area wheel position, which updateBean uses to pick the result.
     */
    private List<CityBean> selectarealist; // 地区集合

    /**
     * Current selection, or null when the area wheel position has no entry; confirm only calls
     * back when it is non-null.
     */
    private CityBean bean; // 结果对象
    private OnAddressCListener onAddressCListener;

    /**
     * 地址选择回调接口
     */
    public interface OnAddressCListener {
        void onClick(CityBean bean);
    }

    /**
     * Returns true while the address frame is VISIBLE; both GONE and INVISIBLE give false.
     */
    public boolean getViewGone() {
        return frameLayout_address.getVisibility() == View.VISIBLE;
    }

    /**
     * false uses GONE rather than INVISIBLE, so the frame also gives up its layout space.
     */
    public void setViewGone(boolean visable) {
        if (visable)
            frameLayout_address.setVisibility(View.VISIBLE);
        else
            frameLayout_address.setVisibility(View.GONE);
    }

    public AddressDialog(Context context, int theme) {
        super(context, theme);
        // Must run before setContentView in onCreate, since a window feature has to be requested
        // before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    public AddressDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_address);
        setCancelable(true);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = getWindow().getWindowManager().getDefaultDisplay().getWidth(); // 宽度设置为屏幕宽度
        mProvince = (WheelView1) findViewById(R.id.wheelview);
        mCity = (WheelView1) findViewById(R.id.wheelview1);
        mArea = (WheelView1) findViewById(R.id.wheelview2);
        frameLayout_address = (FrameLayout) findViewById(R.id.frameLayout_address);
        mProvince.setVisibility(View.VISIBLE);
        mCity.setVisibility(View.VISIBLE);
        mArea.setVisibility(View.VISIBLE);
        tvTitle = (TextView) findViewById(R.id.poptitle);
        tvTitle.setText(R.string.selectaddress);
        tvSure = (TextView) findViewById(R.id.tvsure);
        tvCancel = (TextView) findViewById(R.id.tvcancel);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // 初始化资源数据
        initJsonData();
        // 设置省份适配器、变动监听和可见条目数量
        mProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, provinceNames, 0));
        // The update chain must run cities, then areas, then bean, because updateAreas reads
        // selectcitylist and updateBean reads selectarealist.
        mProvince.addChangingListener(this);
        mCity.addChangingListener(this);
        mArea.addChangingListener(this);
        mProvince.setVisibleItems(5);
        mCity.setVisibleItems(5);
        mArea.setVisibleItems(5);
        // 初始化市、地区及结果对象
        updateCities();
        updateAreas();
        updateBean();
    }

    /**
     * 设置地区数据
     */
    private void updateAreas() {
        // Rebuilds the area wheel for the city at the city wheel's position.
        int pCurrent = mCity.getCurrentItem();
        // An out-of-range city index empties the area list and adapter, then returns early.
        if (pCurrent >= selectcitylist.size()) {
            selectarealist = new ArrayList<CityBean>();
            areaNames = new String[0];
            mArea.setViewAdapter(new ArrayWheelAdapter<String>(context, areaNames, 0));
            return;
        }
        CityBean provicebean = selectcitylist.get(pCurrent);
        selectarealist = new ArrayList<CityBean>();
        // Keeps entries whose first four code characters equal the city code, e.g. city 1101 keeps
        // 110105. Cities are also in arealist, so city 1101 keeps its own entry too; judgeCity
        // only puts codes of length 4 or 6 here, so substring(0, 4) has enough characters.
        for (CityBean areabean : arealist) {
            if (areabean.getCode().substring(0, 4).equals(provicebean.getCode())) {
                selectarealist.add(areabean);
            }
        }
        areaNames = new String[selectarealist.size()];
        for (int i = 0; i < selectarealist.size(); i++) {
            // Position 0 is always labelled "-" whatever entry it holds, yet updateBean still
            // returns that entry when it is chosen; if the city's own entry comes first in the
            // file, "-" stands for the whole city. An empty list gives an empty wheel.
            if (i == 0) {
                areaNames[i] = "-";
            } else {
                areaNames[i] = selectarealist.get(i).getName();
            }
        }
        mArea.setViewAdapter(new ArrayWheelAdapter<String>(context, areaNames, 0));
        // Moves the area wheel back to the top so the old position is not carried over to the new
        // list.
        mArea.setCurrentItem(0);
    }

    private void updateBean() {
        // An out-of-range position, e.g. position 0 on an empty list, yields null.
        int aCurrent = mArea.getCurrentItem();
        bean = aCurrent < selectarealist.size() ? selectarealist.get(aCurrent) : null;
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Rebuilds the city wheel for the selected province; an out-of-range position returns
        // early and leaves the previous city list in place.
        int pCurrent = mProvince.getCurrentItem();
        if (pCurrent >= provincelist.size()) {
            return;
        }
        CityBean provicebean = provincelist.get(pCurrent);
        selectcitylist = new ArrayList<CityBean>();
        for (CityBean citybean : citylist) {
            // Matches on the first two code characters, e.g. province 11 keeps city 1101 but not
            // 1201.
            if (citybean.getCode().substring(0, 2).equals(provicebean.getCode())) {
                selectcitylist.add(citybean);
            }
        }
        cityNames = new String[selectcitylist.size()];
        for (int i = 0; i < selectcitylist.size(); i++) {
            cityNames[i] = selectcitylist.get(i).getName();
        }
        mCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cityNames, 0));
        mCity.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button reports a result; cancel and any other click just dismiss.
        if (v.getId() == R.id.tvsure) {
            if (onAddressCListener != null && bean != null) {
                onAddressCListener.onClick(bean);
            }
        }
        dismiss();
    }

    @Override
    public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
        // Order matters: updateAreas reads the city list that updateCities just built, and
        // updateBean reads the area list that updateAreas built.
        if (wheel == mProvince) {
            updateCities();
            updateAreas();
            updateBean();
        } else if (wheel == mCity) {
            updateAreas();
            updateBean();
        } else if (wheel == mArea) {
            updateBean();
        }
    }

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    /**
     * [Description:解析JSon文件]
     */
    private void initJsonData() {
        try {
            // 先读取全部字节再统一解码，避免多字节字符在缓冲区边界被截断
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // An IOException while opening or reading the asset is printed and leaves the lists
            // unset.
            InputStream is = context.getAssets().open("city.json");
            int len = -1;
            byte[] buf = new byte[1024];
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            is.close();
            Gson gson = JsonUtils.getGson();
            // Parses the whole JSON array into CityBean objects with the app's shared Gson
            // instance.
            listcity = gson.fromJson(out.toString(), new TypeToken<List<CityBean>>() {
            }.getType());
            judgeCity();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * [Description:判断是市、省、地区]
     */
    private void judgeCity() {
        // A null parse result, as Gson returns for empty input, leaves all lists unbuilt.
        if (listcity == null) {
            return;
        }
        provincelist = new ArrayList<CityBean>();
        citylist = new ArrayList<CityBean>();
        arealist = new ArrayList<CityBean>();
        for (CityBean bean : listcity) {
            // Any code length other than 2, 4 or 6 is ignored. Cities go into arealist as well, so
            // a city's own entry also shows on the area wheel.
            switch (bean.getCode().length()) {
                case 2: // 省
                    provincelist.add(bean);
                    break;
                case 4: // 城市
                    citylist.add(bean);
                    arealist.add(bean);
                    break;
                case 6: // 地区
                    arealist.add(bean);
                    break;
                default:
                    break;
            }
        }
        provinceNames = new String[provincelist.size()];
        for (int i = 0; i < provincelist.size(); i++) {
            provinceNames[i] = provincelist.get(i).getName();
        }
    }
}
