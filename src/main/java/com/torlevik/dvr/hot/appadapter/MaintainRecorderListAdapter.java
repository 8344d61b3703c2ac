/*
 * Shows maintenance records in a ListView. Each record is a single string holding fields separated
 * by "---", and getView splits it into a date, a service note, an old barcode and a new barcode
 * for one row. Rows reuse their inflated views through a ListHolder kept in the view tag.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;

import java.util.List;

import zuo.biao.library.util.Log;

public class MaintainRecorderListAdapter extends BaseAdapter {

    private Context ct;
    private LayoutInflater layoutInflater;
    /**
     * Each string is one record whose fields are separated by "---".
     */
    private List<String> datas;

    private class ListHolder{
        private TextView maintain_date;
        private TextView maintain_info;
        private TextView maintain_oldbarcode;
        private TextView maintain_newbarcode;
    }

    public MaintainRecorderListAdapter(Context currentContext, List<String> info) {
        this.ct = currentContext;
        this.datas = info;
        this.layoutInflater = LayoutInflater.from(ct);
    }


    @Override
    public int getCount() {
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;
    }

    /**
     * Replaces the list without notifying the view; the caller must trigger a refresh.
     */
    public void setDatas(List<String> datas){
        this.datas = datas;
    }



    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListHolder listHolder;

        if(convertView == null){
            listHolder = new ListHolder();
            convertView = layoutInflater.inflate(R.layout.item_maintain, null);
            listHolder.maintain_date = (TextView) convertView.findViewById(R.id.maintain_date);
            listHolder.maintain_info = (TextView) convertView.findViewById(R.id.maintain_info);
            listHolder.maintain_oldbarcode = (TextView) convertView.findViewById(R.id.maintain_oldbarcode);
            listHolder.maintain_newbarcode = (TextView) convertView.findViewById(R.id.maintain_newbarcode);
            convertView.setTag(listHolder);
        }else{
            listHolder = (ListHolder)convertView.getTag();
        }

        // With no list, the inflated row is returned without filling any text.
        if(datas == null){
            return convertView;
        }
        String record = datas.get(position);
        // For example, "d t---N---O---I" splits into [d t, N, O, I]. Records with fewer than four
        // parts leave the text views untouched.
        String[] detailArray = record.split("---");
        if(detailArray.length >= 4){
            // Only the part of the first field before the first space is shown; "d t" becomes "d".
            listHolder.maintain_date.setText(detailArray[0].split(" ")[0]);
            Log.i("trace"," detailArray[0]=="+detailArray[0]);
            Log.i("trace"," detailArray[0]=="+detailArray[1]);
            Log.i("trace"," detailArray[0]=="+detailArray[2]);
            Log.i("trace"," detailArray[0]=="+detailArray[3]);
            // Fields map in reverse order: part 3 is the service note, part 2 is the old barcode,
            // and part 1 is the new barcode.
            listHolder.maintain_info.setText(ct.getText(R.string.changservice)+" "+detailArray[3]);
            listHolder.maintain_oldbarcode.setText(ct.getText(R.string.old_barcode)+" "+detailArray[2]);
            listHolder.maintain_newbarcode.setText(ct.getText(R.string.new_barcode)+" "+detailArray[1]);
        }



        return convertView;
    }
}
