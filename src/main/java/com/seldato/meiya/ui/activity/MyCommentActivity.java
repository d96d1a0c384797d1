/*
 * Shows the user's comments as pages in a ViewPager, kept in step with a RadioGroup of titles and
 * a sliding underline view. onCreate builds the fragment list and adapter before the first
 * setIndicatorLine call, because that call divides the screen width by the list size. Swiping
 * reaches onPageSelected, which moves the line and checks the matching radio button. Tapping a
 * button reaches onClick, which moves the line and the pager. Both paths go through
 * setIndicatorLine, so the line position is worked out the same way whichever side started the
 * change.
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
import com.seldato.meiya.ui.fragment.CommentAllFragment;
import com.seldato.meiya.utils.HardwareUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity
{
    @ViewInject(R.id.rgp_indicator_title)
    private RadioGroup mIndicatorTitleRgp;
    @ViewInject(R.id.v_indicator_line)
    private View       mIndicatorLineView;
    @ViewInject(R.id.vp_content)
    private ViewPager  mContentVp;

    /**
     * Backing list for CommentPagerAdapter; its size sets both the page count and the indicator
     * line width, so it must be filled before either is used.
     */
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_comment);
        mTitleMiddleTv.setText("我的点评");

        // initContent must run first: setIndicatorLine(0) reads fragmentList.size() and would hit
        // a null list otherwise.
        initContent();
        setIndicatorLine(0);
    }

    private void initContent()
    {
        fragmentList = new ArrayList<Fragment>();
        CommentAllFragment allFragment = new CommentAllFragment();
        fragmentList.add(allFragment);
        mContentVp.setAdapter(new CommentPagerAdapter(getSupportFragmentManager()));
        mContentVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int pageIndex)
            {
                setIndicatorLine(pageIndex);
                // Maps a page index to its title button; an index with no case leaves the
                // RadioGroup unchanged.
                switch (pageIndex)
                {
                    case 0:
                        mIndicatorTitleRgp.check(R.id.rbtn_all_order);
                        break;
                    case 1:
                        mIndicatorTitleRgp.check(R.id.rbtn_shop_online);
                        break;
                    case 2:
                        mIndicatorTitleRgp.check(R.id.rbtn_shop_offline);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    private void setIndicatorLine(int pageIndex)
    {
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) mIndicatorLineView
                .getLayoutParams();
        // The margin uses the width held before this call, so it is set before the width is
        // recomputed. Example: with one page on a 720 px screen, the line becomes 720 px wide and
        // page 0 gets a zero margin.
        lParams.setMargins(lParams.width * pageIndex, 0, 0, 0);
        lParams.width = HardwareUtils.getScreenSize(this)[0] / fragmentList.size();
    }

    @Override
    @OnClick(
    { R.id.rbtn_all_order, R.id.rbtn_shop_online, R.id.rbtn_shop_offline })
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.rbtn_all_order:
                setIndicatorLine(0);
                // setCurrentItem fires onPageSelected when the page actually changes, which
                // repeats the same line update.
                mContentVp.setCurrentItem(0);
                break;
            case R.id.rbtn_shop_online:
                setIndicatorLine(1);
                mContentVp.setCurrentItem(1);
                break;
            case R.id.rbtn_shop_offline:
                setIndicatorLine(2);
                mContentVp.setCurrentItem(2);
                break;
        }
    }

    private class CommentPagerAdapter extends FragmentPagerAdapter
    {

        public CommentPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int pageIndex)
        {
            // Returns the instances already held in fragmentList rather than creating a new
            // fragment per call.
            return fragmentList.get(pageIndex);
        }

        @Override
        public int getCount()
        {
            return fragmentList.size();
        }
    }
}
