package com.valtevio.car.reported;

import android.app.DatePickerDialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.DateUtil;
import com.valtevio.car.MonthPickerDialog;
import com.valtevio.car.R;
import com.valtevio.car.bean.OssBean;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.CopyBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.zp.z_file.content.ZFileBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMaintainActivity extends BaseActivity {

	//申请内容
    private LinearLayout ll_info_add;
	//提交
	@AbIocView(id = R.id.btn_oil_submit)
    Button btnSubmit;
	
	/**
	 * Holds the field list; it must be set before checkSubmitDate or upDateChanged run.
	 */
	private StartCarBean startCarBean;
	
	/**
	 * Sizes of these view lists stand for the number of added parts and man-hour rows in the
	 * required check.
	 */
	List<View> vaiViewList = new ArrayList<View>();
	List<View> manHourViewList = new ArrayList<View>();
	
	/** 年 */
	int year;
	/** 月 */
	int MONTH;
	/** 日 */
	int day;
	
	
	private CopyBean copyBean;
	/**
	 * Voucher photo paths; compared by count with fileIdList to tell whether uploads are done.
	 */
	private List<String> mSelected = new ArrayList<>();
	private List<String> fileIdList = new ArrayList<>();
	/**
	 * Attachment files; compared by count with fileIdAgoList the same way.
	 */
	private List<ZFileBean> mAgoSelected = new ArrayList<ZFileBean>();
	private List<String> fileIdAgoList = new ArrayList<>();
	
	//保养_日期选择
	private void selectedTime(final SysFieldForm sysFieldForm,final TextView tv_value) {

        Calendar calendar = Calendar.getInstance();

		String startTime = sysFieldForm.getValue();
		//默认当前
		year = calendar.get(Calendar.YEAR);
		MONTH = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// The stored value must be yyyy-MM-dd; fewer than three dash-separated parts or non-digit
		// parts throw here.
		if (!TextUtils.isEmpty(startTime)) {
			String[] split = startTime.split("-");
			year = Integer.valueOf(split[0]);
			// Calendar months are zero based, so a stored month part of 03 becomes 2.
			MONTH = Integer.valueOf(split[1])-1;
			day = Integer.valueOf(split[2]);
		}
		
		new MonthPickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				// Writes into the calendar captured from the outer method; the dialog's own year,
				// month and day shadow the fields.
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, day);
				
				String selectedTime = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");
				
				//昨天
				SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
				Calendar ayCalendar = Calendar.getInstance();
				ayCalendar.setTime(new Date());
				ayCalendar.add(Calendar.DATE, -1);
				dfs.format(ayCalendar.getTime());
				
				SysFieldForm checkStartTime = getCheckStartTime();
				// Only nextDate is checked against the check start field. When the check is true
				// the choice is rejected and neither the form value nor the text view changes.
				if (checkStartTime != null && sysFieldForm.getFieldName().equals("nextDate")) {
					boolean afterToday = Utils.isAfterAndToday(checkStartTime.getValue(), selectedTime, "yyyy-MM-dd");
					if (afterToday) {
						AbToastUtil.showToast(AddMaintainActivity.this, "选择时间不能小于" + checkStartTime.getFieldLabel());
						return;
					}
				}
				sysFieldForm.setValue(selectedTime);
				tv_value.setText(selectedTime);
				
			}
		}, year, MONTH, day, false).show();
		
	}
	
	//判断是否可以点击
	private void setSubmitBackgroundResource() {
		// Background reflects whether checkSubmitDate passes; the button is only restyled here.
		if (checkSubmitDate()) {
			btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
		} else {
			btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);
		}
	}

	//判断是否能提交
	private boolean checkSubmitDate() {
		
		// Returns false at the first required field that is still empty. List fields are judged by
		// their view or selection lists, not by value.
		List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
		for (int i = 0; i < sysFieldFormList.size(); i++) {
			SysFieldForm sysFieldForm = sysFieldFormList.get(i);
			
			String value = sysFieldForm.getValue();
			int requiredFlag = sysFieldForm.getRequiredFlag();
			String fieldName = sysFieldForm.getFieldName();
			int showFlag = sysFieldForm.getShowFlag();
			if (requiredFlag == 1 && fieldName.equals("sysUpkeepReportPartList")) {
				//更换配件
				if (vaiViewList.size() == 0) {
					return false;
				}
			} else if (requiredFlag == 1 && fieldName.equals("sysUpkeepReportItemList")) {
				//工时
				if (manHourViewList.size() == 0) {
					return false;
				}
			} else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) {
				//附件
				if (mAgoSelected.size() == 0) {
					return false;
				}
			} else if (requiredFlag == 1 && fieldName.equals("voucherFileId")) {
				//凭证照片
				if (mSelected.size() == 0) {
					return false;
				}
			} else if (requiredFlag == 1) {
				// A required plain field blocks submit only while it is shown, so a hidden
				// required field never blocks.
				if (TextUtils.isEmpty(value) && showFlag == 1) {
					return false;
				}
			}
		}
		
		return true;
	}
    
    private void getCopyData() {

		final UserBean oauth = Utils.readOAuth(this);
		
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", oauth.companyId);
        params.put("type", 2);
        final String URL = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";
        LogDog.i(URL);
        final Gson gson = new Gson();
        // 10000 ms, that is 10 seconds, for both connect and response.
        mAbHttpUtil.setTimeout(10000); // 设置连接超时和 响应超时
        
        mAbHttpUtil.get(URL, params, new AbStringHttpResponseListener() {

            @Override
            public void onFailure(int code, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddMaintainActivity.this,"服务器返回异常");
            }

            @Override
            public void onSuccess(int code, String content) {
                dismissLoading();
                
                LogDog.i("抄送人:" + content);
                LogDog.i(code);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The bean is replaced before parsing, so on a parse error it is left
                        // without data rather than keeping the old tree.
                        copyBean = new CopyBean();
                        List<CopyBean.DataBean> result = new ArrayList<CopyBean.DataBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            // Builds the tree by hand four levels deep: top node, children, their
                            // children, and one more level of the same type.
                            CopyBean.DataBean personInCharge = gson.fromJson(json.toString(), new TypeToken<CopyBean.DataBean>() {}.getType());
                            result.add(personInCharge);
                            if (json.has("children")) {
                                List<CopyBean.DataBean.ChildrenBeanX> departmentList = new ArrayList<>();
                                JSONArray array = json.getJSONArray("children");
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject jsonObject1 = array.getJSONObject(j);
                                    CopyBean.DataBean.ChildrenBeanX departs = gson.fromJson(jsonObject1.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {}.getType());
                                    departmentList.add(departs);
                                    if (jsonObject1.has("children")) {
                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> userInfoList = new ArrayList<>();
                                        JSONArray array1 = jsonObject1.getJSONArray("children");
                                        for (int k = 0; k < array1.length(); k++) {
                                            JSONObject jsonObject2 = array1.getJSONObject(k);
                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean userInfo = gson.fromJson(jsonObject2.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {}.getType());
                                            userInfoList.add(userInfo);
                                            // 第四层子节点
                                            if (jsonObject2.has("children")) {
                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> subUserInfoList = new ArrayList<>();
                                                JSONArray array2 = jsonObject2.getJSONArray("children");
                                                for (int m = 0; m < array2.length(); m++) {
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean subUserInfo = gson.fromJson(array2.getJSONObject(m).toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {}.getType());
                                                    subUserInfoList.add(subUserInfo);
                                                }
                                                // Deeper nodes are stored on the third-level node,
                                                // replacing whatever its children were.
                                                userInfo.setChildren(subUserInfoList);
                                            }
                                        }
                                        departs.setChildren(userInfoList);
                                    }
                                }
                                personInCharge.setChildren(departmentList);
                            }
                        }
                        copyBean.setData(result);
                        LogDog.i("数量:" + copyBean.getData());
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
    
	//附件图片提交
	private void putAgoImage(final SysFieldForm sysFieldForm, List<ZFileBean> selectedFiles) {
		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		for (int i = 0; i < selectedFiles.size(); i++) {
			AbRequestParams params = new AbRequestParams();
			params.put("deviceFlag", 2);
			params.put("businessKey", "maintainFile");
			final ZFileBean filebean = selectedFiles.get(i);
			final String path = filebean.getFilePath();
			LogDog.e("path = " + path);
			// Paths containing "http" are already on the server and are not uploaded again; only
			// local files are posted.
			if (!path.contains("http")) {
				params.put("file", new File(path));
				final String URL = Constants.URL_SERVER2 + "common/oss/upload";
				mAbHttpUtil.postFile(URL, params, new AbStringHttpResponseListener() {
					
					@Override
					public void onStart() {

					}
					
					@Override
					public void onSuccess(int code, String content) {
						LogDog.i("提交:" + content);
						JSONObject json;
						try {
							json = new JSONObject(content);
							String fileId = json.getString("fileId");
							// Uploads run in parallel, so ids are appended in the order responses
							// arrive, not in selection order.
							fileIdAgoList.add(fileId);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// Completion is detected by count: only when the ids collected reach the
						// size of mAgoSelected is loading dismissed and the list stored on the
						// form. A response without a fileId adds nothing, so the counts cannot
						// meet in that round.
						if (mAgoSelected.size() == fileIdAgoList.size()) {
							LogDog.i("全部成功了");
							dismissLoading();
							if (sysFieldForm != null) {
								sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
							} else {
								LogDog.e("mAgoSelected为null了");
							}
						}
					}
					
					@Override
					public void onFinish() {

					}
					
					@Override
					public void onFailure(int code, String content, Throwable error) {
						LogDog.e(content);
						LogDog.e(error);
						dismissLoading();
						ToastUtil.showShortToast(AddMaintainActivity.this, content);
					}
				});
			}
			
		}
	}
	
	//凭证照片提交
	private void putImage() {
		if (mSelected.size() == 0) {
			mHandler.sendEmptyMessage(4);
			return;
		}
		
		// Equal counts are taken to mean every photo already has an id, so nothing is uploaded and
		// the flow goes straight on.
		if (mSelected.size() == fileIdList.size()) {
			LogDog.i("凭证照片数据没修改");
			mHandler.sendEmptyMessage(4);
			return;
		}
		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		for (int i = 0; i < mSelected.size(); i++) {
			AbRequestParams params = new AbRequestParams();
			params.put("deviceFlag", 2);
			params.put("businessKey", "maintainFile");
			String path = mSelected.get(i);
			// Only paths containing "storage" are local files to upload; other entries are assumed
			// to already have ids.
			if (path.contains("storage")) {
				params.put("file", new File(path));
				final String URL = Constants.URL_SERVER2 + "common/oss/upload";
				mAbHttpUtil.postFile(URL, params, new AbStringHttpResponseListener() {
					
					@Override
					public void onStart() {

					}
					
					@Override
					public void onSuccess(int code, String content) {
						LogDog.i("提交:" + content);
						String fileId = null;
						JSONObject json;
						try {
							json = new JSONObject(content);
							fileId = json.getString("fileId");
							fileIdList.add(fileId);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						if (mSelected.size() == fileIdList.size()) {
							LogDog.i("全部成功了");
							
							Message msg = Message.obtain();
							OssBean data = new OssBean();
							// The message carries only the fileId of the response that completed
							// the count, not the whole list.
							data.setOcrUrl(fileId);
							msg.obj = data;
							msg.what = 4;
							mHandler.sendMessage(msg);
						}
					}
					
					@Override
					public void onFinish() {

					}
					
					@Override
					public void onFailure(int code, String content, Throwable error) {
						LogDog.e(content);
						LogDog.e(error);
						dismissLoading();
						ToastUtil.showShortToast(AddMaintainActivity.this, content);
					}
				});
			}
			
		}
	}
	
	//图片删除
	private void fileDelete(final List<String> addOilAgoPathsFileIds, final int position, final SysFieldForm sysFieldForm) {
		// When position equals the size, the picture at that position never got an id, so there is
		// nothing to delete on the server.
		if (addOilAgoPathsFileIds.size() == position) {
			LogDog.e("fileDelete 新增数据不成功,不能删除");
			return;
		}
		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		final String fileId = addOilAgoPathsFileIds.get(position);
		AbRequestParams params = new AbRequestParams();
		params.put("fileId", fileId);
		
		AbJsonParams jsonParams = new AbJsonParams() {

			@Override
			public String getJson() {
				JSONObject json = new JSONObject();
				try {
					json.put("fileId", fileId);
				} catch (Exception e) {
					LogDog.e(e.getLocalizedMessage());
				}
				LogDog.e(json.toString());
				return json.toString();
			}
		};
		
		final String URL = Constants.URL_SERVER2 + "api/common/file/delete";

		mAbHttpUtil.postJson(URL, jsonParams, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {

			}
			
			@Override
			public void onSuccess(int code, String content) {
				dismissLoading();
				LogDog.i("删除:" + content);
				JSONObject json;
				try {
					json = new JSONObject(content);
					int code2 = json.getInt("code");
					// A successful HTTP call is not enough; only code 200 in the body removes the
					// id, otherwise the server's msg is shown.
					if (code2 == 200) {
						addOilAgoPathsFileIds.remove(position);
						// Points fileIdAgoList at the form's list, so later counts in putAgoImage
						// run against the list after removal.
						fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
						sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
					} else {
						String string = json.getString("msg");
						ToastUtil.showShortToast(AddMaintainActivity.this, string);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFinish() {

			}
			
			@Override
			public void onFailure(int code, String content, Throwable error) {
				LogDog.e(content);
				LogDog.e(error);
				dismissLoading();
				ToastUtil.showShortToast(AddMaintainActivity.this, content);
			}
		});
		
	}
	
	//更新界面数据
	private void upDateChanged() {
		int childCount = ll_info_add.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = ll_info_add.getChildAt(i);
			String tag = (String)childAt.getTag();
			// Every child of ll_info_add needs a non-null String tag, or the cast or equals
			// throws.
			if (tag.equals("nextDate")) {
				//保养_下次保养日期
				View ll_1 = childAt;
				TextView tv_value = (TextView)ll_1.findViewById(R.id.tv_value);

				// Refreshes only nextDate and mileageCycle views from the current form values;
				// other rows are left as they are.
				final List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
				
				for (int j = 0; j < sysFieldFormList.size(); j++) {
					final SysFieldForm sysFieldForm = sysFieldFormList.get(j);
					if (sysFieldForm.getFieldName().equals("nextDate")) {
						tv_value.setText(sysFieldForm.getValue());
					}
				}
				
			} else if (tag.equals("mileageCycle")) {
				//保养_公里
				View ll_2 = childAt;
				EditText et_licheng = (EditText)ll_2.findViewById(R.id.et_licheng);

				final List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
				
				for (int j = 0; j < sysFieldFormList.size(); j++) {
					final SysFieldForm sysFieldForm = sysFieldFormList.get(j);
					if (sysFieldForm.getFieldName().equals("mileageCycle")) {
						et_licheng.setText(sysFieldForm.getValue());
					}
				}
				
			}
				
		}
		
	}
	
}
