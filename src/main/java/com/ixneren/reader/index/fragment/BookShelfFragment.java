/*
 * Runs the shelf tab. initView builds a three-column grid backed by ShelfBookAdapter, shows what
 * ShelfDataManager holds right away, then asks the manager to load. It also registers on EventBus
 * so shelf ad events arrive, and requests the shelf ad. Editing actions work on the selection kept
 * in ShelfSelectionHelper, and both move and delete end through endSelect, which closes selection
 * mode in FrameActivity. reload pairs a local shelf load with a cloud sync. The EventBus
 * registration and the ad helper made in initView are both released in onDestroyView.
 */
package com.ixneren.reader.index.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdBookShelfUtil;
import com.ixneren.ads.utils.AdClickHandler;
import com.ixneren.dbservice.entity.AddShelfData;
import com.ixneren.reader.index.entity.BookShelfVipInfo;
import com.ixneren.reader.shelfcloud.ShelfCloudSync;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.dialog.SampleConfirmDialog;
import com.ixneren.reader.ui.util.ShelfSelectionHelper;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.dialog.TemplateDialog;
import com.ixneren.reader.ui.view.dialog.TemplateDialogHelper;
import com.ixneren.readerapi.common.GlobalConstants;
import com.ixneren.readerapi.entity.IBook;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.ShelfBookGroup;
import com.mianfeia.book.R;
import com.obsalio.bookreader.manager.external.ExternalManager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import shelfkit.core.data.manager.ShelfDataManager;
import shelfkit.core.ui.widget.adapter.ShelfBookAdapter;

/**
 * 书架标签页：书架上的书和分组（ShelfDataManager），下拉与服务器书架同步，长按进入编辑（移动到分组、删除），
 * 点书打开阅读器
 */
public class BookShelfFragment extends BaseMainPageFragment {

    /**
     * Argument key for the flag passed to newInstance and read in initView.
     */
    private static final String KEY_NEED_SHOW = "isNeedShow";

    SwipeRefreshLayout swipeRefreshLayout;
    GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ShelfBookAdapter adapter;
    private TemplateDialog templateDialog;
    /**
     * Only stored and handed back; this class never reads its contents.
     */
    private BookShelfVipInfo.DataBean vipInfo;

    /** 书架信息流广告位: 取到的广告交给 AdBookShelfUtil, 它以消息 1031/1032 通知宿主摆上或撤下 */
    static final String SHELF_ADV_ID = "GG-50";
    /**
     * Created in initView, then destroyed and set to null in onDestroyView; the null checks
     * elsewhere cover events that arrive in between.
     */
    private AdBookShelfUtil shelfAdUtil;

