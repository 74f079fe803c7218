/*
 * Shows a read-only detail screen for one oil record that the launching intent carries under the
 * key "info". onCreate binds the views first, then reads the record, then calls init. Init copies
 * each record field into its text view, loads the record image, and wires the image tap. Tapping
 * the image opens ImageLookActivity with the image path. The add label opens AddOilInfo, and the
 * back button closes the screen.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.ab.util.AbToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtevio.car.data.OilInfo;

public class OilInfoDetailActivity extends BaseActivity implements View.OnClickListener{
	 private Button btn_back ;
	 private TextView tv_add;
	 private OilInfo oilinfo ;
	 private ImageView img_oil ;
	 private TextView tv_account;
	 private TextView tv_oil_carNumber;
	 private TextView tv_oil_type;
	 private TextView tv_oil_type2;
	 private TextView tv_oil_price;
	 private TextView tv_oil_unit_price;
	 private TextView tv_pay_type;
	 private TextView tv_longitude;
	 private TextView tv_latitude;
	 private TextView tv_oil_addr;
	 private TextView tv_note;
	 private TextView tv_oil_licensePlateNumber ;
	private AbImageLoader loader ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_oil_info_detail);
		findView();
		// Init dereferences oilinfo without a check, so the launching intent must carry an OilInfo
		// under "info". Otherwise the field stays null and the first setText call throws.
		if (getIntent()!=null) {
			// The cast requires the serialized extra to be an OilInfo instance, or a
			// ClassCastException is thrown here.
			oilinfo = (OilInfo) getIntent().getSerializableExtra("info");
		}
		// Runs after findView because it writes into the views that findView assigns.
		init();
	}

	private void findView() {
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_oil_carNumber = (TextView) findViewById(R.id.tv_oil_carNumber);
		tv_oil_type2 = (TextView) findViewById(R.id.tv_oil_type2);
		tv_oil_type = (TextView) findViewById(R.id.tv_oil_type);
		tv_oil_unit_price = (TextView) findViewById(R.id.tv_oil_unit_price);
		tv_oil_price = (TextView) findViewById(R.id.tv_oil_price);
		tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
		tv_longitude = (TextView) findViewById(R.id.tv_longitude);
		tv_latitude = (TextView) findViewById(R.id.tv_latitude);
		tv_oil_addr = (TextView) findViewById(R.id.tv_oil_addr);
		tv_note = (TextView) findViewById(R.id.tv_note);
		img_oil = (ImageView) findViewById(R.id.img_oil);
		tv_oil_licensePlateNumber = (TextView) findViewById(R.id.tv_oil_licensePlateNumber);
		btn_back = (Button) findViewById(R.id.btn_back);
		loader = AbImageLoader.getInstance(this);
		tv_add.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	private void init() {
		tv_account.setText(oilinfo.getAccount());
		tv_oil_carNumber.setText(oilinfo.getCarCode());
		tv_oil_type2.setText(oilinfo.getOiltye2());
		tv_oil_type.setText(oilinfo.getOilNO());
		tv_oil_unit_price.setText(oilinfo.getOilUnitPrice());
		tv_oil_price.setText(oilinfo.getOilPrice());
		tv_pay_type.setText(oilinfo.getPayType2());
		tv_longitude.setText(oilinfo.getLongitude());
		tv_latitude.setText(oilinfo.getLatitude());
		tv_oil_addr.setText(oilinfo.getAddr());
		tv_note.setText(oilinfo.getRemark());
		tv_oil_licensePlateNumber.setText(oilinfo.getLicensePlateNumber());
		// Universal Image Loader fetches the path asynchronously and sets the result on img_oil
		// once it is ready.
		ImageLoader.getInstance().displayImage(oilinfo.getImgPath(), img_oil);
		img_oil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path =oilinfo.getImgPath();
				// A null or empty path cannot be previewed, so a toast saying "无法预览" is shown
				// instead of opening the viewer.
				if (path != null&&!path.equals("")) {
					Intent i = new Intent(OilInfoDetailActivity.this, ImageLookActivity.class);
					// The "load" flag and the path are passed to the viewer together, and the
					// image is opened as given.
					i.putExtra("load", true);
					i.putExtra("path", path);
					startActivity(i);
				}else {
					AbToastUtil.showToast(getApplicationContext(), "无法预览");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only btn_back and tv_add register this listener. The image has its own anonymous
		// listener, so other ids reach the empty default branch.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_add:
			// Opens AddOilInfo without passing the record shown here.
			Intent intent = new Intent(this,AddOilInfo.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	 
	 
}
