/*
 * Shows a SetbacksInfo passed in the intent extras under "info", filling text views bound through
 * AbIocView annotations and turning the contact type code into a label. The back button is bound
 * to backClick through the annotation's click attribute.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.valtevio.car.data.SetbacksInfo;

public class SetbacksDetailsActivity extends BaseActivity {
	
	@AbIocView(id = R.id.tv_visi_result)
	TextView tvResult;
	@AbIocView(id = R.id.tv_visi_people)
	TextView tvVisiPeople;
	@AbIocView(id = R.id.tv_visi_date)
	TextView tvVisiDate;
	@AbIocView(id = R.id.tv_visi_type)
	TextView tvType;
	@AbIocView(id = R.id.tv_return_date)
	TextView tvPaymentDate;
	@AbIocView(id = R.id.tv_visi_addr)
	TextView tvAddr;
	@AbIocView(id = R.id.btn_back, click = "backClick")
	Button btnBack;
	
	private SetbacksInfo mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_setbacks_details);

		Intent intent = getIntent();
		// getExtras returns null when the intent has no extras, so launching this screen without
		// the "info" extra fails here.
		mInfo = (SetbacksInfo) intent.getExtras().getSerializable("info");
		
		// Concatenating with "" turns each value into text, so a null field shows as "null".
		tvVisiDate.setText(""+ mInfo.getCreateDate());
		tvVisiPeople.setText(""+ mInfo.getVisiPeople());
		tvResult.setText(""+ mInfo.getResult());
		tvPaymentDate.setText(""+ mInfo.getrDate());
		tvAddr.setText(""+ mInfo.getAddr());
		
		// Codes 0, 1 and 2 map to phone, SMS and on-site visit. Any other code leaves the type
		// view with its layout text.
		switch (mInfo.getcType()) {
		case 0:
			tvType.setText("电话");
			break;
		case 1:
			tvType.setText("短信");
			break;
		case 2:
			tvType.setText("上门");
			break;

		default:
			break;
		}
	}
	
	/**
	 * The name is referenced by the click attribute on btnBack, so renaming this method breaks the
	 * back button.
	 */
	public void backClick(View v) {
        finish();
    }

}
