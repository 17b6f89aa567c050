/*
 * Lets an employee file a repair report. On start it asks the server for a repair number and shows
 * it, and the confirm button sends the report only once that number is present. A photo can be
 * attached from the camera (request code 10) or a selection list (request code 2). The photo's
 * path is kept in mPhotoPath and, if set, uploaded on a separate thread right after the save
 * request goes out. Both server requests report back to this activity's onSuccess and onError, and
 * mIdentification tells them which reply is being handled: it is set to 0 before the number
 * request and to 1 before the save.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.net.SubmitThread;
import com.library.employee.util.ImageUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.UploadPhotosDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 报修界面
 */

public class RepairAcivity extends BaseActivity implements IResponseParser {

    private static final String TAG = RepairAcivity.class.getSimpleName();
    private EmployeeProgressDialog dialog;
    private String mOrderCode;// 报修编号
    private TextView textView_code;// 报修编号
    private EditText textViewContent, textViewAddress;// 编辑框
    private Button id_buttonNewConfirmation;
    private RelativeLayout mActivity_upload_photo;
    private ImageView mImage_photo;
    /**
     * Holds 0 while the number request is pending and 1 once a save has been sent. onSuccess and
     * onError branch on it, because both requests use this activity as their IResponseParser.
     */
    private int mIdentification;
    private Context mContext;
    /**
     * Path of the chosen photo; it stays null until onActivityResult sets it, and saveRepair
     * uploads only when it is non-empty. A later choice replaces an earlier one.
     */
    private String mPhotoPath;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_repair);
        // One progress dialog with an empty message; saveRepair shows it and the save reply,
        // success or failure, dismisses it.
        dialog = EmployeeProgressDialog.newInstance("");
        this.setTitle(this.getString(R.string.repair));
        setRightCon(this.getString(R.string.all));
        setStyle();
        // mContext must be set before initView, because initView ends in getRepairNo, which passes
        // mContext to the request.
        mContext = this;
        initView();
    }

    @Override
    protected void back() {
        this.finish();
    }

    @Override
    protected void toRight() {
        // The history screen is opened with this action string set on the intent.
        Intent i = new Intent(mContext, HistoryRepairActivity.class);
        i.setAction("com.eling.action.repair.all");
        startActivity(i);
    }

    @Override
    protected void dateLeft(String result) {

    }

    @Override
    protected void dateRight(String result) {

    }

    private void initView() {
        this.textView_code = (TextView) findViewById(R.id.textView_code);
        this.textViewContent = (EditText) findViewById(R.id.textViewContent);
        this.textViewAddress = (EditText) findViewById(R.id.textViewAddress);
        mActivity_upload_photo = (RelativeLayout) findViewById(R.id.rl_activity_upload_photo);
        mImage_photo = (ImageView) findViewById(R.id.image_photo);

        this.id_buttonNewConfirmation = (Button) findViewById(R.id.id_buttonNewConfirmation);
        // Both the confirm button and the photo row send their clicks to this activity's onClick.
        this.id_buttonNewConfirmation.setOnClickListener(this);
        mActivity_upload_photo.setOnClickListener(this);
        getRepairNo();
    }

    /**
     * @Description 得到自增id
     */
    private void getRepairNo() {
        // Set before the request is made, so the number reply is handled by the mode-0 branch of
        // onSuccess.
        this.mIdentification = 0;
        HashMap<String, String> map = new HashMap<>();
        // The organization key comes from SpUtil; when none is stored, the -1 default is sent as
        // pkOrg=-1.
        int organizationPk = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);
        map.put("pkOrg", "" + organizationPk);
        RequestManager rmanager = new RequestManager();
        rmanager.requestXutils(mContext, BaseConfig.REPAIRNO(), map, HttpRequest.HttpMethod.GET, this);
    }

    /**
     * @Description 执行保存图片请求
     */
    private void savePhoto(long orderCode) {
        HashMap<String, File> files = new HashMap<>();
        // The file is posted under the form field name file, and the URL is REPAIR_PHOTO() with
        // the order code's digits appended.
        files.put("file", new File(mPhotoPath));
        SubmitThread thread = new SubmitThread(mContext, BaseConfig.REPAIR_PHOTO() + orderCode, null, files, new IResponseParser() {
            // Upload replies are only logged. Neither outcome touches the dialog, the mode flag or
            // the screen, so a failed upload does not stop a successful save from closing the
            // activity.
            @Override
            public void onSuccess(String result) {
                LogUtil.i("上传图片===" + result);
            }

            @Override
            public void onError(int resultCode) {
                LogUtil.i("上传图片===" + resultCode);
            }
        });
        // The thread is started without waiting, so the upload and the save request run at the
        // same time.
        thread.start();
    }

    /**
     * @Description 保存报修请求
     */
    private void saveRepair() {
        // This one timestamp is both the pictureUrl and the photo upload key, so the saved repair
        // points at the uploaded file. createTime is read separately.
        long millis = System.currentTimeMillis();

        // Checks run in the order content, address, repair number. The first one that fails
        // returns before the dialog is shown or mIdentification changes.
        if (TextUtils.isEmpty(textViewContent.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.inputRepairCon));
            return;
        }
        if (TextUtils.isEmpty(textViewAddress.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.inputRepairAddress));
            return;
        }
        // Unlike the two text checks, this one returns without a toast, so a tap has no visible
        // effect while the number is missing.
        if (TextUtils.isEmpty(mOrderCode)) {
            return;
        }
        dialog.displayDialog(getSupportFragmentManager());
        // Switching to 1 sends the coming reply to the save branch of onSuccess and onError.
        this.mIdentification = 1;
        HashMap<String, String> map = new HashMap<>();
        int organizationPk = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);
        int userId = (int) SpUtil.get(mContext, "KEY_USER_PK", -1);
        // The save is not sent until the number reply has filled in mOrderCode.
        map.put("repairNo", "" + mOrderCode);
        map.put("place", this.textViewAddress.getText().toString());
        map.put("content", this.textViewContent.getText().toString());
        map.put("createTime", "" + System.currentTimeMillis());
        // Every new report is sent with status Init.
        map.put("repairStatus", "Init");
        map.put("organization", "" + organizationPk);
        map.put("commonUser", "" + userId);
        map.put("pictureUrl", "" + millis);
        RequestManager rmanager = new RequestManager();
        rmanager.requestXutils(mContext, BaseConfig.SAVE_REPAIRNO(), map, HttpRequest.HttpMethod.GET, this);
        // The upload starts only after the save request has been handed to RequestManager, and
        // only when a photo was chosen.
        if (!TextUtils.isEmpty(mPhotoPath)) {
            savePhoto(millis);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.id_buttonNewConfirmation) {
            this.saveRepair();
        } else if (view.getId() == R.id.rl_activity_upload_photo) {
            new UploadPhotosDialog(this, true).showDialog();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        if (requestCode == 10) {//拍照返回照片路径
            if (resultcode == Activity.RESULT_OK) {
                // The camera result carries the file path in the PATH extra; ImageUtil decodes it
                // for the preview.
                String path = data.getStringExtra("PATH");
                Bitmap bitmap = ImageUtil.getImage(path);
                Log.d(TAG, path + "======path");
                try {
                    // The path is stored before the preview is set, so a preview failure caught
                    // below still leaves the photo queued for upload.
                    mPhotoPath = path;
                    mImage_photo.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            if (resultcode == Activity.RESULT_OK) {
                // Only the first selected path is used; any further entries in select_result are
                // ignored.
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                mPhotoPath = mSelectPath.get(0);
                // Large photos are sampled down to about the screen's width; small ones keep their size.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first decode only fills outWidth and outHeight, without allocating a
                // bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mPhotoPath, options);
                // For a 4000x3000 photo on a 1080-pixel-wide screen, 4000 / 1080 = 3 gives
                // inSampleSize 3. An 800-pixel photo gives 0, which the outer max raises to 1.
                options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / getResources().getDisplayMetrics().widthPixels);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath, options);
                mImage_photo.setImageBitmap(bitmap);
            }
        }

    }

    @Override
    public void onSuccess(String str) {
        if (mIdentification == 0) {
            // The repairNo field of the JSON reply is shown and stored in mOrderCode, which lets
            // saveRepair go ahead.
            String orderNo = JsonUtils.getFieldValue(str, "repairNo");
            textView_code.setText(orderNo);
            mOrderCode = orderNo;
        } else if (mIdentification == 1) {
            // The save reply closes the progress dialog, confirms with a toast and finishes the
            // activity.
            dialog.dismiss();
            ToastUtils.getInstance().showToast(getString(R.string.repairSuccess));
            finish();
        }
    }

    @Override
    public void onError(int errorCode) {
        // Failures are logged, and a failed save also closes the dialog and tells the user. The
        // mode flag is left as it was.
        Log.d(TAG, errorCode + "====");
        // In mode 0 nothing is shown, so after a failed number request the code view stays as it
        // was and saveRepair keeps returning early.
        if (mIdentification == 1) {
            dialog.dismiss();
            ToastUtils.getInstance().showToast("报修失败");
        }
    }

}