    /**
     * @param isNeedShow 书架不是首个显示的标签页时为true：创建时就请求模板弹窗
     */
    public static BookShelfFragment newInstance(boolean isNeedShow) {
        BookShelfFragment fragment = new BookShelfFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_NEED_SHOW, isNeedShow);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_book_shelf;
    }

    @Override
    protected boolean showSearch() {
        return false;
    }

    @Override
    protected void initView() {
        if (mTitleView != null) {
            mTitleView.setTitle(R.string.txt_shelf_title);
        }
        swipeRefreshLayout = findViewById(R.id.shelf_refresh_layout);
        recyclerView = findViewById(R.id.shelf_recycler_view);
        emptyView = findViewById(R.id.shelf_empty_view);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the activity as its item listener only when the activity implements the
        // interface; otherwise it gets null.
        ShelfBookAdapter.OnItemListener host = getActivity() instanceof ShelfBookAdapter.OnItemListener
                ? (ShelfBookAdapter.OnItemListener) getActivity() : null;
        adapter = new ShelfBookAdapter(host);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new BookShelfScrollListener(this));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
                // The spinner is cleared as soon as reload returns, not when the load or sync
                // finishes.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Shows whatever the manager already holds before the new load is requested, so the grid
        // is not blank while it waits.
        refreshShelf();
        ShelfDataManager.getInstance().loadShelf();
        shelfAdUtil = new AdBookShelfUtil(getActivity());
        // EventBus refuses a second registration of the same subscriber, and initView can run
        // again when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AdConfig.requestAd(SHELF_ADV_ID);
        Bundle args = getArguments();
        // The template dialog is requested at creation only when newInstance was given true.
        if (args != null && args.getBoolean(KEY_NEED_SHOW)) {
            showTemplateDialog(true);
        }
    }

    /**
     * 按书架数据重新显示
     */
    public void refreshShelf() {
        if (adapter == null) {
            return;
        }
        List<IBook> items = ShelfDataManager.getInstance().getShelfItems();
        // Emptiness is decided before the add tile is appended, so that tile does not count: with
        // no books the empty view shows and the grid holds only the add tile.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // 末尾的"添加小说"格子
        items.add(new AddShelfData());
        adapter.setItems(items);
    }

    public void refreshSelectState(boolean select) {
        if (adapter != null) {
            adapter.setSelectMode(select);
        }
    }

    public void openBook(ShelfBook book) {
        if (book == null || getActivity() == null) {
            return;
        }
        // The string is passed to the reader as the source of the open.
        ExternalManager.getInstance().openBook(getActivity(), book, "bookshelf_page");
    }

    /** 书架广告位的广告到了 */
    public void onEventMainThread(AdvertData ad) {
        // Every AdvertData posted on the bus reaches this method, so only ads for the shelf
        // position are shown.
        if (shelfAdUtil != null && ad != null && SHELF_ADV_ID.equals(ad.getAdvId())) {
            shelfAdUtil.showAd(ad);
        }
    }

    @Override
    public void onDestroyView() {
        // The bus registration is dropped together with the view it was made for, and the ad
        // helper is released and cleared so later events skip it.
        EventBus.getDefault().unregister(this);
        if (shelfAdUtil != null) {
            shelfAdUtil.destroy();
            shelfAdUtil = null;
        }
        super.onDestroyView();
    }

    /**
     * 书架上的自营广告：按广告的链接类型下载、打开网页或应用内页面
     */
    public void onAdClick(AdvertData ad) {
        if (ad != null && getActivity() != null) {
            AdClickHandler.handleClick(getActivity(), ad, null);
        }
    }

    /**
     * 选中的书移到分组：选已有分组或新建分组
     */
    public void moveSelectedBooks() {
        // Nothing is shown when no book is selected or the fragment is detached.
        if (ShelfSelectionHelper.getSelectedCount() == 0 || getActivity() == null) {
            return;
        }
        final List<ShelfBookGroup> groups = new ArrayList<>();
        for (IBook item : ShelfDataManager.getInstance().getShelfItems()) {
            // Only groups are offered as targets, and the fixed group is left out.
            if (item instanceof ShelfBookGroup && !GlobalConstants.FIXED_GROUP_ID.equals(((ShelfBookGroup) item).getGroupId())) {
                groups.add((ShelfBookGroup) item);
            }
        }
        // There is one extra slot for the new-group entry. For example, with two groups names
        // holds the two group names and then the new-group label at index 2, and picking index 2
        // opens the name dialog.
        String[] names = new String[groups.size() + 1];
        for (int i = 0; i < groups.size(); i++) {
            names[i] = groups.get(i).getGroupName();
        }
        names[groups.size()] = getString(R.string.txt_shelf_new_group);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.txt_shelf_move_to)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < groups.size()) {
                            ShelfBookGroup group = groups.get(which);
                            moveTo(group.getGroupId(), group.getGroupName());
                        } else {
                            showNewGroupDialog();
                        }
                    }
                })
                .setNegativeButton(R.string.permission_cancel, null)
                .show();
    }

    private void showNewGroupDialog() {
        final EditText input = new EditText(getActivity());
        input.setId(R.id.shelf_group_name_input);
        input.setHint(R.string.txt_shelf_group_hint);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.txt_shelf_new_group)
                .setView(input)
                .setPositiveButton(R.string.txt_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        // A blank or all-space name shows the hint as a toast; the dialog still
                        // closes, and nothing is moved.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.showRes(R.string.txt_shelf_group_hint);
                            return;
                        }
                        // A new group's id is built from the current time in milliseconds.
                        moveTo("group_" + System.currentTimeMillis(), name);
                    }
                })
                .setNegativeButton(R.string.permission_cancel, null)
                .show();
    }

    private void moveTo(String groupId, String groupName) {
        // The toast reports how many books actually moved. Selection mode ends even when none
        // moved.
        int count = ShelfSelectionHelper.moveSelectedTo(groupId, groupName);
        if (count > 0) {
            ToastUtil.showText(getString(R.string.txt_shelf_moved, count, groupName));
        }
        endSelect();
    }

    /**
     * 确认后删除选中的书（连同已下载的章节）
     */
    public void deleteSelectedBooks() {
        // The count is taken before the dialog so the confirm message shows how many books will
        // go.
        final int count = ShelfSelectionHelper.getSelectedCount();
        if (count == 0 || getActivity() == null) {
            return;
        }
        SampleConfirmDialog.newInstance(null, getString(R.string.txt_shelf_delete_confirm, count),
                getString(R.string.permission_cancel), getString(R.string.txt_sure),
                getResources().getColor(R.color.gray_cc), new SampleConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        ShelfSelectionHelper.deleteSelected(true);
                        // Runs only on confirm; cancelling leaves both the selection and selection
                        // mode as they were.
                        endSelect();
                    }
                }).show(getActivity());
    }

    private void endSelect() {
        // Only a FrameActivity host has selection mode to end; any open group view is hidden
        // first.
        if (getActivity() instanceof FrameActivity) {
            FrameActivity activity = (FrameActivity) getActivity();
            if (activity.isGroupShow()) {
                activity.setGroupHide();
            }
            activity.endSelectOperate();
        }
    }

    public TemplateDialog getTemplateDialog() {
        return templateDialog;
    }

    public void showTemplateDialog(boolean show) {
        // The dialog is shown only when true is passed and the fragment is attached to an
        // activity.
        if (show && getActivity() != null && isAdded()) {
            TemplateDialogHelper.show(getActivity(), "BookShelf");
        }
    }

    public void setVipInfo(BookShelfVipInfo.DataBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    public BookShelfVipInfo.DataBean getVipInfo() {
        return vipInfo;
    }

    /**
     * 书架的标题栏不随列表滚动收起
     */
    @Override
    public boolean canScroll() {
        return false;
    }

    @Override
    protected void onTitleBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    @Override
    protected String getPageId() {
        return "bookshelf";
    }

    @Override
    public void reload() {
        // Reloads the local shelf, then starts a cloud sync with false as its flag.
        ShelfDataManager.getInstance().loadShelf();
        ShelfCloudSync.getInstance().sync(getActivity(), false);
    }
}
