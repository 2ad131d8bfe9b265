/*
 * Gives fragments the same layout pattern as BaseActivity. onCreateView builds the view,
 * optionally wrapped in layout_base_title, and binds it with ButterKnife. onViewCreated then calls
 * initViews. The title's left button sends back to the host activity, and the title helpers do
 * nothing when the title bar is absent.
 */
package com.cybebex.bixin.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cybebex.bixin.R;

import butterknife.ButterKnife;

/**
 * Fragment base: getChildInflateLayout() under the default title bar unless
 * isUseDefaultTitleLayout() is false; initViews() runs once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach, so it is available before onCreateView and initViews.
     */
    protected Context mContext;
    /**
     * Right action of the title bar, hidden until a subclass shows it.
     */
    protected TextView public_title_right;
    private TextView titleMiddle;
    /**
     * Null without the default title bar; hideLeftButton checks for that.
     */
    private View titleLeft;

    protected abstract int getChildInflateLayout();

    protected abstract void initViews();

    protected boolean isUseDefaultTitleLayout() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (isUseDefaultTitleLayout()) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container.
            view = inflater.inflate(R.layout.layout_base_title, container, false);
            inflater.inflate(getChildInflateLayout(), view.findViewById(R.id.public_content), true);
            titleMiddle = view.findViewById(R.id.public_title_middle);
            public_title_right = view.findViewById(R.id.public_title_right);
            titleLeft = view.findViewById(R.id.public_title_left);
            // Back on the title bar acts on the host activity, not on the fragment's back stack.
            titleLeft.setOnClickListener(v -> requireActivity().onBackPressed());
        } else {
            view = inflater.inflate(getChildInflateLayout(), container, false);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so state kept in fields outlives each call.
        initViews();
    }

    protected void setTitleMiddleText(String text) {
        if (titleMiddle != null) {
            titleMiddle.setText(text);
        }
    }

    /**
     * Has no effect without the default title bar.
     */
    protected void hideLeftButton() {
        if (titleLeft != null) {
            titleLeft.setVisibility(View.GONE);
        }
    }
}
