/*
 * Binds a list of maps to checkbox rows that show each entry's name and id, and keeps selection in
 * each map's ifSelect flag. Rows are reused through a ViewHolder stored as the view's tag. Each
 * bind attaches a click listener that rewrites the ifSelect flags in the list this adapter shares
 * with its caller, so the caller sees selection changes directly.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valtevio.car.R;

import java.util.List;
import java.util.Map;

public class CapitalDeptAdapter extends BaseAdapter {

    /**
     * Each map must hold a Boolean under ifSelect, because the casts in getView and in its click
     * listener throw when that key is missing.
     */
    public List<Map<String, Object>> list;
    private Context context;

    public CapitalDeptAdapter(Context context, List<Map<String, Object>> list) {

        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Map<String, Object> m = list.get(position);

        LayoutInflater lif = LayoutInflater.from(context);
        ViewHolder viewHolder;

        if (view == null) {

            view = lif.inflate(R.layout.item_capital_dept, null);

            viewHolder = new ViewHolder();
            viewHolder.cb = (CheckBox) view.findViewById(R.id.checkBox1);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_dept_name);
            viewHolder.tvId = (TextView) view.findViewById(R.id.tv_id);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Concatenating with an empty string turns a missing value into the text null instead of
        // throwing.
        viewHolder.tvName.setText(m.get("name") + "");
        viewHolder.tvId.setText(m.get("id") + "");

        // The listener is set on every bind because rows are recycled, and it captures this row's
        // map and position.
        viewHolder.cb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean select = (boolean) m.get("ifSelect");

                // Unchecking only clears this entry; the checkbox already shows its own toggled
                // state, so no redraw is requested.
                if (select) {
                    m.put("ifSelect", false);
                } else {
                    // single selection: only the clicked item stays selected
                    int count = list.size();
                    for (int i =0;i<count;i++){
                        if(i != position){
                            list.get(i).put("ifSelect", false);
                        }else{
                            list.get(i).put("ifSelect", true);
                        }

                    }
                    // A redraw is needed so other visible rows drop their checks. For three
                    // entries with row 0 flagged, clicking row 2 leaves false, false, true.
                    notifyDataSetChanged();


                }
            }
        });

        // Applied after the listener so a recycled row shows this entry's flag rather than the
        // previous entry's.
        viewHolder.cb.setChecked((boolean) list.get(position).get("ifSelect"));


        return view;
    }

    class ViewHolder {
        CheckBox cb;
        TextView tvName;
        TextView tvId;

    }
}
