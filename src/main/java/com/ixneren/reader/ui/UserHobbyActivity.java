/*
 * Reading preference screen: each choice saves a preference code through IndexPresenter, then
 * opens FrameActivity and closes this screen. The activity registers with GlobalApp in onCreate
 * and unregisters in onDestroy, which keeps the app's activity list in step with its lifetime.
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixneren.mvp.presenter.IndexPresenter;
import com.ixneren.reader.ui.util.GlobalApp;
import com.mianfeia.book.R;

/**
 * 阅读偏好选择页：选男生/女生（或跳过）后保存偏好，进入主页
 */
public class UserHobbyActivity extends Activity implements View.OnClickListener {

    private IndexPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_hobby);
        presenter = new IndexPresenter();
        findViewById(R.id.hobby_boy).setOnClickListener(this);
        findViewById(R.id.hobby_girl).setOnClickListener(this);
        findViewById(R.id.hobby_skip).setOnClickListener(this);
        GlobalApp.getInstance().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Boy saves "1" and girl saves "0"; the skip button, or any other clicked view, saves "2".
        if (id == R.id.hobby_boy) {
            presenter.saveUserHobbyInfo("1");
        } else if (id == R.id.hobby_girl) {
            presenter.saveUserHobbyInfo("0");
        } else {
            presenter.saveUserHobbyInfo("2");
        }
        Intent intent = new Intent(this, FrameActivity.class);
        // NEW_TASK with CLEAR_TOP reuses an existing FrameActivity and drops the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalApp.getInstance().removeActivity(this);
    }
}
