/*
 * Binds a list of downloadable apps that earn points, keeping apps that are not installed ahead of
 * installed ones. setDataList or setItems filters and orders the incoming rows. getView inflates
 * or recycles a row and fills its icon, size, name and description. bindView then picks the button
 * text, point count and click listener from the install state and the earn log list cached in
 * ACacheHelper under dataKey. The click listeners call back into saveEarnLog, which writes that
 * same cached list, and setDataList must run before rows are bound since getView and bindView read
 * earnData's model type.
 */
package com.ixneren.reader.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.readerapi.entity.LogItem;
import com.ixneren.reader.index.entity.EarnIntegralData;
import com.ixneren.reader.index.entity.EarnIntegralDataInfo;
import com.ixneren.reader.index.entity.EarnLogBean;
import com.ixneren.reader.ui.EarnIntegralActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.readerapi.utils.ACacheHelper;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;

public class EarnIntegralAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listeners can start services and report points through it;
     * clear() sets it to null.
     */
    EarnIntegralActivity activity;
    private List<Object> items;
    private ACacheHelper cache;
    /**
     * Cache key of the earn log list, read once at construction from the cache entry
     * earn_integral_data_key; getView reads the list under this key and saveEarnLog writes it.
     */
    private String dataKey;
    /**
     * Top padding of the first inflated row, captured once and reapplied only to position 0.
     */
    private int paddingTop = 0;
    /**
     * Supplies listZT, the entries whose points and ids bindView looks up, and the model type used
     * in the statistics strings.
     */
    private EarnIntegralData earnData;

    public EarnIntegralAdapter(Activity activity) {
        this.activity = (EarnIntegralActivity) activity;
        this.items = new ArrayList();
        this.cache = ACacheHelper.get(this.activity);
        this.dataKey = this.cache.getAsString("earn_integral_data_key");
    }

    // Apps not yet installed come first, installed apps last
    private List<Object> filterAndSortItems(List<Object> list) {
        // Result, not-installed bucket and installed bucket; anything that is not an
        // EarnIntegralDataInfo lands in no bucket and is dropped. Example: [A installed, B not
        // installed, a String] gives [B, A].
        List<Object> arrayList = new ArrayList();
        List<Object> arrayList2 = new ArrayList();
        List<Object> arrayList3 = new ArrayList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Object obj = list.get(i);
                if (obj instanceof EarnIntegralDataInfo) {
                    if (ScreenUtils.isAppInstalled(((EarnIntegralDataInfo) obj).getPackageName())) {
                        arrayList3.add(obj);
                    } else {
                        arrayList2.add(obj);
                    }
                }
            }
        }
        try {
            Collections.sort(arrayList3, new Comparator<Object>() {
                @Override
                public int compare(Object obj, Object obj2) {
                    return 0; // all rows are EarnIntegralDataInfo: keep their order (1 for every pair broke the comparator contract)
                }
            });
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        try {
            Collections.sort(arrayList2, new Comparator<Object>() {
                @Override
                public int compare(Object obj, Object obj2) {
                    return 0; // all rows are EarnIntegralDataInfo: keep their order (1 for every pair broke the comparator contract)
                }
            });
        } catch (ConcurrentModificationException e2) {
            e2.printStackTrace();
        }
        // Not-installed rows first, then installed rows.
        arrayList.addAll(arrayList2);
        arrayList.addAll(arrayList3);
        return arrayList;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EarnItemViewHolder holder;
        // A new row stores its holder as the view tag and a recycled row reuses it, so every field
        // set below must be set on both paths.
        if (view == null) {
            holder = new EarnItemViewHolder();
            view = LayoutInflater.from(this.activity).inflate(R.layout.earn_list_download_view, null);
            holder.icon = (ImageView) view.findViewById(R.id.earn_dl_view_image);
            holder.title = (TextView) view.findViewById(R.id.earn_dl_view_title);
            holder.summary = (TextView) view.findViewById(R.id.earn_dl_view_text);
            holder.actionButton = (TextView) view.findViewById(R.id.earn_dl_view_btn);
            holder.sizeText = (TextView) view.findViewById(R.id.earn_dl_layout_app_size);
            holder.actionDesc = (TextView) view.findViewById(R.id.earn_dl_view_btn_desc);
            view.setTag(holder);
            if (this.paddingTop == 0) {
                this.paddingTop = view.getPaddingTop();
            }
        } else {
            holder = (EarnItemViewHolder) view.getTag();
        }
        // Recycled views move between positions, so top padding is reapplied or zeroed on every
        // bind; only the first row keeps the original top padding.
        if (i == 0) {
            view.setPadding(view.getPaddingLeft(), this.paddingTop, view.getPaddingRight(), view.getPaddingBottom());
        } else {
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        }
        Object item = getItem(i);
        // The earn log list is reread from the cache on each bind, so saveEarnLog writes show on
        // the next getView; with no dataKey the list is null and bindView takes its no-log branch.
        List list = !TextUtils.isEmpty(this.dataKey) ? (List) this.cache.getAsObject(this.dataKey) : null;
        // Hidden by default so that a recycled view shows no stale size when the item is not an
        // EarnIntegralDataInfo.
        holder.sizeText.setVisibility(View.INVISIBLE);
        if (item instanceof EarnIntegralDataInfo) {
            EarnIntegralDataInfo earnIntegralDataInfo = (EarnIntegralDataInfo) item;
            if (!TextUtils.isEmpty(earnIntegralDataInfo.getLogoUrl())) {
                ImageLoader.getInstance().displayImage(earnIntegralDataInfo.getLogoUrl(), holder.icon, GlobalApp.getInstance().getImageOptions(), null);
            }
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.sizeText.setText(earnIntegralDataInfo.getAppSize() + "M");
            holder.title.setText(earnIntegralDataInfo.getAppName());
            holder.summary.setText(earnIntegralDataInfo.getBak());
            holder.actionDesc.setVisibility(View.GONE);
            StatisticsManager statisticsManager = StatisticsManager.getInstance();
            String did = i + "";
            // An exposure event fires on every bind, including when a recycled view scrolls back
            // in, with the position as did.
            statisticsManager.logEvent(did, "2700", "2-" + this.earnData.getModelType(), "zt_native_" + earnIntegralDataInfo.getAppName());
            String packageName = earnIntegralDataInfo.getPackageName();
            // Install state is checked live here, so it can differ from the order that
            // filterAndSortItems chose when the list was set.
            boolean installed = ScreenUtils.isAppInstalled(packageName);
            bindView(holder, earnIntegralDataInfo, packageName, installed, list, i, view);
        }
        return view;
    }

    /**
     * Replaces the rows and the earnData used for points and statistics; a null or empty list
     * leaves the adapter empty but still notifies.
     */
    public void setDataList(List<Object> list, EarnIntegralData earnIntegralData) {
        this.items.clear();
        if (!(list == null || list.isEmpty())) {
            this.items.addAll(filterAndSortItems(list));
        }
        this.earnData = earnIntegralData;
        notifyDataSetChanged();
    }

    /**
     * Same as setDataList but keeps the current earnData.
     */
    public void setItems(List<Object> list) {
        this.items.clear();
        if (!(list == null || list.isEmpty())) {
            this.items.addAll(filterAndSortItems(list));
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list; after this the listeners skip the points report because activity
     * is null.
     */
    public void clear() {
        this.items.clear();
        this.activity = null;
        this.earnData = null;
    }

    private void bindView(EarnItemViewHolder holder, Object obj, String str, boolean installed, List<EarnLogBean> list, int i, View view) {
        // A LogItem is built on every bind and handed to whichever listener is chosen; its msg is
        // set only when listZT is usable.
        LogItem logItem = new LogItem();
        logItem.setDid("" + i);
        logItem.setPft("2700");
        logItem.setPfp("1-" + this.earnData.getModelType());
        int integral = 0;
        int azIntegral = 0;
        int earnId = -1;
        // Looks up the row's entry in listZT by id. Example: listZT ids [5, 9] and row id 9 give
        // index 1; row id 7 matches nothing and falls back to index 0, so the points shown are
        // those of id 5.
        if ((obj instanceof EarnIntegralDataInfo) && this.earnData != null && this.earnData.getListZT() != null && !this.earnData.getListZT().isEmpty()) {
            List listZT = this.earnData.getListZT();
            int index = 0;
            while (index < listZT.size()) {
                if (((EarnIntegralDataInfo) listZT.get(index)).getId() == ((EarnIntegralDataInfo) obj).getId()) {
                    break;
                }
                index++;
            }
            // Fall back to the first entry when no id matches
            if (index >= listZT.size()) {
                index = 0;
            }
            // azIntegral is the count shown while the app is not installed, integral the one shown
            // once it is.
            azIntegral = ((EarnIntegralDataInfo) this.earnData.getListZT().get(index)).getAzIntegral();
            integral = ((EarnIntegralDataInfo) this.earnData.getListZT().get(index)).getIntegral();
            earnId = ((EarnIntegralDataInfo) this.earnData.getListZT().get(index)).getId();
            try {
                // The app name is URL-encoded as UTF-8 inside msg; Java requires every runtime to
                // support UTF-8, so the catch does not run in practice.
                logItem.setMsg("zt_native_" + URLEncoder.encode(((EarnIntegralDataInfo) obj).getAppName(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // No cached log yet: always offer install with its points, using the listener that records
        // the tap first.
        if (list == null || list.isEmpty()) {
            holder.actionButton.setText(GlobalApp.getInstance().getString(R.string.txt_install));
            holder.actionDesc.setVisibility(View.VISIBLE);
            holder.actionDesc.setText(GlobalApp.getInstance().getString(R.string.txt_integral_num, new Object[]{String.valueOf(installed ? integral : azIntegral)}));
            holder.actionButton.setClickable(true);
            holder.actionButton.setOnClickListener(new EarnDownloadLogClickListener(this, logItem, obj, installed, earnId, str));
        } else {
            // Looks up this package name in the cached log through the activity.
            int indexOfEarnApk = this.activity.indexOfEarnApk(list, str);
            if (indexOfEarnApk >= 0) {
                int etype = ((EarnLogBean) list.get(indexOfEarnApk)).getEtype();
                // Logged and installed: the button is disabled, its listener is removed, and the
                // early return skips the rest.
                if (installed) {
                    holder.actionButton.setText(GlobalApp.getInstance().getString(R.string.txt_installed));
                    holder.actionDesc.setVisibility(View.INVISIBLE);
                    holder.actionButton.setClickable(false);
                    holder.actionButton.setOnClickListener(null);
                    return;
                }
                holder.actionButton.setText(GlobalApp.getInstance().getString(R.string.txt_install));
                // An etype of 1 hides the point count; any other etype shows azIntegral.
                if (etype == 1) {
                    holder.actionDesc.setVisibility(View.INVISIBLE);
                } else {
                    holder.actionDesc.setVisibility(View.VISIBLE);
                    holder.actionDesc.setText(GlobalApp.getInstance().getString(R.string.txt_integral_num, new Object[]{String.valueOf(azIntegral)}));
                }
                holder.actionButton.setOnClickListener(new EarnAppClickListener(this, obj, logItem, earnId, str));
                return;
            }
            // The log exists but has no entry for this package: same display as the empty case,
            // with EarnDownloadClickListener.
            holder.actionButton.setText(GlobalApp.getInstance().getString(R.string.txt_install));
            holder.actionDesc.setVisibility(View.VISIBLE);
            holder.actionDesc.setText(GlobalApp.getInstance().getString(R.string.txt_integral_num, new Object[]{String.valueOf(installed ? integral : azIntegral)}));
            holder.actionButton.setClickable(true);
            holder.actionButton.setOnClickListener(new EarnDownloadClickListener(this, obj, logItem, installed, earnId, str));
        }
    }

    /**
     * Upserts an EarnLogBean by package name in the list cached at dataKey, the list getView
     * reads.
     */
    void saveEarnLog(int i, String str) {
        String str2 = this.dataKey; // the key getView reads the logs from
        // The new entry replaces any older entry for the same package. Example: with cached [a,
        // b], package b replaces index 1, while package c is appended to give [a, b, c].
        EarnLogBean earnLogBean = new EarnLogBean();
        earnLogBean.setEarnId(i);
        earnLogBean.setEarnApkName(str);
        List list = (List) this.cache.getAsObject(str2);
        // A null or empty cache starts a new single-entry list.
        if (list == null || list.isEmpty()) {
            list = new ArrayList();
            list.add(earnLogBean);
            this.cache.put(str2, (Serializable) list);
            return;
        }
        int indexOfEarnApk = this.activity.indexOfEarnApk(list, str);
        if (indexOfEarnApk >= 0) {
            list.set(indexOfEarnApk, earnLogBean);
        } else {
            list.add(earnLogBean);
        }
        // Written back with put so that the change is stored under dataKey for the next getView.
        this.cache.put(str2, (Serializable) list);
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    final class EarnItemViewHolder {
        private ImageView icon;
        private TextView actionButton;
        private TextView title;
        private TextView summary;
        private TextView sizeText;
        private TextView actionDesc;

        private EarnItemViewHolder() {
        }
    }
}
