/*
 * Binds each SidebarData row of the personal-centre menu to the item_my_center layout and works
 * out the right-hand note from the row's url prefix. The note also depends on three values set
 * from outside: versionInfo, updateStatus and phoneNumber. These setters only store values and do
 * not refresh the list, so a notify call is needed afterwards for a change to show. Clicks hand
 * the bound position to the listener.
 */
package com.ixneren.reader.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.reader.index.entity.SidebarData;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.entity.VersionInfo;
import com.mianfeia.book.R;

import java.util.List;

/**
 * "我的"页的菜单行：名称，右侧附注(检查更新显示版本/新版本，绑定手机显示已绑定的号码)
 */
public class MyCenterAdapter extends RecyclerView.Adapter<MyCenterAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Kept by reference, not copied; a null list shows no rows.
     */
    private final List<SidebarData> datas;
    private OnItemClickListener listener;
    private VersionInfo versionInfo;
    private boolean updateStatus;
    private String phoneNumber;

    public MyCenterAdapter(Context context, List<SidebarData> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    /** 正在检查更新时为 true，行上显示"检查中" */
    public void setUpdateStatus(boolean updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_my_center, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        SidebarData data = datas.get(position);
        holder.name.setText(data.getName());
        // A null url becomes empty so the startsWith checks below cannot throw; an empty url gets
        // no note.
        String url = data.getUrl() == null ? "" : data.getUrl();
        String extra = "";
        // On the update row, "checking" wins over everything. Next, isUpdate equal to 1 shows the
        // new-version text; otherwise the row shows V followed by the running app's version name.
        if (url.startsWith("set/check_update_app")) {
            if (updateStatus) {
                extra = context.getString(R.string.txt_checking_update);
            } else if (versionInfo != null && versionInfo.getIsUpdate() == 1) {
                extra = context.getString(R.string.txt_new_version);
            } else {
                extra = "V" + GlobalApp.getInstance().getVersionName();
            }
        } else if (url.startsWith("set/bind_phone") && !TextUtils.isEmpty(phoneNumber)) {
            extra = phoneNumber;
        }
        holder.extra.setText(extra);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the position captured at bind time, which stays correct as long as
                    // the list is rebound after its items change.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView extra;

        ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_name);
            extra = itemView.findViewById(R.id.tv_item_extra);
        }
    }
}
