/*
 * Turns a list of GroupPaging entries into category rows for a list view, reusing inflated rows
 * through a holder kept in each view's tag. Each row shows the item's token as its name and the
 * drawable whose resource id is the item's limit value. Tapping the thumbnail opens
 * SubCategoryActivity with the item's offset, token and cursor as extras.
 */
package com.belvivo.publicgroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivo.publicgroup.R;
import com.belvivo.publicgroup.activity.AdBaseActivity;
import com.belvivo.publicgroup.activity.SubCategoryActivity;
import com.belvivo.publicgroup.model.GroupPaging;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<GroupPaging> {

    int layoutRes;
    Context context;

    ArrayList<GroupPaging> items = new ArrayList<>();

    /**
     * context must be an Activity that also extends AdBaseActivity, because getView casts it to
     * both.
     */
    public CategoryAdapter(Context context, int layoutRes, ArrayList<GroupPaging> items) {
        super(context, layoutRes, items);

        this.layoutRes = layoutRes;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CategoryViewHolder holder;

        // Only new rows are inflated and get their typeface. Recycled rows take the holder from
        // the tag, so the binding below must set everything that differs between items.
        if (convertView == null) {
            Activity activity = (Activity) context;
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(layoutRes, parent, false);

            holder = new CategoryViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.img_thumbnail);
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.main);

            ((AdBaseActivity) context).applyTypeface(holder.mainLayout);

            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        GroupPaging item = items.get(position);

        holder.nameView.setText(item.getToken());

        try {
            // getLimit() is used as a drawable resource id. An id that does not resolve throws,
            // the exception is logged, and the row keeps its current image, which on a recycled
            // row may belong to another item.
            Drawable drawable = context.getResources().getDrawable(item.getLimit());
            holder.thumbView.setImageDrawable(drawable);

        } catch (Exception e) {
            Log.e("TAG", "getView: " + e);
        }
        // A new listener replaces the old one on every bind and captures position, so a recycled
        // row opens the item it currently shows.
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent i = new Intent(context, SubCategoryActivity.class);
                i.putExtra("categoryid", items.get(position).getOffset());
                i.putExtra("categoryname", items.get(position).getToken());
                i.putExtra("image", items.get(position).getCursor());

                context.startActivity(i);
            }
        });
        return convertView;
    }

    static class CategoryViewHolder {
        TextView nameView;
        ImageView thumbView;
        LinearLayout mainLayout;
    }
}
