package app.common.player;

import f.j.a.a.f0;
import f.j.a.a.y0.o_2;

/**
 * Listener implementation with empty callbacks
 */

public class EmptyPlayerListener implements f0.c_2 {

  @Override
  public void a(int width, int height) {
    // Passes this listener and the size to o_2.a.
    o_2.a(this, width, height);
  }

  @Override
  public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

  }

  @Override
  public void b() {

  }
}
