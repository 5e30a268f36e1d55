/*
 * Shared lifecycle and navigation for the app's screens. Subclasses answer the abstract questions,
 * and onCreate uses those answers to pick the detail style, set the view and configure the action
 * bar. The options menu and Up both read getParentClassNamesArray(), so the order of that array
 * decides both the menu order and which activity Up returns to. Menu entries are resolved by
 * reflection only when chosen, through open(), and Up goes through ParentChecker.findParent.
 */
package com.ixlerel.dev1054586.app1182486;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. It sets the screen's content view and action bar, and its options
 * menu lists the other entries of getParentClassNamesArray(): an activity entry is started, any
 * other entry is a link whose runIntent(Context) is called.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /** The group of the navigation items; each item's id is its index in the class names array. */
    private static final int NAVIGATION_GROUP = 1000;

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    /** The style that a detail screen applies over the theme before its view is set. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style must reach the theme before super.onCreate and setContentView, because views
        // inflated afterwards read the theme as it stands at inflation.
        if (isDetailActivity()) getTheme().applyStyle(getDetailOverridesResId(), true);
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) actionBar.hide();
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] classNames = getParentClassNamesArray();
        for (int i = 0; i < classNames.length; i++) {
            // The current screen is skipped but each item keeps its array index as its id, so ids
            // can skip: with names A, B, C on screen B the menu holds ids 0 and 2, and
            // onOptionsItemSelected indexes the same array by that id.
            if (classNames[i].equals(getClass().getName())) continue;
            // Each entry is titled by its <SimpleClassName>_activity_title string.
            String simpleName = classNames[i].substring(classNames[i].lastIndexOf('.') + 1);
            int titleResId = getResources().getIdentifier(simpleName + "_activity_title", "string", getPackageName());
            menu.add(NAVIGATION_GROUP, i, Menu.NONE, titleResId);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // When no parent is found this falls through to super, so Up does nothing here.
            Class<?> parent = ParentChecker.findParent(this);
            if (parent != null) {
                // Brings back the parent where it is already open, else opens it.
                startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                // Finishing removes this screen, so Back from the parent does not lead to it
                // again.
                finish();
                return true;
            }
        } else if (item.getGroupId() == NAVIGATION_GROUP) {
            open(getParentClassNamesArray()[item.getItemId()]);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void open(String className) {
        try {
            Class<?> cls = Class.forName(className);
            if (Activity.class.isAssignableFrom(cls)) {
                ActivityLauncher.launch(this, new Intent(this, cls));
            } else {
                // The class needs a public no-argument constructor and a public
                // runIntent(Context); a missing constructor or method, or an exception that invoke
                // wraps, lands in the catch below.
                cls.getMethod("runIntent", Context.class).invoke(cls.newInstance(), this);
            }
        } catch (ReflectiveOperationException e) {
            // an entry that names no class of this build, or no runIntent(Context), opens nothing
        }
    }

    /**
     * A screen has a parent when its class names array names an activity other than itself; Up
     * goes to the first such activity.
     */
    public static class ParentChecker {
        public boolean checkParentReachable(Activity activity, String theme) {
            // The activity must be an AndromoActivity, or the cast throws ClassCastException.
            return findParent((AndromoActivity) activity) != null;
        }

        static Class<?> findParent(AndromoActivity activity) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class<?> cls = Class.forName(className);
                    // Non-activity names, such as link classes, and this screen's own class are
                    // passed over; the first remaining name wins.
                    if (Activity.class.isAssignableFrom(cls) && cls != activity.getClass()) return cls;
                } catch (ClassNotFoundException e) {
                    // not a class of this build
                }
            }
            return null;
        }
    }
}
