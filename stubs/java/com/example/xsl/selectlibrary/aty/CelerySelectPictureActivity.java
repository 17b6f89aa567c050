// Replacement for the maker's selectlibrary (aty.CelerySelectPictureActivity), written from this app's calls.
package com.example.xsl.selectlibrary.aty;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's images (MediaStore), built in code. Extra "bundle": "exResId" (back icon), "exTittle",
 * "exTittleColor", "exConfirmTextColor", "limit" (most pictures, default 9), "data" (paths already chosen).
 * The confirm button returns RESULT_OK with "data" (ArrayList of chosen paths) and "type" 0 (replaces the old list).
 */
public class CelerySelectPictureActivity extends Activity {
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int limit;
    private TextView confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) bundle = new Bundle();
        limit = Math.max(1, bundle.getInt("limit", 9));
        if (bundle.getSerializable("data") instanceof List) {
            for (Object o : (List<?>) bundle.getSerializable("data")) {
                if (o != null && selected.size() < limit) selected.add(o.toString());
            }
        }
        loadImages();
        float dp = getResources().getDisplayMetrics().density;

        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(0xFF333333);
        View back;
        if (bundle.getInt("exResId") != 0) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(bundle.getInt("exResId"));
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            back = icon;
        } else {
            TextView arrow = new TextView(this);
            arrow.setText("\u2039");
            arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            arrow.setTextColor(Color.WHITE);
            arrow.setGravity(Gravity.CENTER);
            back = arrow;
        }
        back.setPadding((int) (14 * dp), 0, (int) (14 * dp), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(back, backLp);
        TextView title = new TextView(this);
        title.setText(bundle.getString("exTittle", "选择图片"));
        title.setTextColor(bundle.getInt("exTittleColor", Color.WHITE));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, titleLp);
        confirm = new TextView(this);
        confirm.setTextColor(bundle.getInt("exConfirmTextColor", Color.WHITE));
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding((int) (14 * dp), 0, (int) (14 * dp), 0);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("data", selected).putExtra("type", 0));
                finish();
            }
        });
        RelativeLayout.LayoutParams confirmLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        confirmLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(confirm, confirmLp);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing((int) (2 * dp));
        grid.setVerticalSpacing((int) (2 * dp));
        adapter = new Adapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        grid.setEmptyView(empty);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        FrameLayout body = new FrameLayout(this);
        body.addView(grid);
        body.addView(empty);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private void loadImages() {
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c == null) return;
        try {
            while (c.moveToNext()) {
                String path = c.getString(0);
                if (path != null) images.add(path);
            }
        } finally {
            c.close();
        }
    }

    private void toggle(String path) {
        if (!selected.remove(path)) {
            if (limit == 1) selected.clear();
            if (selected.size() < limit) selected.add(path);
            else Toast.makeText(this, "最多只能选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        confirm.setText("完成(" + selected.size() + "/" + limit + ")");
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                float dp = getResources().getDisplayMetrics().density;
                cell = new FrameLayout(CelerySelectPictureActivity.this);
                ImageView image = new ImageView(CelerySelectPictureActivity.this) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                    }
                };
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView mark = new TextView(CelerySelectPictureActivity.this);
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                FrameLayout.LayoutParams markLp = new FrameLayout.LayoutParams((int) (22 * dp), (int) (22 * dp), Gravity.TOP | Gravity.RIGHT);
                markLp.setMargins(0, (int) (4 * dp), (int) (4 * dp), 0);
                cell.addView(mark, markLp);
            }
            String path = images.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            Glide.with(CelerySelectPictureActivity.this).load(path).into(image);
            boolean chosen = selected.contains(path);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(chosen ? 0xFF1AAD19 : 0x55000000);
            circle.setStroke(2, Color.WHITE);
            mark.setBackground(circle);
            mark.setText(chosen ? "\u2713" : "");
            image.setColorFilter(chosen ? 0x66000000 : 0);
            return cell;
        }
    }
}
