/*
 * Binds a list of SysFieldForm entries to list rows, choosing one of seven row layouts from each
 * entry's type. getView reads the entry at a position, inflates or recycles the matching layout
 * through a view holder, and fills it from the entry's label, value and field name. Image rows
 * open ImageLookActivity when a cell is tapped. The two expandable rows are picked out by field
 * name, and they rebuild their nested detail rows from the SysMaintainReport given to the
 * constructor, through addPartsView and initPartsViewMethod. The host sets listeners with the
 * set...CallBack methods, and getView calls notStateCallBack when the arrow image of an expandable
 * row is tapped.
 */
package com.valtevio.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.car.MaintainReportItem;
import com.valtevio.car.car.MaintainReportPart;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysMaintainReport;
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailsAdapter2  extends BaseAdapter{
    List<SysFieldForm> list;
    Context context;
    private  ocrClickCallBack ocrClickCallBack;//识别
    private editTextCallBack editTextCallBack;
    private removeImageCallBack removeImageCallBack;
    private takePicClickCallBack takePicClickCallBack;
    private lookClickCallBack lookClickCallBack;
    /**
     * Of the stored callbacks, this is the only one getView invokes; while it is null, a tap on an
     * expandable row's arrow image does nothing.
     */
    private notStateCallBack notStateCallBack;
    private yesStateCallBack yesStateCallBack;
    /**
     * ListView needs every value from getItemViewType to lie between 0 and TYPE_COUNT-1, so each
     * entry's type must be one of the seven VALUE_ constants below.
     */
    public static final int TYPE_COUNT = 7;
    /**
     * These values are also the switch labels in getView. TEXT and TEXTVIEW share one layout and
     * holder, and SAN and LIU share another.
     */
    public static final int VALUE_TIME_TIP = 0;
    public static final int VALUE_LEFT_TEXT = 1;
    public static final int VALUE_LEFT_SAN = 2;
    public static final int VALUE_LEFT_TEXTVIEW = 3;
    public static final int VALUE_LEFT_SI= 4 ;
    public static final int VALUE_LEFT_WU= 5 ;                           //标题
    public static final int VALUE_LEFT_LIU= 6 ;
    /**
     * Holds the part and labor-item lists shown under the expandable rows. It is read on every
     * bind of a SAN or LIU row, so it must be non-null whenever such a row is shown.
     */
    private SysMaintainReport sysMaintainReport;
    /**
     * Cleared on the first bind of each row. Detail rows are rebuilt in layout_add on every bind,
     * after the rows left there by an earlier bind are removed.
     */
    private boolean isWX=true;
    /**
     * Set to false on every bind of the maintainReportItemList row, as isWX is for the parts row.
     */
    private boolean isGS=true;
    /**
     * The list is held, not copied. After it changes, call notifyDataSetChanged so that getCount
     * and getView see the new entries.
     */
    public ServiceDetailsAdapter2(List<SysFieldForm> list,SysMaintainReport  sysMaintainReport, Context context) {
        this.list = list;
        this.context = context;
        this.sysMaintainReport=sysMaintainReport;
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
        // The position is used as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the entry's own type as the view type means ListView only hands back a convertView
        // that was inflated by the same switch case, so the tag cast in that case matches.
        SysFieldForm sysFieldForm = list.get(position);
        return sysFieldForm.getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The value, label, name and showFlag read here feed all the cases below.
        final SysFieldForm sysFieldForm = list.get(position);
        sysFieldForm.getRequiredFlag();
        // The type comes from the entry itself. An entry whose type is outside 0 to 6 matches no
        // case, and the method then returns convertView unchanged.
        int type = getItemViewType(position);
        String value =sysFieldForm.getValue();
        String fieldLabel =sysFieldForm.getFieldLabel();
        String fieldName =sysFieldForm.getFieldName();
        int showFlag=sysFieldForm.getShowFlag();
        // view starts as the recycled row and is replaced only when a case inflates a fresh one.
        View view = convertView;
        Holder holder;
        PhoneHolder phoneHolder;
        PhoneHolder2 phoneHolder2;
        PhoneHolder3 phoneHolder3;
        HolderHintText holderHintText;
        switch (type) {
            case VALUE_TIME_TIP:
                // Inflating with a null parent means the root layout attributes in the XML are not
                // applied to the row.
                if (convertView == null) {
                    holder = new Holder();
                    view = LayoutInflater.from(context).inflate(R.layout.textview_default_item2, null);
                    holder.tv_name=(TextView) view.findViewById(R.id.tv_name);
                    holder.tv_value=(TextView) view.findViewById(R.id.tv_value);
                    holder.line1=(LinearLayout) view.findViewById(R.id.line1);
                    view.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                holder.tv_name.setText(fieldLabel);
                holder.tv_value.setText(value);
                // showFlag 0 hides the value line and any other value shows it. Both branches run,
                // so a recycled row doesn't keep the previous entry's visibility.
                if(showFlag==0){
                    holder.line1.setVisibility(View.GONE);
                }else {
                    holder.line1.setVisibility(View.VISIBLE);
                }
                // fieldName must be non-null here. The oilSite row gets 20 px of bottom padding
                // and the shape_out_car_item_bot drawable. Every other row resets padding and
                // background, because the recycled view may have come from the oilSite row.
                if(fieldName.equals("oilSite")){
                    view.setPadding(0,0,0,20);
                    holder.line1.setBackground(context.getDrawable( R.drawable.shape_out_car_item_bot));
                }else {
                    view.setPadding(0,0,0,0);
                    holder.line1.setBackgroundColor(context.getResources().getColor(R.color.whites) );
                }
                break;
            case VALUE_LEFT_TEXT:
                if (convertView == null) {
                    phoneHolder = new PhoneHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.add_oil_itme_phone_default, null);
                    phoneHolder.tv_name=(TextView) view.findViewById(R.id.tv_name);
                    phoneHolder.tv_ago_photo=(TextView) view.findViewById(R.id.tv_ago_photo);
                    phoneHolder.gridView_ago_photo=(GridView) view.findViewById(R.id.gridView_ago_photo);
                    view.setTag(phoneHolder);
                } else {
                    phoneHolder = (PhoneHolder) convertView.getTag();
                }
                phoneHolder.tv_name.setText(fieldLabel);
                // For this row type, only the voucherFileId field fills the grid, and it takes its
                // paths from getAddOilBackPaths.
                if(fieldName.equals("voucherFileId")) {
                    final List<String> addOilAgoPaths=sysFieldForm.getAddOilBackPaths();
                    if(addOilAgoPaths!=null){
                        IamgeDefuatAdapter iamgeDefuatAdapter=new IamgeDefuatAdapter(context,addOilAgoPaths);
                        phoneHolder.gridView_ago_photo.setAdapter(iamgeDefuatAdapter);
                    }
                    // The counter shows the path count over four; three paths, for example, give
                    // "3/4".
                    if(addOilAgoPaths!=null)
                        phoneHolder.tv_ago_photo.setText(addOilAgoPaths.size()+"/4");
                    // A tap opens ImageLookActivity with the tapped cell's path and load set to
                    // true. The click's position parameter is the grid cell index and shadows the
                    // row position.
                    phoneHolder.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> view, View v, int position, long id) {
                            LogDog.e("path = "+addOilAgoPaths.get(position));
                            Intent intent=new Intent(context, ImageLookActivity.class);
                            intent.putExtra("path",addOilAgoPaths.get(position));
                            intent.putExtra("load",true);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case VALUE_LEFT_SAN:
                if (convertView == null) {
                    phoneHolder2 = new PhoneHolder2();
                    view = LayoutInflater.from(context).inflate(R.layout.add_server_item_default, null);
                    phoneHolder2.tv_name=(TextView) view.findViewById(R.id.tv_name);
                    phoneHolder2.view=(ImageView) view.findViewById(R.id.view);
                    phoneHolder2.layout_add=(LinearLayout) view.findViewById(R.id.layout_add);
                    view.setTag(phoneHolder2);
                } else {
                    phoneHolder2 = (PhoneHolder2) convertView.getTag();
                }
                phoneHolder2.tv_name.setText(fieldLabel);
                // This runs for every row of this type, including rows whose field name adds
                // nothing, so detail rows from a recycled view never show under another entry.
                phoneHolder2.layout_add.removeAllViews();
                // The listener is replaced on each bind, so a recycled row reports its current
                // position and entry to notStateCallBack.
                phoneHolder2.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (notStateCallBack != null) {
                            notStateCallBack.notStateClick(position,sysFieldForm);
                        }
                    }
                });
                // When fieldName is maintainReportPartList, this list must
                // be non-null.
                List<MaintainReportPart> maintainReportPartList = sysMaintainReport.getMaintainReportPartList();
                // Each pass adds one detail row and refills every row so far from the part list by
                // index. For three parts, the calls fill 1, then 2, then 3 rows, ending with rows
                // numbered 1 to 3. Type 0 selects parts, and with no parts nothing is added.
                if(fieldName.equals("maintainReportPartList")){
                    isWX=false;
                    LogDog.e("fieldName="+fieldName);
                    // Collects the detail rows inflated in this bind; initPartsViewMethod pairs
                    // each row's index in this list with the part at the same index.
                    ArrayList<View> arrayList2=new ArrayList<>();
                    for(int i=0;i<maintainReportPartList.size();i++){
                        addPartsView(phoneHolder2.layout_add,phoneHolder2.view,arrayList2,0);
                    }
                }
                break;
            case VALUE_LEFT_TEXTVIEW:
                if (convertView == null) {
                    phoneHolder = new PhoneHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.add_oil_itme_phone_default, null);
                    phoneHolder.tv_name=(TextView) view.findViewById(R.id.tv_name);
                    phoneHolder.tv_ago_photo=(TextView) view.findViewById(R.id.tv_ago_photo);
                    phoneHolder.gridView_ago_photo=(GridView) view.findViewById(R.id.gridView_ago_photo);
                    view.setTag(phoneHolder);
                } else {
                    phoneHolder = (PhoneHolder) convertView.getTag();
                }
                phoneHolder.tv_name.setText(fieldLabel);
                // Works like the voucher grid above, but for pictureFileIds and fed by
                // getAddOilAgoPaths.
                if(fieldName.equals("pictureFileIds")) {
                    final List<String> addOilAgoPaths=sysFieldForm.getAddOilAgoPaths();
                    if(addOilAgoPaths!=null){
                        IamgeDefuatAdapter iamgeDefuatAdapter=new IamgeDefuatAdapter(context,addOilAgoPaths);
                        phoneHolder.gridView_ago_photo.setAdapter(iamgeDefuatAdapter);
                    }
                    if(addOilAgoPaths!=null)
                        phoneHolder.tv_ago_photo.setText(addOilAgoPaths.size()+"/4");
                    phoneHolder.gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> view, View v, int position, long id) {
                            LogDog.e("path = "+addOilAgoPaths.get(position));
                            Intent intent=new Intent(context, ImageLookActivity.class);
                            intent.putExtra("path",addOilAgoPaths.get(position));
                            intent.putExtra("load",true);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case VALUE_LEFT_SI:
                if (convertView == null) {
                    phoneHolder3 = new PhoneHolder3();
                    view = LayoutInflater.from(context).inflate(R.layout.textview_default_item, null);
                    phoneHolder3.tv_name=(TextView) view.findViewById(R.id.tv_name);
                    // The tv_value view is held as et_licheng and shows the entry's value text.
                    phoneHolder3.et_licheng=(TextView) view.findViewById(R.id.tv_value);
                    phoneHolder3.line1=(LinearLayout) view.findViewById(R.id.line1);
                    phoneHolder3.ll_info=(LinearLayout) view.findViewById(R.id.ll_info);
                    view.setTag(phoneHolder3);
                } else {
                    phoneHolder3 = (PhoneHolder3) convertView.getTag();
                }
                phoneHolder3.tv_name.setText(fieldLabel);
                phoneHolder3.et_licheng.setText(value);
                break;
            case VALUE_LEFT_WU:
                if (convertView == null) {
                    holderHintText = new HolderHintText();
                    view = LayoutInflater.from(context).inflate(R.layout.add_hint_item, null);
                    holderHintText.tv_title_hint=(TextView)view.findViewById(R.id.tv_title_hint);
                    view.setTag(holderHintText);
                } else {
                    holderHintText = (HolderHintText) convertView.getTag();
                }
                // Title rows show only the field label; the value and showFlag play no part here.
                holderHintText.tv_title_hint.setText(sysFieldForm.getFieldLabel());
                break;
            case VALUE_LEFT_LIU:
                if (convertView == null) {
                    phoneHolder2 = new PhoneHolder2();
                    view = LayoutInflater.from(context).inflate(R.layout.add_server_item_default, null);
                    phoneHolder2.tv_name=(TextView) view.findViewById(R.id.tv_name);
                    phoneHolder2.view=(ImageView) view.findViewById(R.id.view);
                    phoneHolder2.layout_add=(LinearLayout) view.findViewById(R.id.layout_add);
                    view.setTag(phoneHolder2);
                } else {
                    phoneHolder2 = (PhoneHolder2) convertView.getTag();
                }
                phoneHolder2.tv_name.setText(fieldLabel);
                phoneHolder2.layout_add.removeAllViews();
                // As for the parts row, the arrow image forwards the current position and entry to
                // notStateCallBack.
                phoneHolder2.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (notStateCallBack != null) {
                            notStateCallBack.notStateClick(position,sysFieldForm);
                        }
                    }
                });
                // When fieldName is maintainReportItemList, this list must
                // be non-null.
                List<MaintainReportItem> maintainReportItemList = sysMaintainReport.getMaintainReportItemList();
                // Works like the parts row, but passes type 1 so that initPartsViewMethod reads
                // the labor-item list; for two items the rows are numbered 1 and 2.
                if(fieldName.equals("maintainReportItemList")){
                    isGS = false;
                    LogDog.e("fieldName="+fieldName);
                    ArrayList<View> arrayList=new ArrayList<>();
                    for(int i=0;i<maintainReportItemList.size();i++) {
                        addPartsView(phoneHolder2.layout_add, phoneHolder2.view, arrayList,1);
                    }
                }
                break;
        }
        return view;
    }
    /**
     * Listener types for the host, each stored by its own set...CallBack method. A click handler
     * reads the field when the tap happens, so a setter called after binding still takes effect.
     */
    public interface ocrClickCallBack{
        public void okClick(int pos);
    }
    public interface editTextCallBack{
        public void editTextValue(int pos,String value);
    }
    public interface removeImageCallBack{
        public void removeImageClick(int pos,int removePosition,SysFieldForm sysFieldForm);
    }
    public interface takePicClickCallBack{
        public void takePicClickCallBack(SysFieldForm sysFieldForm);
    }
    public interface lookClickCallBack{
        public void lookClick(int pos,int removePosition);
    }
    /**
     * Receives the row position and its entry when an expandable row's arrow image is tapped.
     */
    public interface notStateCallBack{
        public void notStateClick(int pos, SysFieldForm sysFieldForm);
    }
    public interface yesStateCallBack{
        public void yesState1Click(int pos);
    }
    public void setEditTextCallBack(editTextCallBack editTextCallBack){
        this.editTextCallBack=editTextCallBack;
    }
    public void setOcrClickCallBack(ocrClickCallBack ocrClickCallBack){
        this.ocrClickCallBack=ocrClickCallBack;
    }
    public void setRemoveImageCallBack(removeImageCallBack removeImageCallBack){
        this.removeImageCallBack=removeImageCallBack;
    }
    public void setTakePicClickCallBack(takePicClickCallBack takePicClickCallBack){
        this.takePicClickCallBack=takePicClickCallBack;
    }
    public void setLookClickCallBack(lookClickCallBack lookClickCallBack){
        this.lookClickCallBack=lookClickCallBack;
    }
    public void setNotStateCallBack(notStateCallBack notStateCallBack){
        this.notStateCallBack=notStateCallBack;
    }
    public void setYesStateCallBack(yesStateCallBack yesStateCallBack){
        this.yesStateCallBack=yesStateCallBack;
    }
    /**
     * Kept in the view tag of VALUE_TIME_TIP rows.
     */
    class Holder{
        private TextView tv_name,tv_value;
        private LinearLayout line1;
        private TextWatcher textWatcher;
        boolean isTextWatcherSet;
    }
    /**
     * Shared by VALUE_LEFT_TEXT and VALUE_LEFT_TEXTVIEW rows, which inflate the same layout.
     */
    class PhoneHolder{
        private TextView tv_name,tv_ago_photo;
        private GridView gridView_ago_photo;
    }
    /**
     * Shared by the two expandable row types; layout_add is the container for their nested detail
     * rows.
     */
    class PhoneHolder2{
        private TextView tv_name;
        private ImageView view;
        private LinearLayout layout_add;
    }
    /**
     * Kept in the view tag of VALUE_LEFT_SI rows.
     */
    class PhoneHolder3{
        private TextView tv_name;
        private TextView et_licheng;
        private LinearLayout line1;
        private LinearLayout ll_info;
        private TextWatcher textWatcher;
        boolean isTextWatcherSet;
    }
    class HolderText{
        private TextView tv_name,tv_read;
        private TextView tv_value;
        private LinearLayout line3;
    }
    /**
     * Kept in the view tag of VALUE_LEFT_WU title rows.
     */
    class HolderHintText{
        private TextView tv_title_hint;
    }

    /**
     * 动态在linearlayout中插入一个view
     */
    private void addPartsView(LinearLayout layout,ImageView view,List<View> list,final  int  type) {
        // The row is inflated without a parent and then added, so each call appends one more row
        // at the bottom of the layout.
        View view1 = LayoutInflater.from(context).inflate(R.layout.service_parts_item_default, null, false);  //复用同一个布局
        layout.addView(view1);
        list.add(view1);
        // Refills every row collected so far, not only the new one, so n calls do 1+2+…+n row
        // fills.
        initPartsViewMethod(layout,view,list,type);
    }
    /**
     * 配件清单
     */
    private void  addAccessoryDetail(LinearLayout layout,ImageView view,SysFieldForm sysFieldForm){
        // A visible container becomes gone and shows icon_right; any other state becomes visible
        // and shows icon_up.
        if(layout.getVisibility()==View.VISIBLE){
            layout.setVisibility(View.GONE);
            view.setImageResource(R.drawable.icon_right);
        }else {
            layout.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.icon_up);
        }
    }
    /**
     * 填充动态view中的配件或工时明细
     */
    private void initPartsViewMethod(LinearLayout layout,ImageView big,List<View > viewList,int type){
        // Shows icon_up when the row list holds any view and icon_right when it is empty.
        if(viewList.size()==0){
            big.setImageResource(R.drawable.icon_right);
        }else {
            big.setImageResource(R.drawable.icon_up);
        }
        for(int i=0; i< viewList.size(); i++){
            View view1 = viewList.get(i);
            TextView title=(TextView) view1.findViewById(R.id.tv_title);
            // Type 0 labels the row as a part and reads getMaintainReportPartList; any other type
            // labels it as a labor item and reads getMaintainReportItemList.
            if(type==0){
                title.setText("配件名称");
            }else {
                title.setText("工时项目");
            }

            TextView del=(TextView)view1.findViewById(R.id.tv_number);
            TextView name=(TextView)view1.findViewById(R.id.edit_name);
            TextView  number=(TextView)view1.findViewById(R.id.edit_number);
            TextView  price=(TextView)view1.findViewById(R.id.edit_price);
            TextView  sum=(TextView)view1.findViewById(R.id.edit_sum);
            TextView  dis=(TextView)view1.findViewById(R.id.edit_dis);
            TextView  discounts=(TextView)view1.findViewById(R.id.edit_discounts);
            TextView  receipts=(TextView)view1.findViewById(R.id.edit_receipts);
            if(type==0) {
                // Row i shows entry i of the list, so viewList must not hold more views than the
                // list has entries.
                MaintainReportPart maintainReportPart = sysMaintainReport.getMaintainReportPartList().get(i);
                name.setText(maintainReportPart.getPartsName());
                // Appending "" turns the count into text before setText.
                number.setText(maintainReportPart.getPartsNumber() + "");
                price.setText(maintainReportPart.getPartsCost());
                sum.setText(maintainReportPart.getTotalMoney());
                dis.setText(maintainReportPart.getDiscountRate());
                discounts.setText(maintainReportPart.getDiscountMoney());
                receipts.setText(maintainReportPart.getPayMoney());
            }else {
                MaintainReportItem maintainReportItem = sysMaintainReport.getMaintainReportItemList().get(i);
                name.setText(maintainReportItem.getItemName());
                number.setText(maintainReportItem.getNumber()+ "");
                price.setText(maintainReportItem.getItemCost());
                sum.setText(maintainReportItem.getTotalMoney());
                dis.setText(maintainReportItem.getDiscountRate());
                discounts.setText(maintainReportItem.getDiscountMoney());
                receipts.setText(maintainReportItem.getPayMoney());
            }
            // Row numbers start at 1. Concatenating with "" passes a String, because setText with
            // a bare int would look the number up as a string resource id.
            del.setText(((i+1)+""));
        }
    }

}
