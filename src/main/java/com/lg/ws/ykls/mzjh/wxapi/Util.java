package com.lg.ws.ykls.mzjh.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
	public static Bitmap mapp;
	public static Bitmap thum;
	
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) { 
          ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
          bmp.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
          // After the quality 0 pass the loop ends even if the output is still larger.
          int quality = 100;
          // Re-encode as JPEG with falling quality until the result is at most 32 KB
          while (localByteArrayOutputStream.toByteArray().length > 32 * 1024 && quality >= 0) {
              localByteArrayOutputStream.reset();
              bmp.compress(Bitmap.CompressFormat.JPEG, quality, localByteArrayOutputStream);
              quality -= 5;
          }
          // Recycling comes after the last compress, which still reads the bitmap.
          if (needRecycle) {
              bmp.recycle();
          }
          return localByteArrayOutputStream.toByteArray();
      }
}
