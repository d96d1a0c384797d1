/*
 * Shows one person's profile and experience as HTML in two WebViews inside a ScrollView. The
 * person arrives as a JSON string in the arguments and is parsed with Gson in onActivityCreated; a
 * null or empty field is replaced by a fixed placeholder paragraph. The canScrollVertically and
 * onFlingOver overrides expose the ScrollView's scroll state to the CanScrollFragment host and
 * forward flings to it.
 */
package com.seldato.meiya.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.seldato.meiya.R;
import com.seldato.meiya.entity.HomeBeautyInfo;
import com.seldato.meiya.ui.CanScrollFragment;
import com.seldato.meiya.utils.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 文件名 ：个人资料界面
 */
public class PersonalDataFragment extends CanScrollFragment {
    public static final String TAG = "PersonalDataFragment";

    /**
     * The JSON string is stored in the arguments, so a re-created fragment parses the same person
     * again.
     */
    public static PersonalDataFragment newInstance(String beauty) {
        PersonalDataFragment fragment = new PersonalDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("beauty", beauty);
        fragment.setArguments(bundle);
        return fragment;
    }

    @ViewInject(R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.profile)
    WebView profile;
    @ViewInject(R.id.experience)
    WebView experience;

    HomeBeautyInfo.HomeBeautyList beauty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_person_data, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Parsed after the view exists, because the results are written straight into the injected
        // WebViews.
        beauty = GsonUtil.jsonToBean(getArguments().getString("beauty"), HomeBeautyInfo.HomeBeautyList.class);

        // A null field and an empty field both show the same placeholder; only a non-empty value
        // is rendered as HTML.
        if (beauty.personalProfile == null) {
            profile.loadData("<p>\u8fd9\u4eba\u5f88\u61d2\uff0c\u4ec0\u4e48\u90fd\u6ca1\u7559\u4e0b!</p>", "text/html; charset=UTF-8", null);
        } else if (beauty.personalProfile.equals("")) {
            profile.loadData("<p>\u8fd9\u4eba\u5f88\u61d2\uff0c\u4ec0\u4e48\u90fd\u6ca1\u7559\u4e0b!</p>", "text/html; charset=UTF-8", null);
        } else {
            profile.loadData(beauty.personalProfile, "text/html; charset=UTF-8", null);
        }

        // Experience follows the same rule as the profile, with its own placeholder paragraph.
        if (beauty.personalExperience == null) {
            experience.loadData(
                    "<p>\u8fd9\u4e48\u591a\u5e74\u8fc7\u53bb\u4e86\uff0c\u4f9d\u7136\u9ed8\u9ed8\u65e0\u95fb!</p>",
                    "text/html; charset=UTF-8", null);
        } else if (beauty.personalExperience.equals("")) {
            experience.loadData(
                    "<p>\u8fd9\u4e48\u591a\u5e74\u8fc7\u53bb\u4e86\uff0c\u4f9d\u7136\u9ed8\u9ed8\u65e0\u95fb!</p>",
                    "text/html; charset=UTF-8", null);
        } else {
            experience.loadData(beauty.personalExperience, "text/html; charset=UTF-8", null);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports false until the ScrollView has been injected, so the host does not treat an
        // unbuilt view as scrollable.
        return scrollView != null && scrollView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        // A fling that arrives before the view exists is dropped.
        if (scrollView != null) {
            scrollView.smoothScrollBy(y, (int) duration);
        }
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public CharSequence getTitle(Resources r) {
        // Fixed title that ignores the passed Resources.
        return "\u4e2a\u4eba\u8d44\u6599";
    }
}
