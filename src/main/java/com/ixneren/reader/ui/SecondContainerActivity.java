/*
 * An Android activity that hosts exactly one fragment, chosen by an integer flag in the launching
 * Intent. The static factory methods build Intents that carry the flag and the extras each
 * fragment needs. onCreate copies those extras into fields. buildFragmentForFlag then creates the
 * matching fragment class by reflection, fills its argument Bundle and records a tag. onCreate
 * adds or shows that fragment in the frame container and sets up a title bar, or finishes the
 * activity when no fragment results.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.mianfeia.book.R;

public class SecondContainerActivity extends AnalyticsSupportedActivity {
    /**
     * Extra key under which every factory method stores the flag and from which onCreate reads it
     * into containerType.
     */
    private static final String EXTRA_FLAG_KEY = "flag";
    /**
     * Selects the branch in buildFragmentForFlag: 6 to 9 each build a fragment, while any other
     * value, including the default 0 when the extra is missing, yields null and the activity
     * finishes.
     */
    private int containerType;
    /**
     * Class names passed to Class.forName. Each must name a Fragment subclass with an accessible
     * no-argument constructor, or instantiateFragment returns null.
     */
    private static final String RANKINGS_FRAGMENT_CLASS = "com.ixneren.reader.index.fragment.BookRankingsFragment";
    private static final String STORE_MAIN_FRAGMENT_CLASS = "com.ixneren.reader.index.fragment.BookStoreMainFragment";
    private static final String STORE_FRAGMENT_CLASS = "com.ixneren.reader.index.fragment.BookStoreFragment";
    private static final String STORE_CHILD_FRAGMENT_CLASS = "com.ixneren.reader.index.fragment.BookStoreChildFragment";
    /**
     * Tags used both to add the fragment and to look it up again in onCreate. Cases 8 and 9 share
     * STORE_FRAGMENT_TAG.
     */
    private static final String RANKINGS_FRAGMENT_TAG = "BookRankingsFragment";
    private static final String CLASSIFICATION_FRAGMENT_TAG = "BookStoreClassficationFragment";
    private static final String STORE_FRAGMENT_TAG = "BookStoreFragment";
    private static final String STORE_FRAGMENT_TAG_2 = "BookStoreFragment";

    public static final String RANKING_URL = "client://ranking";
    public static final String STORE_URL = "client://store";
    public static final String STORE_CHILD_URL = "client://store_child";
    public static final String RANK_HOST = "rank";

    @Override
    public String getPageId() {
        // Joins the container type with this instance's hashCode, so two open pages of the same
        // type get different ids, e.g. "SecondContainerActivity.7.12345".
        return "SecondContainerActivity." + containerType + "." + hashCode();
    }

    /**
     * Sets only the flag, so every other extra read in onCreate comes back null.
     */
    public static Intent newIntentWithFlag(Context packageContext, int flag) {
        Intent intent = new Intent(packageContext, SecondContainerActivity.class);
        intent.putExtra(EXTRA_FLAG_KEY, flag);
        return intent;
    }

    public static Intent newRankIntent(Context packageContext, int flag, String type, String classify) {
        Intent intent = new Intent(packageContext, SecondContainerActivity.class);
        intent.putExtra(EXTRA_FLAG_KEY, flag);
        intent.putExtra("currentBookRankType", type);
        intent.putExtra("rankClassifyType", classify);
        return intent;
    }

    /**
     * Any of the three caught reflection exceptions is printed and null is returned to the caller.
     */
    private Fragment instantiateFragment(String fragmentClass) {
        Fragment fragment = null;
        try {
            Class cla = Class.forName(fragmentClass);
            fragment = (Fragment) cla.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    private String currentBookRankType;
    private String rankClassifyType;
    private String fragmentTag;
    private String boardName;
    private String categoryId;
    private String labelTitle;
    private String source;

    /**
     * Reads the fields that onCreate fills from the Intent, so it must run after them. As a side
     * effect it sets fragmentTag, which onCreate uses for the lookup and the add.
     */
    public Fragment buildFragmentForFlag() {
        Fragment fragment = null;
        Bundle args = new Bundle();
        switch (containerType) {
            // Builds the same rankings fragment as case 7, but also logs a statistics event,
            // passes "from" and uses the classification tag.
            case 6:
                StatisticsManager.getInstance().logEvent("2401", "1-2");
                fragment = instantiateFragment(RANKINGS_FRAGMENT_CLASS);
                args.putBoolean("isMain", false);
                args.putString("currentBookRankType", currentBookRankType);
                args.putString("rankClassifyType", rankClassifyType);
                args.putString("from", source);
                fragmentTag = CLASSIFICATION_FRAGMENT_TAG;

                fragment.setArguments(args);
                break;

            case 7:

                fragment = instantiateFragment(RANKINGS_FRAGMENT_CLASS);
                args.putBoolean("isMain", false);
                args.putString("currentBookRankType", currentBookRankType);
                args.putString("rankClassifyType", rankClassifyType);
                fragmentTag = RANKINGS_FRAGMENT_TAG;

                fragment.setArguments(args);
                break;
            case 8:
                fragment = instantiateFragment(STORE_FRAGMENT_CLASS);
                args.putBoolean("isMain", false);
                fragmentTag = STORE_FRAGMENT_TAG;
                fragment.setArguments(args);
                break;
            case 9:

                // Passes labelTitle under the argument key "channelType".
                fragment = instantiateFragment(STORE_CHILD_FRAGMENT_CLASS);
                args.putBoolean("isMain", false);
                args.putString("channelType", labelTitle);
                args.putString("boardName", boardName);
                // A null or non-numeric categoryId, e.g. "abc", makes parseInt throw
                // NumberFormatException. The empty catch then leaves "flid" out of the arguments
                // instead of failing.
                try {
                    int id = Integer.parseInt(categoryId);
                    args.putInt("flid", id);
                } catch (Exception e) {

                }
                fragmentTag = STORE_FRAGMENT_TAG;
                fragment.setArguments(args);

                break;
            default:
                break;


        }
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_second_container_layout);
        initSuspension();
        // With no flag extra this is 0, which reaches the default branch, so the null check below
        // finishes the activity.
        containerType = getIntent().getIntExtra(EXTRA_FLAG_KEY, 0);
        boardName = getIntent().getStringExtra("mBoardName");
        currentBookRankType = getIntent().getStringExtra("currentBookRankType");
        rankClassifyType = getIntent().getStringExtra("rankClassifyType");
        labelTitle = getIntent().getStringExtra("labelTitle");
        categoryId = getIntent().getStringExtra("flid");
        source = getIntent().getStringExtra("from");
        Fragment fragment = buildFragmentForFlag();
        if (fragment == null) {
            finish();
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // If the FragmentManager already holds a fragment under this tag, for example after the
        // activity is recreated, it is reused and the freshly built one is dropped, so no second
        // copy is added.
        Fragment restored = fm.findFragmentByTag(fragmentTag);
        if (restored != null) {
            fragment = restored;
        }

        FragmentTransaction ft = fm.beginTransaction();
        // A reused fragment may already be attached and only needs showing; a new one is added to
        // the container under the tag.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else
            ft.add(R.id.frame_container, fragment, fragmentTag);
        if (!isFinishing()) {
            // Allowing state loss keeps the commit from throwing if the instance state was already
            // saved.
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions(); // 立即同步执行transaction
        }
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        // The board name doubles as the title. Intents without "mBoardName", such as the rank
        // intents, leave it null, and the bar is then hidden.
        titleBar.setTitle(boardName);
        titleBar.setLeftDrawable(R.drawable.icon_back);
        titleBar.setOnTitleBarClickListener(new TitleBarClickListener(this));
        if (TextUtils.isEmpty(boardName))
            titleBar.setVisibility(View.GONE);

    }

    @Override
    protected boolean isCanSwipeBack() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Carries the flag and rank type but no classify type, so rankClassifyType reaches the
     * rankings fragment as null.
     */
    public static Intent newIntentWithRankType(Context packageContext,
                                               int flag, String rankType) {
        Intent intent = new Intent(packageContext, SecondContainerActivity.class);
        intent.putExtra(EXTRA_FLAG_KEY, flag);
        intent.putExtra("currentBookRankType", rankType);
        return intent;
    }

    /**
     * Adds "from", which only case 6 forwards to the fragment.
     */
    public static Intent newRankIntentWithSource(Context packageContext,
                                                 int flag, String rankType, String classify, String source) {
        Intent intent = new Intent(packageContext, SecondContainerActivity.class);
        intent.putExtra(EXTRA_FLAG_KEY, flag);
        intent.putExtra("currentBookRankType", rankType);
        intent.putExtra("rankClassifyType", classify);
        intent.putExtra("from", source);
        return intent;
    }

    /**
     * Stores the id as a string; case 9 parses it to an int when the fragment arguments are built.
     * No label title is set, so "channelType" is null.
     */
    public static Intent newBoardIntent(Context packageContext,
                                        int flag, String boardName, String id) {
        Intent intent = new Intent(packageContext, SecondContainerActivity.class);
        intent.putExtra(EXTRA_FLAG_KEY, flag);
        intent.putExtra("flid", id);
        intent.putExtra("mBoardName", boardName);
        return intent;
    }

    /**
     * Same as newBoardIntent, plus a label title that case 9 passes on as "channelType".
     */
    public static Intent newLabelIntent(Context packageContext,
                                        int flag, String boardName, String id, String title) {
        Intent intent = new Intent(packageContext, SecondContainerActivity.class);
        intent.putExtra(EXTRA_FLAG_KEY, flag);
        intent.putExtra("flid", id);
        intent.putExtra("labelTitle", title);
        intent.putExtra("mBoardName", boardName);
        return intent;
    }


}
