/*
 * Builds the rows of a home menu from a list of HomeAdapterBean entries, each row showing the
 * entry's name, an icon and an optional count badge. getView inflates a new row, reads the bean's
 * name and walks an if/else chain of string resources to pick a drawable for that name. The
 * drawable goes above the text when the running app's package name equals one fixed ID, and to the
 * left of it otherwise. The list given to the constructor is kept by reference and read on every
 * call, so getCount and getView reflect its current contents once the adapter is notified of
 * changes.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.HomeAdapterBean;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

    /**
     * Used on every getView call to inflate the row, resolve the label strings and drawables, and
     * read the package name that decides icon placement.
     */
    private Context context;
    /**
     * Same list object the caller passed in, not a copy, so changes the caller makes show up on
     * the next getCount or getView after notifyDataSetChanged.
     */
    private List<HomeAdapterBean> list;

    /**
     * Both references are stored without checks; a null list only fails later, when getCount or
     * getView first touches it.
     */
    public HomeAdapter(Context context, List<HomeAdapterBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public HomeAdapterBean getItem(int position) {
        // Returns the stored bean itself; position must lie in 0..getCount()-1 or List.get throws
        // IndexOutOfBoundsException.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed and
        // cannot serve as a stable key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and the incoming convertView is not read, so each
        // row starts with no compound drawable and nothing from an earlier position carries over.
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home, null);
        // Both ids must exist in adapter_home; if either lookup returns null, the first setter
        // called on it throws.
        TextView textView_name = (TextView) convertView.findViewById(R.id.textView_name);
        TextView count_tv=(TextView)convertView.findViewById(R.id.count_tv);

        // Default icon for one package: when the package name matches, every row first gets the
        // door icon on top. A later name match replaces it, so only names that match no branch
        // keep it. For example, an unlisted name shows the door icon in that package and no icon
        // in any other.
        if (context.getPackageName().equals("com.eling.sdmzemployee")) {
            Drawable drawable= context.getResources().getDrawable(R.drawable.index_icon_door);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; with empty bounds the icon would not appear. Every branch below
            // repeats this step for the same reason.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            // The arguments are left, top, right, bottom, so passing the drawable second places it
            // above the text.
            textView_name.setCompoundDrawables(null,drawable , null,null );
        }
        // The name has equals called on it, so it must not be null; a null name throws before any
        // icon or text is set.
        String str_name = list.get(position).getName();

        // Labels are matched by exact text against string resources resolved through the Context,
        // so bean names must come from the same resources in the same locale. A name that differs
        // by case, spacing or language falls through every branch.
        if(str_name.equals(context.getString(R.string.huli_main))){
            // getDrawable returns a separate Drawable object for this call, so the bounds set on
            // the next line apply only to this row's icon.
            Drawable drawable= context.getResources().getDrawable(R.drawable.index_icon_nursing);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable , null,null );
            }else {
                // Any other package puts the icon in the first (left) slot; every branch below
                // repeats this top-versus-left choice.
                textView_name.setCompoundDrawables(drawable,null , null,null );
            }
        } else if (str_name.equals(context.getString(R.string.message))){
            Drawable drawable= context.getResources().getDrawable(R.drawable.index_icon_news);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable , null,null );
            }else {
                textView_name.setCompoundDrawables(drawable,null , null,null );
            }
        } else if (str_name.equals(context.getString(R.string.jjjz))){
            Drawable drawable= context.getResources().getDrawable(R.drawable.index_icon_sos);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable , null,null );
            }else {
                textView_name.setCompoundDrawables(drawable,null , null,null );
            }
        } else if (str_name.equals(context.getString(R.string.memger_info))){
            Drawable drawable= context.getResources().getDrawable(R.drawable.index_icon_information);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable , null,null );
            }else {
                textView_name.setCompoundDrawables(drawable,null , null,null );
            }
        } else if (str_name.equals(context.getString(R.string.service_dispatch_text))){
            Drawable drawable= context.getResources().getDrawable(R.drawable.index_icon_dispatching);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable , null,null );
            }else {
                textView_name.setCompoundDrawables(drawable,null , null,null );
            }
        } else if (str_name.equals(context.getString(R.string.vip_jifeng)) || str_name.equals(context.getString(R.string.vip_jifen2))){
            Drawable drawable= context.getResources().getDrawable(R.drawable.index_icon_integral);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable , null,null );
            }else {
                textView_name.setCompoundDrawables(drawable,null , null,null );
            }
        } else if (str_name.equals(context.getString(R.string.yggl))){
            Drawable drawable= context.getResources().getDrawable(R.drawable.index_icon_staff);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable , null,null );
            }else {
                textView_name.setCompoundDrawables(drawable,null , null,null );
            }
        } else if (str_name.equals(context.getString(R.string.device_configure))){
            Drawable drawable= context.getResources().getDrawable(R.drawable.zhinengpeizhi_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable , null,null );
            }else {
                textView_name.setCompoundDrawables(drawable,null , null,null );
            }
        } else if (str_name.equals(context.getString(R.string.dm_paiming))){
            // The first matching branch wins, so if two of these resources ever resolve to the
            // same text, only the earlier branch's icon is shown.
            Drawable drawable= context.getResources().getDrawable(R.drawable.dianmian);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable,null,null);
            }else {
                textView_name.setCompoundDrawables(drawable,null,null,null);
            }
        } else if (str_name.equals(context.getString(R.string.yg_paiming))){
            Drawable drawable= context.getResources().getDrawable(R.drawable.yuangong);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable,null,null);
            }else {
                textView_name.setCompoundDrawables(drawable,null,null,null);
            }
        } else if (str_name.equals(context.getString(R.string.sy_paiming))){
            Drawable drawable= context.getResources().getDrawable(R.drawable.sheyuan);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable,null,null);
            }else {
                textView_name.setCompoundDrawables(drawable,null,null,null);
            }
        }else if (str_name.equals(context.getString(R.string.repair))){
            Drawable drawable= context.getResources().getDrawable(R.drawable.baoxiu_icon);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable,null,null);
            }else {
                textView_name.setCompoundDrawables(drawable,null,null,null);
            }
        }else if (str_name.equals(context.getString(R.string.to_repair))){
            Drawable drawable= context.getResources().getDrawable(R.drawable.weixiu_icon);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable,null,null);
            }else {
                textView_name.setCompoundDrawables(drawable,null,null,null);
            }
        }else  if (str_name.equals(context.getResources().getString(R.string.deliveryService))){
            //送餐服务
            Drawable drawable= context.getResources().getDrawable(R.drawable.delivery_bg);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable,null,null);
            }else {
                textView_name.setCompoundDrawables(drawable,null,null,null);
            }
        }else if (str_name.equals(context.getString(R.string.meterReadingHome))){
            //抄表功能
            Drawable drawable= context.getResources().getDrawable(R.drawable.shuidian_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable , null,null );
            }else {
                textView_name.setCompoundDrawables(drawable,null , null,null );
            }
        }else if (str_name.equals(context.getString(R.string.intentionRegistration))){
            Drawable drawable= context.getResources().getDrawable(R.drawable.yixiangtongji);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable , null,null );
            }else {
                textView_name.setCompoundDrawables(drawable,null , null,null );
            }
        }else if (str_name.equals(context.getString(R.string.Order))){
            //点餐管理
            Drawable drawable= context.getResources().getDrawable(R.drawable.diancan_bg);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable , null,null );
            }else {
                textView_name.setCompoundDrawables(drawable,null , null,null );
            }
        }else if (str_name.equals(context.getString(R.string.placeAnOrder))){
            //下单服务
            Drawable drawable= context.getResources().getDrawable(R.drawable.xiadan_bg);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")){
                textView_name.setCompoundDrawables(null,drawable , null,null );
            }else {
                textView_name.setCompoundDrawables(drawable,null , null,null );
            }
        }else if (str_name.equals(context.getResources().getString(R.string.house_clean_preview))) {
            //保洁预览
            Drawable drawable = context.getResources().getDrawable(R.drawable.index_house_clean);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (context.getPackageName().equals("com.eling.sdmzemployee")) {
                textView_name.setCompoundDrawables(null, drawable, null, null);
            } else {
                textView_name.setCompoundDrawables(drawable, null, null, null);
            }
        }else if(str_name.equals(context.getResources().getString(R.string.daping))){
            Drawable drawable=context.getResources().getDrawable(R.drawable.daping);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            // This and the later branches use braceless if/else with one call per arm, so a second
            // statement added to either arm needs braces to stay inside it.
            if(context.getPackageName().equals("com.eling.sdmzemployee"))
                textView_name.setCompoundDrawables(null,drawable,null,null);
            else
                textView_name.setCompoundDrawables(drawable,null,null,null);
        }else if(str_name.equals(context.getResources().getString(R.string.activityRoom))){
            Drawable drawable=context.getResources().getDrawable(R.drawable.activity_room);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if(context.getPackageName().equals("com.eling.sdmzemployee"))
                textView_name.setCompoundDrawables(null,drawable,null,null);
            else
                textView_name.setCompoundDrawables(drawable,null,null,null);
        }else if(str_name.equals(context.getResources().getString(R.string.activityRelease))){
            Drawable drawable=context.getResources().getDrawable(R.drawable.huodongfabu);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if(context.getPackageName().equals("com.eling.sdmzemployee"))
                textView_name.setCompoundDrawables(null,drawable,null,null);
            else
                textView_name.setCompoundDrawables(drawable,null,null,null);
        }else if(str_name.equals(context.getResources().getString(R.string.activitySignUp))){
            Drawable drawable=context.getResources().getDrawable(R.drawable.huodongbaoming);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if(context.getPackageName().equals("com.eling.sdmzemployee"))
                textView_name.setCompoundDrawables(null,drawable,null,null);
            else
                textView_name.setCompoundDrawables(drawable,null,null,null);
        }else if(str_name.equals(context.getResources().getString(R.string.activityConfirm))){
            Drawable drawable=context.getResources().getDrawable(R.drawable.huodongqueren);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if(context.getPackageName().equals("com.eling.sdmzemployee"))
                textView_name.setCompoundDrawables(null,drawable,null,null);
            else
                textView_name.setCompoundDrawables(drawable,null,null,null);
        }else if(str_name.equals(context.getResources().getString(R.string.seniorResponsiblePerson))){
            Drawable drawable=context.getResources().getDrawable(R.drawable.zhangzhezrr);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if(context.getPackageName().equals("com.eling.sdmzemployee"))
                textView_name.setCompoundDrawables(null,drawable,null,null);
            else
                textView_name.setCompoundDrawables(drawable,null,null,null);
        }else if(str_name.equals(context.getResources().getString(R.string.subsidy))){
            Drawable drawable=context.getResources().getDrawable(R.drawable.butieguanli);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if(context.getPackageName().equals("com.eling.sdmzemployee"))
                textView_name.setCompoundDrawables(null,drawable,null,null);
            else
                textView_name.setCompoundDrawables(drawable,null,null,null);
        }else if(str_name.equals(context.getResources().getString(R.string.atymanager))){
            // Uses the same drawable as the activityRelease branch, so both labels show an
            // identical icon.
            Drawable drawable=context.getResources().getDrawable(R.drawable.huodongfabu);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if(context.getPackageName().equals("com.eling.sdmzemployee"))
                textView_name.setCompoundDrawables(null,drawable,null,null);
            else
                textView_name.setCompoundDrawables(drawable,null,null,null);
        } else if(str_name.equals(context.getResources().getString(R.string.elder_dian_can))){
             Drawable drawable=context.getResources().getDrawable(R.drawable.icon_diancan);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if(context.getPackageName().equals("com.eling.sdmzemployee"))
                textView_name.setCompoundDrawables(null,drawable,null,null);
            else
                textView_name.setCompoundDrawables(drawable,null,null,null);
        }else if(str_name.equals(context.getResources().getString(R.string.elder_song_can))){
               Drawable drawable=context.getResources().getDrawable(R.drawable.icon_songcan);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if(context.getPackageName().equals("com.eling.sdmzemployee"))
                textView_name.setCompoundDrawables(null,drawable,null,null);
            else
                textView_name.setCompoundDrawables(drawable,null,null,null);
        }else if(str_name.equals(context.getResources().getString(R.string.elder_pinggu_manager))){
            // Last branch of the chain: a new menu label needs its own branch here, or it shows
            // only the package default from above, and no icon at all in other packages.
            Drawable drawable=context.getResources().getDrawable(R.drawable.home_icon_pinggu);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            if(context.getPackageName().equals("com.eling.sdmzemployee"))
                textView_name.setCompoundDrawables(null,drawable,null,null);
            else
                textView_name.setCompoundDrawables(drawable,null,null,null);
        }

        // The badge shows only for a positive count; zero or a negative count hides it with GONE,
        // so it takes no room in the row.
        if (list.get(position).getCount() > 0) {
            // For example, a count of 3 produces the text （ 3 ）, with full-width parentheses and a
            // space inside each.
            count_tv.setText("（ " + list.get(position).getCount() + " ）");
            count_tv.setVisibility(View.VISIBLE);
        }else{
            count_tv.setVisibility(View.GONE);
        }

        // The label is set from the same bean name that drove the icon choice, so the text shown
        // is exactly the string that was matched.
        textView_name.setText(list.get(position).getName());

        return convertView;
    }
}
