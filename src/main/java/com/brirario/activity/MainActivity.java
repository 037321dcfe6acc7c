package com.brirario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.update.download.FileDownloader;
import com.brirario.R;
import com.brirario.adapter.TabFragmentAdapter;
import com.brirario.fragment.ConversationListPickFragment;
import com.brirario.fragment.HomeFragment;
import com.brirario.fragment.MeFragment;
import com.brirario.manager.AppContext;
import com.brirario.manager.MainRemindManager;
import com.brirario.manager.RongImManager;
import com.brirario.rxbus.RxBus;
import com.brirario.rxbus.RxEvent;
import com.brirario.util.Logger;
import com.brirario.util.Navigator;
import com.brirario.util.StatusBarUtils;
import com.brirario.widget.MainTabBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen with three tabs, home, chat and me, backed by a ViewPager. The tab bar's left and
 * right buttons act on whichever tab is current.
 */
public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    static final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    TabFragmentAdapter pagerAdapter;

    HomeFragment homeFragment;
    ConversationListPickFragment chatFragment;
    MeFragment meFragment;

    MainTabBar homeTab;
    MainTabBar chatTab;
    MainTabBar meTab;

    /**
     * Starts at HOME, because page 0 is shown first.
     */
    TabState currentTab = TabState.HOME;

    List<String> tabTitles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();
    /**
     * The order must match tabTitles and fragments: home, chat, me.
     */
    int tabIcons[] = {R.drawable.tab_home,
            R.drawable.tab_chat,
            R.drawable.tab_me};

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RongImManager.getInstance().setCurrentUserInfo();
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases FileDownloader only after super.onDestroy has run.
        FileDownloader.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Runs on every resume, so unread and remind dots stay current after returning from other
        // screens.
        MainRemindManager.updateRemindDots(this, false);

        // Connects again on every resume.
        RongImManager.getInstance().connect();
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing the main screen.
        moveTaskToBack(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only fragments that are added are saved. putFragment rejects a fragment that is not in
        // the FragmentManager.
        if (homeFragment != null && homeFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, HomeFragment.class.getName(), homeFragment);
        }

        if (chatFragment != null && chatFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, ConversationListPickFragment.class.getName(), chatFragment);
        }

        if (meFragment != null && meFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, MeFragment.class.getName(), meFragment);
        }
    }

    private void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        //Android状态栏背景设置
        StatusBarUtils.setStatusBarColor(this, R.color.action_bar_bg);
        Navigator.applyNavBarInset(this);

        initTabs(savedInstanceState);
        registerRxEvents();

        MainRemindManager.updateRemindDots(this, true);
    }

    private void initTabs(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();

        tabTitles.clear();
        tabTitles.add(getString(R.string.tab_home_text));
        tabTitles.add(getString(R.string.tab_chat_text));
        tabTitles.add(getString(R.string.tab_me_text));

        fragments.clear();
        if (savedInstanceState != null) {
            // The keys are the class names, the same ones onSaveInstanceState writes under.
            homeFragment = (HomeFragment) fm.getFragment(savedInstanceState, HomeFragment.class.getName());
            chatFragment = (ConversationListPickFragment) fm.getFragment(savedInstanceState, ConversationListPickFragment.class.getName());
            meFragment = (MeFragment) fm.getFragment(savedInstanceState, MeFragment.class.getName());
        } else {
            homeFragment = new HomeFragment();
            chatFragment = new ConversationListPickFragment();
            meFragment = new MeFragment();
        }

        // The list order sets the page index: home 0, chat 1, me 2.
        fragments.add(homeFragment);
        fragments.add(chatFragment);
        fragments.add(meFragment);

        pagerAdapter = new TabFragmentAdapter(fm, tabTitles, this, fragments, tabIcons);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        // The limit is above the page count, so all three fragments stay alive when off screen.
        mViewPager.setOffscreenPageLimit(10);

        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Each tab gets a custom view from the adapter. The selected and unselected handlers look
        // for tab_text and tab_icon in it.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(i));
        }

        mTabLayout.addOnTabSelectedListener(this);

        homeTab = pagerAdapter.getTabView(getString(R.string.tab_home_text));
        chatTab = pagerAdapter.getTabView(getString(R.string.tab_chat_text));
        meTab = pagerAdapter.getTabView(getString(R.string.tab_me_text));

        // Must come after the tab views exist, because initActionBar styles homeTab directly.
        initActionBar();
        setupHomeTabClick();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateSelectedTab(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateUnselectedTab(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * The tab is identified by its displayed title, so the three title strings must differ. A
     * title no state matches makes fromTitle throw.
     */
    private void updateSelectedTab(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        TextView titleView = (TextView) tabView.findViewById(R.id.tab_text);
        ImageView iconView = (ImageView) tabView.findViewById(R.id.tab_icon);

        titleView.setTextColor(ContextCompat.getColor(this, R.color.tab_text_selected));

        currentTab = TabState.fromTitle(titleView.getText().toString());

        switch (currentTab) {
            case HOME:
                iconView.setImageResource(R.drawable.tab_home_selected);

                setTitleRes(R.string.tab_home_text);

                // Only the home tab shows the left button. The other tabs hide it.
                setLeftImage(R.drawable.btn_notification);
                setLeftVisible(true);
                setLeftText("");

                setRightImage(R.drawable.btn_edit);

                homeFragment.onTabSelected();
                break;

            case CHAT:
                iconView.setImageResource(R.drawable.tab_chat_selected);

                setTitleRes(R.string.tab_chat_text);
                setLeftVisible(false);
                setLeftText("");

                setRightImage(R.drawable.btn_new_chat);

                chatFragment.onTabSelected();
                break;
            case ME:
                iconView.setImageResource(R.drawable.tab_me_selected);

                setTitleRes(R.string.tab_me_text);

                setLeftVisible(false);
                setLeftText("");

                // The me tab has no right action, so the right button is hidden.
                setRightVisible(false);

                meFragment.onTabSelected();
                break;
        }
    }

    /**
     * Returns the title to the plain colour and the icon to its unselected drawable. A title
     * matching none of the three tabs keeps its icon.
     */
    private void updateUnselectedTab(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        TextView titleView = (TextView) tabView.findViewById(R.id.tab_text);
        ImageView iconView = (ImageView) tabView.findViewById(R.id.tab_icon);

        titleView.setTextColor(ContextCompat.getColor(this, R.color.tab_text));

        String title = titleView.getText().toString();
        if (getString(R.string.tab_home_text).equals(title)) {
            iconView.setImageResource(R.drawable.tab_home);
        } else if (getString(R.string.tab_chat_text).equals(title)) {
            iconView.setImageResource(R.drawable.tab_chat);
        } else if (getString(R.string.tab_me_text).equals(title)) {
            iconView.setImageResource(R.drawable.tab_me);
        }
    }

    @Override
    protected void onLeftClick() {
        switch (currentTab) {
            case HOME:
                homeFragment.openProfile();
                break;
            case CHAT:

                break;
            case ME:

                break;
        }
    }

    /**
     * Request codes 101 and 102 must match the cases in onActivityResult.
     */
    @Override
    protected void onRightClick() {
        switch (currentTab) {
            case HOME:
                homeFragment.pickContact(101);
                break;
            case CHAT:
                chatFragment.pickPhoneContact(102);
                break;
            case ME:
                break;
        }
    }

    /**
     * Gives the home tab its selected look for the first screen, the same as the HOME branch of
     * updateSelectedTab.
     */
    void initActionBar() {
        homeTab.textView.setTextColor(ContextCompat.getColor(this, R.color.tab_text_selected));
        homeTab.iconView.setImageResource(R.drawable.tab_home_selected);
        setTitleRes(R.string.tab_home_text);

        setLeftImage(R.drawable.btn_notification);
        setLeftText("");

        setRightImage(R.drawable.btn_edit);
    }

    /**
     * Tapping home while it is current refreshes the home page. From any other tab, the page
     * switches to home here.
     */
    void setupHomeTabClick() {
        pagerAdapter.getTabView(getString(R.string.tab_home_text)).tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentTab == TabState.HOME) {
                    homeFragment.triggerRefresh();
                } else {
                    mViewPager.setCurrentItem(pagerAdapter.indexOfTitle(getString(R.string.tab_home_text)));
                }
            }
        });
    }

    void registerRxEvents() {
        RxBus.getInstance().subscribe(this, new RxBus.EventListener() {
            @Override
            public void onEvent(RxEvent event) {
                Logger.debug(TAG, "receiveRxEvent : " + event);
                // Event codes not listed here are ignored. These codes are separate from the
                // request codes used in onActivityResult.
                switch (event.getCode()) {
                    case 101:
                        MainRemindManager.updateChatUnread(MainActivity.this);
                        break;
                    case 102:
                        MainRemindManager.updateRateTab(MainActivity.this);
                        break;
                    case 103:
                        MainRemindManager.updateRemindTips(MainActivity.this);
                        MainRemindManager.updateRateTab(MainActivity.this);
                        break;
                    case 105:
                        MainRemindManager.updateVersionDot(MainActivity.this);
                        MainRemindManager.updateVersionView(MainActivity.this);
                        break;
                }
            }
        });
    }

    public MainTabBar getHomeTab() {
        return homeTab;
    }

    public MainTabBar getChatTab() {
        return chatTab;
    }

    public MainTabBar getMeTab() {
        return meTab;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult ->  requestCode: " + requestCode + " data: " + data);
        // Cancelled or failed picks are ignored, and so are unknown request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    homeFragment.handleContactResult(data);
                    break;
                case 102:
                    chatFragment.handlePickedContact(data);
                    break;
            }
        }
    }

    public enum TabState {
        HOME,
        CHAT,
        ME;

        /**
         * Compares against the localized tab titles. Any other string throws
         * IllegalArgumentException.
         */
        public static TabState fromTitle(String title) {
            if (AppContext.getString(R.string.tab_home_text).equals(title)) {
                return HOME;
            } else if (AppContext.getString(R.string.tab_chat_text).equals(title)) {
                return CHAT;
            } else if (AppContext.getString(R.string.tab_me_text).equals(title)) {
                return ME;
            } else {
                throw new IllegalArgumentException("Invalid value for tab state: " + title);
            }
        }
    }

    public View getMeFragmentView() {
        return meFragment.getPointSettingView();
    }

}
