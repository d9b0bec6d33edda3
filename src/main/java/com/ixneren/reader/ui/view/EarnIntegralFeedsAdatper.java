/*
 * List adapter for the earn-integral feed. updateData and updateItems replace the rows with a
 * reordered copy in which rows without an earn log come first. getView binds each
 * EarnIntegralDataInfo row, adding a statistics log on each bind. It reads the earn log list from
 * an ACacheHelper entry whose key is itself cached under "earn_integral_data_key", then picks the
 * description, corner mark and click listener from the row's earnType, its log entry and whether
 * its package is installed. saveEarnLog writes back into that cached list, and release drops the
 * activity, rows, data and cache.
 */
package com.ixneren.reader.ui.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneren.readerapi.entity.LogItem;
import com.ixneren.reader.index.entity.EarnIntegralData;
import com.ixneren.reader.index.entity.EarnIntegralDataInfo;
import com.ixneren.reader.index.entity.EarnLogBean;
import com.ixneren.reader.index.view.BoardImageView;
import com.ixneren.reader.ui.EarnIntegralActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.readerapi.utils.ACacheHelper;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.common.libraries.log.AppLogger;
import com.common.util.image.ImageLoaderHelper;
import com.mianfeia.book.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;

public class EarnIntegralFeedsAdatper extends BaseAdapter {
    private static final String TAG = "EarnIntegralFeedsAdatper";
    /**
     * Context for inflation and the source of indexOfEarnApk, whose result is treated as a hit
     * when non-negative; release sets it to null.
     */
    EarnIntegralActivity activity;
    /**
     * Top padding of the first row ever inflated, kept so that row 0 can get its gap back after
     * recycled views were set to 0.
     */
    private int paddingTop = 0;
    /**
     * Only release touches this entry, removing it from the cache.
     */
    public static final String FEEDS_CACHE_KEY = "acache_feeds_ay";
    private List<Object> items;
    /**
     * Read once in the constructor and used by saveEarnLog; getView and reorderFeeds reread the
     * key on every call, so both sides agree only while the stored key stays the same.
     */
    private String listCacheKey;
    private ACacheHelper cache;

    /**
     * Replaced only by updateData; getView reads its model type without a null check, so rows must
     * be bound after updateData has supplied non-null data.
     */
    EarnIntegralData data;

