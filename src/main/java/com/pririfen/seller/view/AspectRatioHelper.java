package com.pririfen.seller.view;

import android.view.View;
import android.view.ViewGroup;

public class AspectRatioHelper {

  /**
   * Adjusts one measure spec so that the view keeps the given aspect ratio.
   *
   * @param specs Stores the result measurements.
   * @param imageAspectRatio Image aspect ratio.
   * @param layoutParams LayoutParams for target view.
   * @param paddingH Horizontal padding.
   * @param paddingV Vertical padding.
   */
  public static void applyAspectRatio(MeasureSpecs specs,
      float imageAspectRatio,
      ViewGroup.LayoutParams layoutParams,
      int paddingH,
      int paddingV) {
    // A non-positive ratio or missing layout params leaves both specs unchanged.
    if (imageAspectRatio <= 0.0f || layoutParams == null) {
      return;
    }

    // A height of WRAP_CONTENT or 0 lets width drive. Example: width 300, paddingH 20 and ratio 2
    // give 140 plus paddingV, then clamped by resolveSize to the height spec.
    if (isAutoSize(layoutParams.height)) {
      // Master measure spec is width
      int maxWidth = View.MeasureSpec.getSize(specs.widthSpec) - paddingH;
      int height = (int) (maxWidth / imageAspectRatio + paddingV);
      height =  View.resolveSize(height, specs.heightSpec);
      specs.heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
    } else if (isAutoSize(layoutParams.width)) {
      // Master measure spec is height
      int maxHeight = View.MeasureSpec.getSize(specs.heightSpec) - paddingV;
      int width = (int) (maxHeight * imageAspectRatio + paddingH);
      width =  View.resolveSize(width, specs.widthSpec);
      specs.widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
    }
  }

  private static boolean isAutoSize(int size) {
    return (size == ViewGroup.LayoutParams.WRAP_CONTENT || size == 0);
  }

  public static class MeasureSpecs {
    public int widthSpec;
    public int heightSpec;
  }
}
