/*
 * Horizontal bar of two equal clickable halves for a two-sided vote. Every setter stores its value
 * and calls refresh, so the calls can be chained in any order and the text always matches the
 * current state. Taps reach the OnVoteClickListener as index 0 or 1 until the bar is put into
 * result mode or marked expired.
 */
package com.ixneren.topic.view.votinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * PK 话题的两方投票条: 左右两个选项; 投票后(或话题过期)显示两边票数
 */
public class VotingLayout extends LinearLayout implements View.OnClickListener {

    public interface OnVoteClickListener {
        /** @param index 0 左, 1 右 */
        void onVoteClick(int index);
    }

    private final TextView leftView;
    private final TextView rightView;
    private String leftStr = "";
    private String rightStr = "";
    private int leftCount;
    private int rightCount;
    private boolean expired;
    private boolean select;
    /**
     * -1 means no side is marked as voted; 0 marks the left text and 1 marks the right.
     */
    private int votedIndex = -1;
    private OnVoteClickListener clickVote;

    public VotingLayout(Context context) {
        this(context, null);
    }

    public VotingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftView = createItem(context, 0xFF1479DF);
        rightView = createItem(context, 0xFFFF6A3C);
        // Zero width with weight 1 on both children splits the width evenly, whatever the lengths
        // of the texts.
        addView(leftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private TextView createItem(Context context, int color) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // The vertical padding values are raw pixels, not dp.
        view.setPadding(0, 24, 0, 24);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(color);
        view.setOnClickListener(this);
        return view;
    }

    public VotingLayout setLeftSelectStr(String str) {
        leftStr = str;
        refresh();
        return this;
    }

    public VotingLayout setRightSelectStr(String str) {
        rightStr = str;
        refresh();
        return this;
    }

    public VotingLayout setLeftCount(int count) {
        leftCount = count;
        refresh();
        return this;
    }

    public VotingLayout setRightCount(int count) {
        rightCount = count;
        refresh();
        return this;
    }

    public VotingLayout setExpired(boolean expired) {
        this.expired = expired;
        refresh();
        return this;
    }

    /** true: 显示结果(已投或已过期), 不能再投 */
    public VotingLayout setSelect(boolean select) {
        this.select = select;
        refresh();
        return this;
    }

    public VotingLayout setVotedItem(String name, int index) {
        votedIndex = index;
        refresh();
        return this;
    }

    public boolean isSelect() {
        return select;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setClickVote(OnVoteClickListener clickVote) {
        this.clickVote = clickVote;
    }

    private void refresh() {
        // Result mode appends the marker and the count. With leftStr A, votedIndex 0 and 11 votes,
        // the left side shows A(已投) 11 and the right side shows its name and count without the
        // marker.
        if (select) {
            leftView.setText(leftStr + (votedIndex == 0 ? "(已投)" : "") + " " + leftCount);
            rightView.setText(rightStr + (votedIndex == 1 ? "(已投)" : "") + " " + rightCount);
        } else {
            // Before voting only the option names are shown, with no counts.
            leftView.setText(leftStr);
            rightView.setText(rightStr);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored in result mode, when expired, or with no listener. Expired only blocks
        // taps; the text depends on select alone.
        if (select || expired || clickVote == null) {
            return;
        }
        // Any view other than leftView counts as the right side.
        clickVote.onVoteClick(v == leftView ? 0 : 1);
    }
}