    public EarnIntegralFeedsAdatper(EarnIntegralActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
        cache = ACacheHelper.get(activity);
        listCacheKey = cache.getAsString("earn_integral_data_key");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Held in the row's tag so that a recycled convertView reuses its looked-up children instead
     * of calling findViewById again.
     */
    final class ViewHolder {
        private RelativeLayout itemLayout;
        private BoardImageView boardImage;
        private ImageView cornerMark;
        private TextView descText;

        private ViewHolder() {
        }
    }

    private View parentView;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLogger.debug(TAG, "getView method position=" + position);
        if (parentView == null) {
            parentView = parent;
        }

        ViewHolder holder;
        // A null convertView means a fresh row: it is inflated with no parent, its children are
        // looked up once and the holder is stored as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.earn_list_feeds_view, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.earn_feeds_view);
            holder.boardImage = (BoardImageView) convertView.findViewById(R.id.earn_feeds_main_image);
            holder.cornerMark = (ImageView) convertView.findViewById(R.id.earn_feeds_corner_mark);
            holder.descText = (TextView) convertView.findViewById(R.id.earn_feeds_desc_text);

            convertView.setTag(holder);
            // Captured only while still 0, so the first fresh row decides the value for all later
            // rows.
            if (paddingTop == 0) {
                paddingTop = convertView.getPaddingTop();
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Padding is set on every bind because recycled views keep the value from their last
        // position; only position 0 shows the top gap.
        if (position == 0) {
            convertView.setPadding(convertView.getPaddingLeft(), paddingTop, convertView.getPaddingRight(), convertView.getPaddingBottom());
        } else {
            convertView.setPadding(convertView.getPaddingLeft(), 0, convertView.getPaddingRight(), convertView.getPaddingBottom());
        }

        final Object item = getItem(position);
        List<EarnLogBean> earnLogList = null;
        // With no stored key the log list stays null, and the branches below take their no-log
        // paths.
        String key = cache.getAsString("earn_integral_data_key");
        AppLogger.debug(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + key);
        if (!TextUtils.isEmpty(key)) {
            earnLogList = (List<EarnLogBean>) cache.getAsObject(key);
        }
        if (item instanceof EarnIntegralDataInfo) {
            EarnIntegralDataInfo info = (EarnIntegralDataInfo) item;
            holder.boardImage.setTag(R.id.earn_feeds_main_image, info.getLogoUrl()); // keyed: Glide owns the plain tag of the view it loads into
            holder.boardImage.setRoundCorner(true, BoardImageView.Corner.TOP);
            if (!TextUtils.isEmpty(info.getLogoUrl())) {
                // With an empty logo URL nothing is loaded, so a recycled row keeps the image of
                // its earlier item.
                ImageLoaderHelper.with(holder.boardImage).load(info.getLogoUrl(), R.drawable.default_book_bg_small, ScreenUtils.dip2px(5));
            }
            if (!TextUtils.isEmpty(info.getBak())) {
                holder.descText.setText(info.getBak());
            }
            // A statistics entry is added on each bind, including rebinds while scrolling;
            // earnType 1 reports a page message, other types report the app name.
            final LogItem logItem = new LogItem();
            logItem.setDid(position + "");
            logItem.setPft("2700");
            logItem.setPfp("2-" + data.getModelType());
            if (info.getEarnType() == 1) {
                logItem.setMsg("zt_native_page");
            } else {
                logItem.setMsg("zt_native_" + info.getAppName());
            }
            StatisticsManager.getInstance().addLog(logItem);

            int integral = 0, id = 0;
            // integral and id come from the listZT entry whose id equals the row's; with no match
            // indexListZT stays 0, so with ids [7, 9] a row with id 5 gets entry 7's values.
            if (null != data && null != data.getListZT() && !data.getListZT().isEmpty()) {
                List<EarnIntegralDataInfo> listZT = data.getListZT();
                int indexListZT = 0;
                for (int i = 0; i < listZT.size(); i++) {
                    if (listZT.get(i).getId() == info.getId()) {
                        indexListZT = i;
                        break;
                    }
                }
                integral = data.getListZT().get(indexListZT).getIntegral();
                id = data.getListZT().get(indexListZT).getId();
            }

            String appName = info.getPackageName();
            boolean hasInstalled = ScreenUtils.isAppInstalled(appName);

            int earnType = info.getEarnType();

            // earnType 1 rows match logs by download URL. When logs exist, a logged URL shows the
            // plain description and the corner mark, and both outcomes get
            // FeedsInstallClickListener with the found index. With no logs at all the row shows
            // the click-to-earn text and gets FeedsOpenClickListener.
            if (earnType == 1) {
                if (null != earnLogList && !earnLogList.isEmpty()) {
                    int apkIndex = activity.indexOfEarnApk(earnLogList, info.getDownUrl());
                    if (apkIndex > -1) {
                        holder.descText.setText(info.getBak());
                        holder.cornerMark.setVisibility(View.VISIBLE);
                    } else {
                        holder.descText.setText(GlobalApp.getInstance().getString(R.string.txt_earn_integral_click_string, String.valueOf(integral), info.getBak()));
                        holder.cornerMark.setVisibility(View.GONE);
                    }
                    holder.itemLayout.setOnClickListener(new FeedsInstallClickListener(this, position, apkIndex, id, info));
                } else {
                    holder.descText.setText(GlobalApp.getInstance().getString(R.string.txt_earn_integral_click_string, String.valueOf(integral), info.getBak()));
                    holder.cornerMark.setVisibility(View.GONE);
                    holder.itemLayout.setOnClickListener(new FeedsOpenClickListener(this, position, id, info));
                }
            } else if (earnType == 2) {
                bindInstallState(holder, earnLogList, info, appName, hasInstalled, position);
            }
        }
        return convertView;
    }

    /**
     * Returns the rows whose download URL has no earn log first, then the logged rows, each group
     * in input order; items that are not EarnIntegralDataInfo are dropped. E.g. [A logged, B, C
     * logged] becomes [B, A, C].
     */
    private List<Object> reorderFeeds(List<Object> list) {
        List<Object> reorderList = new ArrayList<>();
        List<Object> installedList = new ArrayList<>();
        List<Object> waitList = new ArrayList<>();
        String key = cache.getAsString("earn_integral_data_key");
        List<EarnLogBean> earnLogList = null;
        if (!TextUtils.isEmpty(key)) {
            earnLogList = (List<EarnLogBean>) cache.getAsObject(key);
        }
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Object item = list.get(i);
                if (item instanceof EarnIntegralDataInfo) {
                    int apkIndex = activity.indexOfEarnApk(earnLogList, ((EarnIntegralDataInfo) item).getDownUrl());
                    if (apkIndex > -1) {
                        installedList.add(item);
                    } else {
                        waitList.add(item);
                    }
                }
            }
        }

