// Stand-in for AndroidPicker (cn.addapp.pickers) SinglePicker: a single-choice list in a dialog;
// 确定 hands the chosen index and item to the OnItemPickListener.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.common.PickerDialog;
import com.valtevio.car.R;
import cn.addapp.pickers.listeners.OnItemPickListener;

public class SinglePicker<T> extends PickerDialog {
    private final List<T> items = new ArrayList<>();
    private int selectedIndex;
    private OnItemPickListener<T> onItemPickListener;
    private boolean canLoop;
    private int itemWidth;
    private int textSize;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * canLoop, itemWidth and textSize are only stored in this stub; the library's wheel uses them
     * for looping and item size.
     */
    public void setCanLoop(boolean canLoop) { this.canLoop = canLoop; }
    public void setItemWidth(int itemWidth) { this.itemWidth = itemWidth; }
    public void setTextSize(int textSize) { this.textSize = textSize; }
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            this.selectedIndex = index;
        }
    }
    public int getSelectedIndex() { return selectedIndex; }
    public void setOnItemPickListener(OnItemPickListener<T> listener) { this.onItemPickListener = listener; }

    @Override
    protected View makeContentView() {
        ListView list = new ListView(activity);
        list.setId(R.id.picker_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        List<String> labels = new ArrayList<>();
        for (T t : items) {
            labels.add(String.valueOf(t));
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, labels));
        if (!items.isEmpty()) {
            list.setItemChecked(selectedIndex, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> selectedIndex = position);
        return list;
    }

    @Override
    protected void onSubmit() {
        if (onItemPickListener != null && selectedIndex < items.size()) {
            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}
