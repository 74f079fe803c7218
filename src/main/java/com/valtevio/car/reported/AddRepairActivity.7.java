package com.valtevio.car.reported;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ab.util.AbToastUtil;
import com.baidu.location.service.LocationService;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.DateUtil;
import com.valtevio.car.MonthPickerDialog;
import com.valtevio.car.NewCameraActivity;
import com.valtevio.car.R;
import com.valtevio.car.camera.util.PictureSelectorStyleUtils;
import com.valtevio.car.car.MaintainReportItem;
import com.valtevio.car.car.MaintainReportPart;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysMaintainReport;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.PermissionInterceptor;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.PicassoEngine;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;
import com.zp.z_file.common.ZFileManageHelp;
import com.zp.z_file.content.ZFileBean;
import com.zp.z_file.content.ZFileConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 维修保养申报
 */

public class AddRepairActivity extends BaseActivity {

    private boolean ocrCheck;
    private List<String> oilType1;
    List<View> vaiViewList = new ArrayList<>();
    List<View> manHourViewList = new ArrayList<>();
    private StartCarBean startCarBean;

    /**
     * 0 and 1 edit the report; 2 views it, where fields lock unless their bizUpdateFlag is 1.
     */
    private int mType;//Type =0 和1 申请、修改  Type = 2 查看

    /**
     * 用于存放多图片选择URI数据
     */
    private List<String> mSelected = new ArrayList<>();
    private List<String> fileIdList = new ArrayList<>();
    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    private List<String> fileIdAgoList = new ArrayList<>();

    /**
     * Passed to setSelectedData so the gallery opens with these items already marked.
     */
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();

    private int TAKE_PIC_OCR_REQUEST_CODE;
    private int TAKE_PIC_REQUEST_CODE;

    int MONTH;
    int day;
    int year;

    private LocationService locService;

