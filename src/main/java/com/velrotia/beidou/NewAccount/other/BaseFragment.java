package com.velrotia.beidou.NewAccount.other;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Lazy-loading page of a ViewPager. Subclasses hear when their page first becomes visible and
 * every time it turns visible or hidden (driven by FragmentPagerAdapter's setUserVisibleHint).
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;
    private boolean isFirstVisible = true;
    private boolean isFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the call is remembered by getUserVisibleHint and handled in
        // onViewCreated.
        if (rootView == null) {
            return;
        }
        // False is reported only after a true, so a hidden page never hears false twice in a row.
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                onFragmentFirstVisible();
            }
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        } else if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Handled once per created view. rootView is cleared only in onDestroyView.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                // isFirstVisible outlives view re-creation, so first-visible work runs once per
                // fragment instance.
                if (isFirstVisible) {
                    isFirstVisible = false;
                    onFragmentFirstVisible();
                }
                isFragmentVisible = true;
                onFragmentVisibleChange(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that a re-created view reports its visibility again. isFirstVisible is
        // deliberately left as it is.
        rootView = null;
        isFragmentVisible = false;
    }

    /** Called once, the first time the page is visible. */
    protected void onFragmentFirstVisible() {
    }

    /** Called when the page becomes visible (true) or stops being visible (false). */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
