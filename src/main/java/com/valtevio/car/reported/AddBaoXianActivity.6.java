package com.valtevio.car.reported;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class AddBaoXianActivity extends BaseActivity {
    private StartCarBean startCarBean;
    private LinearLayout ll_info_add;
    @AbIocView(id = R.id.btn_oil_submit)
    Button btnSubmit;

    private int mType;
    private LocationService locService;
    private List<String> oilType1;
    int year, MONTH, day;
    List<View> vaiViewList = new ArrayList<>();
    private List<String> mSelected = new ArrayList<>();//选中的图片集合
    private List<ZFileBean> mAgoSelected = new ArrayList<>();//选中的图片集合
    private List<String> fileIdAgoList = new ArrayList<>();



    /**
     * Fills the part rows from sysMaintainReport. Row i of vaiViewList is paired by index with
     * part i, so the part list must hold at least as many entries as vaiViewList has rows.
     */
    private void addMinxClick(int type, SysFieldForm sysFieldForm, LinearLayout item, ImageView iv_add, SysMaintainReport sysMaintainReport) {
        // Only type 0 adds the rows first: one row per part. Other types assume the rows already
        // exist in vaiViewList.
        if (type == 0) {
            List<MaintainReportPart> maintainReportPartList = sysMaintainReport.getMaintainReportPartList();
            for (int i = 0; i < maintainReportPartList.size(); i++) {
                addPartsView(item, iv_add, vaiViewList, 0, sysFieldForm);
            }
        }
        List<MaintainReportPart> maintainReportPartList = sysMaintainReport.getMaintainReportPartList();
        for (int i = 0; i < vaiViewList.size(); i++) {
            View convertView = vaiViewList.get(i);
            MaintainReportPart maintainReportPart = maintainReportPartList.get(i);
            EditText edit_name = convertView.findViewById(R.id.edit_name);
            EditText edit_number = convertView.findViewById(R.id.edit_number);
            EditText edit_price = convertView.findViewById(R.id.edit_price);
            EditText edit_sum = convertView.findViewById(R.id.edit_sum);
            EditText edit_dis = convertView.findViewById(R.id.edit_dis);
            EditText edit_discounts = convertView.findViewById(R.id.edit_discounts);
            EditText edit_receipts = convertView.findViewById(R.id.edit_receipts);
            edit_name.setText(maintainReportPart.getPartsName());
            edit_number.setText(maintainReportPart.getPartsNumber() + "");
            edit_price.setText(maintainReportPart.getPartsCost() + "");
            edit_sum.setText(maintainReportPart.getTotalMoney() + "");
            edit_dis.setText(maintainReportPart.getDiscountRate() + "");
            edit_discounts.setText(maintainReportPart.getDiscountMoney() + "");
            edit_receipts.setText(maintainReportPart.getPayMoney() + "");

            // In mode 2 a row stays editable only when the field has bizUpdateFlag 1. Otherwise
            // all seven inputs are locked.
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


            // With bizUpdateFlag 1 the name input opens a single-choice list from oilType1. The
            // choice is written to the field's value as well as shown in the row, and the dialog
            // opens with the current value preselected, or "" when there is none.
            if (bizUpdateFlag == 1) {
                edit_name.setOnClickListener(v -> {
                    String value = sysFieldForm.getValue() == null ? "" : sysFieldForm.getValue();
                    SingleSelectDialog singleSelectDialog = new SingleSelectDialog(AddBaoXianActivity.this, oilType1, value);
                    singleSelectDialog.show();
                    singleSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
                        @Override
                        public void okClick(int position) {
                            sysFieldForm.setValue(oilType1.get(position));
                            LogDog.e(oilType1.get(position));
                            edit_name.setText(oilType1.get(position));
                            singleSelectDialog.dismiss();
                        }
                    });
                });
            }


        }

    }

    /**
     * The "pictureFileIds" field accepts files up to a cap of 10 held in mAgoSelected. Every other
     * field goes straight to the camera.
     */
    private void takePiClickCallBack(SysFieldForm item) {
        if (item.getFieldName().equals("pictureFileIds")) {
            if (mAgoSelected.size() == 10) {
                ToastUtil.showShortToast(AddBaoXianActivity.this, "只能选择10个数据");
            } else {
                showFileSelectedDialog();
            }
        } else {
            takePicClick();
        }
    }

    /**
     * Removes one attachment. The file list and the file-id list are kept aligned by position, so
     * the same index is removed from both.
     */
    private void removeImageClick(int position, int type, SysFieldForm sysFieldForm) {
        LogDog.e("type=" + type);
        List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();
        ZFileBean zFileBean = zFileBeanList.get((position));
        String filePath = zFileBean.getFilePath();
        zFileBeanList.remove(zFileBean);
        LogDog.e("path：" + filePath);
        List<String> addOilAgoPathsFileIds = sysFieldForm.getAddOilAgoPathsFileIds();
        // Ids exist only for attachments the field already tracks. In mode 0 the removal is
        // delegated to fileDelete; in other modes it only happens locally.
        if (addOilAgoPathsFileIds != null) {//照片
            if (mType == 0) {
                fileDelete(addOilAgoPathsFileIds, position, sysFieldForm);
            } else {
                addOilAgoPathsFileIds.remove(position);
                fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
                sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
            }
        }
        // The shortened list is stored back before the image views are refreshed.
        sysFieldForm.setZFileBeanList(zFileBeanList);
        upImageChanged();
    }


    private boolean ocrCheck;
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();


    /**
     * Returns false, after a toast built from the field label, as soon as an "insuranceDate" field
     * is empty. Every field must have a non-null field name.
     */
    private boolean checkStartTime() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            String fieldLabel = sysFieldForm.getFieldLabel();
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("insuranceDate")) {
                if (TextUtils.isEmpty(value)) {
                    AbToastUtil.showToast(AddBaoXianActivity.this, (fieldLabel + "为空,请先选择" + fieldLabel));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the first "insuranceDate" field that has a value, or null. On null, the end-date
     * check in selectedTime is skipped.
     */
    private SysFieldForm getCheckStartTime() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("insuranceDate")) {
                if (!TextUtils.isEmpty(value)) {
                    return sysFieldForm;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first "expireDate" field that has a value, or null. On null, the start-date
     * check in selectedStartTime is skipped.
     */
    private SysFieldForm getCheckEndTime() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("expireDate")) {
                if (!TextUtils.isEmpty(value)) {
                    return sysFieldForm;
                }
            }
        }
        return null;
    }

    private void showFileSelectedDialog() {
        // Not cancelable, so the dialog closes only through one of its three options.
        CloseDialog dialog = new CloseDialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.pop_file_selected);
        TextView tv_gaode = dialog.findViewById(R.id.tv_gaode);
        TextView tv_tengxun = dialog.findViewById(R.id.tv_tengxun);
        TextView tv_clear = dialog.findViewById(R.id.tv_clear);
        tv_gaode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                // The gallery is opened only after both storage and camera are granted. A
                // permanent denial sends the user to the system permission page.
                XXPermissions.with(AddBaoXianActivity.this)
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .permission("android.permission.CAMERA")
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                SelectedImage();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    ToastUtil.showShortToast(AddBaoXianActivity.this, "被永久拒绝授权，请手动授予存储和相机权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(AddBaoXianActivity.this, permissions);
                                } else {
                                    ToastUtil.showShortToast(AddBaoXianActivity.this, "获取存储和相机权限失败");
                                }
                            }
                        });
            }
        });
        tv_tengxun.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (PermissionsUtis.CheckFilePermissions(AddBaoXianActivity.this, AddBaoXianActivity.this)) {//判断权限
                    ZFileManageHelp fileManageHelp = ZFileManageHelp.getInstance();
                    ZFileConfiguration configuration = new ZFileConfiguration();
                    // Caps the file picker to the remaining slots out of 10. With 3 files already
                    // chosen, at most 7 more can be picked, even though the label always shows 10.
                    configuration.setMaxLength(10 - mAgoSelected.size());
                    configuration.setMaxLengthStr("最大选取数量：" + 10);
                    String[] str = {
                            "PNG",
                            "JPG",
                            "pdf",
                            "xls",
                            "xlsx",
                            "doc",
                            "docx",
                            "ppt",
                            "pptx"
                    };
                    configuration.setFileFilterArray(str);
                    fileManageHelp.setConfiguration(configuration);
                    fileManageHelp.start(AddBaoXianActivity.this);
                } else {
                    Toast.makeText(AddBaoXianActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    initPermissionPopupWindow(AddBaoXianActivity.this, getString(R.string.permission_storage));
                }
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Opens the image gallery with the camera entry shown. As in the file picker, the selection is
     * capped at 10 minus the files already chosen.
     */
    private void SelectedImage() {
        PictureSelectorStyle selectorStyle = PictureSelectorStyleUtils.getSelectStyle(this);
        // 进入相册
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(PicassoEngine.createPicassoEngine())
                .setMaxSelectNum(10 - mAgoSelected.size())
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context,
                                                ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // Luban skips compressing images below the ignoreBy threshold of 100 KB
                        // and returns them as they are.
                        Luban.with(context).load(source).ignoreBy(100)
                                .setCompressListener(new OnNewCompressListener() {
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
                                            // A failed compression reports a null path for that
                                            // source instead of dropping it.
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
                    public void onResult(ArrayList<LocalMedia> selectFileBeans) {
                        List<ZFileBean> SelectedZFileBeans = new ArrayList<>();
                        for (int i = 0; i < selectFileBeans.size(); i++) {
                            LogDog.e("path:" + selectFileBeans.get(i).getAvailablePath());
                            LogDog.e("realPath:" + selectFileBeans.get(i).getRealPath());
                            // Entries without a real path are skipped. The full selection count is
                            // still passed on, including skipped entries.
                            String realPath = selectFileBeans.get(i).getRealPath();
                            if (realPath != null) {
                                selectedImageCompress(realPath, SelectedZFileBeans, selectFileBeans.size());
                            }
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }


    private int TAKE_PIC_OCR_REQUEST_CODE;
    private int TAKE_PIC_REQUEST_CODE;

    public void takePicClick() {
        // Only one camera photo is allowed per selection, as tracked by mSelected.
        if (mSelected.size() == 1) {
            ToastUtil.showShortToast(AddBaoXianActivity.this, "只能选择1张图片");
            return;
        }
        // Location tracking starts before the permission check, so it runs even when the camera is
        // not opened.
        locService.start();
        boolean b = PermissionsUtis.CheckPermissions(AddBaoXianActivity.this, AddBaoXianActivity.this);
        LogDog.e(b);
        if (b) {
            // ocrCheck is always false here, so the plain TAKE_PIC_REQUEST_CODE is the one used.
            ocrCheck = false;
            Intent intent = new Intent(this, NewCameraActivity.class);
            intent.putExtra("ocrCheck", ocrCheck);
            startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
        } else {
            initPermissionPopupWindow(this, "");
            Toast.makeText(AddBaoXianActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Date picker for the start date. A stored value must be "yyyy-MM-dd" with three numeric
     * parts, or parsing throws.
     */
    private void selectedStartTime(SysFieldForm sysFieldForm, TextView tv_value) {
        final Calendar calendar = Calendar.getInstance();
        String value = sysFieldForm.getValue();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(value)) {
            String[] split = value.split("-");
            year = Integer.valueOf(split[0]);
            // Calendar months are zero-based, so a stored month "03" becomes 2.
            MONTH = Integer.valueOf(split[1]) - 1;
            day = Integer.valueOf(split[2]);
        }
        DatePickerDialog.OnDateSetListener mdListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                String dateValue = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");


                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar ca = Calendar.getInstance();
                ca.setTime(new Date());//此时ca记录的是系统当前时间
                ca.add(Calendar.DATE, -1);
                sdf.format(ca.getTime());


                // A start date later than a filled end date is refused. The early return leaves
                // the stored value and the label unchanged.
                SysFieldForm sysFieldForm1 = getCheckEndTime();
                if (sysFieldForm1 != null) {
                    if (sysFieldForm.getFieldName().equals("insuranceDate")) {
                        boolean afterAndToday = Utils.isAfterAndToday(dateValue, sysFieldForm1.getValue(), "yyyy-MM-dd");
                        if (afterAndToday) {
                            AbToastUtil.showToast(AddBaoXianActivity.this, "选择时间不能晚于" + sysFieldForm1.getFieldLabel());
                            return;
                        }
                    }
                }


                sysFieldForm.setValue(dateValue);
                tv_value.setText(dateValue);
                // Choosing the start date also resets the end date to one year later.
                if (sysFieldForm.getFieldName().equals("insuranceDate")) {
                    setEndTime(dateValue);
                }

            }
        };
        MonthPickerDialog ad = new com.valtevio.car.MonthPickerDialog(AddBaoXianActivity.this, 3, mdListener, year, MONTH, day, false);
        ad.show();
    }

    /**
     * Sets every "expireDate" field to the given date plus 12 months. LocalDate.parse needs ISO
     * "yyyy-MM-dd", which is the format the picker produces. plusMonths clamps to month end, so
     * the 29th of a leap February maps to the 28th.
     */
    private void setEndTime(String value) {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            if (sysFieldForm.getFieldName().equals("expireDate")) {
                LocalDate beginTime = LocalDate.parse(value);
                LocalDate monthTime = beginTime.plusMonths(12);
                LogDog.e("monthTime=" + monthTime);
                sysFieldForm.setValue(monthTime.toString());
            }
        }
        // setEndTime only changes the model; this call pushes the new value to the row on screen.
        upDateChanged();
    }

    /**
     * Finds rows by their view tag. Every child of ll_info_add must carry a non-null String tag
     * that matches a field name.
     */
    private void upDateChanged() {
        final int childCount = ll_info_add.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = ll_info_add.getChildAt(i);
            String tag = (String) itemView.getTag();
            if (tag.equals("expireDate")) {
                TextView tv_value = itemView.findViewById(R.id.tv_value);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int j = 0; j < sysFieldFormList.size(); j++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(j);
                    if (sysFieldForm.getFieldName().equals("expireDate")) {
                        tv_value.setText(sysFieldForm.getValue());
                    }
                }

            }
        }
    }


    /**
     * Date picker for the end date. It follows the same parsing rules as selectedStartTime but
     * does not change any other field.
     */
    private void selectedTime(SysFieldForm sysFieldForm, TextView tv_value) {
        final Calendar calendar = Calendar.getInstance();
        String value = sysFieldForm.getValue();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(value)) {
            String[] split = value.split("-");
            year = Integer.valueOf(split[0]);
            MONTH = Integer.valueOf(split[1]) - 1;
            day = Integer.valueOf(split[2]);
        }
        DatePickerDialog.OnDateSetListener mdListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                String dateValue = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar ca = Calendar.getInstance();
                ca.setTime(new Date());//此时ca记录的是系统当前时间
                ca.add(Calendar.DATE, -1);
                sdf.format(ca.getTime());


                // An end date earlier than a filled start date is refused, and the previous value
                // is kept.
                SysFieldForm sysFieldForm1 = getCheckStartTime();
                if (sysFieldForm1 != null) {
                    if (sysFieldForm.getFieldName().equals("expireDate")) {
                        boolean afterAndToday = Utils.isAfterAndToday(sysFieldForm1.getValue(), dateValue, "yyyy-MM-dd");
                        if (afterAndToday) {
                            AbToastUtil.showToast(AddBaoXianActivity.this, "选择时间不能小于" + sysFieldForm1.getFieldLabel());
                            return;
                        }
                    }
                }

                sysFieldForm.setValue(dateValue);
                tv_value.setText(dateValue);
            }
        };
        MonthPickerDialog ad = new com.valtevio.car.MonthPickerDialog(AddBaoXianActivity.this, 3, mdListener, year, MONTH, day, false);
        ad.show();
    }


    /**
     * 设置提交按钮的选择状态
     */
    private void setSubmitBackgroundResource() {
        // The button style only signals whether the form is complete. It does not enable or
        // disable the button.
        boolean checkSubmitDate = checkSubmitDate();
        if (checkSubmitDate) {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);
        }
    }

    /**
     * 检查提交按钮是否可用
     */
    private boolean checkSubmitDate() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldName = sysFieldForm.getFieldName();
            int showFlag = sysFieldForm.getShowFlag();
            // A required detail list counts as filled once at least one part row exists. The
            // values inside the rows are not checked.
            if (requiredFlag == 1 && fieldName.equals("insuranceReportDetailList")) {
                if (vaiViewList.size() == 0) {
                    LogDog.e("fieldName=" + fieldName + ",vaiViewList=" + vaiViewList.size());
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) {
                if (mAgoSelected.size() == 0) {
                    LogDog.e("fieldName=" + fieldName + ",mAgoSelected=" + mAgoSelected.size());
                    return false;
                }
            } else {
                // Other required fields block submission only when they are also shown (showFlag
                // 1). A hidden required field never blocks.
                if (requiredFlag == 1 && TextUtils.isEmpty(value) && showFlag == 1) {
                    LogDog.e("fieldName=" + fieldName + ",value=" + value);
                    return false;
                }
            }
        }
        return true;
    }


}
