/*
 * Base activity that, in onCreate, builds an ActivityLauncher and the two query helpers, then logs
 * each lifecycle step. Subclasses must call super.onCreate before using activityLauncher, $ or $$.
 * Each setContentView overload applies the app fonts right after the content is set, and results
 * from started activities are offered to activityLauncher.
 */
package common.android.extensions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

import common.android.dollars.Dollar;
import common.android.helpers.ActivityLauncher;
import common.android.interfaces.ICreateIntent;
import common.android.utils.ActivityUtil;
import common.android.utils.ViewUtil;
import common.basic.logs.Logger;

public abstract class ActivityBase extends Activity {
    public ActivityLauncher activityLauncher;
    protected Context getContext(){
        return this;
    }
    protected Activity getActivity(){
        return this;
    }
    protected ActivityBase getActivityBase(){
        return this;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.ri(1);
        // The launcher reaches this activity through the provider callback instead of holding it
        // directly.
        activityLauncher = new ActivityLauncher(new ActivityLauncher.IProvider() {
            @Override
            public Activity getActivity() {
                return ActivityBase.this;
            }
        });
        $ = new AQuery(this);
        // Dollar captures whatever ActivityUtil.getViewContent returns at this moment, before a
        // subclass usually calls setContentView.
        $$ = new Dollar(this);
    }

    @Override
    public void setContentView(final int layout) {
        super.setContentView(layout);
        initFont();
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        initFont();
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initFont();
    }

    /**
     * The four asset paths are for regular, bold, italic and bold-italic; the fonts go only to
     * views present when setContentView runs, not to views added later.
     */
    private void initFont() {
        ViewUtil.setFontAll(ActivityUtil.getViewContent(this), "fonts/NotoSans-Regular.ttf", "fonts/NotoSans-Bold.ttf", "fonts/NotoSans-Italic.ttf", "fonts/NotoSans-BoldItalic.ttf");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.ri(1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.ri(1);
    }
    @Override
    protected void onPause() {
        super.onPause();
        Logger.ri(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.ri(1);
    }

    /**
     * Each result goes to activityLauncher after the framework's own handling.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityLauncher.onActivityResult(requestCode, resultCode, data)){

        }
    }

    protected void finishOk(){
        setResult(Activity.RESULT_OK);
        finish();
    }
    /**
     * The intent built with this activity's context becomes the result data.
     */
    protected void finishOk(final ICreateIntent createIntent){
        setResult(Activity.RESULT_OK, createIntent.createIntent(getContext()));
        finish();
    }

    @Deprecated
    public AQuery $;
    public Dollar $$;
}
