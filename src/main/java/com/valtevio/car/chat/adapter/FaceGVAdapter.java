/*
 * Fills a grid of images stored under the assets folder "p/". Each list entry is a file name;
 * getView decodes that asset into a bitmap on every bind and shows the "p/" path as the label.
 * clear() drops the context.
 */
package com.valtevio.car.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevio.car.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FaceGVAdapter extends BaseAdapter{
	private List<String> list;
	private Context mContext;
	
	
	
	public FaceGVAdapter(List<String> list,Context mContext){
		this.list = list;
		this.mContext = mContext;
	}
	
	/**
	 * After this, getView must not run, because it needs mContext to inflate views and open
	 * assets.
	 */
	public void clear(){
		this.mContext =null;
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		// A recycled view reuses its holder, so the views are looked up only once per row view.
		if(convertView == null){
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.face_image, null);
			hodler.iv = (ImageView) convertView.findViewById(R.id.face_img);
			hodler.tv = (TextView) convertView.findViewById(R.id.face_text);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHodler) convertView.getTag();
		}
		// The asset is decoded again on every bind, and try-with-resources closes the stream. If
		// opening fails, the image view keeps whatever bitmap the recycled row already had.
		try (InputStream is = mContext.getAssets().open("p/"+list.get(position))) {
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			hodler.iv.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}

		hodler.tv.setText("p/"+list.get(position));
		
		return convertView;
	}
	
	class ViewHodler{
		ImageView iv;
		TextView tv;
	}

}
