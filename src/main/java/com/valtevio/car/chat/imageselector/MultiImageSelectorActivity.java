/*
 * Lets the user pick photos from the device image store in a grid and returns their file paths.
 * onCreate reads the limit, mode and preselected paths, queries the store into images, and binds
 * the grid. Each tap goes through select(), which edits resultList and refreshes the grid and the
 * counter. commit() puts resultList into the result Intent and finishes. The back button finishes
 * with RESULT_CANCELED and no data.
 */
package com.valtevio.car.chat.imageselector;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册多选图片。传入 "max_select_count"、"select_count_mode"(0单选 1多选)、"default_list"，
 * 选完以 "select_result" 返回图片路径。
 */
public class MultiImageSelectorActivity extends BaseActivity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    /**
     * All image paths from the store, filled once in onCreate and read by the adapter by position.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Selected paths in tap order. It starts with the preselected list and is the list commit()
     * returns.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    private int maxCount;
    private int mode;
    private TextView tv_commit;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        Intent intent = getIntent();
        // When the caller passes nothing, the limit is 9 images and the mode is multi-select.
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, 1);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) {
            // Preselected paths count toward the limit and are returned even if they are not in
            // the grid.
            resultList.addAll(defaults);
        }
        tv_commit = findViewById(R.id.tv_commit);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        GridView grid = findViewById(R.id.grid);
        // Loaded before the adapter is set, so the first layout already has every row.
        loadImages();
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(images.get(position));
            }
        });
        updateCommit();
    }

    /**
     * 相册中的图片，新的在前
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor. A failed query is logged and leaves the grid empty
        // instead of ending the screen.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column 0 is the only projected column, the DATA file path.
                    images.add(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            LogDog.e(e);
        }
    }

    /**
     * A tap on a selected image always deselects it. In single mode, a new tap replaces the
     * selection and returns at once. In multi mode with maxCount 3 and three already chosen, a
     * fourth tap only shows a toast and changes nothing.
     */
    private void select(String path) {
        if (resultList.contains(path)) {
            resultList.remove(path);
        } else if (mode == 0) {
            resultList.clear();
            resultList.add(path);
            commit();
            return;
        } else if (resultList.size() >= maxCount) {
            ToastUtil.showShortToast(this, "最多只能选择" + maxCount + "张图片");
            return;
        } else {
            resultList.add(path);
        }
        // Redraws so every visible checkbox matches resultList.
        adapter.notifyDataSetChanged();
        updateCommit();
    }

    private void updateCommit() {
        // Shows chosen over limit; for example, two picks with the default limit read 2/9.
        tv_commit.setText("完成(" + resultList.size() + "/" + maxCount + ")");
    }

    /**
     * Returns the list even when it is empty, so the caller can get RESULT_OK with zero paths.
     */
    private void commit() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_select_image, parent, false);
            }
            String path = images.get(position);
            ImageView image = convertView.findViewById(R.id.iv_img);
            CheckBox check = convertView.findViewById(R.id.checkbox);
            Glide.with(MultiImageSelectorActivity.this).load(path).placeholder(R.mipmap.autocloud).into(image);
            // Rows are recycled, so the checkbox is set on every bind. contains() is a linear scan
            // of resultList.
            check.setChecked(resultList.contains(path));
            return convertView;
        }
    }
}
