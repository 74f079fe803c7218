// Stand-in for ZFileManager (com.zp.z_file) file list screen: browse folders, tick files, confirm.
package com.zp.z_file.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zp.z_file.common.ZFileManageHelp;
import com.zp.z_file.content.ZFileBean;
import com.zp.z_file.content.ZFileConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ZFileListActivity extends Activity {
    private ZFileConfiguration config;
    private File dir;
    private final List<File> entries = new ArrayList<>();
    private final ArrayList<ZFileBean> selected = new ArrayList<>();
    private ArrayAdapter<File> adapter;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object c = getIntent().getSerializableExtra(ZFileManageHelp.ZFILE_CONFIGURATION);
        config = c instanceof ZFileConfiguration ? (ZFileConfiguration) c : new ZFileConfiguration();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        root.addView(pathView);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> confirm());
        root.addView(ok);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<File>(this, android.R.layout.simple_list_item_1, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView t = (TextView) super.getView(position, convertView, parent);
                File f = entries.get(position);
                t.setText(f.isDirectory() ? f.getName() + "/" : f.getName());
                t.setBackgroundColor(isSelected(f) ? Color.LTGRAY : Color.TRANSPARENT);
                return t;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((p, v, pos, id) -> click(entries.get(pos)));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String start = config.getFilePath();
        open(start != null ? new File(start) : Environment.getExternalStorageDirectory());
    }

    private void open(File d) {
        dir = d;
        pathView.setText(d.getAbsolutePath());
        entries.clear();
        File[] files = d.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File f : files) {
                if (!f.isHidden() && (f.isDirectory() || accepted(f))) {
                    entries.add(f);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private boolean accepted(File f) {
        String[] filter = config.getFileFilterArray();
        if (filter == null || filter.length == 0) {
            return true;
        }
        String name = f.getName().toLowerCase(Locale.ROOT);
        for (String ext : filter) {
            if (ext != null && name.endsWith("." + ext.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private boolean isSelected(File f) {
        for (ZFileBean b : selected) {
            if (f.getAbsolutePath().equals(b.getFilePath())) {
                return true;
            }
        }
        return false;
    }

    private void click(File f) {
        if (f.isDirectory()) {
            open(f);
            return;
        }
        for (ZFileBean b : selected) {
            if (f.getAbsolutePath().equals(b.getFilePath())) {
                selected.remove(b);
                adapter.notifyDataSetChanged();
                return;
            }
        }
        if (selected.size() >= config.getMaxLength()) {
            Toast.makeText(this, config.getMaxLengthStr(), Toast.LENGTH_SHORT).show();
            return;
        }
        selected.add(new ZFileBean(f.getName(), f.getAbsolutePath(), f.length()));
        adapter.notifyDataSetChanged();
    }

    private void confirm() {
        if (selected.isEmpty()) {
            Toast.makeText(this, "请选择文件", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(ZFileManageHelp.ZFILE_SELECT_DATA_KEY, selected);
        setResult(ZFileManageHelp.ZFILE_RESULT_CODE, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        File parent = dir == null ? null : dir.getParentFile();
        String start = config.getFilePath() != null ? config.getFilePath()
                : Environment.getExternalStorageDirectory().getAbsolutePath();
        if (parent != null && !dir.getAbsolutePath().equals(start)) {
            open(parent);
        } else {
            super.onBackPressed();
        }
    }
}
