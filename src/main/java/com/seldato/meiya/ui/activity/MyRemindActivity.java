/*
 * Shows a reminders menu whose four buttons each open a separate reminder screen for birthday,
 * book, nursing and official reminders.
 */
package com.seldato.meiya.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyRemindActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_recommend);
        mTitleMiddleTv.setText("我的提醒");
    }
    
    @Override
    @OnClick(
    { R.id.btn_birthday, R.id.btn_book, R.id.btn_nursing, R.id.btn_official })
    public void onClick(View v)
    {
        super.onClick(v);
        // Each button starts its activity with a plain Intent that carries no extras, leaving this
        // screen on the back stack; other ids get only BaseActivity's handling.
        switch (v.getId())
        {
            case R.id.btn_birthday:
                startActivity(new Intent(mContext, RemindBirthdayActivity.class));
                break;
            case R.id.btn_book:
                startActivity(new Intent(mContext, RemindBookActivity.class));
                break;
            case R.id.btn_nursing:
                startActivity(new Intent(mContext, RemindNursingActivity.class));
                break;
            case R.id.btn_official:
                startActivity(new Intent(mContext, RemindOfficialActivity.class));
                break;
        }
    }
}
