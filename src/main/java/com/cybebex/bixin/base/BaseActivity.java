/*
 * Provides the base that every screen extends. onCreate either nests the subclass layout inside
 * layout_base_title's content area and wires the title bar, or uses the subclass layout alone.
 * ButterKnife binding and then initViews run only after the content view is complete, so
 * subclasses can use bound views in initViews. The class also offers helpers to start screens,
 * show a centred toast, and show at most one loading dialog at a time.
 */
package com.cybebex.bixin.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybebex.bixin.R;
import com.cybebex.bixin.utils.Tips;

import butterknife.ButterKnife;

/**
 * Screen base: shows getChildInflateLayout() under the default title bar (back, middle title,
 * right action) unless isUseDefaultTitleLayout() is false, binds the views and calls initViews().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate before initViews runs.
     */
    protected Context context;
    /**
     * The simple name of the runtime subclass, not of BaseActivity.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Right action of the title bar, shown when isUseTitleLayoutRight() is true.
     */
    protected TextView public_title_right;
    /**
     * Null when the default title bar is not used; setTitleMiddleText checks for that.
     */
    private TextView titleMiddle;
    private ProgressDialog hub;

    /**
     * The layout goes into public_content, or is the whole content view without the title bar.
     */
    protected abstract int getChildInflateLayout();

    protected abstract void initViews();

    protected boolean isUseDefaultTitleLayout() {
        return true;
    }

    protected boolean isUseTitleLayoutRight() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (isUseDefaultTitleLayout()) {
            setContentView(R.layout.layout_base_title);
            // attachToRoot true puts the subclass layout inside the title layout's content area.
            getLayoutInflater().inflate(getChildInflateLayout(), findViewById(R.id.public_content), true);
            titleMiddle = findViewById(R.id.public_title_middle);
            public_title_right = findViewById(R.id.public_title_right);
            // Hidden unless the subclass overrides isUseTitleLayoutRight to return true.
            public_title_right.setVisibility(isUseTitleLayoutRight() ? View.VISIBLE : View.GONE);
            findViewById(R.id.public_title_left).setOnClickListener(v -> onBackPressed());
        } else {
            setContentView(getChildInflateLayout());
        }
        // Binds after both layouts are in place, so fields in the title bar and in the child
        // layout resolve.
        ButterKnife.bind(this);
        initViews();
    }

    protected void setTitleMiddleText(String text) {
        if (titleMiddle != null) {
            titleMiddle.setText(text);
        }
    }

    /**
     * The toast is shown through Tips.
     */
    protected void showCentreToast(String msg) {
        Tips.instance.showCenterShort(msg);
    }

    protected void showAty(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    protected void showAty(Intent intent) {
        startActivity(intent);
    }

    /**
     * Finishes the given activity, which need not be this one.
     */
    protected void showActivityOnFinish(Class<?> cls, Activity activity) {
        startActivity(new Intent(activity, cls));
        activity.finish();
    }

    protected void showLodingHub(String msg) {
        // Dismisses any open dialog first, so only one stays shown.
        cancelHub();
        // An empty message shows the base_loading string instead.
        hub = ProgressDialog.show(this, null, msg.isEmpty() ? getString(R.string.base_loading) : msg);
    }

    protected void cancelHub() {
        if (hub != null) {
            // Nulling the field makes repeated calls harmless.
            hub.dismiss();
            hub = null;
        }
    }
}
