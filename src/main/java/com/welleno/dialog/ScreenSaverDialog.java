/*
 * Full-screen black dialog that shows the company image from app-private storage and keeps the
 * screen on while visible. MainActivity shows it after its idle countdown. A touch on it restarts
 * that countdown through the owning activity and closes it, so the context passed in must be the
 * MainActivity.
 */
package com.welleno.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welleno.R;
import com.welleno.activity.MainActivity;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ScreenSaverDialog extends Dialog {

   @SuppressLint("ClickableViewAccessibility") public ScreenSaverDialog(@NonNull Context context) {
      super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
      final Window window = getWindow();
      if (window != null) {
         window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
      mContext = context;
      // Content must be set before binding, because the binding finds the image view among the
      // window's views.
      setContentView(R.layout.dialog_screen_saver);
      ButterKnife.bind(this);
      ContextWrapper cw = new ContextWrapper(mContext);
      File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
      File myImageFile = new File(directory, "companyImage.jpg");
      if (myImageFile.exists()) {
         Picasso.get().load(myImageFile).into(imageView);
      }
   }

   @BindView(R.id.company_image) ImageView imageView;
   private Context mContext;

   @Override public void show() {
      // Reloads the file on each show, so an image that FirstFragment saves after construction
      // appears on the next display.
      ContextWrapper cw = new ContextWrapper(mContext);
      File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
      File myImageFile = new File(directory, "companyImage.jpg");
      if (myImageFile.exists()) {
         Picasso.get().load(myImageFile).into(imageView);
      }
      super.show();
   }

   @Override public void dismiss() {
      super.dismiss();
   }

   /**
    * Consuming the touch restarts MainActivity's idle timer and closes the saver; returning true
    * ends handling of the event here.
    */
   @Override public boolean onTouchEvent(MotionEvent event) {
      ((MainActivity) mContext).stopHandler();
      ((MainActivity) mContext).startHandler();
      super.dismiss();
      return true;
   }
}
