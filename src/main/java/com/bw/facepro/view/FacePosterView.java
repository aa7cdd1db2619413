/*
 * Composes a poster in which a scene picture fills img_pic. img_face shows a 720 by 720 image
 * holding shrunk, blurred-edge copies of the photo and the face, placed side by side. The
 * constructor loads a default face and scene from assets and creates a blur of radius 200.
 * setPictureImageBitmap and setFace rebuild the side-by-side image through getFacePosterBitmap,
 * while setScene only replaces the background. getResultBitmap flattens the scene with whatever
 * image img_face currently holds.
 */
package com.bw.facepro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bw.facepro.R;
import com.bw.facepro.resource.ImageRes;
import com.bw.facepro.resource.TRes;
import com.bw.lib.imagezoom.ImageViewTouch;
import com.bw.lib.imagezoom.ImageViewTouchBase;

public class FacePosterView extends FrameLayout {

   ImageRes currentFace = new ImageRes();
   ImageRes currentScene = new ImageRes();

   // Paint
   Paint mPaint = new Paint();
   BlurMaskFilter mBlur;
   BitmapShader mShader;

   // key
   int blurWidth = 200;

   // show picture
   ImageViewTouch img_pic;
   ImageViewTouch img_face;
  Bitmap human, animal, scene;

   public FacePosterView(Context context, AttributeSet attrs) {
      super(context, attrs);

      LayoutInflater infalter = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      infalter.inflate(R.layout.view_main, this, true);

      img_pic = (ImageViewTouch) findViewById(R.id.img_pic);
      img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
      img_pic.setLockTouch(true);
      img_face = (ImageViewTouch) findViewById(R.id.img_fg);
      img_face.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
      img_face.setLockTouch(true);

      currentFace.setImageFileName("face/01.jpg");
      currentFace.setLocationType(TRes.LocationType.ASSERT);
      animal = currentFace.getImageBitmap();
      currentScene.setImageFileName("scene/02.jpg");
      currentScene.setLocationType(TRes.LocationType.ASSERT);
      scene = currentScene.getImageBitmap();
      mBlur = new BlurMaskFilter(blurWidth, BlurMaskFilter.Blur.NORMAL);
   }

   public Bitmap getFacePosterBitmap() {
      Bitmap res = null;
      // Returns null until both a photo and a face exist, which leaves img_face empty.
      if (human == null || animal == null) {
         return null;
      }

      Rect srcRect = new Rect(0, 0, 720, 720);

      // 计算人像
      mPaint.setMaskFilter(mBlur);
      BitmapShader humanShader = new BitmapShader(human, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
      mPaint.setShader(humanShader);

      Bitmap humanGradient = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
      Canvas hCanvas = new Canvas(humanGradient);
      hCanvas.drawRect(srcRect, mPaint);

      mPaint.setShader(null);

      // 计算脸孔
      BitmapShader animalShader = new BitmapShader(animal, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
      mPaint.setShader(animalShader);
      Bitmap animalGradient = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
      Canvas aCanvas = new Canvas(animalGradient);
      aCanvas.drawRect(srcRect, mPaint);

      // Cleared so the scaled copies below are not blurred a second time.
      mPaint.setMaskFilter(null);

      // 压缩人像和脸孔，然后拼接
      res = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(res);
      // Both copies are scaled from 720 to 560 pixels, about 0.78, and shifted up by 20. Canvas x
      // 0 maps to photo x 260 * 720 / 560, about 334, so only the photo's right side shows. The
      // face starts at x 420, and face x 0 to about 386 stays inside. That leaves a 120-pixel gap
      // in the middle where the scene shows through.
      Rect humanRect = new Rect(-260, -20, 300, 540);
      Rect animalRect = new Rect(420, -20, 980, 540);
      canvas.drawBitmap(humanGradient, srcRect, humanRect, mPaint);
      canvas.drawBitmap(animalGradient, srcRect, animalRect, mPaint);

      return res;
   }

   public void setPictureImageBitmap(Bitmap bmp) {
      if (bmp == null)
         return;
      // The photo is never shown directly; img_pic receives the scene. The old photo is recycled
      // after its view is detached, and only if a different bitmap arrives.
      img_pic.setImageBitmap(null);
      if (human != null && !human.isRecycled() && human != bmp) {
         human.recycle();
         human = null;
      }
      human = bmp;
      img_face.setImageBitmap(getFacePosterBitmap());
      img_pic.setImageBitmap(scene);
   }

   public void setFace(TRes res, String type) {
      if (res == null)
         return;
      currentFace = (ImageRes) res;
      if (animal != null && !animal.isRecycled()) {
         animal.recycle();
         animal = null;
      }
      animal = currentFace.getImageBitmap();
      img_face.setImageBitmap(getFacePosterBitmap());
   }

   public void setScene(TRes res, String type) {
      if (res == null)
         return;
      currentScene = (ImageRes) res;
      // The view is detached first so it never draws the scene recycled below. The cast above
      // requires an ImageRes.
      img_pic.setImageBitmap(null);
      if (scene != null && !scene.isRecycled()) {
         scene.recycle();
         scene = null;
      }
      scene = currentScene.getImageBitmap();
      img_pic.setImageBitmap(scene);
   }

   public Bitmap getResultBitmap() {
      // Requests a collection before allocating another full 720 by 720 bitmap.
      System.gc();
      Bitmap poster = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
      Canvas posCanvas = new Canvas(poster);
      Paint paint = new Paint();
      // Draws the scene and then the face image, both at the origin and each skipped when null;
      // areas neither covers stay transparent.
      if (scene != null) {
         posCanvas.drawBitmap(scene, 0, 0, paint);
      }
      Bitmap facePoster = img_face.getImageBitmap();

      if (facePoster != null) {
         posCanvas.drawBitmap(facePoster, 0, 0, paint);
      }
      return poster;
   }

   public void clearResource() {
      img_pic.setImageBitmap(null);
      img_face.setImageBitmap(null);
      // Fields are nulled even when a bitmap was already recycled, so getFacePosterBitmap returns
      // null until new images arrive.
      if (human != null && !human.isRecycled()) {
         human.recycle();
      }
      human = null;
      if (animal != null && !animal.isRecycled()) {
         animal.recycle();
      }
      animal = null;
      if (scene != null && !scene.isRecycled()) {
         scene.recycle();
      }
      scene = null;
   }
}
