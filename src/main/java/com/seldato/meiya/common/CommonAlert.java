/*
 * Builds and shows the app's modal dialogs, each on a layout inflated into a Dialog with the
 * CommonDialog style. They cover loading, confirm or cancel, daily sign-in, reminder settings,
 * delete, share, a bottom list and bottom date or time wheel pickers. Most builders follow the
 * same order: inflate, set the content view, look up the views, attach listeners, change the
 * window's layout params, then call show(). Choices go back through small callback interfaces as a
 * position index or a string. The only shared state is the static dissmissFlag, which the
 * dismiss-action date picker uses to tell its callback whether the dialog closed through the
 * complete button.
 */
package com.seldato.meiya.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.DialogBottomAdapter;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.utils.AppUtils;
import com.seldato.meiya.utils.HardwareUtils;
import com.seldato.meiya.utils.ImageUtils;
import com.seldato.meiya.utils.SharedPreferenceUtil;
import com.seldato.meiya.utils.StringUtils;
import com.seldato.meiya.widget.wheelview.OnWheelScrollListener;
import com.seldato.meiya.widget.wheelview.WheelView;
import com.seldato.meiya.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * Holds only static factory methods, so callers never create an instance. Each method builds a new
 * Dialog on every call and keeps no reference to it after show().
 */
public class CommonAlert {

    /**
     * Static, so one value serves every dialog opened by showBottomDatePickerForDismissAction.
     * Each call resets it to false, the complete button sets it to true, and the dismiss listener
     * passes it to onCancel.
     */
    static boolean dissmissFlag;

    /**
     * Returns the loading dialog without showing it, so the caller controls show() and dismiss().
     * An outside touch does not cancel it, but under the Dialog default it can still be cancelled
     * with the back key.
     */
    public static Dialog getLoadingDlg(Context mContext) {
        Dialog mLoadingDlg = new Dialog(mContext, R.style.CommonDialog);
        mLoadingDlg.setContentView(R.layout.dlg_loading);
        mLoadingDlg.setCanceledOnTouchOutside(false);
        return mLoadingDlg;
    }

