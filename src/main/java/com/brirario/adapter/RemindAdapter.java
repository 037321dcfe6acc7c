/*
 * Lists reminders in a ListView-style widget and makes each row a link to its rating. getView
 * takes the ViewHolder from a recycled row's tag or inflates a new row, then fills the avatar,
 * owner, content and a relative date. It also sets a click listener that opens RateDetailActivity
 * with the reminder's rate data id. The activity given to the constructor is both the inflater's
 * context and the one that starts the detail screen.
 */
package com.brirario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirario.R;
import com.brirario.activity.RateDetailActivity;
import com.brirario.model.RemindDataItem;
import com.brirario.util.TimeFormatter;
import com.brirario.widget.AvaterImageView;

import java.util.List;

public class RemindAdapter extends BaseAdapter {

    static final String TAG = RemindAdapter.class.getSimpleName();

    LayoutInflater inflater;
    List<RemindDataItem> items;
    Activity activity;

    public RemindAdapter(Activity activity, List<RemindDataItem> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    public RemindDataItem getRemindItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getRemindItem(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids change whenever items shift.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_remind, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture it.
        final RemindDataItem item = getRemindItem(i);
        viewHolder.avaterImg.setImageUrl(item.getTipAvaterUrl());
        viewHolder.nameTxt.setText(item.getTipOwner());
        viewHolder.contentTxt.setText(item.getTipContent());
        viewHolder.dateTxt.setText(TimeFormatter.formatTimeAgo(item.getTipDate()));

        // The listener is replaced on every call. A recycled row therefore opens the reminder it
        // now shows, not the one it held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, RateDetailActivity.class);
                // Only the id crosses to the detail screen, under the key "rateDataId".
                intent.putExtra("rateDataId", item.getRateDataId());
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.avater_img)
        AvaterImageView avaterImg;
        @BindView(R.id.name_txt)
        TextView nameTxt;
        @BindView(R.id.content_txt)
        TextView contentTxt;
        @BindView(R.id.date_txt)
        TextView dateTxt;

        public ViewHolder(View view) {
            // The tag is set before binding so getView can fetch this holder back from recycled
            // rows.
            view.setTag(this);
            ButterKnife.bind(this, view);
        }
    }
}
