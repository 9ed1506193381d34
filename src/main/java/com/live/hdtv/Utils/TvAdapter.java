/*
 * Feeds a ListView from a list of Tv entries, showing each entry's name in a row inflated from
 * layout_item. One row at a time can be highlighted: setSelectItem records its position and
 * triggers a redraw, and getView then shows the arrow image and blue text on that row.
 * setSelection separately moves the ListView's own selection and scrolls to a position. The
 * adapter keeps the caller's list itself, not a copy, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.live.hdtv.Utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.song.demo.R;

public class TvAdapter extends BaseAdapter {
    private List<Tv> list;
    private Context mcontext;
    /**
     * -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;

    public TvAdapter(Context context,List<Tv> list) {
        this.mcontext = context;
        this.list = list;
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
        // The id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its ViewHolder in its tag, so the findViewById lookups run
        // only once for each inflated view.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mcontext);
            convertView = inflater.inflate(R.layout.layout_item, null);
            holder = new ViewHolder();
            holder.tvname = convertView.findViewById(R.id.tvname);
            holder.ll_item = convertView.findViewById(R.id.ll_item);
            holder.rrrow = convertView.findViewById(R.id.rrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = list.get(position).getTvname();
        holder.tvname.setText(name);

        // Both branches set visibility and colour because a recycled view keeps the state of the
        // row it last showed.
        if (position == selectItem) {
            holder.rrrow.setVisibility(View.VISIBLE);
            holder.tvname.setTextColor(Color.parseColor("#0b9fff"));
        } else {
            holder.rrrow.setVisibility(View.GONE);
            holder.tvname.setTextColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
       // This reruns getView for the visible rows, so the old highlight is cleared and the new one
       // is drawn.
       notifyDataSetChanged();
    }
    //选中指定item放到可视范围内
    public void setSelection(ListView view,int pos) {
        if(view != null){
            // Positions outside the range are ignored; the check uses the ListView's count, which
            // includes any header or footer views.
            if (pos < 0 || pos >= view.getCount())
                return;
            view.setSelection(pos);
            view.smoothScrollToPosition(pos);
        }

    }
    public final  class  ViewHolder {
        public TextView tvname;
        public ImageView rrrow;
        public LinearLayout ll_item;
    }
}