    /**
     * A null string leaves the text the layout already has. Cancel reports 0 and confirm reports
     * 1. Both dismiss first and then call back, so a callback that opens another dialog does so
     * after this one has closed.
     */
    public static void showCommonDlg(Activity mActivity, String contentStr, String cancelStr, String confirmStr, final IPositionCallBack callBack) {
        View mContentView = LayoutInflater.from(mActivity).inflate(R.layout.dlg_common, null);
        final Dialog mCommonDlg = new Dialog(mActivity, R.style.CommonDialog);
        mCommonDlg.setContentView(mContentView);
        TextView mContentTv = (TextView) mContentView.findViewById(R.id.content_tv);
        Button mCancelBtn = (Button) mContentView.findViewById(R.id.cancel_btn);
        Button mConfirmBtn = (Button) mContentView.findViewById(R.id.confirm_btn);

        if (contentStr != null) mContentTv.setText(contentStr);
        if (cancelStr != null) mCancelBtn.setText(cancelStr);
        if (confirmStr != null) mConfirmBtn.setText(confirmStr);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonDlg.dismiss();
                callBack.onHandle(0);
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonDlg.dismiss();
                callBack.onHandle(1);
            }
        });

        // The attributes object is the window's own, and it is changed before show() so the window
        // gets this width when it is added. Integer division runs first: a 1080 px wide screen
        // gives 1080 / 3 = 360, times 2 = 720 px, which is two thirds of the width.
        WindowManager.LayoutParams lParams = mCommonDlg.getWindow().getAttributes();
        lParams.width = HardwareUtils.getScreenSize(mActivity)[0] / 3 * 2;

        mCommonDlg.show();
    }

    /**
     * Shows today's sign-in reward. Tapping the sign button closes the dialog and calls
     * AppUtils.requestSign. On success the response is cast to BaseResponse and its info text is
     * shown as a toast, so the reward is never claimed without a tap.
     */
    public static void showSignDlg(final Activity mActivity, final SharedPreferenceUtil mSpUtils, String photoUrl, String day, int score) {
        View mContentView = LayoutInflater.from(mActivity).inflate(R.layout.dlg_sign, null);
        final Dialog mCommonDlg = new Dialog(mActivity, R.style.CommonDialog);
        mCommonDlg.setContentView(mContentView);
        ImageView photoIv = (ImageView) mContentView.findViewById(R.id.iv_photo);
        TextView dayTv = (TextView) mContentView.findViewById(R.id.tv_day);
        TextView scoreTv = (TextView) mContentView.findViewById(R.id.tv_score);
        Button signBtn = (Button) mContentView.findViewById(R.id.btn_sign);
        ImageUtils.getBitmapUtils(mActivity).display(photoIv, photoUrl);
        dayTv.setText("第" + day + "天");
        String scoreStr = "+" + score + " 今日签到即可领取";
        // Passes characters 0 to 2 of the score text with the red color. For score 5 the text
        // starts with "+5", so exactly those two characters are the range.
        StringUtils.changeSpecialColorToText(scoreTv, scoreStr, mActivity.getResources().getColor(R.color.red), 0, 2);
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonDlg.dismiss();
                // The dialog is dismissed before the request starts, so a failure in the request
                // cannot leave it open. Only onSuccess is overridden here, so any other outcome is
                // left to HttpResponseCallback.
                AppUtils.requestSign(mActivity, mSpUtils, new HttpResponseCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);
                        CommonToast.showToast(mActivity, ((BaseResponse)response).getInfo());
                    }
                });
            }
        });

        WindowManager.LayoutParams lParams = mCommonDlg.getWindow().getAttributes();
        lParams.width = HardwareUtils.getScreenSize(mActivity)[0] / 3 * 2;

        mCommonDlg.show();
    }

    /**
     * 提醒设置dialog
     * @param mActivity
     * @param callBack
     */
    public static void showRemindSettingsDlg(final Activity mActivity, final IStringCallBack callBack) {
        // Builds the reminder setting as a comma-separated string. The first character is 1 when
        // rbtn_new is checked and 2 otherwise. A day offset is appended for each checked box.
        // Example: rbtn_new checked with the same-day and seven-day boxes checked gives "1,0,7".
        View mContentView = LayoutInflater.from(mActivity).inflate(R.layout.dlg_remind_setting, null);

        final Dialog mCommonDlg = new Dialog(mActivity, R.style.CommonDialog);
        mCommonDlg.setContentView(mContentView);

        final RadioGroup remindWayRgp = (RadioGroup) mContentView.findViewById(R.id.rgp_remind_way);
        final CheckBox sameDayCb = (CheckBox) mContentView.findViewById(R.id.cb_same_day);
        final CheckBox oneDayCb = (CheckBox) mContentView.findViewById(R.id.cb_one_day);
        final CheckBox threeDayCb = (CheckBox) mContentView.findViewById(R.id.cb_three_day);
        final CheckBox sevenDayCb = (CheckBox) mContentView.findViewById(R.id.cb_seven_day);
        final CheckBox fifteenDayCb = (CheckBox) mContentView.findViewById(R.id.cb_fifteen_day);
        final CheckBox thirtyDayCb = (CheckBox) mContentView.findViewById(R.id.cb_thirty_day);
        Button confirmBtn = (Button) mContentView.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StringBuilder responseStr = new StringBuilder();
                responseStr.append(remindWayRgp.getCheckedRadioButtonId() == R.id.rbtn_new ? "1" : "2");
                responseStr.append(sameDayCb.isChecked() ? ",0" : "");
                responseStr.append(oneDayCb.isChecked() ? ",1" : "");
                responseStr.append(threeDayCb.isChecked() ? ",3" : "");
                responseStr.append(sevenDayCb.isChecked() ? ",7" : "");
                responseStr.append(fifteenDayCb.isChecked() ? ",15" : "");
                responseStr.append(thirtyDayCb.isChecked() ? ",30" : "");

                // A length of 1 means only the way digit was written and no day box is checked. In
                // that case the dialog stays open with a toast and the callback is not called. A
                // valid choice calls back first and then dismisses.
                if (responseStr.length() == 1) {
                    CommonToast.showToast(mActivity, "请选择提醒天数！");
                } else {
                    callBack.onHandle(responseStr.toString());
                    mCommonDlg.dismiss();
                }
            }
        });

        sameDayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });


        WindowManager.LayoutParams lParams = mCommonDlg.getWindow().getAttributes();
        // Wider than the other centered dialogs: 1080 / 5 = 216, times 4 = 864 px on a 1080 px
        // screen.
        lParams.width = HardwareUtils.getScreenSize(mActivity)[0] / 5 * 4;

        mCommonDlg.show();
    }


    /**
     * The layout gives this dialog only a delete button, which dismisses it and reports 0.
     * Back-key cancelling produces no callback, so the caller sees only the delete case.
     */
    public static void showDeleteDlg(Activity mActivity, final IPositionCallBack callBack) {
        View mContentView = LayoutInflater.from(mActivity).inflate(R.layout.dlg_edit, null);
        final Dialog mCommonDlg = new Dialog(mActivity, R.style.CommonDialog);
        mCommonDlg.setContentView(mContentView);
        Button mDeleteBtn = (Button) mContentView.findViewById(R.id.delete_btn);

        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonDlg.dismiss();
                callBack.onHandle(0);
            }
        });

        WindowManager.LayoutParams lParams = mCommonDlg.getWindow().getAttributes();
        lParams.width = HardwareUtils.getScreenSize(mActivity)[0] / 3 * 2;

        mCommonDlg.show();
    }

    /**
     * Reports the share target as an index: 0 for the WeChat friend button, 1 for the WeChat
     * circle button and 2 for the Sina button. Unlike the other dialogs, these handlers call back
     * before they dismiss. Cancel, the back key and outside touches dismiss without any callback.
     */
    public static void showBottomShareDialog(Activity mContext, final IPositionCallBack callBack) {
        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.dlg_share, null);
        final Dialog mBottomDlg = new Dialog(mContext, R.style.CommonDialog);
        mBottomDlg.setContentView(mContentView);
        Button cancelBtn = (Button) mContentView.findViewById(R.id.cancel_btn);
        Button wechatFrendBtn = (Button) mContentView.findViewById(R.id.wechat_friend_btn);
        Button wechatCircleBtn = (Button) mContentView.findViewById(R.id.wechat_circle_btn);
        Button sinaBtn = (Button) mContentView.findViewById(R.id.sina_btn);

        wechatFrendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onHandle(0);
                mBottomDlg.dismiss();
            }
        });

        wechatCircleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onHandle(1);
                mBottomDlg.dismiss();
            }
        });

        sinaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onHandle(2);
                mBottomDlg.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDlg.dismiss();
            }
        });

        // Anchors the window to the bottom edge and makes it the full screen width, so it slides
        // in like a sheet.
        WindowManager.LayoutParams lParams = mBottomDlg.getWindow().getAttributes();
        lParams.gravity = Gravity.BOTTOM;
        lParams.width = HardwareUtils.getScreenSize(mContext)[0];

        mBottomDlg.setCancelable(true);
        mBottomDlg.setCanceledOnTouchOutside(true);
        mBottomDlg.show();
    }

    /**
     * Lists contentArray through DialogBottomAdapter. A row tap dismisses the dialog and reports
     * the row's position. Cancel and outside touches report nothing. Only the gravity is set, so
     * the width comes from the style and layout.
     */
    public static void showBottomListDialog(Context mContext, String[] contentArray, final IPositionCallBack callBack){
        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.dlg_bottom_list, null);
        final Dialog mBottomDlg = new Dialog(mContext, R.style.CommonDialog);
        mBottomDlg.setContentView(mContentView);
        ListView contentLv = (ListView) mContentView.findViewById(R.id.content_lv);
        Button cancelBtn = (Button) mContentView.findViewById(R.id.cancel_btn);

        contentLv.setAdapter(new DialogBottomAdapter(mContext, contentArray));
        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mBottomDlg.dismiss();
                // position is the tapped row, which indexes contentArray.
                callBack.onHandle(position);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDlg.dismiss();
            }
        });

        WindowManager.LayoutParams lParams = mBottomDlg.getWindow().getAttributes();
        lParams.gravity = Gravity.BOTTOM;

        mBottomDlg.setCancelable(true);
        mBottomDlg.setCanceledOnTouchOutside(true);
        mBottomDlg.show();
    }

    /**
     * Opens the plain date picker on 1 January 1971. The year wheel runs from 1971 to the current
     * year. isAfterToday is false, so the past-date check is off.
     */
    public static void showBottomDatePicker(Activity mContext, boolean isShowTime, final IStringCallBack callBack) {
        Calendar calendar = Calendar.getInstance();
        showBottomDatePicker(mContext, 1971, 1, 1, calendar.get(Calendar.YEAR), false, isShowTime, callBack);
    }

    /**
     * Opens the dismiss-aware picker on today's date. The year wheel runs from this year to ten
     * years ahead, and no past-date check is made. Calendar.getInstance() is read once for each
     * field.
     */
    public static void showBottomDatePickerForDismissAction(Activity mContext, boolean isShowTime, final IObjectsCallBack callBack) {
        showBottomDatePickerForDismissAction(
                mContext,
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1,
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                Calendar.getInstance().get(Calendar.YEAR) + 10,
                false,
                isShowTime,
                callBack);
    }

    /**
     * Builds a bottom sheet of year, month, day, hour and minute wheels. The hour and minute
     * wheels are hidden unless isShowTime is set. Each wheel stores a zero-based index, and the
     * value is rebuilt from it: year = index + minYear, month = index + 1, day = index + 1.
     * Changing the year or the month rebuilds the day wheel so its length fits that month. On
     * complete the text "yyyy-MM-dd", optionally with " HH:mm" after it, is passed to callBack.
     */
    public static void showBottomDatePicker(final Activity mContext, int startYear, int startMonth, int startDay, int maxYear, final boolean isAfterToday, final boolean isShowTime, final IStringCallBack callBack) {
        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.dlg_date_picker, null);
        final Dialog mBottomDlg = new Dialog(mContext, R.style.CommonDialog);
        mBottomDlg.setContentView(mContentView);

        WheelView yearWheelView = (WheelView) mContentView.findViewById(R.id.year);
        WheelView monthWheelView = (WheelView) mContentView.findViewById(R.id.month);
        final WheelView dayWheelView = (WheelView) mContentView.findViewById(R.id.day);
        WheelView hourWheelView = (WheelView) mContentView.findViewById(R.id.hour);
        WheelView minuteWheelView = (WheelView) mContentView.findViewById(R.id.minute);
        Button cancelBtn = (Button) mContentView.findViewById(R.id.cancel_btn);
        Button completeBtn = (Button) mContentView.findViewById(R.id.complete_btn);

        hourWheelView.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
        minuteWheelView.setVisibility(isShowTime ? View.VISIBLE : View.GONE);

        // The first selected year is startYear itself, so the year wheel always opens on index 0.
        // The minimum year is kept final because the scroll listeners and the complete handler
        // read it to turn indexes back into years.
        final int minYear = startYear;
        int curYear = minYear;
        int curMonth = startMonth;
        int curDay = startDay;

        // 初始化年
        NumericWheelAdapter numericWheelAdapterYear = new NumericWheelAdapter(mContext, minYear, maxYear);
        // The wheel covers minYear to maxYear inclusive. With 1971 to 2024 that is 54 entries,
        // where index 0 is 1971.
        numericWheelAdapterYear.setLabel("年");
        yearWheelView.setViewAdapter(numericWheelAdapterYear);
        yearWheelView.setCyclic(true);
        yearWheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Runs only when a scroll ends. It rebuilds the day list for the newly chosen year
                // and month, so February's length follows the leap-year rule in getDay.
                initDayWheelView(mContext, dayWheelView, yearWheelView.getCurrentItem() + minYear, monthWheelView.getCurrentItem() + 1);
            }
        });

        // 初始化月
        NumericWheelAdapter numericWheelAdapterMonth = new NumericWheelAdapter(mContext, 1, 12, "%02d");
        numericWheelAdapterMonth.setLabel("月");
        monthWheelView.setViewAdapter(numericWheelAdapterMonth);
        monthWheelView.setCyclic(true);
        monthWheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // 回调
                int nYear = yearWheelView.getCurrentItem() + minYear;
                // Month indexes are zero-based, so index 1 is February. The +1 turns the index
                // into the one-based month that getDay expects.
                int nMonth = monthWheelView.getCurrentItem() + 1;

                initDayWheelView(mContext, dayWheelView, nYear, nMonth);
            }
        });

        // 初始化日
        dayWheelView.setCyclic(true);
        // The day adapter has to exist before setCurrentItem is called for the day below. Its
        // length comes from the starting year and month.
        initDayWheelView(mContext, dayWheelView, curYear, curMonth);
        dayWheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });

        // 初始化时
        NumericWheelAdapter numericWheelAdapterHour = new NumericWheelAdapter(mContext, 0, 23, "%02d");
        numericWheelAdapterHour.setLabel("时");
        hourWheelView.setViewAdapter(numericWheelAdapterHour);
        hourWheelView.setCyclic(true);
        hourWheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });

        // 初始化分
        NumericWheelAdapter numericWheelAdapterMinute = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        numericWheelAdapterMinute.setLabel("分");
        minuteWheelView.setViewAdapter(numericWheelAdapterMinute);
        minuteWheelView.setCyclic(true);
        minuteWheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });

        // 设置当前时间
        yearWheelView.setCurrentItem(curYear - minYear);
        // The start date becomes indexes: startMonth 3 gives index 2, and startDay 15 gives index
        // 14.
        monthWheelView.setCurrentItem(curMonth - 1);
        dayWheelView.setCurrentItem(curDay - 1);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDlg.dismiss();
            }
        });
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pads the month and the day to two digits by hand. With minYear 1971 and indexes
                // 3, 1 and 4 this gives "1974-02-05". Month index 9 gives 10, which is appended
                // without padding.
                StringBuilder dateStringBuilder = new StringBuilder()
                        .append(yearWheelView.getCurrentItem() + minYear)
                        .append("-")
                        .append(monthWheelView.getCurrentItem() + 1 < 10 ? "0" + (monthWheelView.getCurrentItem() + 1) : (monthWheelView.getCurrentItem() + 1))
                        .append("-")
                        .append(dayWheelView.getCurrentItem() + 1 < 10 ? "0" + (dayWheelView.getCurrentItem() + 1) : (dayWheelView.getCurrentItem() + 1));

                // Builds a Calendar for the chosen date at the current time of day and compares it
                // with now plus one day of slack. Yesterday plus 86,400,000 ms is not earlier than
                // now, so it passes. A date two days back fails with a toast, and the dialog stays
                // open.
                if (isAfterToday) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    Calendar selectCalendar = Calendar.getInstance();
                    selectCalendar.set(Calendar.YEAR, yearWheelView.getCurrentItem() + minYear);
                    // Calendar months are zero-based like the wheel index, so the index goes in
                    // without the +1.
                    selectCalendar.set(Calendar.MONTH, monthWheelView.getCurrentItem());
                    selectCalendar.set(Calendar.DAY_OF_MONTH, dayWheelView.getCurrentItem() + 1);
                    if (selectCalendar.getTimeInMillis() + 24 * 60 * 60 * 1000 < currentTime) {
                        CommonToast.showToast(mContext, "所选日期无效！");
                        return;
                    }
                }

                mBottomDlg.dismiss();
                if (isShowTime) {
                    // The time is appended only after validation and dismissal, as " HH:mm" from
                    // the index. Hour index 9 and minute index 5 give " 09:05".
                    dateStringBuilder.append(hourWheelView.getCurrentItem() < 10 ? " 0" + hourWheelView.getCurrentItem() : " " + hourWheelView.getCurrentItem());
                    // Minute index 7 appends ":07". The hour and minute wheels start at 0, so the
                    // index and the clock value are the same.
                    dateStringBuilder.append(minuteWheelView.getCurrentItem() < 10 ? ":0" + minuteWheelView.getCurrentItem() : ":" + minuteWheelView.getCurrentItem());
                }
                callBack.onHandle(dateStringBuilder.toString());
            }
        });

        // The picker is shown as a full-width sheet at the bottom. Cancel, back and outside
        // touches close it without a callback.
        WindowManager.LayoutParams lParams = mBottomDlg.getWindow().getAttributes();
        lParams.gravity = Gravity.BOTTOM;
        lParams.width = HardwareUtils.getScreenSize(mContext)[0];

        mBottomDlg.setCancelable(true);
        mBottomDlg.setCanceledOnTouchOutside(true);
        mBottomDlg.show();
    }

    /**
     * Same picker as showBottomDatePicker, with two differences. The hour and minute wheels start
     * at the current time. A dismiss listener also calls callBack.onCancel, so the caller learns
     * about every close. It gets true only when the complete button closed the dialog after
     * passing validation, and false for cancel, the back key or an outside touch.
     */
    public static void showBottomDatePickerForDismissAction(final Activity mContext, int startYear, int startMonth, int startDay, int maxYear, final boolean isAfterToday, final boolean isShowTime, final IObjectsCallBack callBack) {
        // Reset on every call so a true left over from an earlier completed picker is not reported
        // for this one.
        dissmissFlag = false;
        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.dlg_date_picker, null);
        final Dialog mBottomDlg = new Dialog(mContext, R.style.CommonDialog);
        mBottomDlg.setContentView(mContentView);

        WheelView yearWheelView = (WheelView) mContentView.findViewById(R.id.year);
        WheelView monthWheelView = (WheelView) mContentView.findViewById(R.id.month);
        final WheelView dayWheelView = (WheelView) mContentView.findViewById(R.id.day);
        WheelView hourWheelView = (WheelView) mContentView.findViewById(R.id.hour);
        WheelView minuteWheelView = (WheelView) mContentView.findViewById(R.id.minute);
        Button cancelBtn = (Button) mContentView.findViewById(R.id.cancel_btn);
        Button completeBtn = (Button) mContentView.findViewById(R.id.complete_btn);

        hourWheelView.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
        minuteWheelView.setVisibility(isShowTime ? View.VISIBLE : View.GONE);

        final int minYear = startYear;
        int curYear = minYear;
        int curMonth = startMonth;
        int curDay = startDay;

        // 初始化年
        NumericWheelAdapter numericWheelAdapterYear = new NumericWheelAdapter(mContext, minYear, maxYear);
        numericWheelAdapterYear.setLabel("年");
        yearWheelView.setViewAdapter(numericWheelAdapterYear);
        yearWheelView.setCyclic(true);
        yearWheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Rebuilds the day list when the year changes, as in the plain picker, so it fits
                // the selected month.
                initDayWheelView(mContext, dayWheelView, yearWheelView.getCurrentItem() + minYear, monthWheelView.getCurrentItem() + 1);
            }
        });

        // 初始化月
        NumericWheelAdapter numericWheelAdapterMonth = new NumericWheelAdapter(mContext, 1, 12, "%02d");
        numericWheelAdapterMonth.setLabel("月");
        monthWheelView.setViewAdapter(numericWheelAdapterMonth);
        monthWheelView.setCyclic(true);
        monthWheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // 回调
                int nYear = yearWheelView.getCurrentItem() + minYear;
                int nMonth = monthWheelView.getCurrentItem() + 1;

                // The month and year are read together here, so the day count matches the pair
                // currently shown.
                initDayWheelView(mContext, dayWheelView, nYear, nMonth);
            }
        });

        // 初始化日
        dayWheelView.setCyclic(true);
        // Built from the starting month before the day index is set, so that index falls inside
        // the list.
        initDayWheelView(mContext, dayWheelView, curYear, curMonth);
        dayWheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });

        // 初始化时
        NumericWheelAdapter numericWheelAdapterHour = new NumericWheelAdapter(mContext, 0, 23, "%02d");
        numericWheelAdapterHour.setLabel("时");
        hourWheelView.setViewAdapter(numericWheelAdapterHour);
        hourWheelView.setCyclic(true);
        hourWheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });

        // 初始化分
        NumericWheelAdapter numericWheelAdapterMinute = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        numericWheelAdapterMinute.setLabel("分");
        minuteWheelView.setViewAdapter(numericWheelAdapterMinute);
        minuteWheelView.setCyclic(true);
        minuteWheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });

        // 设置当前时间
        yearWheelView.setCurrentItem(curYear - minYear);
        monthWheelView.setCurrentItem(curMonth - 1);
        dayWheelView.setCurrentItem(curDay - 1);
        // The wheels show 0 to 23 and 0 to 59, so the index is the clock value. Hour 14 selects
        // index 14.
        minuteWheelView.setCurrentItem(Calendar.getInstance().get(Calendar.MINUTE));
        // The hour and minute wheels only matter when isShowTime makes them visible. They are set
        // anyway, so the current time is already selected if they are shown.
        hourWheelView.setCurrentItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDlg.dismiss();
            }
        });
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StringBuilder dateStringBuilder = new StringBuilder()
                        .append(yearWheelView.getCurrentItem() + minYear)
                        .append("-")
                        .append(monthWheelView.getCurrentItem() + 1 < 10 ? "0" + (monthWheelView.getCurrentItem() + 1) : (monthWheelView.getCurrentItem() + 1))
                        .append("-")
                        .append(dayWheelView.getCurrentItem() + 1 < 10 ? "0" + (dayWheelView.getCurrentItem() + 1) : (dayWheelView.getCurrentItem() + 1));

                if (isAfterToday) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    Calendar selectCalendar = Calendar.getInstance();
                    selectCalendar.set(Calendar.YEAR, yearWheelView.getCurrentItem() + minYear);
                    selectCalendar.set(Calendar.MONTH, monthWheelView.getCurrentItem());
                    selectCalendar.set(Calendar.DAY_OF_MONTH, dayWheelView.getCurrentItem() + 1);
                    // The same past-date rule as the plain picker. A rejected date returns before
                    // dissmissFlag is set, so the flag stays false while the dialog stays open.
                    if (selectCalendar.getTimeInMillis() + 24 * 60 * 60 * 1000 < currentTime) {
                        CommonToast.showToast(mContext, "所选日期无效！");
                        return;
                    }
                }

                // Set before dismiss() so the dismiss listener, which reads the static flag,
                // reports that the dialog was completed.
                dissmissFlag = true;
                mBottomDlg.dismiss();
                if (isShowTime) {
                    dateStringBuilder.append(hourWheelView.getCurrentItem() < 10 ? " 0" + hourWheelView.getCurrentItem() : " " + hourWheelView.getCurrentItem());
                    dateStringBuilder.append(minuteWheelView.getCurrentItem() < 10 ? ":0" + minuteWheelView.getCurrentItem() : ":" + minuteWheelView.getCurrentItem());
                }
                callBack.onHandle(dateStringBuilder.toString());
            }
        });

        WindowManager.LayoutParams lParams = mBottomDlg.getWindow().getAttributes();
        lParams.gravity = Gravity.BOTTOM;
        lParams.width = HardwareUtils.getScreenSize(mContext)[0];

        mBottomDlg.setCancelable(true);
        mBottomDlg.setCanceledOnTouchOutside(true);
        // Fires on every kind of close, including the one that follows the complete button. A
        // successful completion therefore leads to both onHandle with the date and onCancel(true).
        mBottomDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callBack.onCancel(dissmissFlag);
            }
        });
        mBottomDlg.show();
    }

    /**
     * 初始化日
     *
     * @param mContext
     * @param dayWheelView
     * @param curYear
     * @param curMonth
     */
    private static void initDayWheelView(Context mContext, WheelView dayWheelView, int curYear, int curMonth) {
        // Replaces the day wheel's adapter with 1 to the month's length. For year 2023 and month 2
        // that is 1 to 28.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(mContext, 1, getDay(curYear, curMonth), "%02d");
        numericWheelAdapter.setLabel("日");
        dayWheelView.setViewAdapter(numericWheelAdapter);
    }

    /**
     * 根据年月返回这个月的天数
     *
     * @param year
     * @param month
     * @return
     */
    private static int getDay(int year, int month) {
        // Returns 31 for January, March, May, July, August, October and December. February gets 29
        // when year % 4 is 0 and 28 otherwise, so 2024 gives 29 and 2023 gives 28. Every other
        // month, including values outside 1 to 12, gets 30.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

}
