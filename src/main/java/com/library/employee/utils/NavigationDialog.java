/*
 * Builds and shows an alert dialog as soon as it is constructed; the object itself keeps no state.
 * Picking an entry passes its index to navigate, which makes a deep-link URI for that map app from
 * the encoded address and the raw coordinates. The URI is started as an ACTION_VIEW intent, and if
 * no app handles it a toast names the missing one.
 */
package com.library.employee.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** Shows at once a choice of map apps and starts navigation to the address in the chosen one. */
public class NavigationDialog {
    /**
     * The order must match the index checks in navigate (0, 1, anything else) and the toast's
     * MAPS[which].
     */
    private static final String[] MAPS = {"百度地图", "高德地图", "腾讯地图"};

    public NavigationDialog(final Context context, final String address, final double lat, final double lng) {
        new AlertDialog.Builder(context)
                .setTitle(address)
                .setItems(MAPS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null address becomes "", so Uri.encode and the URIs never get null.
                        navigate(context, which, address == null ? "" : address, lat, lng);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void navigate(Context context, int which, String address, double lat, double lng) {
        // Encoded so that spaces, Chinese text, "&" or "|" in the address cannot break the query
        // string.
        String name = Uri.encode(address);
        String uri;
        if (which == 0) {
            // Only this URI states a coordinate type; lat and lng are passed to all three apps
            // unchanged.
            uri = "baidumap://map/direction?destination=name:" + name + "|latlng:" + lat + "," + lng
                    + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName();
        } else if (which == 1) {
            uri = "androidamap://route?sourceApplication=" + context.getPackageName() + "&dlat=" + lat + "&dlon=" + lng
                    + "&dname=" + name + "&dev=0&t=0";
        } else {
            uri = "qqmap://map/routeplan?type=drive&to=" + name + "&tocoord=" + lat + "," + lng
                    + "&referer=" + context.getPackageName();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // Needed when the context is not an Activity, which cannot start an activity without a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app accepts the URI scheme.
            Toast.makeText(context, "未安装" + MAPS[which], Toast.LENGTH_SHORT).show();
        }
    }
}
