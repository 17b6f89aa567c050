/*
 * Lets the user pick image files known to the MediaStore and returns their paths to the caller.
 * onCreate reads the intent extras, builds the whole layout in code, and then loads the images,
 * asking for READ_EXTERNAL_STORAGE first if it is not yet granted. The grid adapter draws from the
 * shared images and selected lists, and each change to selected is followed by updateDone, so the
 * counter and the check marks are redrawn together. Every exit that carries a result goes through
 * finishWith; the back button finishes without setting one.
 */
package com.library.employee.multi_image_selector;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.library.employee.R;
import com.library.employee.activity.CameraActivity;
import com.library.employee.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks images from the device (MediaStore, newest first) in a three-column grid, optionally led by
 * a camera cell (CameraActivity). Single mode returns the image tapped; multi mode toggles up to the
 * maximum and returns them on "完成". The result is RESULT_OK with the paths under "select_result".
 */
public class MultiImageSelectorActivity extends AppCompatActivity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "select_over";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_STORAGE = 101;

    private final ArrayList<String> images = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private boolean showCamera;
    private int max;
    private int mode;
    private TextView done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        // Defaults when the caller sets no extras: camera cell shown, at most 9 images, multi
        // mode.
        showCamera = in.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        max = in.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = in.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        // Preselected paths count toward max and are returned with new picks. They are not checked
        // against the loaded images, so with max 9 and 9 preselected paths every further tap only
        // shows the limit toast.
        ArrayList<String> over = in.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (over != null) {
            selected.addAll(over);
        }
        // The views must exist before loadImages runs, because loadImages notifies the adapter
        // that buildViews creates.
        setContentView(buildViews());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    private View buildViews() {
        int pad = dp(12);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(getResources().getColor(R.color.orangetext));
        TextView back = barText("返回", pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        TextView title = barText("选择图片", pad);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        done = barText("", pad);
        done.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.INVISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping "完成" with nothing selected does nothing, so an empty list is never
                // returned from here.
                if (!selected.isEmpty()) {
                    finishWith(selected);
                }
            }
        });
        bar.addView(done);
        // This first call runs before the adapter exists, which is why updateDone checks adapter
        // for null.
        updateDone();
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));

        // Each cell is a square one third of the screen width wide, e.g. 1080 px wide gives 360 px
        // high rows.
        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The camera cell takes position 0 and shifts every image one place, e.g. position
                // 5 shows images.get(4).
                return images.size() + (showCamera ? 1 : 0);
            }

            @Override
            public String getItem(int position) {
                // null marks the camera cell; both getView and the click listener branch on it.
                return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views are always the FrameLayouts built below, with the image at child
                // 0 and the label at child 1; the lookups after this depend on that order.
                FrameLayout box = (FrameLayout) convertView;
                if (box == null) {
                    box = new FrameLayout(MultiImageSelectorActivity.this);
                    box.setLayoutParams(new AbsListView.LayoutParams(-1, cell));
                    ImageView image = new ImageView(MultiImageSelectorActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    box.addView(image, new FrameLayout.LayoutParams(-1, -1));
                    TextView label = new TextView(MultiImageSelectorActivity.this);
                    label.setTextColor(Color.WHITE);
                    box.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
                }
                ImageView image = (ImageView) box.getChildAt(0);
                TextView label = (TextView) box.getChildAt(1);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) label.getLayoutParams();
                String path = getItem(position);
                if (path == null) {
                    // Clearing the Glide request stops a load started for the path this cell
                    // showed before from landing on the camera cell.
                    Glide.with(MultiImageSelectorActivity.this).clear(image);
                    image.setImageDrawable(null);
                    box.setBackgroundColor(Color.DKGRAY);
                    label.setText("拍照");
                    label.setBackgroundColor(Color.TRANSPARENT);
                    lp.gravity = Gravity.CENTER;
                } else {
                    box.setBackgroundColor(Color.LTGRAY);
                    Glide.with(MultiImageSelectorActivity.this).load(new File(path)).into(image);
                    // Check marks are drawn only in multi mode; in single mode preselected paths
                    // stay unmarked.
                    boolean on = mode == MODE_MULTI && selected.contains(path);
                    label.setText(on ? "✓" : "");
                    label.setBackgroundColor(on ? getResources().getColor(R.color.orangetext) : Color.TRANSPARENT);
                    lp.gravity = Gravity.TOP | Gravity.END;
                }
                label.setLayoutParams(lp);
                return box;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter field is typed BaseAdapter, so getItem returns Object and needs the
                // cast.
                String path = (String) adapter.getItem(position);
                if (path == null) {
                    startActivityForResult(new Intent(MultiImageSelectorActivity.this, CameraActivity.class), REQUEST_CAMERA);
                } else if (mode == MODE_SINGLE) {
                    ArrayList<String> one = new ArrayList<String>();
                    one.add(path);
                    finishWith(one);
                } else if (selected.remove(path)) {
                    updateDone();
                } else if (selected.size() >= max) {
                    ToastUtils.getInstance().showToast("最多只能选择" + max + "张图片");
                } else {
                    selected.add(path);
                    updateDone();
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        return root;
    }

    private TextView barText(String text, int pad) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void updateDone() {
        // Shows the count against the limit, e.g. "完成(3/9)"; the adapter refresh redraws the check
        // marks from selected.
        done.setText("完成(" + selected.size() + "/" + max + ")");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadImages() {
        images.clear();
        Cursor c = null;
        try {
            // Asks only for the file-path column, newest additions first, so the grid opens with
            // the latest pictures.
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                // Rows whose path is null or no longer names a regular file are skipped.
                if (path != null && new File(path).isFile()) {
                    images.add(path);
                }
            }
        } catch (RuntimeException e) {
            ToastUtils.getInstance().showToast("无法读取相册");
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // The refresh runs after the finally block, so even a partial list reaches the grid.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled; if it is denied the grid stays empty apart from the
        // camera cell.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else if (requestCode == REQUEST_STORAGE) {
            ToastUtils.getInstance().showToast(getString(R.string.permissionOpen));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CameraActivity hands back the photo's path under "PATH"; a cancelled or pathless result
        // is ignored.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null
                && data.getStringExtra("PATH") != null) {
            // The photo is added to the current selection and returned at once in either mode; in
            // single mode selected holds only the preselected paths.
            ArrayList<String> result = new ArrayList<String>(selected);
            // E.g. with max 9 and 9 already selected, the photo is dropped and the activity stays
            // open.
            if (mode == MODE_MULTI && result.size() >= max) {
                ToastUtils.getInstance().showToast("最多只能选择" + max + "张图片");
                return;
            }
            result.add(data.getStringExtra("PATH"));
            finishWith(result);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }
}
