/*
 * Shows the welfare page's task groups; on every bind, each group holder rebuilds its LinearLayout
 * of task rows from scratch. A row's button follows the task status. Its click either asks the
 * server for the reward of a status-1 task or passes a status-0 task's id to
 * TaskGroupListener.clickReward. The network callback updates the bean shared with the list in
 * place, so the next bind shows the new status.
 */
package com.ixneren.reader.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanor.base.okutil.model.Response;
import com.cysanor.freebook.common.JsonCallback;
import com.ixneren.reader.index.entity.TaskGroupInfo;
import com.ixneren.reader.index.entity.TaskInfoBean;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.welfare.mvp.presenter.RewardIndexPresenter;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

import lib.net.http.client.HttpManager;

/**
 * 福利页的任务分组：每组一个标题和它的任务行；任务状态 0 去完成、1 领取、2 已领取。
 * 点"领取"向服务器领任务奖励，成功后标为已领取并交给 TaskGroupListener.getTaskSuccess
 */
public class TaskGroupAdapter extends RecyclerView.Adapter<TaskGroupAdapter.GroupHolder> {

    private final Context context;
    /**
     * The adapter's own copy of the groups; setDatas clears it first, so passing null empties the
     * page.
     */
    private final List<TaskGroupInfo> groups = new ArrayList<>();
    private TaskGroupListener listener;

    public TaskGroupAdapter(Context context) {
        this.context = context;
    }

    public void setListener(TaskGroupListener listener) {
        this.listener = listener;
    }

    public void setDatas(List<TaskGroupInfo> data) {
        groups.clear();
        if (data != null) {
            groups.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_task_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        TaskGroupInfo group = groups.get(position);
        holder.name.setText(group.getGroupName());
        // Old rows are removed first because a recycled holder still carries the previous group's
        // rows, and new rows would otherwise be appended after them.
        holder.tasks.removeAllViews();
        for (final TaskInfoBean.DataBean bean : group.getTaskList()) {
            // One item_task row is inflated per task, in list order, and attached only after its
            // button is set up.
            View row = LayoutInflater.from(context).inflate(R.layout.item_task, holder.tasks, false);
            ((TextView) row.findViewById(R.id.tv_task_title)).setText(bean.getTitle());
            ((TextView) row.findViewById(R.id.tv_task_award)).setText(
                    context.getString(R.string.txt_gold_coins_count, bean.getTaskAward()));
            TextView button = row.findViewById(R.id.tv_task_button);
            // Status 2 disables the button. Status 1 and every other value, including 0, leave it
            // enabled with the receive or to-do text.
            switch (bean.getStatus()) {
                case 1:
                    button.setText(R.string.txt_task_receive);
                    button.setEnabled(true);
                    break;
                case 2:
                    button.setText(R.string.txt_task_received);
                    button.setEnabled(false);
                    break;
                default:
                    button.setText(R.string.txt_task_todo);
                    button.setEnabled(true);
                    break;
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is read again from the bean at click time. A task already marked
                    // received by an earlier callback therefore does nothing, even if its row has
                    // not yet been redrawn.
                    if (bean.getStatus() == 1) {
                        receive(bean);
                    } else if (bean.getStatus() == 0 && listener != null) {
                        listener.clickReward(String.valueOf(bean.getId()));
                    }
                }
            });
            holder.tasks.addView(row);
        }
    }

    /** 领取完成任务的奖励(type 1) */
    private void receive(final TaskInfoBean.DataBean bean) {
        // The request sends uid, the task id as both taskid and myTaskId, the current status and
        // the task reward type, and is tagged with this adapter.
        HttpManager.<RewardIndexPresenter.TaskRewardResult>get(UrlManager.getMainHttpsUrl() + "/cx/userscore/receiveTaskOrReward")
                .params("uid", String.valueOf(GlobalApp.getInstance().getMyUserId()))
                .params("taskid", bean.getId())
                .params("myTaskId", bean.getId())
                .params("status", bean.getStatus())
                .params("type", RewardIndexPresenter.REWARD_TYPE_TASK)
                .tag(this)
                .execute(new JsonCallback<RewardIndexPresenter.TaskRewardResult>() {
                    @Override
                    public void onSuccess(Response<RewardIndexPresenter.TaskRewardResult> response) {
                        RewardIndexPresenter.TaskRewardResult body = response.body();
                        // Codes 0 and 2 both count as received and set status 2. Only code 0 with
                        // a listener also calls getTaskSuccess with the task's video award; code
                        // 2, or a missing listener, just redraws the list.
                        if (body != null && (body.code == 0 || body.code == 2)) {
                            bean.setStatus(2);
                            if (body.code == 0 && listener != null) {
                                listener.getTaskSuccess(bean, bean.getVideoAward());
                            } else {
                                notifyDataSetChanged();
                            }
                        } else {
                            // A null body or null msg falls back to the fixed failure text. The
                            // task's status stays 1, so the button can be tapped again.
                            ToastUtil.showToast(body != null && body.msg != null ? body.msg : "领取失败");
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final LinearLayout tasks;

        GroupHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_task_group_name);
            tasks = itemView.findViewById(R.id.ll_task_list);
        }
    }
}
