/*
 * Offers a minimal fragment base: it inflates getLayoutId() without a title bar, binds it with
 * ButterKnife and calls initData once the view exists. loadData is declared but never called here,
 * so each subclass decides when to load.
 */
package com.cybebex.bixin.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Plain fragment base (no title bar): inflates getLayoutId(), binds the views and calls initData();
 * subclasses call loadData() themselves.
 */
public abstract class BaseFragment2 extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called on every view creation, so it may run more than once per instance.
        initData();
    }
}
