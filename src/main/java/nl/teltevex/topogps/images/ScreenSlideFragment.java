/*
 * Shows one image file, given by its path, on a fragment page. The path can be set before the view
 * exists; in that case updateImageView does nothing, and onStart repeats it once the view is
 * there. The path is saved in the instance state, so a recreated fragment reloads the same file.
 */
package nl.teltevex.topogps.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.TL;

public class ScreenSlideFragment extends Fragment {

    private final String IMAGE_PATH_KEY="imagePath";
    private String imagePath;

    private View.OnClickListener onClickListener;

    public ScreenSlideFragment() {
    }

    public void setImagePath(String imagePath) {
        this.imagePath=imagePath;
        updateImageView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState!=null) {
            // The current field serves as the default, so a bundle without the key leaves the path
            // unchanged.
            imagePath=savedInstanceState.getString(IMAGE_PATH_KEY, imagePath);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(IMAGE_PATH_KEY, imagePath);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener is attached only inside updateImageView, so one set after the view is shown
        // takes effect at the next update.
        this.onClickListener=onClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slideshow_fragment, container, false);
    }

    @Override
    public void onStart() {
        TL.v(this, "FRAGMENT ON START: " + this);
        super.onStart();
        updateImageView();
    }

    @Override
    public void onResume() {
        super.onResume();
        TL.v(this, "FRAGMENT ON RESUME: " + this);
    }

    public void updateImageView()  {
        try {
            TL.v(this, "FRAGMENT: " + this);
            TL.v(this, "IMAGEVIEW set bitmap: " + imagePath);
            View view = getView();
            if (view == null) {
                TL.v(this, "VIEW is null returning");
                return;
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.slideshow_fragment_imageview);
            imageView.setOnClickListener(onClickListener);
            // The file is decoded at full size on each update. A file that cannot be decoded gives
            // null, which clears the image view.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            TL.v(this, "FOUND IMAGE VIEW - sET BITMAP: " + bitmap);

            imageView.setImageBitmap(bitmap);
            imageView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
