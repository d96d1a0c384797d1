/*
 * Shows the user's orders split into six filtered lists, one OrderListFragment per order status,
 * in a swipeable ViewPager with a RadioGroup of titles and a sliding underline above it. Each
 * fragment is built with one of the TYPE_ORDER_* strings as its filter. Swiping updates the line
 * and the checked button through onPageSelected. Tapping a button updates the line and the page
 * through onClick. onCreate must build fragmentList before the first setIndicatorLine call, since
 * the line width is the screen width divided by the list size.
 */
package com.seldato.meiya.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.ui.fragment.OrderListFragment;
import com.seldato.meiya.utils.HardwareUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity
{
    /**
     * Filter values, one per page, each passed to an OrderListFragment constructor in initContent.
     */
    public static final String  TYPE_ORDER_ALL      = "";
    public static final String  TYPE_ORDER_TO_PAY   = "pay_0";
    public static final String  TYPE_ORDER_TO_SEND  = "shipping_3";
    public static final String  TYPE_ORDER_TO_RECEIVE  = "shipping_1";
    public static final String  TYPE_ORDER_TO_EXCHANGE  = "order_6";
    public static final String  TYPE_ORDER_TO_COMMENT = "comment_0";
    @ViewInject(R.id.rgp_indicator_title)
    private RadioGroup          mIndicatorTitleRgp;
    @ViewInject(R.id.v_indicator_line)
    private View                mIndicatorLineView;
    @ViewInject(R.id.vp_content)
    private ViewPager           mContentVp;

    /**
     * Holds the six page fragments in page order; the adapter serves them and setIndicatorLine
     * divides by its size.
     */
    private List<Fragment>      fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_order);
        mTitleMiddleTv.setText("我的订单");

        initContent();
        // Needs fragmentList from initContent; with six pages the line starts at one sixth of the
        // screen width.
        setIndicatorLine(0);
    }

    private void initContent()
    {
        fragmentList = new ArrayList<Fragment>();
        // Page order is all, to pay, to send, to receive, to comment, exchange. onPageSelected and
        // onClick map indexes 0–5 in this same order.
        OrderListFragment allFragment = new OrderListFragment(TYPE_ORDER_ALL);
        fragmentList.add(allFragment);
        OrderListFragment toPayFragment = new OrderListFragment(TYPE_ORDER_TO_PAY);
        fragmentList.add(toPayFragment);
        OrderListFragment toSendFragment = new OrderListFragment(TYPE_ORDER_TO_SEND);
        fragmentList.add(toSendFragment);
        OrderListFragment toReceiveFragment = new OrderListFragment(TYPE_ORDER_TO_RECEIVE);
        fragmentList.add(toReceiveFragment);
        OrderListFragment toCommentFragment = new OrderListFragment(TYPE_ORDER_TO_COMMENT);
        fragmentList.add(toCommentFragment);
        OrderListFragment toExchangeFragment = new OrderListFragment(TYPE_ORDER_TO_EXCHANGE);
        fragmentList.add(toExchangeFragment);
        
        // Keeps the pages next to the current one created while swiping; farther pages have their
        // views torn down, though the fragment instances stay in fragmentList.
        mContentVp.setOffscreenPageLimit(1);
        mContentVp.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        mContentVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int pageIndex)
            {
                setIndicatorLine(pageIndex);
                // check() changes the checked state without a click, so onClick is not called
                // again and no loop forms with setCurrentItem.
                switch (pageIndex)
                {
                    case 0:
                        mIndicatorTitleRgp.check(R.id.rbtn_all);
                        break;
                    case 1:
                        mIndicatorTitleRgp.check(R.id.rbtn_to_pay);
                        break;
                    case 2:
                        mIndicatorTitleRgp.check(R.id.rbtn_to_shipped);
                        break;
                    case 3:
                        mIndicatorTitleRgp.check(R.id.rbtn_to_receive);
                        break;
                    case 4:
                        mIndicatorTitleRgp.check(R.id.rbtn_to_comment);
                        break;
                    case 5:
                        mIndicatorTitleRgp.check(R.id.rbtn_exchange);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    /**
     * Example: a 1080 px screen and six pages give a 180 px line, and once that width is in
     * place, page 3 gets a 540 px left margin. The margin reads the width held before this call,
     * so the width assignment comes after it.
     */
    private void setIndicatorLine(int pageIndex)
    {
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) mIndicatorLineView
                .getLayoutParams();
        lParams.setMargins(lParams.width * pageIndex, 0, 0, 0);
        lParams.width = HardwareUtils.getScreenSize(this)[0] / fragmentList.size();
    }

    @Override
    @OnClick(
    { R.id.rbtn_all, R.id.rbtn_to_pay, R.id.rbtn_to_shipped, R.id.rbtn_to_receive,
            R.id.rbtn_to_comment, R.id.rbtn_exchange })
    public void onClick(View v)
    {
        super.onClick(v);
        // Each button moves the line and the pager to the same index. setCurrentItem then fires
        // onPageSelected when the page changes, which repeats the line update and re-checks the
        // button already checked by the tap.
        switch (v.getId())
        {
            case R.id.rbtn_all:
                setIndicatorLine(0);
                mContentVp.setCurrentItem(0);
                break;
            case R.id.rbtn_to_pay:
                setIndicatorLine(1);
                mContentVp.setCurrentItem(1);
                break;
            case R.id.rbtn_to_shipped:
                setIndicatorLine(2);
                mContentVp.setCurrentItem(2);
                break;
            case R.id.rbtn_to_receive:
                setIndicatorLine(3);
                mContentVp.setCurrentItem(3);
                break;
            case R.id.rbtn_to_comment:
                setIndicatorLine(4);
                mContentVp.setCurrentItem(4);
                break;
            case R.id.rbtn_exchange:
                setIndicatorLine(5);
                mContentVp.setCurrentItem(5);
                break;
        }
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter
    {

        public OrderPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int pageIndex)
        {
            // Returns the instances already held in fragmentList, so each filter's fragment is
            // built once in initContent.
            return fragmentList.get(pageIndex);
        }

        @Override
        public int getCount()
        {
            return fragmentList.size();
        }
    }
}
