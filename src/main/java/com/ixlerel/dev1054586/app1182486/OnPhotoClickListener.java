/*
 * Callback for a photo tap, given the tapped photo's position.
 */
package com.ixlerel.dev1054586.app1182486;

public interface OnPhotoClickListener {
    void onPhotoClick(int position);
}
