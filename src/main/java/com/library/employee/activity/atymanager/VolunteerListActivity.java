/*
 * Shows a list of key/value rows built from intent extras and returns the user's choice to the
 * caller through setResult. The "type" extra picks the source list and the title. Types 1 to 4
 * return one tapped row as a ListData under "data". Types 5 and 6 collect several rows through the
 * adapter's selection callback and return them, when the toolbar action is pressed, as
 * comma-joined names under "data" and keys under "keyData". All rows are copied into the shared
 * list field before the adapter is created, so the adapter has the full list from the start.
 */
package com.library.employee.activity.atymanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.employee.R;
import com.library.employee.adapter.VolunteerListAdapter;
import com.library.employee.bean.AtyPointData;
import com.library.employee.bean.AtyRoom;
import com.library.employee.bean.ListData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * navTitleText, tvAction and toolBarInit are not declared here; they are inherited through
 * IceBaseActivity.
 */
public class VolunteerListActivity extends IceBaseActivity{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    VolunteerListAdapter adapter;

    /**
     * Rows shown by the adapter and read back by position in the item click handler; it is filled
     * once in init and never cleared, so positions match the adapter's rows.
     */
    private List<ListData> list = new ArrayList<>();
    /**
     * Holds the AtyPointData from the "data" extra; types 1 and 3 to 6 read their source lists
     * from it, so it must be present for them, while type 2 reads "roomList" instead.
     */
    private AtyPointData atyPointData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_list);
        // Binding must follow setContentView so recyclerView is found in the inflated layout, and
        // must precede init, which uses it.
        ButterKnife.bind(this);
        toolBarInit();
        init();
    }

    private void init() {
        // A missing "type" yields 0, which matches no case: the title is not set and the list
        // stays empty.
        int type = getIntent().getIntExtra("type",0);
        atyPointData = (AtyPointData) getIntent().getSerializableExtra("data");
        switch (type){
            //选择活动范围
            case 1:
                navTitleText.setText("选择活动范围");
                // For scopes the scopeKey becomes the row key and the scopeValue its label.
                List<AtyPointData.ActivityScopeToAppViewsBean> activityScopeToAppViews = atyPointData.getActivityScopeToAppViews();
                for(int i = 0; i < activityScopeToAppViews.size(); i++){
                    ListData listData = new ListData();
                    listData.setKey(activityScopeToAppViews.get(i).getScopeKey());
                    listData.setValue(activityScopeToAppViews.get(i).getScopeValue());
                    list.add(listData);
                }
                break;
                //选择活动室
            case 2:
                navTitleText.setText("选择活动室");
                // Rooms come from their own extra; the numeric pkActivityRoom is turned into a
                // String key, so 12 becomes "12".
                List<AtyRoom> roomList = (List<AtyRoom>) getIntent().getSerializableExtra("roomList");
                for(int j = 0; j<roomList.size(); j++){
                    ListData listData = new ListData();
                    listData.setKey(roomList.get(j).getPkActivityRoom()+"");
                    listData.setValue(roomList.get(j).getName());
                    list.add(listData);
                }
                break;
                //选择活动负责人
            case 3:
                navTitleText.setText("选择活动负责人");
                List<AtyPointData.AttendantsBean> attendants = atyPointData.getAttendants();
                for(int jj = 0; jj<attendants.size(); jj++){
                    ListData listData = new ListData();
                    listData.setKey(attendants.get(jj).getPkAttendant()+"");
                    // The key is the attendant's primary key as text, and the label is the
                    // attendant's user name.
                    listData.setValue(attendants.get(jj).getCommonUser().getName());
                    list.add(listData);
                }
                break;
            //选择活动类型
            case 4:
                navTitleText.setText("选择活动类型");
                List<AtyPointData.ActivityTypeToAppViewsBean> activityTypeToAppViews = atyPointData.getActivityTypeToAppViews();
                for(int a = 0; a<activityTypeToAppViews.size(); a++){
                    ListData listData = new ListData();
                    listData.setKey(activityTypeToAppViews.get(a).getTypeKey());
                    listData.setValue(activityTypeToAppViews.get(a).getTypeValue());
                    list.add(listData);
                }
                break;
                //选择义工
            case 5:
                navTitleText.setText("选择义工");
                // Types 5 and 6 are the multi-select cases, so only they show the confirm action
                // that returns the collected selection.
                tvAction.setText("确定");
                tvAction.setVisibility(View.VISIBLE);
                List<AtyPointData.MemberVolunteersBean> memberVolunteers = atyPointData.getMemberVolunteers();
                for(int aa = 0; aa<memberVolunteers.size(); aa++){
                    ListData listData = new ListData();
                    listData.setKey(memberVolunteers.get(aa).getPkMemberVolunteer()+"");
                    listData.setValue(memberVolunteers.get(aa).getPersonalInfo().getName());
                    list.add(listData);
                }
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each key and name are appended from the same entry, so the i-th key
                        // matches the i-th name, but the order follows HashMap iteration, not list
                        // order. For example, entries 3→A and 7→B give keyData "3,7" and data
                        // "A,B", or "7,3" and "B,A".
                        StringBuffer key = new StringBuffer("");
                        StringBuffer name = new StringBuffer("");
                        for(Map.Entry<String, String> entry : stringMap.entrySet()){
                            key.append(entry.getKey()).append(",");
                            name.append(entry.getValue()).append(",");
                        }
                        // Strips the trailing comma; with nothing selected both strings stay empty
                        // and RESULT_OK is still returned.
                        if (key.toString().length() > 0){
                            key.deleteCharAt(key.length() - 1);
                            name.deleteCharAt(name.length() - 1);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("data",name.toString());
                        intent.putExtra("keyData",key.toString());
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                });
                break;
                //选择自愿者
            case 6:
                navTitleText.setText("选择自愿者");
                tvAction.setText("确定");
                tvAction.setVisibility(View.VISIBLE);
                List<AtyPointData.VolunteersBean> volunteers = atyPointData.getVolunteers();
                for(int y = 0; y<volunteers.size(); y++){
                    ListData listData = new ListData();
                    listData.setKey(volunteers.get(y).getPkVolunteer()+"");
                    listData.setValue(volunteers.get(y).getPersonalInfo().getName());
                    list.add(listData);
                }
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same join as type 5, with volunteer keys and names.
                        StringBuffer key = new StringBuffer("");
                        StringBuffer name = new StringBuffer("");
                        for(Map.Entry<String, String> entry : stringMap.entrySet()){
                            key.append(entry.getKey()).append(",");
                            name.append(entry.getValue()).append(",");
                        }
                        if (key.toString().length() > 0){
                            key.deleteCharAt(key.length() - 1);
                            name.deleteCharAt(name.length() - 1);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("data",name.toString());
                        intent.putExtra("keyData",key.toString());
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                });
                break;
        }
        // The listener replaces stringMap with the adapter's current selection on every change,
        // and that map is what the confirm action joins; type is passed through to the adapter.
        adapter = new VolunteerListAdapter(0,list,type,new VolunteerListAdapter.OnSelectedListener() {
            @Override
            public void onClick(Map<String, String> map) {
                stringMap = map;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        /**
         * 添加动画
         */
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In types 5 and 6 a tap only changes the selection through the adapter callback,
                // so it must not finish the screen.
                if(type != 5 && type !=6){
                    Intent intent = new Intent();
                    // The position indexes the list field directly, which matches because the
                    // adapter was built on that same list.
                    intent.putExtra("data", (Serializable) list.get(position));
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });
    }


    /**
     * Starts empty, so confirming with no selection yields empty strings; the adapter callback
     * replaces it rather than merging into it.
     */
    private Map<String,String> stringMap = new HashMap<>();
}
