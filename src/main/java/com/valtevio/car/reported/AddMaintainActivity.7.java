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
import com.valtevio.car.car.MaintainBean;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysUpkeepReport;
import com.valtevio.car.car.SysUpkeepReportItem;
import com.valtevio.car.car.SysUpkeepReportPart;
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
import java.util.Iterator;
import java.util.List;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 维保提交
 */
public class AddMaintainActivity extends BaseActivity {

    List<View> vaiViewList = new ArrayList<>(); //备件行的view
    List<View> manHourViewList = new ArrayList<>(); //工时行的view
    private int mType;
    private StartCarBean startCarBean;
    private LocationService locService;
    MaintainBean maintainBean;
    private boolean ocrCheck; //ocr识别照片还是普通的照片
    private List<String> oilType1;
    private List<String> mSelected = new ArrayList<>();
    private List<String> fileIdList = new ArrayList<>(); //文件ID
    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    private List<String> fileIdAgoList = new ArrayList<>(); //文件ID
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>(); // 已经选过的图片，用来回显给图片选择器
    private int TAKE_PIC_OCR_REQUEST_CODE;
    private int TAKE_PIC_REQUEST_CODE;
    int year;
    int MONTH;
    int day;

    /**
     * 增加备件和工时按钮事件
     *
     * @param type
     * @param sysFieldForm
     * @param llRow
     */
    private void addMinxClick(int type, SysFieldForm sysFieldForm, LinearLayout llRow, ImageView iv_add, SysUpkeepReport sysUpkeepReport) {
        // Type 0 builds one part row per report part, any other type one work-hour row per report
        // item. Both lists are filled from the report afterwards whichever type was passed.
        if (type == 0) {
            List<SysUpkeepReportPart> sysUpkeepReportPart = sysUpkeepReport.getSysUpkeepReportPartList();
            for (int i = 0; i < sysUpkeepReportPart.size(); i++) {
                addPartsView(llRow, iv_add, vaiViewList, 0, sysFieldForm);
            }
        } else {
            List<SysUpkeepReportItem> sysUpkeepReportItemList = sysUpkeepReport.getSysUpkeepReportItemList();
            for (int i = 0; i < sysUpkeepReportItemList.size(); i++) {
                addPartsView(llRow, iv_add, manHourViewList, 1, sysFieldForm);
            }
        }
        List<SysUpkeepReportPart> sysUpkeepReportPart = sysUpkeepReport.getSysUpkeepReportPartList();

        // Part rows are paired with report parts by position. vaiViewList must not hold more views
        // than the part list has entries, or get(i) throws.
        for (int i = 0; i < vaiViewList.size(); i++) {
            View finalRe_add1 = vaiViewList.get(i);
            SysUpkeepReportPart sysUpkeepReportPart1 = sysUpkeepReportPart.get(i);
            EditText edit_name = finalRe_add1.findViewById(R.id.edit_name);
            EditText edit_number = finalRe_add1.findViewById(R.id.edit_number);
            EditText edit_price = finalRe_add1.findViewById(R.id.edit_price);
            EditText edit_sum = finalRe_add1.findViewById(R.id.edit_sum);
            EditText edit_dis = finalRe_add1.findViewById(R.id.edit_dis);
            EditText edit_discounts = finalRe_add1.findViewById(R.id.edit_discounts);
            EditText edit_receipts = finalRe_add1.findViewById(R.id.edit_receipts);
            edit_name.setText(sysUpkeepReportPart1.getPartName());
            edit_number.setText(sysUpkeepReportPart1.getNumber() + "");
            edit_price.setText(sysUpkeepReportPart1.getPartCost() + "");
            edit_sum.setText(sysUpkeepReportPart1.getTotalMoney() + "");
            edit_dis.setText(sysUpkeepReportPart1.getDiscountRate() + "");
            edit_discounts.setText(sysUpkeepReportPart1.getDiscountMoney() + "");
            edit_receipts.setText(sysUpkeepReportPart1.getPayMoney() + "");

            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
            // In mode 2 every field of the row is locked unless the form allows business updates
            // (flag 1).
            if (mType == 2 && bizUpdateFlag != 1) {
                edit_name.setEnabled(false);
                edit_number.setEnabled(false);
                edit_price.setEnabled(false);
                edit_sum.setEnabled(false);
                edit_dis.setEnabled(false);
                edit_discounts.setEnabled(false);
                edit_receipts.setEnabled(false);
            }
            // Every row shares one sysFieldForm, so its value holds whichever name was picked
            // last, while only the clicked row's text changes.
            if (bizUpdateFlag == 1) {
                edit_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SingleSelectDialog singleSelectDialog = new SingleSelectDialog(AddMaintainActivity.this, oilType1, sysFieldForm.getValue());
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
                    }
                });
            }
        }
        List<SysUpkeepReportItem> sysUpkeepReportItemList = sysUpkeepReport.getSysUpkeepReportItemList();
        // Work-hour rows are matched to report items by the same positional rule, so
        // manHourViewList must not outgrow the item list.
        for (int i = 0; i < manHourViewList.size(); i++) {
            View finalRe_add1 = manHourViewList.get(i);
            SysUpkeepReportItem sysUpkeepReportItem = sysUpkeepReportItemList.get(i);
            EditText edit_name = finalRe_add1.findViewById(R.id.edit_name);
            EditText edit_number = finalRe_add1.findViewById(R.id.edit_number);
            EditText edit_price = finalRe_add1.findViewById(R.id.edit_price);
            EditText edit_sum = finalRe_add1.findViewById(R.id.edit_sum);
            EditText edit_dis = finalRe_add1.findViewById(R.id.edit_dis);
            EditText edit_discounts = finalRe_add1.findViewById(R.id.edit_discounts);
            EditText edit_receipts = finalRe_add1.findViewById(R.id.edit_receipts);
            edit_name.setText(sysUpkeepReportItem.getItemName());
            edit_number.setText(sysUpkeepReportItem.getNumber() + "");
            edit_price.setText(sysUpkeepReportItem.getItemCost() + "");
            edit_sum.setText(sysUpkeepReportItem.getTotalMoney() + "");
            edit_dis.setText(sysUpkeepReportItem.getDiscountRate() + "");
            edit_discounts.setText(sysUpkeepReportItem.getDiscountMoney() + "");
            edit_receipts.setText(sysUpkeepReportItem.getPayMoney() + "");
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

    //拍照按钮的点击
    private void takePiClickCallBack(SysFieldForm bean) {
        //pictureFileIds 走文件选择，其他走拍照
        if (bean.getFieldName().equals("pictureFileIds")) {
            // Files and gallery images share a cap of 10, counted over mAgoSelected; both pickers
            // below request only the remaining room.
            if (mAgoSelected.size() == 10) {
                ToastUtil.showShortToast(this, "只能选择10个数据");
                return;
            }
            this.showFileSelectedDialog();
        } else {
            this.takePicClick();
        }
    }

    /**
     * 移除事件
     *
     * @param position
     * @param type                    0--凭证照片，其他--文件
     * @param finalZfileBean_panduan2
     */
    private void removeImageClick(int position, int type, SysFieldForm finalZfileBean_panduan2) {
        // Type 0 removes a voucher photo by its path; any other type removes a file entry by
        // position.
        LogDog.e("type=" + type);
        if (type == 0) {
            //凭证照片
            List<String> mAgoSelectedPath = finalZfileBean_panduan2.getAddOilBackPaths();
            LogDog.e("凭证照片=" + mAgoSelectedPath);
            String path = mAgoSelectedPath.get(position);
            mAgoSelectedPath.remove(path);
            LogDog.e("path：" + path);

            List<String> addOilBackPathsFileIDs = finalZfileBean_panduan2.getAddOilBackPathsFileIds();
            if (addOilBackPathsFileIDs != null) {
                Iterator<String> iterator = addOilBackPathsFileIDs.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    // Paths carry their file ID inside them, so IDs are matched by substring.
                    // Every ID found in the removed path is dropped, and the iterator's remove
                    // avoids a ConcurrentModificationException.
                    if (path.contains(next)) {
                        LogDog.e("next = " + next);
                        iterator.remove();
                        fileIdList = finalZfileBean_panduan2.getAddOilBackPathsFileIds();
                    }
                }
                finalZfileBean_panduan2.setAddOilBackPathsFileIds(fileIdList);
            }

            // mSelected becomes the form's own path list, so the one-photo limit in takePicClick
            // sees this removal.
            mSelected = mAgoSelectedPath;
            finalZfileBean_panduan2.setAddOilBackPaths(mSelected);

            upAgoImageChanged();
        } else {
            //文件列表，新增时走fileDelete，否则直接移除对应的文件ID
            List<ZFileBean> zFileBean = finalZfileBean_panduan2.getZFileBeanList();
            ZFileBean path1 = zFileBean.get(position);
            String path = path1.getFilePath();
            zFileBean.remove(path1);
            LogDog.e("path：" + path);

            List<String> addOilAgoPathsFileIds = finalZfileBean_panduan2.getAddOilAgoPathsFileIds();
            if (addOilAgoPathsFileIds != null) {
                // Mode 0 hands the removal to fileDelete. Other modes only drop the ID locally.
                if (mType == 0) {
                    fileDelete(addOilAgoPathsFileIds, position, finalZfileBean_panduan2);
                } else {
                    // With an int argument this is List.remove(int), so the ID at the same index
                    // as the removed file goes, not an ID equal to the number. The ID list must
                    // therefore stay in the same order as the ZFileBean list.
                    addOilAgoPathsFileIds.remove(position);
                    fileIdAgoList = finalZfileBean_panduan2.getAddOilAgoPathsFileIds();
                    finalZfileBean_panduan2.setAddOilAgoPathsFileIds(fileIdAgoList);
                }
            }

            finalZfileBean_panduan2.setZFileBeanList(zFileBean);
        }
        // Runs for both branches; photo removal has already refreshed the voucher images too.
        upImageChanged();
    }

    /**
     * 保养时间是否为空，为空提示必填
     *
     * @return
     */
    private boolean checkStartTime() {
        // Returns false at the first service-time field with no value, naming that field in the
        // toast; true when no such field is empty.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            String fieldLabel = sysFieldForm.getFieldLabel();
            if (sysFieldForm.getFieldName().equals("upkeepTime") && TextUtils.isEmpty(value)) {
                AbToastUtil.showToast(this, fieldLabel + "为空,请先选择" + fieldLabel);
                return false;
            }
        }
        return true;
    }

    //已填写的保养时间字段
    private SysFieldForm getCheckStartTime() {
        // Null when the service time is not filled yet.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            // A blank upkeepTime field is passed over, so null means no filled value exists rather
            // than no field.
            if (sysFieldForm.getFieldName().equals("upkeepTime") && !TextUtils.isEmpty(value)) {
                return sysFieldForm;
            }
        }
        return null;
    }

    //已填写的下次保养时间字段
    private SysFieldForm getCheckEndTime() {
        // Null when the next service date is not filled yet, so a service date is then taken
        // without the ordering check.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            if (sysFieldForm.getFieldName().equals("nextDate") && !TextUtils.isEmpty(value)) {
                return sysFieldForm;
            }
        }
        return null;
    }

    private void showFileSelectedDialog() {
        CloseDialog dialogs = new CloseDialog(AddMaintainActivity.this);
        // Not cancelable, so only one of the three options closes it.
        dialogs.setCancelable(false);
        dialogs.setContentView(R.layout.pop_file_selected);
        TextView tv_gaode = dialogs.findViewById(R.id.tv_gaode);
        TextView tv_tengxun = dialogs.findViewById(R.id.tv_tengxun);
        TextView tv_clear = dialogs.findViewById(R.id.tv_clear);


        tv_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.dismiss();
                // Both storage and camera are needed because the gallery also offers the camera.
                XXPermissions.with(AddMaintainActivity.this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.CAMERA)
                        .interceptor(new PermissionInterceptor())//自定义拦截器
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                SelectedImage();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                // After a permanent denial the system prompt no longer appears, so
                                // the only way left is the app's permission settings page.
                                if (doNotAskAgain) {
                                    ToastUtil.showShortToast(AddMaintainActivity.this, "被永久拒绝授权，请手动授予存储和相机权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(AddMaintainActivity.this, permissions);
                                } else {
                                    ToastUtil.showShortToast(AddMaintainActivity.this, "获取存储和相机权限失败");
                                }
                            }
                        });

            }
        });
        tv_tengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.dismiss();
                // The file manager opens only with file permission granted; otherwise the user is
                // sent to grant it and nothing opens.
                if (!PermissionsUtis.CheckFilePermissions(AddMaintainActivity.this, AddMaintainActivity.this)) {
                    Toast.makeText(AddMaintainActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    initPermissionPopupWindow(AddMaintainActivity.this, getString(R.string.permission_storage));
                    return;
                }
                ZFileManageHelp mZFileManageHelp = ZFileManageHelp.getInstance();
                // 文件选择器配置
                ZFileConfiguration mZFileConfiguration = new ZFileConfiguration();
                // 最多可选文件数量
                mZFileConfiguration.setMaxLength(10 - mAgoSelected.size());
                // 数量提示
                mZFileConfiguration.setMaxLengthStr("最大选取数量：10");
                //文件过滤
                String[] s = {"PNG", "JPG", "pdf", "xls", "xlsx", "doc", "docx", "ppt", "pptx"};
                mZFileConfiguration.setFileFilterArray(s);
                // 配置   配置到 zFile 中，并启动
                mZFileManageHelp.setConfiguration(mZFileConfiguration);
                mZFileManageHelp.start(AddMaintainActivity.this);
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.dismiss();
            }
        });

        dialogs.show();
    }

    /**
     * 调用第三方图片选择器
     *
     */
    private void SelectedImage() {
        PictureSelectorStyle selectorStyle = PictureSelectorStyleUtils.getSelectStyle(AddMaintainActivity.this);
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
                                    // A null compressed path is still reported, so the picker gets
                                    // an answer for every source even when compression fails.
                                    call.onCallback(source, null);
                                }
                            }
                        }).launch();
                    }
                })
                .setSelectedData(LocalMedia)// 把LocalMedia回显给选择器
                .setFilterMinFileSize(10)// 过滤掉过小的文件
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        List<ZFileBean> zFileBeanList = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            LogDog.e("path:" + result.get(i).getAvailablePath());
                            LogDog.e("realPath:" + result.get(i).getRealPath());
                            String realPath = result.get(i).getRealPath();
                            // Entries without a real path are skipped, but result.size() is still
                            // passed as the expected total.
                            if (realPath != null) {
                                selectedImageCompress(realPath, zFileBeanList, result.size());
                            }
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    //拍照
    public void takePicClick() {
        // Only one voucher photo is allowed; a second one must be removed first.
        if (mSelected.size() == 1) {
            ToastUtil.showShortToast(this, "只能选择1张图片");
            return;
        }
        locService.start();
        boolean check = PermissionsUtis.CheckPermissions(AddMaintainActivity.this, AddMaintainActivity.this);
        LogDog.e(check);
        if (!check) {
            //提示没有权限
            initPermissionPopupWindow(AddMaintainActivity.this, "");
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            return;
        }

        // Always false here, so the plain request code is used and the camera opens without OCR.
        ocrCheck = false;
        Intent jumpInt = new Intent(this, NewCameraActivity.class);
        jumpInt.putExtra("ocrCheck", ocrCheck);
        startActivityForResult(jumpInt, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
    }

    //选择时间
    private void selectedStartTime(SysFieldForm sysFieldForm, TextView tv_value) {
        final Calendar calendar = Calendar.getInstance();
        String value = sysFieldForm.getValue();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // A stored value is read as yyyy-MM-dd. Calendar months start at 0, so a stored month 03
        // opens the picker at Calendar month 2.
        if (!TextUtils.isEmpty(value)) {
            String[] split = value.split("-");
            year = Integer.valueOf(split[0]);
            MONTH = Integer.valueOf(split[1]) - 1;
            day = Integer.valueOf(split[2]);
        }

        // 3：holo light 主题
        final MonthPickerDialog dateStartDialog = new MonthPickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String endTime = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");

                SimpleDateFormat todayformat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.DATE, -1);//日期减1
                String yesDate = todayformat.format(cal.getTime());//yyyy-MM-dd
                SysFieldForm checkEndTime = getCheckEndTime();
                // Only the service date is checked against an already filled next date; a rejected
                // pick leaves both the value and the next date unchanged.
                if (checkEndTime != null && sysFieldForm.getFieldName().equals("upkeepTime")) {
                    if (Utils.isAfterAndToday(endTime, checkEndTime.getValue(), "yyyy-MM-dd")) {
                        AbToastUtil.showToast(AddMaintainActivity.this, "选择时间不能晚于" + checkEndTime.getFieldLabel());
                        return;
                    }
                }


                // Saved in yyyy-MM-dd, the format LocalDate.parse in setEndTime expects.
                sysFieldForm.setValue(endTime);
                tv_value.setText(endTime);
                //保养周期，选择不同的时间会联动影响下次保养的时间。这里做联动
                setEndTime(endTime);
            }
        }, year, MONTH, day, false);

        dateStartDialog.show();
    }

    //保养周期选择保养时间的联动
    private void setEndTime(String startTime) {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String fieldName = sysFieldForm.getFieldName();
            //保养里程和保养时间的联动
            if (fieldName.equals("nextDate")) {
                // Throws DateTimeParseException if startTime is not ISO yyyy-MM-dd.
                LocalDate localStartDate = LocalDate.parse(startTime);
                LocalDate monthTime;
                if (maintainBean != null) {
                    // Cycle type 0 counts months, any other type years: a cycle of 2 with type 1
                    // adds 24 months. plusMonths clamps to the month's last day, so day 31 plus 6
                    // months can land on day 28, 29 or 30.
                    if (maintainBean.getTimeCycleType() == 0) {
                        monthTime = localStartDate.plusMonths(maintainBean.getTimeCycle());
                    } else {
                        monthTime = localStartDate.plusMonths(maintainBean.getTimeCycle() * 12);
                    }

                } else {
                    // With no maintain settings the next service falls 6 months after the chosen
                    // date.
                    monthTime = localStartDate.plusMonths(6);
                }

                LogDog.e("monthTime=" + monthTime);
                sysFieldForm.setValue(monthTime.toString());
            } else if (fieldName.equals("mileageCycle")) {
                if (maintainBean != null) {
                    LogDog.e("mileageCycle=" + maintainBean.getMileageCycle());
                    sysFieldForm.setValue(maintainBean.getMileageCycle() + "");
                    sysFieldForm.setMileageCycle(maintainBean.getMileageCycle());
                } else {
                    // Default mileage cycle of 5000 when no settings exist, written both as text
                    // and as a number so both reads agree.
                    sysFieldForm.setValue(5000 + "");
                    sysFieldForm.setMileageCycle(5000.0);
                }

            }
        }
        // The list is refreshed once, after every field has been updated.
        upDateChanged();
    }
}
