/*
 * A ViewPager that adds only a package-visible cachedPage field and the two constructors the
 * framework uses, one for code and one for XML inflation.
 */
package com.ixlerel.dev1054586.app1182486;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The detail screen's pager. */
public class PhotoViewPager extends ViewPager {
    /** The page state; the detail screen resets it whenever another page is selected. */
    Object cachedPage;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