    /**
     * kind 0 appends one part row per report part and any other kind one item row per item.
     * Afterwards both row lists are refilled, including rows appended by earlier calls.
     */
    private void addMinxClick(final int kind, final SysFieldForm sysFieldForm, final LinearLayout fl_add, final ImageView mImageShow, SysMaintainReport sysMaintainReport) {
        if (kind == 0) { //等于0为配件的 新增
            List<MaintainReportPart> maintainReportPartList = sysMaintainReport.getMaintainReportPartList();
            for (int i = 0; i < maintainReportPartList.size(); i++) {
                addPartsView(fl_add, mImageShow, vaiViewList, 0, sysFieldForm);
            }
        } else {
            List<MaintainReportItem> maintainReportItemList = sysMaintainReport.getMaintainReportItemList();
            for (int i = 0; i < maintainReportItemList.size(); i++) {
                addPartsView(fl_add, mImageShow, manHourViewList, 1, sysFieldForm);
            }
        }
        List<MaintainReportPart> maintainReportPartList = sysMaintainReport.getMaintainReportPartList();
        // Each row at index i is filled from the report entry at the same index, so this row list
        // must never hold more rows than the report has parts.
        for (int i = 0; i < vaiViewList.size(); i++) {
            View view = vaiViewList.get(i);
            MaintainReportPart maintainReportPart = maintainReportPartList.get(i);
            EditText edit_name = view.findViewById(R.id.edit_name);
            EditText edit_number = view.findViewById(R.id.edit_number);
            EditText edit_price = view.findViewById(R.id.edit_price);
            EditText edit_sum = view.findViewById(R.id.edit_sum);
            EditText edit_dis = view.findViewById(R.id.edit_dis);
            EditText edit_discounts = view.findViewById(R.id.edit_discounts);
            EditText edit_receipts = view.findViewById(R.id.edit_receipts);
            edit_name.setText(maintainReportPart.getPartsName());
            edit_number.setText(maintainReportPart.getPartsNumber() + "");
            edit_price.setText(maintainReportPart.getPartsCost() + "");
            edit_sum.setText(maintainReportPart.getTotalMoney() + "");
            edit_dis.setText(maintainReportPart.getDiscountRate() + "");
            edit_discounts.setText(maintainReportPart.getDiscountMoney() + "");
            edit_receipts.setText(maintainReportPart.getPayMoney() + "");
            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
            // Fields are locked only when viewing (mType 2), and a bizUpdateFlag of 1 keeps them
            // editable even then.
            if (mType == 2 && bizUpdateFlag != 1) {
                edit_name.setEnabled(false);
                edit_number.setEnabled(false);
                edit_price.setEnabled(false);
                edit_sum.setEnabled(false);
                edit_dis.setEnabled(false);
                edit_discounts.setEnabled(false);
                edit_receipts.setEnabled(false);
            }
            // With bizUpdateFlag 1 the name is picked from oilType1, not typed. Every row shares
            // one sysFieldForm, so its value holds only the last pick.
            if (bizUpdateFlag == 1) {
                edit_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SingleSelectDialog singleSelectDialog = new SingleSelectDialog(AddRepairActivity.this, oilType1, sysFieldForm.getValue());
                        singleSelectDialog.show();
                        singleSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
                            @Override
                            public void okClick(int positoin) {
                                // The pick goes into both the form value and this row's name box
                                // so the two stay in step.
                                sysFieldForm.setValue(oilType1.get(positoin));
                                LogDog.e(oilType1.get(positoin));
                                edit_name.setText(oilType1.get(positoin));
                                singleSelectDialog.dismiss();
                            }
                        });

                    }
                });
            }

        }
        List<MaintainReportItem> maintainReportItemList = sysMaintainReport.getMaintainReportItemList();
        // Same index pairing as the part rows: the item rows must not outnumber the report's
        // items.
        for (int i = 0; i < manHourViewList.size(); i++) {
            View view = manHourViewList.get(i);
            MaintainReportItem maintainReportItem = maintainReportItemList.get(i);
            EditText edit_name = view.findViewById(R.id.edit_name);
            EditText edit_number = view.findViewById(R.id.edit_number);
            EditText edit_price = view.findViewById(R.id.edit_price);
            EditText edit_sum = view.findViewById(R.id.edit_sum);
            EditText edit_dis = view.findViewById(R.id.edit_dis);
            EditText edit_discounts = view.findViewById(R.id.edit_discounts);
            EditText edit_receipts = view.findViewById(R.id.edit_receipts);
            edit_name.setText(maintainReportItem.getItemName());
            edit_number.setText(maintainReportItem.getNumber() + "");
            edit_price.setText(maintainReportItem.getItemCost() + "");
            edit_sum.setText(maintainReportItem.getTotalMoney() + "");
            edit_dis.setText(maintainReportItem.getDiscountRate() + "");
            edit_discounts.setText(maintainReportItem.getDiscountMoney() + "");
            edit_receipts.setText(maintainReportItem.getPayMoney() + "");
            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
            if (mType == 2 && bizUpdateFlag != 1) {
                edit_name.setEnabled(false);
                edit_number.setEnabled(false);
                edit_price.setEnabled(false);
                edit_sum.setEnabled(false);
                edit_dis.setEnabled(false);
                edit_discounts.setEnabled(false);
                edit_receipts.setEnabled(false);
            }
        }

    }

    private void takePiClickCallBack(SysFieldForm sysFieldForm) {
        if (sysFieldForm.getFieldName().equals("pictureFileIds")) {
            // pictureFileIds stops at 10 chosen files. Every other field goes to the camera, which
            // has its own one-photo limit.
            if (mAgoSelected.size() == 10) {
                ToastUtil.showShortToast(AddRepairActivity.this, "只能选择10个数据");
                return;
            }
            showFileSelectedDialog();
        } else {
            takePicClick();//点击拍照
        }
    }


    private void removeImageClick(int position, int type, SysFieldForm sysFieldForm) {
        LogDog.e("type=" + type);
        if (type == 0) {
            List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();
            LogDog.e("凭证照片=" + addOilBackPaths);
            String path = addOilBackPaths.get(position);
            addOilBackPaths.remove(path);//移除
            LogDog.e("path：" + path);
            List<String> addOilBackPathsFileIds = sysFieldForm.getAddOilBackPathsFileIds();
            if (addOilBackPathsFileIds != null) {
                for (Iterator<String> iterator = addOilBackPathsFileIds.iterator(); iterator.hasNext(); ) {
                    String next = iterator.next();
                    // Ids are matched as substrings of the removed path. Every id contained in
                    // that path is removed, not just one.
                    if (path.contains(next)) {
                        LogDog.e("next = " + next);
                        iterator.remove();
                        fileIdList = sysFieldForm.getAddOilBackPathsFileIds();
                    }
                }
                sysFieldForm.setAddOilBackPathsFileIds(fileIdList);
            }

            // mSelected shares the form's list, so the one-photo limit in takePicClick sees this
            // removal at once.
            mSelected = addOilBackPaths;
            sysFieldForm.setAddOilBackPaths(addOilBackPaths);
            upAgoImageChanged();
        } else {
            List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();
            ZFileBean zFileBean = zFileBeanList.get(position);
            String path = zFileBean.getFilePath();
            zFileBeanList.remove(zFileBean);//移除
            LogDog.e("path：" + path);
            List<String> addOilAgoPathsFileIds = sysFieldForm.getAddOilAgoPathsFileIds();
            if (addOilAgoPathsFileIds != null) {
                // In mType 0 the removal goes through fileDelete; in other modes the id at the
                // same index is dropped locally.
                if (mType == 0) {
                    fileDelete(addOilAgoPathsFileIds, position, sysFieldForm);
                } else {
                    // Ids are dropped by position, so the id list has to stay in the same order
                    // and length as the file bean list.
                    addOilAgoPathsFileIds.remove(position);
                    fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
                    sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                }
            }
            sysFieldForm.setZFileBeanList(zFileBeanList);
        }
        // Runs for both branches, after the form lists have been updated.
        upImageChanged();
    }

    /**
     * Returns false only when a maintainTime field exists and is empty. A form without that field
     * passes.
     */
    private boolean checkStartTime() {
        List<SysFieldForm> sysFieldForm = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldForm.size(); i++) {
            SysFieldForm sysFieldForm2 = sysFieldForm.get(i);
            String value = sysFieldForm2.getValue();
            String fieldLabel = sysFieldForm2.getFieldLabel();
            if (sysFieldForm2.getFieldName().equals("maintainTime")) {
                if (TextUtils.isEmpty(value)) {
                    AbToastUtil.showToast(this, fieldLabel + "为空,请先选择" + fieldLabel);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns null both when maintainTime is missing and when it is empty.
     */
    private SysFieldForm getCheckStartTime() {
        List<SysFieldForm> sysFieldForm = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldForm.size(); i++) {
            SysFieldForm sysFieldForm2 = sysFieldForm.get(i);
            String value = sysFieldForm2.getValue();
            if (sysFieldForm2.getFieldName().equals("maintainTime")) {
                if (!TextUtils.isEmpty(value)) {
                    return sysFieldForm2;
                }
            }
        }
        return null;
    }

    /**
     * Returns null both when acquireTime is missing and when it is empty, and callers then skip
     * the end-time check.
     */
    private SysFieldForm getCheckEndTime() {
        List<SysFieldForm> sysFieldForm = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldForm.size(); i++) {
            SysFieldForm sysFieldForm2 = sysFieldForm.get(i);
            String value = sysFieldForm2.getValue();
            if (sysFieldForm2.getFieldName().equals("acquireTime")) {
                if (!TextUtils.isEmpty(value)) {
                    return sysFieldForm2;
                }
            }
        }
        return null;
    }


    /**
     * 上传图片弹窗
     */
    private void showFileSelectedDialog() {
        final CloseDialog dialog = new CloseDialog(this);
        // Not cancelable, so only the three buttons close it. Each button dismisses it before
        // acting.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.pop_file_selected);
        TextView tv_gaode = dialog.findViewById(R.id.tv_gaode);
        TextView tv_tengxun = dialog.findViewById(R.id.tv_tengxun);
        TextView tv_clear = dialog.findViewById(R.id.tv_clear);
        tv_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                XXPermissions.with(AddRepairActivity.this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.CAMERA)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                SelectedImage();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // Only a permanent denial opens the system settings page; an
                                // ordinary denial just shows a toast.
                                if (never) {
                                    ToastUtil.showShortToast(AddRepairActivity.this, "被永久拒绝授权，请手动授予存储和相机权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(AddRepairActivity.this, permissions);
                                } else {
                                    ToastUtil.showShortToast(AddRepairActivity.this, "获取存储和相机权限失败");
                                }
                            }
                        });
            }
        });
        tv_tengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // This route checks only file permission, while the gallery route above asks for
                // storage and camera.
                boolean isPermission = PermissionsUtis.CheckFilePermissions(AddRepairActivity.this, AddRepairActivity.this);
                if (!isPermission) {
                    Toast.makeText(AddRepairActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    initPermissionPopupWindow(AddRepairActivity.this, getString(R.string.permission_storage));
                    return;
                }

                ZFileManageHelp zFileManageHelp = ZFileManageHelp.getInstance();
                ZFileConfiguration zFileConfiguration = new ZFileConfiguration();
                // Only the slots still free are offered: with 3 files already chosen, at most 7
                // more can be picked.
                zFileConfiguration.setMaxLength(10 - mAgoSelected.size());
                // This text always shows 10, whatever number of slots is actually left.
                zFileConfiguration.setMaxLengthStr("最大选取数量：10");
                zFileConfiguration.setFileFilterArray(new String[]{"PNG", "JPG", "pdf", "xls", "xlsx", "doc", "docx", "ppt", "pptx"});
                zFileManageHelp.setConfiguration(zFileConfiguration);
                zFileManageHelp.start(AddRepairActivity.this);
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 多个图片选择
     */
    private void SelectedImage() {
        PictureSelectorStyle selectorStyle = PictureSelectorStyleUtils.getSelectStyle(this);
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(PicassoEngine.createPicassoEngine())
                .setMaxSelectNum(10 - mAgoSelected.size())
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // Luban leaves files under 100 KB uncompressed.
                        Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                if (call != null) {
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                    LogDog.e("path:" + compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                if (call != null) {
                                    // A failed compression still reports back, with a null path,
                                    // so every source gets an answer.
                                    call.onCallback(source, null);
                                }
                            }
                        }).launch();
                    }
                })
                .setSelectedData(LocalMedia)
                .setFilterMinFileSize(10)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        List<ZFileBean> compressFileList = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            LogDog.e("path:" + result.get(i).getAvailablePath());
                            LogDog.e("realPath:" + result.get(i).getRealPath());
                            String realPath = result.get(i).getRealPath();
                            // Entries without a real path are skipped, but the full result size is
                            // still passed as the count.
                            if (realPath != null) {
                                selectedImageCompress(realPath, compressFileList, result.size());
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 取消图片选择
                    }
                });
    }


    public void takePicClick() {
        // The camera route allows a single photo; a second one is refused until the first is
        // removed.
        if (mSelected.size() == 1) {
            ToastUtil.showShortToast(AddRepairActivity.this, "只能选择1张图片");
            return;
        }
        //使用百度定位获取当前坐标
        locService.start();
        boolean isPermission = PermissionsUtis.CheckPermissions(AddRepairActivity.this, AddRepairActivity.this);
        LogDog.e(isPermission);
        if (!isPermission) {
            initPermissionPopupWindow(AddRepairActivity.this, "");
            Toast.makeText(AddRepairActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            return;
        }

        // ocrCheck is always false here, so the request code used is always TAKE_PIC_REQUEST_CODE.
        ocrCheck = false;
        Intent intent = new Intent(AddRepairActivity.this, NewCameraActivity.class);
        intent.putExtra("ocrCheck", ocrCheck);
        startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
    }

    private void selectedStartTime(SysFieldForm sysFieldForm, TextView labelTextView) {
        final Calendar calendar = Calendar.getInstance();
        String value = sysFieldForm.getValue();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // A non-empty value must be three dash-separated numbers in year-month-day order. Anything
        // else throws here before the dialog opens.
        if (!TextUtils.isEmpty(value)) {
            String[] split = value.split("-");
            Integer y = Integer.valueOf(split[0]);
            Integer M = Integer.valueOf(split[1]);
            Integer d = Integer.valueOf(split[2]);
            year = y;
            // Calendar months count from zero, so a stored month of 03 becomes MONTH 2 here.
            MONTH = M - 1;
            day = d;
        }

        MonthPickerDialog datePickerDialog = new MonthPickerDialog(AddRepairActivity.this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String datetime = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(new Date());
                calendar1.add(Calendar.DATE, -1);
                dateFormat.format(calendar1.getTime());
                // The end time is checked only when acquireTime is already filled in, and only the
                // maintainTime field is held to it.
                SysFieldForm check = getCheckEndTime();
                if (check != null){
                    if (sysFieldForm.getFieldName().equals("maintainTime")){
                        //选择的时间不能晚于结束时间
                        boolean afterAndToday = Utils.isAfterAndToday(datetime, check.getValue(), "yyyy-MM-dd");
                        // A rejected date returns before the assignments below, so both the form
                        // value and the label keep their old text.
                        if (afterAndToday){
                            AbToastUtil.showToast(AddRepairActivity.this,"选择时间不能晚于" + check.getFieldLabel());
                            return;
                        }
                    }
                }
                // The value is set before the label so the form and the screen always show the
                // same date.
                sysFieldForm.setValue(datetime);
                labelTextView.setText(datetime);
            }
        }, year, MONTH, day, false);
        datePickerDialog.show();
    }

}
