/*
 * Ad positions on a screen; CONTENT is the only one.
 */
package com.ixlerel.dev1054586.app1182486.ads;

/** Where on a screen an ad goes. */
public enum AdPlacement {
    CONTENT
}
