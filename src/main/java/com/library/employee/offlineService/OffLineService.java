/*
 * Background Android service that periodically pushes data recorded offline to the server.
 * onStartCommand starts a thread that, while MainActivity.isStart holds, waits three minutes and
 * posts message 2 to the handler, whose callback runs the sync. Each sync reads the current user's
 * settings and needs the auto-sync switch on, plus Wi-Fi or any network depending on the
 * Wi-Fi-only switch. It then uploads new or modified members, asks the server to delete flagged
 * orders, and uploads finished orders or their changed photos and evaluations. Member uploads
 * chain through callbacks: member, then contact, then address, then local re-keying of the
 * member's orders and upload of its finished new orders.
 */
package com.library.employee.offlineService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.activity.MainActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.OffLineMemberSqlBean;
import com.library.employee.bean.OffLineOrderSqlBean;
import com.library.employee.bean.OffLinePhotoSqlBean;
import com.library.employee.bean.UpOrderBean;
import com.library.employee.db.OffLineMemberDao;
import com.library.employee.db.OffLineOrderDao;
import com.library.employee.db.OffLinePhotoDao;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.net.SubmitThread;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.NetUtils;
import com.library.employee.util.NetWorkUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.SpUtils;
import com.library.employee.util.ToastUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OffLineService extends Service {
    /**
     * Like oDao and pDao, this field is reassigned on every sync, and the request callbacks read
     * whichever instance is current when they fire.
     */
    private OffLineMemberDao memberDao;
    private OffLineOrderDao oDao;
    private OffLinePhotoDao pDao;
    /**
     * Set to the application context at the start of each sync and passed to every request and DAO
     * from there.
     */
    private Context context;
    /**
     * Logged-in user id, read from SpUtil with -1 as default on every sync. It scopes the DAO
     * queries and is sent as the member's creater; callbacks read the field when they run.
     */
    private int pkUser;
    /**
     * Built when the service instance is constructed, so the callback runs on that thread's Looper
     * (the main thread for a system-created service), not on the timer thread that posts to it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 2, posted by the timer thread, triggers a sync; any other code falls
            // through to return false.
            if (msg.what == 2) {
                context = getApplicationContext();
                pkUser = (int) SpUtil.get(context,"KEY_USER_PK",-1);
                // The user pk is passed as the first key to SpUtils.getSp, so both switches are
                // looked up per user, and both default to off: nothing is uploaded until auto sync
                // is enabled.
                boolean isOpen = (boolean) SpUtils.getSp(context, pkUser+"", "KTY_ZIDONG_ISOPEN", false);
                boolean isWifiOpen = (boolean) SpUtils.getSp(context, pkUser+"", "KTY_WIFI_ISOPEN", false);

                // DAOs are recreated against the application context on each sync before any
                // request is issued.
                memberDao = OffLineMemberDao.getDbMemberDao(context);
                oDao = OffLineOrderDao.getDbMemberDao(context);
                pDao = new OffLinePhotoDao(context);
                // With auto sync off the whole pass is skipped. With the Wi-Fi-only switch on,
                // only a Wi-Fi connection allows it; otherwise any connection does.
                if (isOpen) {
                    if (isWifiOpen) {
                        if (NetUtils.isWifi(context) == true) {
                            //判断是否有需要上传的会员信息
                            List<OffLineMemberSqlBean> allMAddress = memberDao.getAllMAddress(pkUser);
                            Log.d("Service", allMAddress.size() + "===allMAddress.size==");
                            // A member with isNewAdd==1 is sent as a new record (offlinePk); one
                            // that is not new but has isModify==1 is sent as an update (pkMember);
                            // members with neither flag are skipped.
                            for (int i = 0; i < allMAddress.size(); i++) {
                                if (allMAddress.get(i).isNewAdd==1) {
                                    OffLineMemberSqlBean sqlBean = allMAddress.get(i);
                                    offLineUpLodeMember(context, true, sqlBean,sqlBean.pkMemberType, sqlBean.pkMember, sqlBean.mPersonalInfoPk,
                                            sqlBean.mpVersion, sqlBean.mVersion, sqlBean.creatDate, sqlBean.memberName, sqlBean.sexKey,
                                            sqlBean.idNumber, sqlBean.btithday);
                                }
                                if (allMAddress.get(i).isNewAdd!=1&&allMAddress.get(i).isModify == 1) {
                                    OffLineMemberSqlBean sqlBean = allMAddress.get(i);
                                    offLineUpLodeMember(context, false, sqlBean,sqlBean.pkMemberType, sqlBean.pkMember, sqlBean.mPersonalInfoPk,
                                            sqlBean.mpVersion, sqlBean.mVersion, sqlBean.creatDate, sqlBean.memberName, sqlBean.sexKey,
                                            sqlBean.idNumber, sqlBean.btithday);
                                }
                            }
                            // Orders flagged for deletion are collected first and each gets a
                            // server delete request. They stay in allOrder, so they still pass
                            // through the upload loop below.
                            List<OffLineOrderSqlBean> deleOrder = new ArrayList<>();
                            final List<OffLineOrderSqlBean> allOrder = oDao.getAllOrder(pkUser);
                            for (int i = 0; i < allOrder.size(); i++) {
                                if (allOrder.get(i).isDelete.equals("yes")) {
                                    deleOrder.add(allOrder.get(i));
                                }
                            }
                            if (deleOrder.size() > 0) {
                                for (int i = 0; i < deleOrder.size(); i++) {
                                    // index is 1-based: with three deletions the calls get 1/3,
                                    // 2/3 and 3/3, and only the 3/3 call may show the success
                                    // toast.
                                    deleteOrder(context, deleOrder.get(i).orderPk,deleOrder.get(i) ,(i+1),deleOrder.size());
                                }
                            }
                            Log.d("Service", allOrder.size() + "===allOrder.size==");
                            for (int i = 0; i < allOrder.size(); i++) {
                                // In this Wi-Fi branch an order is uploaded whole only if it may
                                // be uploaded and is not new. Any other order marked modified gets
                                // just its new photos and its evaluation sent.
                                if (allOrder.get(i).isCanUplode.equals("yes") && allOrder.get(i).isNewAdd.equals("no")) {
                                    // An order whose stop time is 0 is unfinished and stays local
                                    // for a later sync.
                                    if (allOrder.get(i).orderStopTime != 0) {
                                        orderUpLode(context, allOrder.get(i).pkMember, allOrder.get(i));
                                    }
                                }else if(allOrder.get(i).isModify){
                                    // Starts null, so a DAO exception leaves it null and skips
                                    // only the after-photo loop; the before photos and the
                                    // evaluation are still handled.
                                    List<OffLinePhotoSqlBean> hlList=null;
                                    try {
                                        hlList=pDao.getAfterPhoto(allOrder.get(i).orderPk);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if(hlList!=null){
                                        for (int j = 0; j < hlList.size(); j++) {
                                            if(hlList.get(j).isNewAdd.equals("yes")){
                                                // j is the photo's position in the full list,
                                                // including photos not marked new, and decides the
                                                // URL suffix inside afterPhoto.
                                                afterPhoto(context,hlList.get(j).id,allOrder.get(i).orderPk,hlList.get(j).photoName,j);
                                            }
                                        }
                                    }
                                    List<OffLinePhotoSqlBean> qlanList=null;
                                    try {
                                        qlanList=pDao.getBeforePhoto(allOrder.get(i).orderPk);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if(qlanList!=null){
                                        for (int j = 0; j < qlanList.size(); j++) {
                                            if(qlanList.get(j).isNewAdd.equals("yes")){
                                                beforePhoto(context,qlanList.get(j).id,allOrder.get(i).orderPk,qlanList.get(j).photoName,j);
                                            }
                                        }
                                    }
                                    // The stored evaluation is resent whenever present; service_pj
                                    // updates the order's modify flag once the server confirms.
                                    if(allOrder.get(i).evaluateContent!=null){
                                        service_pj(context,allOrder.get(i).orderPk,allOrder.get(i).orderVersion,allOrder.get(i).evaluateContent);
                                    }
                                }
                            }
                        }
                    } else {
                        // Without the Wi-Fi-only switch any connected network is enough; the
                        // member and deletion steps below match the Wi-Fi branch.
                        if (NetWorkUtil.isNetworkConnected(context)) {
                            //判断是否有需要上传的会员信息
                            List<OffLineMemberSqlBean> allMAddress = memberDao.getAllMAddress(pkUser);

                            Log.d("Service", allMAddress.size() + "===allMAddress.size==");
                            for (int i = 0; i < allMAddress.size(); i++) {
                                if (allMAddress.get(i).isNewAdd==1) {
                                    Log.d("Service", "===isCanUplode==");
                                    OffLineMemberSqlBean sqlBean = allMAddress.get(i);
                                    offLineUpLodeMember(context, true, sqlBean,sqlBean.pkMemberType, sqlBean.pkMember, sqlBean.mPersonalInfoPk,
                                            sqlBean.mpVersion, sqlBean.mVersion, sqlBean.creatDate, sqlBean.memberName, sqlBean.sexKey,
                                            sqlBean.idNumber, sqlBean.btithday);
                                } else if (allMAddress.get(i).isModify == 1) {
                                    OffLineMemberSqlBean sqlBean = allMAddress.get(i);
                                    offLineUpLodeMember(context, false, sqlBean,sqlBean.pkMemberType, sqlBean.pkMember, sqlBean.mPersonalInfoPk,
                                            sqlBean.mpVersion, sqlBean.mVersion, sqlBean.creatDate, sqlBean.memberName, sqlBean.sexKey,
                                            sqlBean.idNumber, sqlBean.btithday);
                                }
                            }
                            List<OffLineOrderSqlBean> deleOrder = new ArrayList<>();
                            final List<OffLineOrderSqlBean> allOrder = oDao.getAllOrder(pkUser);
                            for (int i = 0; i < allOrder.size(); i++) {
                                if (allOrder.get(i).isDelete.equals("yes")) {
                                    deleOrder.add(allOrder.get(i));
                                }
                            }
                            if (deleOrder.size() > 0) {
                                for (int i = 0; i < deleOrder.size(); i++) {

                                    deleteOrder(context, deleOrder.get(i).orderPk,deleOrder.get(i) ,(i+1),deleOrder.size());
                                }
                            }
                            Log.d("Service", allOrder.size() + "===allOrder.size==");
                            for (int i = 0; i < allOrder.size(); i++) {
                                // Unlike the Wi-Fi branch, this test does not check isNewAdd, so
                                // any uploadable order with a stop time is sent here.
                                if (allOrder.get(i).isCanUplode.equals("yes")) {
                                    if (allOrder.get(i).orderStopTime != 0) {
                                        orderUpLode(context, allOrder.get(i).pkMember, allOrder.get(i));
                                    }
                                    Log.d("Service", "===isCanUplode==");
                                } else if (allOrder.get(i).isModify) {
                                    Log.d("Service", "===isModify==");
                                    List<OffLinePhotoSqlBean> hlList=null;
                                    try {
                                        hlList=pDao.getAfterPhoto(allOrder.get(i).orderPk);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if(hlList!=null){
                                        for (int j = 0; j < hlList.size(); j++) {
                                            if(hlList.get(j).isNewAdd.equals("yes")){
                                                afterPhoto(context,hlList.get(j).id,allOrder.get(i).orderPk,hlList.get(j).photoName,j);
                                            }
                                        }
                                    }
                                    List<OffLinePhotoSqlBean> qlanList=null;
                                    try {
                                        qlanList=pDao.getBeforePhoto(allOrder.get(i).orderPk);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if(qlanList!=null){
                                        for (int j = 0; j < qlanList.size(); j++) {
                                            if(qlanList.get(j).isNewAdd.equals("yes")){
                                                beforePhoto(context,qlanList.get(j).id,allOrder.get(i).orderPk,qlanList.get(j).photoName,j);
                                            }
                                        }
                                    }

                                    if(allOrder.get(i).evaluateContent!=null){
                                        service_pj(context,allOrder.get(i).orderPk,allOrder.get(i).orderVersion,allOrder.get(i).evaluateContent);
                                    }
                                }
                            }
                        }

                    }
                }

            }

            // Returning false lets the Handler's own handleMessage run as well; this Handler does
            // not override it.
            return false;
        }
    });

    /**
     * Asks the server to flag order pkOrder as deleted with a GET to the delete endpoint plus the
     * pk and "/deleteflag", using an empty parameter map. index and total only decide which call
     * may show the success toast.
     */
    private void deleteOrder(Context context,final int pkOrder,final OffLineOrderSqlBean bean ,final int index,final int total) {
        HashMap<String, String> parms = new HashMap<>();
        IResponseParser listener=new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.d("service",responseInfo);
                String deleteFlag = JsonUtils.getFieldValue(responseInfo, "deleteFlag");
                Log.d("service",deleteFlag);
                // Only a deleteFlag of exactly "true" removes the local row, matched by user,
                // member and order pk. Any other value keeps the row still flagged for deletion,
                // so the next sync collects it again.
                if (deleteFlag.equals("true")) {
                    if (oDao.deleteAOrder(pkUser, bean.pkMember, pkOrder)) {
                        Log.d("service",getString(R.string.deleteSuccess));
                    }
                    // Only the call whose index equals total shows the success toast, so a batch
                    // shows at most one; each failure shows its own toast.
                    if(index==total){
                        ToastUtils.getInstance().showToast(getString(R.string.deleteSuccess));
                    }
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.deleteF2));
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.d("service",errorCode+"====deleteOrder");
                ToastUtils.getInstance().showToast(getString(R.string.deleteF2));
            }
        };
        new RequestManager().requestXutils(context, BaseConfig.DELETEORDER() + pkOrder + "/deleteflag", parms, HttpRequest.HttpMethod.GET, listener);
    }

    /**
     * Uploads one before-service photo file as multipart part "file" on a SubmitThread. id is the
     * local photo row, whose modify flag is set to "no" only when the response msg equals the
     * expected success text.
     */
    private void beforePhoto(Context context, final int id, final int orderPk, String photoName, final int index) {
        HashMap<String, File> fileMap = new HashMap<>();
        HashMap<String, String> param = new HashMap<String, String>();
        final File file = new File(photoName);
        fileMap.put("file", file);
        IResponseParser listener=new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.d("service",responseInfo);
                try {
                    String msg = JsonUtils.getFieldValue(responseInfo, "msg");
                    // Any other msg, or an exception while reading it, leaves the local photo row
                    // unchanged.
                    if (msg.equals("上传成功")) {
                        pDao.upDateIsModify(id, "no");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.d("service",errorCode+"");
            }
        };
        // The first position uses the bare order pk; later ones get a 1-based suffix, e.g. orderPk
        // 57 with index 2 gives "57_3".
        if (index == 0) {
            String qlan = BaseConfig.BEFOREPHOTO2() + orderPk;
            new SubmitThread(context, qlan, param, fileMap, listener).start();
        } else {
            String qlanStr = BaseConfig.BEFOREPHOTO2() + orderPk + "_" + (index + 1);
            new SubmitThread(context, qlanStr, param, fileMap, listener).start();
        }
    }

    /**
     * Same request and flag handling as beforePhoto, but against the after-photo endpoint.
     */
    private void afterPhoto(Context context, final int id, final int orderPk, String photoName, final int index) {
        HashMap<String, File> fileMap = new HashMap<>();
        HashMap<String, String> param =new HashMap<>();
        final File file = new File(photoName);
        fileMap.put("file", file);
        IResponseParser listener=new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.d("service",responseInfo);
                try {
                    String msg = JsonUtils.getFieldValue(responseInfo, "msg");
                    if (msg.equals("上传成功")) {
                        pDao.upDateIsModify(id, "no");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.d("service",errorCode+"");
            }
        };
        // Same URL naming as before photos: index 0 maps to the order pk alone, index 1 to "pk_2".
        if (index == 0) {
            String hl = BaseConfig.AFTERPHOTO2() + orderPk;
            new SubmitThread(context, hl, param, fileMap, listener).start();
        } else {
            String hlStr = BaseConfig.AFTERPHOTO2() + orderPk + "_" + (index + 1);
            new SubmitThread(context, hlStr, param, fileMap, listener).start();
        }
    }
    /**
     * Posts an order's evaluation with its pk and version. orderUpLode passes the version returned
     * for the newly created order, while the sync loop passes the stored orderVersion.
     */
    private void service_pj(Context context, final int pkOrder, int version, final String pj) {
        HashMap<String,String> param=new HashMap<>();
        param.put("pkOrder",pkOrder+"");
        param.put("version",version+"");
        param.put("memberEvaluation",pj);
        IResponseParser iResponseParser=new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                if (!TextUtils.isEmpty(responseInfo)){

                    try {
                        String string = JsonUtils.getFieldValue(responseInfo, "msg");
                        // Success is recognised only when msg equals the is_Pingjia string
                        // resource; then the order's modify flag is set to "no".
                        if(string.equals(getString(R.string.is_Pingjia))) {
                            oDao.upDateIsModify(pkUser, pkOrder, "no");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Errors are ignored, leaving the local order as it was.
            @Override
            public void onError(int errorCode) {

            }
        };
        new RequestManager().requestXutils(context,BaseConfig.SERVICEPINGJIA(),param, HttpRequest.HttpMethod.POST,iResponseParser);
    }
    /**
     * Creates the server order for a finished offline order. Once the server returns its pk, every
     * local reference moves to that pk before the photos and evaluation are sent.
     */
    private void orderUpLode(Context context, int pkMember, final OffLineOrderSqlBean bean) {
        // Attendant, service point and organization come from stored login data; their -1 and "-1"
        // defaults are sent unchanged.
        int pkAttendant = (int) SpUtil.get(context, "KEY_PK_ATTENDANT", -1);
        String servicePoint = (String) SpUtils.getSp(this, "KEY_SERVICE_INFO", "KEY_SERVICE_POINT", "-1");
        int pkOrganization = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> parms = new HashMap<>();
        parms.put("member", pkMember + "");
        parms.put("serviceType", bean.orderTypePk + "");
        // businessType "2" and emptionType "ServiceType" are fixed for every order this method
        // sends.
        parms.put("businessType", "2");
        parms.put("emptionType", "ServiceType");
        parms.put("price",  bean.peice+ "");
        parms.put("orderTime", bean.orderTime + "");
        parms.put("organization", pkOrganization + "");
        parms.put("servicePoint", servicePoint + "");
        parms.put("attendant", pkAttendant + "");
        parms.put("startTime", bean.orderStartTime + "");
        parms.put("finishTime", bean.orderStopTime + "");
        // The evaluation is also sent inline when present; the success path sends it again through
        // service_pj.
        if(bean.evaluateContent!=null){
            parms.put("memberEvaluation",bean.evaluateContent);
        }
        IResponseParser listener=new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.d("","===orderUpLode+++"+responseInfo);
                if(!TextUtils.isEmpty(responseInfo)){
                    try {
                        UpOrderBean upOrderBean = JsonUtils.getGson().fromJson(responseInfo, new TypeToken<UpOrderBean>() {
                        }.getType());
                        // An empty body or pk 0 means no order was created. The local row then
                        // keeps its flags, so the next sync sends it again.
                        if (upOrderBean!=null && upOrderBean.getPkOrder()!=0){
                            // The order is marked not new and not uploadable first, so a later
                            // sync does not create it twice; then its local pk is replaced with
                            // the server pk.
                            oDao.upDateIsNewAdd(pkUser, bean.orderPk, "no","yes");
                            oDao.upDateIsCabUplode(pkUser, bean.orderPk, "no");
                            oDao.upDatePkOrder(pkUser, bean.orderPk, upOrderBean.getPkOrder());
                            // Photos are re-keyed from the local order pk to the server pk before
                            // being read back, because both queries below look them up by the
                            // server pk. Swapping these steps would find no photos.
                            pDao.upDateIsModify(bean.orderPk, upOrderBean.getPkOrder());
                            List<OffLinePhotoSqlBean> hlList = pDao.getAfterPhoto(upOrderBean.getPkOrder());
                            for (int j = 0; j < hlList.size(); j++) {
                                if (hlList.get(j).isNewAdd.equals("yes")) {
                                    // Only photos still marked new are sent; j keeps the list
                                    // position for the URL suffix.
                                    afterPhoto(context, hlList.get(j).id, upOrderBean.getPkOrder(), hlList.get(j).photoName, j);
                                }
                            }
                            List<OffLinePhotoSqlBean> qlanList = pDao.getBeforePhoto(upOrderBean.getPkOrder());
                            for (int j = 0; j < qlanList.size(); j++) {
                                if (qlanList.get(j).isNewAdd.equals("yes")) {
                                    beforePhoto(context, qlanList.get(j).id, upOrderBean.getPkOrder(), qlanList.get(j).photoName, j);
                                }
                            }
                            // The evaluation uses the version from the create response, not the
                            // locally stored one.
                            if(bean.evaluateContent!=null){
                                service_pj(context,upOrderBean.getPkOrder(),upOrderBean.getVersion(),bean.evaluateContent);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or DAO exception is only printed, and the remaining steps of
                        // this block are skipped for this order.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.d("service","===orderUpLode+++"+errorCode);
            }
        };
        new RequestManager().requestXutils(context, BaseConfig.ORDEROFFLINE(), parms, HttpRequest.HttpMethod.POST,listener);
    }

    /**
     * Uploads a member's photo file as part "file" to the icon endpoint plus the server member pk.
     * The response is ignored and no local flag changes.
     */
    private void upLodeMemberIcon(Context context, int pk, String photo) {
        File file = new File(photo);
        HashMap<String, String> param =new HashMap<String, String>();
        HashMap<String, File> files =new HashMap<String,File>();
        files.put("file",file);
        IResponseParser listener=new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {

            }

            @Override
            public void onError(int errorCode) {
                Log.d("service",errorCode+"===");
            }
        };
        new SubmitThread(context, BaseConfig.GETICON()+pk, param,files,listener).start();
    }

    /**
     * Posts a member's personal data; isNewAdd decides whether pkMember is sent as offlinePk or as
     * pkMember. On success the pk from the response drives saveContact and the photo upload.
     */
    private void offLineUpLodeMember(Context context, final boolean isNewAdd, final OffLineMemberSqlBean offLineMemberBean, int pkMemberType,
                                     final int pkMember, int mPersonalInfoPk, int mpVersion, int mVersion, long creatDate, String memberName,
                                     String sexKey,String idNumber,long btithday) {
        String servicePoint = (String) SpUtils.getSp(this, "KEY_SERVICE_INFO", "KEY_SERVICE_POINT", "-1");
        int pkOrganization = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> parms = new HashMap<>();
        if(isNewAdd){
        parms.put("offlinePk", pkMember + "");
        }else{
            parms.put("pkMember",pkMember + "");
        }
        // -1 marks values unknown locally, so pkPersonalInfo, pkServicePoint, organization and
        // createDate are left out rather than sent as -1.
        if(mPersonalInfoPk!=-1){
            parms.put("pkPersonalInfo", mPersonalInfoPk + "");
        }
        parms.put("personalInfoVersion", mpVersion + "");
        if (!servicePoint.equals("-1")) {
            parms.put("pkServicePoint", servicePoint);
        }
        parms.put("deleteFlag", "UnDeleted");
        parms.put("dataSource", "Organization");
        if(pkOrganization!=-1){
            parms.put("organization", pkOrganization + "");
        }
        parms.put("mobilePhone", offLineMemberBean.phone);
        parms.put("source", "App");
        parms.put("status", "Normal");
        parms.put("version", mVersion + "");
        parms.put("memberTypes", pkMemberType + "");
        parms.put("description", offLineMemberBean.remarks);
        parms.put("memberNumber", offLineMemberBean.hairpin);
        // creater comes from the pkUser field set by the current sync.
        parms.put("creater", pkUser + "");
        if(creatDate!=-1){
            parms.put("createDate",creatDate+"");
        }
        parms.put("name", memberName);
        parms.put("sex", sexKey);
        parms.put("idNumber", idNumber);
        IResponseParser listener=new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {

                if (!TextUtils.isEmpty(responseInfo)) {
                    try {
                        // This local pkMember shadows the parameter: it is the server's member pk
                        // from the response, and every later step of the chain uses it.
                        String pkMember = JsonUtils.getFieldValue(responseInfo, "pkMember");
                        // The contact save is issued before the photo upload; the contact chain
                        // goes on to the address and the local re-keying.
                        saveContact(isNewAdd, context, pkMember, offLineMemberBean);

                        if(offLineMemberBean.photoPath!=null){
                            // Integer.parseInt throws NumberFormatException on a non-numeric or
                            // null pk, and the empty catch then skips the photo upload without a
                            // log.
                            upLodeMemberIcon(context, Integer.parseInt(pkMember), offLineMemberBean.photoPath);
                        }
                        Log.d("MemberContentActivity", "====================" + pkMember);
                    } catch (Exception e) {
                    }
                }
                Log.d("MemberContentActivity", "====================" + "saveContact");
            }

            @Override
            public void onError(int errorCode) {
                Log.d("service",errorCode+"");
            }
        };

        new RequestManager().requestXutils(context, BaseConfig.UPLODEOFLINGMEMBER(), parms, HttpRequest.HttpMethod.POST, listener);
    }

    /**
     * Saves the member's one emergency contact as indexed form fields listsContacts[0].*. Success
     * continues to saveAddress; an error skips the address but runs the same local finalisation
     * that saveAddress does.
     */
    private void saveContact(final boolean isNewAdd, final Context context, final String pkMember, final OffLineMemberSqlBean bean) {
        HashMap<String, String> parms = new HashMap<>();
        // pkContast -1 means the contact has no server pk yet, so both pk fields are sent as empty
        // strings.
        if (bean.pkContast != -1) {
            parms.put("listsContacts[0].personalInfo.pkContacts", bean.pkContast+ "");
            parms.put("listsContacts[0].pkContacts", bean.pkContast+ "");
        } else {
            parms.put("listsContacts[0].personalInfo.pkContacts", "");
            parms.put("listsContacts[0].pkContacts", "");
        }
        parms.put("listsContacts[0].personalInfo.version", bean.mpVersion+ "");
        parms.put("listsContacts[0].personalInfo.personalVersion", bean.cpVersion+ "");
        parms.put("listsContacts[0].personalInfo.name", bean.urgentContect);
        parms.put("listsContacts[0].personalInfo.sosContact", "true");
        parms.put("listsContacts[0].personalInfo.mobilePhone", bean.urgectPhono);
        parms.put("listsContacts[0].sosContact", "true");
        parms.put("listsContacts[0].version", bean.cVersion+ "");
        parms.put("member.pkMember", pkMember);
        IResponseParser listener=new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.d("MemberContentActivity", "saveContact" + responseInfo);
                if (!TextUtils.isEmpty(responseInfo)) {
                    try {
                        saveAddress(isNewAdd, context, pkMember, bean);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                // The finalisation runs although the contact save failed; only a non-numeric pk,
                // caught below, leaves the local data untouched.
                try {
                if(isNewAdd) {
                    memberDao.updateMember(pkUser, bean.pkMember, 0, 0, Integer.parseInt(pkMember));
                    List<OffLineOrderSqlBean> allData = oDao.getAllData(pkUser, bean.pkMember);
                    for (int i = 0; i < allData.size(); i++) {
                        oDao.upDatePkMember(pkUser, allData.get(i).orderPk, Integer.parseInt(pkMember));
                    }
                    List<OffLineOrderSqlBean> dataForeIsNewAdd = oDao.getDataForeIsNewAdd(pkUser,Integer.parseInt(pkMember),"yes");
                    for (int i = 0; i < dataForeIsNewAdd.size(); i++) {
                        if (dataForeIsNewAdd.get(i).orderStopTime != 0) {
                            orderUpLode(context,Integer.parseInt(pkMember), dataForeIsNewAdd.get(i));
                        }else{
                            oDao.upDateIsNewAdd2(pkUser, dataForeIsNewAdd.get(i).orderPk, "no");
                        }
                    }
                }else{
                    memberDao.updateMemberModify(pkUser, 0, Integer.parseInt(pkMember));
                }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Log.d("MemberContentActivity", errorCode + "=======");
            }
        };
        new RequestManager().requestXutils(context, BaseConfig.CONTACTSSAVE(), parms, HttpRequest.HttpMethod.POST, listener);
    }

    /**
     * Saves one default address for the server member pk. On success and on error alike it
     * finalises local data: a new member takes the server pk and its orders follow, while a
     * modified member has its modify flag reset.
     */
    private void saveAddress(final boolean isNewAdd, final Context context, final String pkMember, final OffLineMemberSqlBean bean) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("memberAddressList[0].address.id", bean.addressCode+"");
        parms.put("memberAddressList[0].address.fullName", bean.fullName);
        parms.put("memberAddressList[0].pkContactAddress", "");
        parms.put("memberAddressList[0].version", bean.addressVersion+ "");
        parms.put("memberAddressList[0].addressStatus", "DefaultAddress");
        parms.put("pkMember", pkMember);
        parms.put("memberAddressList[0].detailAddress", bean.detailedAddress);
        // communityData is sent only when pkCommunityData is not -1.
        if(bean.pkCommunityData!=-1) {
            parms.put("memberAddressList[0].communityData", bean.pkCommunityData+ "");
        }
        IResponseParser listener=new IResponseParser() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    if (!TextUtils.isEmpty(responseInfo)) {
                        if(isNewAdd) {
                            // The member row is found by its local pk (bean.pkMember) and given
                            // the server pk. Each order that referenced the local pk is then
                            // pointed at the server pk, which the lookup below relies on.
                            memberDao.updateMember(pkUser, bean.pkMember, 0, 0, Integer.parseInt(pkMember));
                            List<OffLineOrderSqlBean> allData = oDao.getAllData(pkUser, bean.pkMember);
                            for (int i = 0; i < allData.size(); i++) {
                                oDao.upDatePkMember(pkUser, allData.get(i).orderPk, Integer.parseInt(pkMember));
                            }
                            // Finished orders still marked new are uploaded now that the member
                            // exists on the server. Unfinished ones stay local and lose their new
                            // flag.
                            List<OffLineOrderSqlBean> dataForeIsNewAdd = oDao.getDataForeIsNewAdd(pkUser, Integer.parseInt(pkMember),"yes");
                            for (int i = 0; i < dataForeIsNewAdd.size(); i++) {
                                if (dataForeIsNewAdd.get(i).orderStopTime != 0) {
                                    orderUpLode(context, Integer.parseInt(pkMember), dataForeIsNewAdd.get(i));
                                } else {
                                    oDao.upDateIsNewAdd2(pkUser, dataForeIsNewAdd.get(i).orderPk, "no");
                                }
                            }
                        }else{
                            // For a modified member only the modify flag is reset, matched by the
                            // server pk.
                            memberDao.updateMemberModify(pkUser, 0, Integer.parseInt(pkMember));
                        }
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric pk aborts the finalisation here, leaving the member and its
                    // orders with their local ids.
                    e.printStackTrace();
                }
            }
            // An address error runs the same finalisation as success.
            @Override
            public void onError(int errorCode) {
                try {
                if(isNewAdd) {
                    memberDao.updateMember(pkUser, bean.pkMember, 0, 0, Integer.parseInt(pkMember));
                    List<OffLineOrderSqlBean> allData = oDao.getAllData(pkUser, bean.pkMember);
                    for (int i = 0; i < allData.size(); i++) {
                        oDao.upDatePkMember(pkUser, allData.get(i).orderPk, Integer.parseInt(pkMember));
                    }
                    List<OffLineOrderSqlBean> dataForeIsNewAdd = oDao.getDataForeIsNewAdd(pkUser, Integer.parseInt(pkMember),"yes");
                    for (int i = 0; i < dataForeIsNewAdd.size(); i++) {
                        if (dataForeIsNewAdd.get(i).orderStopTime != 0) {
                            orderUpLode(context, Integer.parseInt(pkMember), dataForeIsNewAdd.get(i));
                        } else {
                            oDao.upDateIsNewAdd2(pkUser, dataForeIsNewAdd.get(i).orderPk, "no");
                        }
                    }
                }else{
                    memberDao.updateMemberModify(pkUser, 0, Integer.parseInt(pkMember));
                }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Log.d("MemberContentActivity", errorCode + "=======");
            }
        };
        new RequestManager().requestXutils(context,
                BaseConfig.SAVEADDRESS(), parms, HttpRequest.HttpMethod.POST,listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns null, so the service cannot be bound and works only when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start command launches a new timer thread running the loop below; it only posts
     * messages and leaves the sync to the handler.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // isStart is checked before each sleep, so after it turns false one more
                    // message can still be posted when the current sleep ends.
                    while (MainActivity.isStart) {
                        try {
                            // 3000 * 60 ms is 180000 ms, three minutes; the first sync happens
                            // only after the first wait.
                            Thread.sleep(3000 * 60);
                        } catch (InterruptedException e) {
                            // An interrupt only ends the current wait early; the message is still
                            // posted and the loop continues.
                            e.printStackTrace();
                        }
                        // 用Message对象发消息
                        Message message = new Message();  // 实例化Message对象
                        message.what = 2;  // 触发一次离线数据同步
                        handler.sendMessage(message);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
