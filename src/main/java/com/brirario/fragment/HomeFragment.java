package com.brirario.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brirario.R;
import com.brirario.activity.PreRateActivity;
import com.brirario.activity.ProfileActivity;
import com.brirario.adapter.RateeAdapter;
import com.brirario.manager.AppContext;
import com.brirario.manager.ContactManager;
import com.brirario.manager.PreferenceUtil;
import com.brirario.model.RateeDataItem;
import com.brirario.presenter.ContactsPresenter;
import com.brirario.presenter.RateFlowView;
import com.brirario.rxbus.RxBus;
import com.brirario.rxbus.RxEvent;
import com.brirario.util.CursorUtils;
import com.brirario.util.Logger;
import com.brirario.util.PhoneUtils;
import com.brirario.util.ThreadUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: the "RATE_ALL" flow, stored entries first, then the server's, loaded as
 * RateFlowMeActivity loads its flow. Its action-bar buttons open the profile and pick a contact to
 * rate.
 */
public class HomeFragment extends BaseLifecycleLogFragment implements RateFlowView {

    static final String TAG = HomeFragment.class.getSimpleName();
    static final String TYPE = "RATE_ALL";

    TwinklingRefreshLayout mRefreshLay;
    RecyclerView mRecyclerView;
    View mProgressView;
    View mEmptyView;
    ContactsPresenter presenter;
    RateeAdapter adapter;
    List<RateeDataItem> rateeList = new ArrayList<>();

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLay = (TwinklingRefreshLayout) view.findViewById(R.id.refresh_lay);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mProgressView = view.findViewById(R.id.progress);
        mEmptyView = view.findViewById(R.id.empty_view);

        mRefreshLay.setOverScrollRefreshShow(false);
        mRefreshLay.setEnableLoadmore(false);
        mRefreshLay.setAutoLoadMore(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RateeAdapter(getActivity(), rateeList);
        mRecyclerView.setAdapter(adapter);

        mRefreshLay.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                updateEmptyView();
                ThreadUtils.runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.queryLastFlowFromServer(TYPE, System.currentTimeMillis());
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                ThreadUtils.runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long lastPageTimeMs = PreferenceUtil.getLong("pre_query_flow_last_date_" + TYPE, -1);
                        presenter.queryMoreFlowFromServer(TYPE, lastPageTimeMs);
                    }
                }, 500);
            }
        });

        presenter = new ContactsPresenter();
        presenter.attachView(this);
        presenter.loadFlowFromLocal(TYPE);
        mRefreshLay.startRefresh();

        // A rating made anywhere shows up in the feed.
        RxBus.getInstance().subscribe(this, new RxBus.EventListener() {
            @Override
            public void onEvent(RxEvent event) {
                if (event.getCode() == 104) {
                    mRefreshLay.startRefresh();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void showFlow(List<RateeDataItem> rateeDataItems, boolean clearFirst) {
        // As RateFlowMeActivity: an empty result keeps the entries shown.
        if (rateeDataItems != null && rateeDataItems.size() > 0) {
            if (clearFirst) {
                rateeList.clear();
            }
            rateeList.addAll(rateeDataItems);
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    @Override
    public void onFlowLoaded(boolean isSuccess, boolean isRefreshLatest) {
        // Whichever load ended, its progress goes.
        mRefreshLay.finishRefreshing();
        mRefreshLay.finishLoadmore();
        if (isSuccess && isRefreshLatest) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        mRefreshLay.setEnableLoadmore(enabled);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Toggles the progress and empty views on the empty view's visibility, as RateFlowMeActivity
     * does; the layout starts with the progress shown.
     */
    @Override
    public void updateEmptyView() {
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
        } else {
            mProgressView.setVisibility(View.GONE);
            mEmptyView.setVisibility(rateeList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void onTabSelected() {
        Logger.debug(TAG, "onTabSelected");
    }

    public void openProfile() {
        startActivity(new Intent(getActivity(), ProfileActivity.class));
    }

    /**
     * Started from the activity, so the result comes to MainActivity.onActivityResult, which
     * passes it to handleContactResult.
     */
    public void pickContact(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        intent.setType(Phone.CONTENT_TYPE);
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the rating of the picked contact's normalized number, as
     * ConversationListPickFragment.handlePickedContact opens a chat; a contact that cannot be read
     * offers the app's settings page.
     */
    public void handleContactResult(Intent data) {
        Cursor cursor = null;
        try {
            cursor = AppContext.getContentResolver().query(data.getData(),
                    new String[]{Phone.NUMBER, Phone.DISPLAY_NAME}, null, null, null);
            cursor.moveToFirst();
            String oriPhoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
            Logger.debug(TAG, "phoneNumber-->" + PhoneUtils.maskPhone(oriPhoneNumber));
            String phoneNumber = PhoneUtils.normalizePhone(oriPhoneNumber);
            if (PhoneUtils.isValidPhone(phoneNumber)) {
                String displayName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));

                Intent intent = new Intent(getActivity(), PreRateActivity.class);
                intent.putExtra("phoneNumber", phoneNumber);
                intent.putExtra("phoneName", displayName);
                startActivity(intent);

                ContactManager.getInstance().addContact(phoneNumber, displayName);
            } else {
                Toast.makeText(getActivity(), R.string.illegal_phone_number, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.exception(TAG, "handleContactResult Error ", e);
            new MaterialDialog.Builder(getActivity())
                    .iconRes(R.drawable.icon)
                    .limitIconToDefaultSize()
                    .title(R.string.dialog_contacts_perm_title)
                    .content(R.string.dialog_contacts_perm_content)
                    .positiveText(R.string.dialog_contacts_perm_yes)
                    .negativeText(R.string.dialog_contacts_perm_no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                            startActivity(intent);
                        }
                    })
                    .show();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }

    public void triggerRefresh() {
        mRefreshLay.startRefresh();
    }
}
