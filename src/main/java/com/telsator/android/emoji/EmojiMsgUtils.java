/*
 * Loads emoji data from two Android array resources on a background thread into three public
 * static arrays: resource IDs, bracketed hex names and raw codes, all indexed by the same
 * position.
 */
package com.telsator.android.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;

import com.telsator.shouyi.R;
import com.cyromex.mayi.util.LogUtil;

import java.util.Arrays;

public class EmojiMsgUtils {
	   protected static final String TAG = "EmojiMsgUtils";
	   /**
	    * Filled by the background thread, so readers may see null until loading finishes.
	    */
	   public static int[] faceImgs = null;
	   public static String[] faceImgNames = null;
	   public static int[] rc_emoji_code = null;
	   
	   
	   @SuppressLint("Recycle")  
	   public static void initEmojiRes(final android.content.Context context) { 
		      // Loading starts only when any of the three arrays is missing or empty.
		      if(faceImgs == null ||  faceImgNames == null || rc_emoji_code== null || faceImgs.length == 0 || faceImgNames.length == 0 || rc_emoji_code.length == 0){
		    	   startLoadEmojiThread(context);
		      }
	  } 
	   
	   private static void startLoadEmojiThread(final android.content.Context context){
		   LogUtil.e(TAG, "startLoadEmojiThread...");
	       new Thread(new Runnable() {
	    	   @Override
	    	public void run() {
	    		TypedArray ta = context.getResources().obtainTypedArray(R.array.rc_emoji_res);
	    		rc_emoji_code = context.getResources().getIntArray(R.array.rc_emoji_code);

	              	
	    		if(rc_emoji_code!=null) {
	    			int imgLength = rc_emoji_code.length;
	    			// Both arrays are sized by the code array, so each code position maps to the
	    			// same position in rc_emoji_res.
	    			faceImgs = new int[imgLength];
	    			faceImgNames = new String[imgLength];
	    		    String imgName = null;
	    			for (int i = 0; i < imgLength; i++) {
	    				// An entry without a resource yields 0.
	    				int imgResId = ta.getResourceId(i, 0);
	    				faceImgs[i] =imgResId; 
	    				// For example a code of 128512 becomes "1f600", stored as "[1f600]".
	    				imgName = Integer.toHexString(rc_emoji_code[i]);
	    				faceImgNames[i] = "["+imgName+"]";
	    			}
	    		}
		    	   
	    		LogUtil.e(TAG, Arrays.toString(faceImgs));
	    		LogUtil.e(TAG, Arrays.toString(faceImgNames));
	    	}
	    	   
	       }).start();
	   }
}
