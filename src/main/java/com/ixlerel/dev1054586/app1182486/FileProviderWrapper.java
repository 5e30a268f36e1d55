/*
 * Subclasses the support library FileProvider and changes none of its behavior.
 */
package com.ixlerel.dev1054586.app1182486;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
