/*
 * Drives a RecyclerView feed of ratings of people. Each row shows the rated person, score,
 * comment, tags, star rating, date, rater and a net like count. The like and unlike buttons call
 * operateRate, which sends a request on an IO thread and, on success, bumps the item's counter and
 * redraws the count on the main thread. Tapping the avatar opens PeopleActivity, and tapping the
 * row goes through handleItemClick. The activity passed in is both the context for intents and the
 * lifecycle that requests are bound to.
 */
package com.brirario.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.brirario.R;
import com.brirario.activity.PeopleActivity;
import com.brirario.activity.PreRateActivity;
import com.brirario.activity.RateDetailActivity;
import com.brirario.api.RateRequests;
import com.brirario.api.StringResultSubscriber;
import com.brirario.model.RateeDataItem;
import com.brirario.util.GeoFormatter;
import com.brirario.util.Logger;
import com.brirario.util.NetworkUtils;
import com.brirario.util.TimeFormatter;
import com.brirario.util.UserStore;
import com.brirario.widget.AvaterImageView;
import com.brirario.widget.CntTextView;
import com.brirario.widget.RateeCntTextView;
import com.brirario.widget.TagsView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RateeAdapter extends RecyclerView.Adapter<RateeAdapter.RateeViewHolder> {

    static final String TAG = RateeAdapter.class.getSimpleName();
    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same items.
     */
    List<RateeDataItem> items;
    RxAppCompatActivity lifecycleProvider;

    public RateeAdapter(Activity activity, List<RateeDataItem> items) {
        // The activity must also be an RxAppCompatActivity, or this cast throws ClassCastException.
        // It is also the Context for intents, toasts and inflation.
        this.lifecycleProvider = (RxAppCompatActivity) activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RateeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every view type gets the same layout, since createHolder ignores viewType.
        return createHolder(viewGroup, i);
    }

    /**
     * NAV_BRIRARIO and NAV_ME both open PreRateActivity with the number and name. Any other type,
     * including null, opens the detail screen with the whole item.
     */
    private void handleItemClick(RateeDataItem item) {
        String type = item.getType();
        Logger.debug(TAG, "onItemViewOnClick type: " + type);
        if ("NAV_BRIRARIO".equals(type)) {
            Intent intent = new Intent(lifecycleProvider, PreRateActivity.class);
            intent.putExtra("phoneNumber", item.getRateeNumber());
            intent.putExtra("phoneName", item.getRateeName());
            lifecycleProvider.startActivity(intent);
        } else if ("NAV_ME".equals(type)) {
            Intent intent = new Intent(lifecycleProvider, PreRateActivity.class);
            intent.putExtra("phoneNumber", item.getRateeNumber());
            intent.putExtra("phoneName", item.getRateeName());
            lifecycleProvider.startActivity(intent);
        } else {
            Intent intent = new Intent(lifecycleProvider, RateDetailActivity.class);
            // The whole item travels as the extra "data", which requires RateeDataItem to be
            // Serializable or Parcelable for this putExtra call to compile.
            intent.putExtra("data", item);
            lifecycleProvider.startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(RateeViewHolder rateeViewHolder, int i) {
        bindHolder(rateeViewHolder, i);
    }

    public void bindHolder(final RateeViewHolder holder, int position) {
        // Listeners are set again on every bind and capture this item and holder. A recycled row
        // therefore acts on the item it currently shows.
        final RateeDataItem item = items.get(position);
        holder.nameTxt.setText(item.getRateeName());
        holder.avatarImg.setImageUrl(item.getRateeAvatarUrl());
        holder.countTxt.setCount(item.getRateeCount());
        holder.scoreTxt.setText(GeoFormatter.formatCoarse(item.getRateeScore()));
        String comment = item.getComment();
        // TextUtils.isEmpty treats null and "" alike, so either hides the comment. Both branches
        // set visibility because the holder may come from a row that showed a comment.
        if(!TextUtils.isEmpty(comment)) {
            holder.commentTxt.setVisibility(View.VISIBLE);
            holder.commentTxt.setText(comment);
        }
        else {
            holder.commentTxt.setVisibility(View.GONE);
        }

        List<String> tags = item.getTags();
        // A null list and an empty list both hide the tag view. It is made visible again only when
        // tags exist, for the same recycling reason as the comment.
        if(tags != null && tags.size() > 0) {
            holder.tagsView.setVisibility(View.VISIBLE);
            holder.tagsView.setTags(tags);
        }
        else {
            holder.tagsView.setVisibility(View.GONE);
        }

        holder.ratingBar.setRating(item.getRating());
        holder.dateTxt.setText(TimeFormatter.formatTimeAgo(item.getRateDate()));
        holder.raterNameTxt.setText(item.getRateName());

        // The shown count is likes minus unlikes. For example, 5 likes and 7 unlikes show -2, and
        // a net of zero hides the count. The success path in operateRate repeats this formula so
        // the two agree.
        long cntLikes = item.getLikeCount() - item.getUnLikeCount();
        holder.likeCntTxt.setVisibility(cntLikes != 0 ? View.VISIBLE : View.GONE);
        holder.likeCntTxt.setCount(cntLikes);

        holder.likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the counter view captured at bind time, so the callback can redraw it
                // without looking the row up again.
                operateRate(true, holder.likeCntTxt, item);
            }
        });

        holder.unlikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operateRate(false, holder.likeCntTxt, item);
            }
        });

        long commentCount = item.getCommentCount();
        // Only a positive comment count is shown; zero or a negative value hides the counter.
        holder.commentCntTxt.setVisibility(commentCount > 0 ? View.VISIBLE : View.GONE);
        holder.commentCntTxt.setCount(commentCount);

        holder.avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile screen gets the ratee's individual fields as separate extras rather
                // than the whole item.
                Intent intent = new Intent(lifecycleProvider, PeopleActivity.class);
                intent.putExtra("name", item.rateeName);
                intent.putExtra("phoneNumber", item.rateeNumber);
                intent.putExtra("avatarUrl", item.rateeAvatarUrl);
                intent.putExtra("rateScore", item.rateeScore);
                intent.putExtra("rateCount", item.rateeCount);
                lifecycleProvider.startActivity(intent);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleItemClick(item);
            }
        });
    }


    /**
     * Does nothing for NAV_BRIRARIO items. When offline, it only shows a toast and sends no request.
     */
    public void operateRate(final boolean like, final CntTextView likeCntTxt, final RateeDataItem item) {
        if (!"NAV_BRIRARIO".equals(item.getType())) {
            if (!NetworkUtils.isNetworkAvailable()) {
                Toast.makeText(lifecycleProvider, R.string.net_error_tip, Toast.LENGTH_SHORT).show();
            } else {
                // The request runs on an IO thread (subscribeOn), and results are delivered on the
                // main thread (observeOn) so the callbacks can touch views and show toasts.
                // bindToLifecycle stops delivery once the activity reaches the matching end of its
                // lifecycle.
                RateRequests.toggleRateLike(like, UserStore.getUserId(), item.getRateDataId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(lifecycleProvider.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new StringResultSubscriber<Void>() {
                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                Logger.error(TAG, "operateRateData onError errCode: " + errCode + " errMsg: " + errMsg + " like: " + like);
                                // The server's message is shown to the user as is, and the local
                                // counts stay unchanged.
                                Toast.makeText(lifecycleProvider, errMsg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(String s) {
                                Logger.debug(TAG, "operateRateData onSuccess " + " like: " + like);

                                // Counts change locally only after the server accepts the request.
                                // Each success adds one to the like or unlike counter, and nothing
                                // here subtracts. For example, a like on 3 likes and 1 unlike
                                // makes the net 3.
                                if(like)
                                    item.setLikeCount(item.getLikeCount() + 1);
                                else
                                    item.setUnLikeCount(item.getUnLikeCount() + 1);

                                long cntLikes = item.getLikeCount() - item.getUnLikeCount();
                                likeCntTxt.setVisibility(cntLikes != 0 ? View.VISIBLE : View.GONE);
                                likeCntTxt.setCount(cntLikes);
                            }
                        });
            }
        }
    }

    public RateeViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so item_home_flow's layout params apply
        // while the RecyclerView adds the view itself.
        View view = LayoutInflater.from(lifecycleProvider).inflate(R.layout.item_home_flow, parent, false);
        return new RateeViewHolder(view);
    }

    /**
     * Finds every child view once per inflated row, so bindHolder only sets values and avoids
     * repeated findViewById calls.
     */
    class RateeViewHolder extends RecyclerView.ViewHolder {
        AvaterImageView avatarImg;
        TextView nameTxt;
        RateeCntTextView countTxt;
        TextView scoreTxt;
        TextView commentTxt;
        TagsView tagsView;
        SimpleRatingBar ratingBar;
        TextView dateTxt;
        TextView raterNameTxt;

        View likeBtn;
        CntTextView likeCntTxt;
        View unlikeBtn;

        View commentBtn;
        CntTextView commentCntTxt;


        public RateeViewHolder(View view) {
            super(view);
            avatarImg = (AvaterImageView) view.findViewById(R.id.ratee_avater);
            scoreTxt = (TextView) view.findViewById(R.id.ratee_score_txt);
            nameTxt = (TextView) view.findViewById(R.id.ratee_name_txt);
            countTxt = (RateeCntTextView) view.findViewById(R.id.ratee_count_tips_txt);
            commentTxt = (TextView) view.findViewById(R.id.comment_txt);

            tagsView = (TagsView) view.findViewById(R.id.tags_view);
            // Set once here because every row in this feed uses coloured tags.
            tagsView.setColorFull(true);

            ratingBar = (SimpleRatingBar) view.findViewById(R.id.rate_bar);
            dateTxt = (TextView) view.findViewById(R.id.rate_date_txt);
            raterNameTxt = (TextView) view.findViewById(R.id.rater_name_txt);

            likeBtn = view.findViewById(R.id.like_btn);
            likeCntTxt = (CntTextView) view.findViewById(R.id.like_cnt_txt);
            unlikeBtn = view.findViewById(R.id.unlike_btn);
            commentBtn = view.findViewById(R.id.comment_btn);
            commentCntTxt = (CntTextView) view.findViewById(R.id.comment_cnt_txt);
        }
    }

}
