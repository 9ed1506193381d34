/*
 * Feeds a ListView from a list of Tv entries using the layout_item2 row, which shows both the
 * trimmed tvid and the name. As in TvAdapter, setSelectItem records one highlighted position and
 * redraws the list, and setSelection moves and scrolls the ListView to a checked position. Here
 * the highlighted row is marked by the selectcolor background and a visible arrow, while the text
 * stays white on every row. The caller's list is held by reference, not copied.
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

public class TvAdapter2 extends BaseAdapter {

    private List<Tv> list;
    private Context mcontext;
    /**
     * -1 matches no position, so no row starts out highlighted.
     */
    private int selectItem = -1;

    public TvAdapter2(Context context,List<Tv> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mcontext);
            convertView = inflater.inflate(R.layout.layout_item2, null);
            holder = new ViewHolder();
            holder.tvid=convertView.findViewById(R.id.tvid);
            holder.tvname = convertView.findViewById(R.id.tvname);
            holder.rrow2 = convertView.findViewById(R.id.rrow2);
            holder.ll_item2 = convertView.findViewById(R.id.ll_item2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tvid is trimmed before display; for entries from readjson2 this is a three-digit
        // number such as "001".
        holder.tvid.setText(list.get(position).getTvid().trim());
        holder.tvname.setText(list.get(position).getTvname());
        if (position == selectItem) {
           holder.rrow2.setVisibility(View.VISIBLE);
            // The background is set in both branches because a recycled row would otherwise keep
            // the highlight of the row it last showed.
            convertView.setBackgroundResource(R.drawable.selectcolor);

        } else {
            holder.rrow2.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.drawable.default_color);

        }
        // Text colour is forced to white on every bind, so it never depends on the selection state
        // or on recycling.
        holder.tvid.setTextColor(Color.parseColor("#ffffff"));
        holder.tvname.setTextColor(Color.parseColor("#ffffff"));

        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        // Triggers getView for the visible rows so the previous highlight is cleared.
        notifyDataSetChanged();
    }

    public void setSelection(ListView view,int pos) {
        if(view != null) {
            // Positions below zero or at or beyond the ListView's count are ignored, and the list
            // is left where it is.
            if (pos < 0 || pos >= view.getCount())
                return;
            view.setSelection(pos);
            view.smoothScrollToPosition(pos);
        }
    }
    public final  class  ViewHolder {
        public TextView tvname;
        public TextView tvid;
        public LinearLayout ll_item2;
        public ImageView rrow2;
    }
}
