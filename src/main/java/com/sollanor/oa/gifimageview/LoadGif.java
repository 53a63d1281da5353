/*
 * Reads one bundled raw resource fully into memory, gives the bytes to a GifImageView and starts
 * its animation.
 */
package com.sollanor.oa.gifimageview;

import android.content.Context;

import com.sollanor.oa.R;
import com.sollanor.oa.gifimageview.library.GifImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Load GIF
 */
public class LoadGif {
	public static void LoadGifImage(Context context,
			GifImageView view) {
		try {
			InputStream inputStream = context.getResources().openRawResource(R.drawable.punchcard_success);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			// Copies in 2048-byte chunks until read returns -1; each write uses only the count
			// read.
			while (true) {
				int read = inputStream.read(buffer, 0, 2048);
				if (read == -1)
					break;
				outputStream.write(buffer, 0, read);

			}
			outputStream.flush();
			view.setBytes(outputStream.toByteArray());
			view.startAnimation();
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
