/*
 * Shows one image per string in data: getView inflates the caller-given layout res, caches its
 * cat_image view in a ViewHolder_grid tag, and has Glide load uri plus data[i] into it with a jeep
 * placeholder while loading. The layout passed in must contain a cat_image view.
 */
package com.zenrobex.ambus.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrobex.ambus.R;

public class Req_page_2_list_adapter extends BaseAdapter {

    LayoutInflater inflater;
    int res,id;
    String[] data;
    Context context;
    String uri;


    public Req_page_2_list_adapter(Context context, int main_cat_layouts, String[] data_category,String uri) {
        this.context=context;


        this.data=data_category;
        this.res=main_cat_layouts;
        this.uri=uri;

        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // Row count equals the array length, so a null array throws here.
        return data.length;

    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder_grid viewHolder_grid=null;

        if(view==null)
        {
            view=inflater.inflate(res, viewGroup, false);

            viewHolder_grid = new ViewHolder_grid();

            viewHolder_grid.cat_image =  view.findViewById(R.id.cat_image);


            view.setTag(viewHolder_grid);
        }
        else
        {
            viewHolder_grid=(ViewHolder_grid)view.getTag();
        }


        // Logs the full image address at error level for every bound row.
        Log.e("image",uri+data[i]);


        // The address is plain concatenation with no separator, so uri must already end with one
        // if the name needs it, for example a uri ending in a slash plus "a.png".
        Glide.with(context).load(uri+data[i]).placeholder(R.drawable.jeep).into(viewHolder_grid.cat_image);


        return view;
    }


    class ViewHolder_grid{

        TextView title;
        ImageView cat_image;

    }


}