        try {
            Collections.sort(installedList, new SortComparator());
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        try {
            Collections.sort(waitList, new SortComparator());
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        reorderList.addAll(waitList);
        reorderList.addAll(installedList);
        return reorderList;
    }

    private class SortComparator implements Comparator<Object> {

        @Override
        public int compare(Object o1, Object o2) {
            return 0; // all rows are EarnIntegralDataInfo: keep their order (1 for every pair broke the comparator contract)
        }
    }

    /**
     * Rows are cleared first, so a null or empty list leaves the adapter empty; data is stored
     * before notifyDataSetChanged so the rebind reads the new listZT.
     */
    public void updateData(List<Object> objectList, EarnIntegralData data) {
        items.clear();
        if (objectList != null && !objectList.isEmpty()) {
            items.addAll(reorderFeeds(objectList));
        }
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Same as updateData but keeps the current data, so integrals still come from the last listZT
     * passed to updateData.
     */
    public void updateItems(List<Object> objectList) {
        items.clear();
        if (objectList != null && !objectList.isEmpty()) {
            items.addAll(reorderFeeds(objectList));
        }
        notifyDataSetChanged();
    }

    /**
     * Binds earnType 2 rows. Unlike earnType 1, the earn log is looked up by package name.
     * azIntegral and integral are read from the listZT entry with the row's id.
     */
    private void bindInstallState(ViewHolder holder, List<EarnLogBean> earnLogList, EarnIntegralDataInfo info, String appName, boolean hasInstalled, int position) {
        int azIntegral = 0, integral = 0;
        String bak = null;
        if (null != info) {
            bak = info.getBak();
            if (null != data && null != data.getListZT() && !data.getListZT().isEmpty()) {
                // Starts from the first entry and keeps the last one whose id matches; with no
                // match, the first entry's integrals are shown.
                EarnIntegralDataInfo zt = data.getListZT().get(0);
                for (EarnIntegralDataInfo e : data.getListZT()) if (e.getId() == info.getId()) zt = e; // rows are reordered: match by id
                azIntegral = zt.getAzIntegral();
                integral = zt.getIntegral();
            }
        }
        if (null != earnLogList && !earnLogList.isEmpty()) {
            int apkIndex = activity.indexOfEarnApk(earnLogList, appName);
            // A log exists for this package; an installed app then shows the plain description
            // with the corner mark, and its click listener is removed.
            if (apkIndex >= 0) {
                int etype = earnLogList.get(apkIndex).getEtype();
                if (hasInstalled) {
                    holder.descText.setText(bak);
                    holder.itemLayout.setClickable(false);
                    holder.cornerMark.setVisibility(View.VISIBLE);
                    holder.itemLayout.setOnClickListener(null);
                } else {
                    // Logged but not installed: the install prompt is shown unless the log's etype
                    // is 1, which switches back to the plain description and mark. Clicks go to
                    // EarnFeedsInstallClickListener.
                    holder.descText.setText(GlobalApp.getInstance().getString(R.string.txt_earn_integral_install_string, String.valueOf(azIntegral), bak));
                    holder.cornerMark.setVisibility(View.GONE);
                    if (etype == 1) {
                        holder.descText.setText(bak);
                        holder.cornerMark.setVisibility(View.VISIBLE);
                    }
                    holder.itemLayout.setOnClickListener(new EarnFeedsInstallClickListener(this, position, info, appName));
                }
            } else {
                // No log for this package: installed apps get the click-to-earn text with
                // integral, others the install text with azIntegral, and clicks go to the retry
                // listener.
                if (hasInstalled) {
                    holder.descText.setText(GlobalApp.getInstance().getString(R.string.txt_earn_integral_click_string, String.valueOf(integral), bak));
                } else {
                    holder.descText.setText(GlobalApp.getInstance().getString(R.string.txt_earn_integral_install_string, String.valueOf(azIntegral), bak));
                }
                holder.cornerMark.setVisibility(View.GONE);
                holder.itemLayout.setOnClickListener(new EarnFeedsRetryClickListener(this, position, info, hasInstalled, appName));
            }
        } else {
            // No logs at all: the texts are the same as above, but clicks go to the default
            // listener.
            if (hasInstalled) {
                holder.descText.setText(GlobalApp.getInstance().getString(R.string.txt_earn_integral_click_string, String.valueOf(integral), bak));
            } else {
                holder.descText.setText(GlobalApp.getInstance().getString(R.string.txt_earn_integral_install_string, String.valueOf(azIntegral), bak));
            }
            holder.cornerMark.setVisibility(View.GONE);
            holder.itemLayout.setOnClickListener(new EarnFeedsDefaultClickListener(this, position, info, hasInstalled, appName));
        }
    }

    /**
     * Records one entry per apk name in the list cached under listCacheKey (the one getView reads).
     * An existing entry for the same apk is replaced; otherwise one is appended.
     */
    protected void saveEarnLog(int earnId, String apkName) {
        String tempListCacheKey = listCacheKey; // the key getView reads the logs from
        EarnLogBean earnLog = new EarnLogBean();
        earnLog.setEarnId(earnId);
        earnLog.setEarnApkName(apkName);

        List<EarnLogBean> earnLogList = (List<EarnLogBean>) cache.getAsObject(tempListCacheKey);
        if (null != earnLogList && !earnLogList.isEmpty()) {
            int apkIndex = activity.indexOfEarnApk(earnLogList, apkName);
            if (apkIndex >= 0) {
                earnLogList.set(apkIndex, earnLog);
            } else {
                earnLogList.add(earnLog);
            }
            // The changed list is put back under the same key; e.g. logs for [a, b] saved again
            // for b keep two entries with b's replaced, while saving c makes three.
            cache.put(tempListCacheKey, (Serializable) earnLogList);
        } else {
            // A missing or empty list is replaced by a new list holding only this entry.
            ArrayList<EarnLogBean> list = new ArrayList<>();
            list.add(earnLog);
            cache.put(tempListCacheKey, list);
        }
    }

    /**
     * Clears the references the adapter holds; afterwards getView and saveEarnLog would reach the
     * null cache, so neither may run.
     */
    public void release() {
        activity = null;
        items.clear();
        data = null;
        if(cache != null){
            // Only the FEEDS_CACHE_KEY entry is removed; the cached earn log list and its key
            // stay.
            cache.remove(FEEDS_CACHE_KEY);
            cache = null;
        }
    }
}
