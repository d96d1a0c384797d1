/*
 * Pager adapter that keeps each page as a fragment found again by its tag. Pages being shown are
 * attached or newly added, and pages leaving are detached. All changes from one pager update go
 * into one transaction that finishUpdate commits. setPrimaryItem marks only the current page's
 * fragment as visible and menu-bearing.
 */
package com.seldato.meiya.widget.scrollable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 同FragmentPagerAdapter，但Fragment的tag由makeFragmentTag给出，便于findFragmentByTag找回
 */
public abstract class FragmentPagerAdapterExt extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;

    public FragmentPagerAdapterExt(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract String makeFragmentTag(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Opened lazily, so instantiate and destroy calls in the same update share one
        // transaction.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String tag = makeFragmentTag(position);
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            // A detached fragment is still held by the manager under its tag, so it is reattached
            // instead of rebuilt.
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        }
        if (fragment != mCurrentPrimaryItem) {
            // Off-screen pages start hidden; setPrimaryItem turns on the one that becomes current.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching rather than removing keeps the fragment and its tag for later reuse.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Committing now makes the fragment views exist before the pager calls
            // isViewFromObject. Allowing state loss avoids failing after state is saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
