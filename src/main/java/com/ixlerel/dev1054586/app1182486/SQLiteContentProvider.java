/*
 * Declares an abstract ContentProvider base that holds a per-thread Boolean flag.
 */
package com.ixlerel.dev1054586.app1182486;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider
{
    private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();
}
