/*
 * Backs a RecyclerView list of groups. Each row is inflated from sub_cat_list_row, GroupViewHolder
 * looks up its views once, and bindGroupView fills the name, loads the image and sets the tap
 * handler. The adapter keeps the caller's list reference, so getItemCount follows that list.
 * Changes to the list show only after the matching notify call. The extras sent on tap are the
 * ones JoinGroupActivity reads in onCreate.
 */
package com.belvivo.publicgroup.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvivo.publicgroup.R;
import com.belvivo.publicgroup.activity.AdBaseActivity;
import com.belvivo.publicgroup.activity.JoinGroupActivity;
import com.belvivo.publicgroup.model.GroupDetails;
import com.belvivo.publicgroup.prefs.PrefsHelper;
import com.belvivo.publicgroup.view.RoundedImageView;

import java.util.ArrayList;

/**
 * RecyclerView adapter over GroupDetails. Each row shows the name and an image from getImage().
 * Tapping a row opens JoinGroupActivity.
 */
public class GroupAdapter extends RecyclerView.Adapter {

    ArrayList<GroupDetails> groups = new ArrayList<>();

    Context context;

    private PrefsHelper prefs;

    /**
     * context must be an AdBaseActivity, because bindGroupView casts it to apply the typeface.
     */
    public GroupAdapter(Context context,ArrayList<GroupDetails> groups) {
        this.context = context;
        this.groups = groups;
    }


    @Override
    public int getItemCount() {

        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is passed on but not used, so every row gets the same layout.
        return createGroupViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only returns GroupViewHolder instances.
        bindGroupView((GroupViewHolder) viewHolder, i);
    }

    /**
     * Called on every bind, including recycled holders. The listener is replaced each time, so a
     * row always opens the group at the position it was last bound to.
     */
    public void bindGroupView(final GroupViewHolder holder, final int pos) {

        holder.nameView.setText(groups.get(pos).getName());
        ((AdBaseActivity) context).applyTypeface(holder.mainLayout);
        // The image source is getImage(), the same value sent below as the "image" extra.
        Glide.with(context).load(groups.get(pos).getImage())
                .centerCrop()
                .placeholder(R.drawable.no_thumb)
                .dontAnimate()
                .into(holder.thumbView);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, JoinGroupActivity.class);

                i.putExtra("categoryid", groups.get(pos).getCategoryId());
                // The group's name travels under "categoryname", and JoinGroupActivity puts that
                // value in its name view.
                i.putExtra("categoryname", groups.get(pos).getName());
                i.putExtra("image", groups.get(pos).getImage());
                // "grouplink" carries getLink(). JoinGroupActivity parses this value as the
                // URI it opens and shares.
                i.putExtra("grouplink", groups.get(pos).getLink());

                context.startActivity(i);
            }
        });
    }

    public GroupViewHolder createGroupViewHolder(final ViewGroup parent, int type) {

        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the layout parameters are resolved.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_cat_list_row, parent, false);
        prefs = new PrefsHelper(context);
        GroupViewHolder holder = new GroupViewHolder(convertView);

        return holder;
    }


    /**
     * Views are found once when the holder is created and reused on each bind, so binding does no
     * findViewById lookups.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbView;
        public TextView nameView;
        LinearLayout mainLayout;

        public GroupViewHolder(View view) {
            super(view);

            thumbView = (RoundedImageView) view.findViewById(R.id.img_thumbnail);
            nameView = (TextView) view.findViewById(R.id.txt_name);
            mainLayout = (LinearLayout) view.findViewById(R.id.main);
        }
    }
}
