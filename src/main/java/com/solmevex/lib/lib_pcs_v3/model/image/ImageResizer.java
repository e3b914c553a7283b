/*
 * Shrinks or rotates an image file on background AsyncTasks and writes the result back over the
 * same path as a JPEG at quality 100. Each public call stores its listener in a shared field and
 * starts a task with a small parameter holder. The task then reports the path and a success flag
 * to that listener on the main thread. Because the listener field is shared, a call made before an
 * earlier task finishes makes both tasks report to the newer listener.
 */
package com.solmevex.lib.lib_pcs_v3.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageResizer {

	private ImageResizerListener mListener;

	public void resizeSD(String filename, int maxLength,
			ImageResizerListener listener) {
		mListener = listener;
		ResizerPack pack = new ResizerPack();
		pack.path = filename;
		pack.maxLength = maxLength;
		new ResizerTask().execute(pack);
	}

	public void rotateSD(String filename, int degrees,
			ImageResizerListener listener) {
		mListener = listener;
		RotatePack pack = new RotatePack();
		pack.path = filename;
		pack.degrees = degrees;

		new RotateTask().execute(pack);
	}

	private boolean saveToSd(Bitmap bitmap, String path) {
		File f = new File(path);
		// Both tasks pass their source path here, so the original image is deleted before the new
		// one is written.
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface ImageResizerListener {
		void doneSD(String path, boolean success);
	}

	private class ResizerTask extends AsyncTask<ResizerPack, Integer, Boolean> {
		private ResizerPack pack;

		@Override
		protected Boolean doInBackground(ResizerPack... args) {
			pack = args[0];

			if (pack.path == null) {
				return false;
			}

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the dimensions into opts without allocating pixels, so the
			// sample size can be chosen.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pack.path, opts);

			opts.inSampleSize = calSampleSize(opts, pack.maxLength);
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(pack.path, opts);
			if (bitmap == null) {
				return false;
			}

			boolean result = saveToSd(bitmap, pack.path);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mListener.doneSD(pack.path, result);
		}

		private int calSampleSize(BitmapFactory.Options opts, int maxLength) {
			int max = opts.outWidth > opts.outHeight ? opts.outWidth
					: opts.outHeight;
			// Integer division truncates before ceil. For a 4500x3000 image with maxLength 1000,
			// max is 4500, 4500/1000 is 4, and the method returns 5. A maxLength of zero throws
			// ArithmeticException.
			int sample = (int) Math.ceil((max / maxLength));
			return sample + 1;
		}
	}

	private class RotateTask extends AsyncTask<RotatePack, Integer, Boolean> {

		private RotatePack pack;
		private boolean saved;

		@Override
		protected Boolean doInBackground(RotatePack... args) {
			pack = args[0];

			if (pack.path == null) {
				return false;
			}
			rotateBitmapSd(pack.path, pack.degrees);
			// saved stays false when decoding fails, so the listener receives false.
			return saved;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);
			mListener.doneSD(pack.path, result);
		}

		public void rotateBitmapSd(String path, int degrees) {
			Bitmap srcBitmap = BitmapFactory.decodeFile(path);
			if (srcBitmap == null) {
				return;
			}
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);

			int width = srcBitmap.getWidth();
			int height = srcBitmap.getHeight();

			Bitmap finalBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width,
					height, matrix, true);

			// createBitmap may return the source itself, so the source is recycled only when a new
			// bitmap was made.
			if (finalBitmap != srcBitmap && !srcBitmap.isRecycled()) {
				srcBitmap.recycle();
			}

			saved = saveToSd(finalBitmap, path);
			if (!finalBitmap.isRecycled()) {
				finalBitmap.recycle();
			}
		}
	}

	private class ResizerPack {
		String path = null;
		int maxLength;
	}

	private class RotatePack {
		String path = null;
		int degrees;
	}

}
