// Stand-in for Fresco: the image library's start, which keeps the image pipeline's settings.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {
  private static ImagePipelineConfig imagePipelineConfig;

  public static void initialize(Context context, ImagePipelineConfig config) {
    imagePipelineConfig = config;
  }
}
