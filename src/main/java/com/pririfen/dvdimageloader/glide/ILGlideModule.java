package com.pririfen.dvdimageloader.glide;

import android.content.Context;
import android.os.Build;

import c.b.a.p.o.x.k_2;
import c.b.a.p.o.y.i_2;

import com.pririfen.dvdimageloader.R;

public final class ILGlideModule extends c.b.a.q.a {
    @Override
    public void b(Context context,
                  c.b.a.f_2 builder) {
        super.b(context, builder);
        i_2 calculator =
                new i_2.a(context).i();
        int availableMemorySize = calculator.c();
        c.b.a.p.o.x.e_2 bitmapPool;
        // The pool gets half of the calculator's size, for example 8 MB becomes a 4 MB pool. A
        // size of zero or less uses the other pool class.
        if (availableMemorySize > 0) {
            bitmapPool = new k_2(availableMemorySize / 2);
        } else {
            bitmapPool = new c.b.a.p.o.x.f_2();
        }

        // This must run before builder.d reads getInstance(). The memory cache takes half of a
        // separate calculator value.
        BitmapMemoryCache.initialize(context,
                calculator.e() / 2, bitmapPool);

        // Both branches set the same calculator, cache and pool. From Android O the default
        // options also apply h().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.e(calculator);
            builder.d(BitmapMemoryCache.getInstance());
            builder.b(bitmapPool);
            builder.c(new c.b.a.s.f_2().n(c.b.a.p.b_2.PREFER_ARGB_8888));
        } else {
            builder.e(calculator);
            builder.d(BitmapMemoryCache.getInstance());
            builder.b(bitmapPool);
            builder.c(new c.b.a.s.f_2()
                    .n(c.b.a.p.b_2.PREFER_ARGB_8888)
                    .h());
        }
        c.b.a.s.j.i_2.k(R.id.id_image_loader_tag);
    }
}
