/*
 * Finds up to count faces in a bitmap with the platform FaceDetector and returns a square box
 * around each face found.
 */
package com.bw.lib.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

public class EasyDetector {
	
	public static Rect[] detector(Bitmap src,int count){
		
		// The platform detector works on RGB_565 bitmaps, so it runs on a mutable copy in that
		// format and the source bitmap is not drawn on.
		Bitmap temp = src.copy(Bitmap.Config.RGB_565, true);
		
		int srcWidth = temp.getWidth();
		int srcHeight = temp.getHeight();
		
		FaceDetector  myFaceDetect = new FaceDetector(srcWidth, srcHeight, count);
		FaceDetector.Face[] myFace = new FaceDetector.Face[count];
		
		int DetectedCount = myFaceDetect.findFaces(temp, myFace);
		
		Rect[] faceRects = new Rect[DetectedCount];
		
		for(int i=0;i<DetectedCount;i++)
		{
			
			FaceDetector.Face face = myFace[i];  
		        PointF myMidPoint = new PointF();     // 用于存放两眼之间的中间点
		        face.getMidPoint(myMidPoint);        // 获得两眼之间的中间点存放在myMidPoint中 
		        float myEyesDistance = face.eyesDistance();   // 获得人脸两眼之间的距离 
			
		        // The box extends twice the eye distance each way from the point between the eyes,
		        // so a midpoint of (100,120) with a distance of 30 gives (40,60,160,180).
		        Rect rect = new Rect((int)(myMidPoint.x - 2*myEyesDistance),
			                         (int)(myMidPoint.y - 2*myEyesDistance), 
			                         (int)(myMidPoint.x + 2*myEyesDistance), 
			                         (int)(myMidPoint.y + 2*myEyesDistance)); 
		        
		        faceRects[i] = rect;
		}
		
		
		return faceRects;
			
	}
	


}
