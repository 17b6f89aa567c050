/*
 * List adapter that shows the name of each CityTownData item, reusing recycled row views through a
 * ViewHolder kept in the view tag.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.CityTownData;

import java.util.List;

public class CityTownAdapter extends BaseAdapter {
    private Context context;
    private List<CityTownData> list;
    public CityTownAdapter(Context context, List<CityTownData> list) {
        this.context = context;
        // The list is used directly, not copied; it must be non-null because getCount calls size
        // on it.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        ViewHolder viewHolder;
        // A row is inflated and looked up only when no recycled view is offered; afterwards the
        // holder from the tag skips findViewById.
        if (convertView ==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.city_town_layout_item,null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(list.get(i).getName());
        return convertView;
    }

    static class ViewHolder{
        TextView name;
    }
}
