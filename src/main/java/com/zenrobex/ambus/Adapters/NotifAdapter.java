/*
 * Feeds a ListView with notification rows built from two lists, messages and dates, matched by
 * index. The constructor and update both copy the given lists into the adapter's own lists and
 * call notifyDataSetChanged, so later edits to the caller's lists show only after update runs
 * again. getView inflates notifications_list_item once per recycled row and keeps its four views
 * in a ViewHolder tag. Each bind sets the message and the date, hides the price view and sets the
 * app logo.
 */
package com.zenrobex.ambus.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrobex.ambus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification list: one row per message with its date (notifications_list_item: the
 * message in A_name, the date in A_id).
 */
public class NotifAdapter extends BaseAdapter {

    private Context con;
    /**
     * The row count follows this list; dates may hold fewer entries than messages.
     */
    private final List<String> messages = new ArrayList<>();
    private final List<String> dates = new ArrayList<>();

    public NotifAdapter(Context con, List<String> messages, List<String> dates) {
        update(con, messages, dates);
    }

    /**
     * Replaces the rows with copies of the given lists and redraws them.
     */
    public void update(Context con, List<String> messages, List<String> dates) {
        this.con = con;
        this.messages.clear();
        this.messages.addAll(messages);
        this.dates.clear();
        this.dates.addAll(dates);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts messages only, so a date past the last message is never shown.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after update the same id can name a different message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = LayoutInflater.from(con).inflate(R.layout.notifications_list_item, parent, false);
            vh = new ViewHolder();
            vh.message = convertView.findViewById(R.id.A_name);
            vh.date = convertView.findViewById(R.id.A_id);
            vh.price = convertView.findViewById(R.id.A_price);
            vh.image = convertView.findViewById(R.id.A_image);
            // A recycled convertView carries this holder, so the else branch skips the
            // findViewById lookups.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.message.setText(messages.get(position));
        // A message can arrive without a date.
        vh.date.setText(position < dates.size() ? dates.get(position) : "");
        vh.price.setVisibility(View.GONE);
        vh.image.setImageResource(R.drawable.app_logo);
        return convertView;
    }

    static class ViewHolder {
        TextView message, date, price;
        ImageView image;
    }
}
