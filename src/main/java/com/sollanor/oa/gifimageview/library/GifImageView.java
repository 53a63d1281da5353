/*
 * setBytes decodes the GIF and startAnimation records the start time. After that, each onDraw
 * picks the frame for the elapsed time, draws it and invalidates again, so the view keeps
 * redrawing.
 */
package com.sollanor.oa.gifimageview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays an animated GIF, decoded by the platform's Movie, scaled to the view's size.
 */
public class GifImageView extends ImageView {
  private Movie movie;
  private long startTime;

  public GifImageView(Context context) {
    super(context);
  }

  public GifImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Bytes that are not a GIF leave the view empty.
   */
  public void setBytes(byte[] bytes) {
    // A null array throws NullPointerException on bytes.length.
    movie = Movie.decodeByteArray(bytes, 0, bytes.length);
  }

  public void startAnimation() {
    startTime = SystemClock.uptimeMillis();
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Until startAnimation runs, startTime is 0 and the view draws as a plain ImageView.
    if (movie == null || startTime == 0 || movie.width() == 0 || movie.height() == 0) {
      super.onDraw(canvas);
      return;
    }
    // Example: with an 800 ms duration and 2000 ms elapsed, the frame time is 2000 % 800 = 400. A
    // GIF reporting 0 duration loops over 1000 ms instead.
    int duration = movie.duration() > 0 ? movie.duration() : 1000;
    movie.setTime((int) ((SystemClock.uptimeMillis() - startTime) % duration));
    canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
    movie.draw(canvas, 0, 0);
    // Asks for the next frame right away, so drawing repeats every frame while the view is shown.
    invalidate();
  }
}
