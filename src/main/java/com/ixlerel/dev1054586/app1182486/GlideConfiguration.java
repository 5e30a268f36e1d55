package com.ixlerel.dev1054586.app1182486;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public final void a(f_2 builder) {
        // Asks Glide to decode images as 32-bit ARGB where possible.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
