package com.lg.ws.ykls.mzjh.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
	public static Bitmap mapp;
	public static Bitmap thum;
	
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) { 
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
          // After the quality 0 pass the loop ends even if the output is still larger.
          int quality = 100;
          // Re-encode as JPEG with falling quality until the result is at most 32 KB
          while (out.toByteArray().length > 32 * 1024 && quality >= 0) {
              out.reset();
              bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
              quality -= 5;
          }
          // Recycling comes after the last compress, which still reads the bitmap.
          if (needRecycle) {
              bmp.recycle();
          }
          return out.toByteArray();
      }
}
