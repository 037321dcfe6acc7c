/*
 * Shows a list of comments in a ListView-style widget. getView inflates a row only when no
 * recycled view is passed in, and keeps the row's ViewHolder in the view's tag. It then fills the
 * avatar, name, text and a relative date from the item at that position. The list is held by
 * reference rather than copied.
 */
package com.brirario.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirario.R;
import com.brirario.model.CommentDataItem;
import com.brirario.util.TimeFormatter;
import com.brirario.widget.AvaterImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<CommentDataItem> items;
    Activity activity;


    public CommentAdapter(Activity activity, List<CommentDataItem> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    public CommentDataItem getCommentItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getCommentItem(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever items shift.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            // A recycled row already carries its holder in its tag, set by the ViewHolder
            // constructor. Reading it here avoids a new inflation and a new binding for every row
            // scrolled into view.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CommentDataItem item = getCommentItem(i);
        viewHolder.avaterImg.setImageUrl(item.getCommentAvatarUrl());
        viewHolder.nameTxt.setText(item.getCommentName());
        viewHolder.commentTxt.setText(item.getContent());
        viewHolder.dateTxt.setText(TimeFormatter.formatTimeAgo(item.getCommentDate()));
        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.avater_img)
        AvaterImageView avaterImg;
        @BindView(R.id.name_txt)
        TextView nameTxt;
        @BindView(R.id.comment_txt)
        TextView commentTxt;
        @BindView(R.id.date_txt)
        TextView dateTxt;

        public ViewHolder(View view) {
            // The tag is set before binding so getView can recover this holder from any recycled
            // row.
            view.setTag(this);
            ButterKnife.bind(this, view);
        }
    }
}
