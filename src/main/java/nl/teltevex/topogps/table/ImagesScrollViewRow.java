/*
 * A horizontal strip of image thumbnails built from file paths. The paths come either from a
 * Waypoint's image items or from addImageWithPath. update rebuilds the whole strip from imagePaths
 * on each bind. Each bitmap is scaled to a 150-point height and sized so portrait images are not
 * too narrow. The strip is centred with padding when narrower than the display. Tapping a
 * thumbnail starts SlideShowActivity at that image's index, passing all paths and, when set, the
 * waypoint.
 */
package nl.teltevex.topogps.table;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.images.ImageManipulator;
import nl.teltevex.topogps.images.SlideShowActivity;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.waypoint.Waypoint;

@SuppressWarnings("unused")
public class ImagesScrollViewRow extends BaseTableRow implements View.OnClickListener{

    private Context context;
    private DisplayProperties displayProperties;
    /**
     * Order matters: a thumbnail's tag is its index here, and that index is sent to the slide
     * show.
     */
    private ArrayList<String> imagePaths;    // paths to image files
    /**
     * Position codes only pick the left and right margins in addImageToContainer.
     */
    private static final int IMAGE_POSITION_FIRST = 1;
    private static final int IMAGE_POSITION_LAST = 2;
    private static final int IMAGE_POSITION_OTHER = 3;
    private Waypoint waypoint;   // waypoint to which the images belong

    public ImagesScrollViewRow(Context context, DisplayProperties displayProperties ){
        super();
        this.context = context;
        this.displayProperties = displayProperties;
        this.imagePaths = new ArrayList<String>();
    }

    public void setWaypoint(Waypoint waypoint){
        // Clearing first means a new waypoint replaces the old images instead of adding to them.
        clear();
        this.waypoint = waypoint;
        if(waypoint != null){
            for(ImageItem iItem : waypoint.getImageItems()){
                String iPath = iItem.getPath();
                // Null paths are skipped, so indices in imagePaths can differ from indices in the
                // waypoint's image list.
                if(iPath != null){
                    imagePaths.add(iPath);
                }
            }
        }
    }

    /**
     * Only appends to the list; nothing appears until the next update.
     */
    public void addImageWithPath(String imagePath){
        imagePaths.add(imagePath);
    }

    /**
     * Empties the path list and, if v is non-null, also removes the thumbnails already shown.
     */
    public void clear(){
        imagePaths.clear();
        if(v!=null){
            View scrollViewContainerView = v.findViewById(R.id.row_images_scrollview_container);
            if (scrollViewContainerView instanceof LinearLayout) {
                LinearLayout scrollViewContainerLayout = (LinearLayout) scrollViewContainerView;
                scrollViewContainerLayout.removeAllViews();
            }
        }
    }

    @Override
    public void update(View view) {
        super.update(view);
        if (view!=null) {
            View scrollViewContainerView = view.findViewById(R.id.row_images_scrollview_container);
            if (scrollViewContainerView instanceof LinearLayout) {
                LinearLayout scrollViewContainerLayout = (LinearLayout) scrollViewContainerView;
                // The container is emptied before adding, so repeated binds don't duplicate
                // thumbnails.
                scrollViewContainerLayout.removeAllViews();
                int imagePosition;
                int width = 0;
                for(int idx=0;idx<imagePaths.size();idx++){
                    imagePosition = IMAGE_POSITION_OTHER;
                    if(idx == 0){imagePosition = IMAGE_POSITION_FIRST;}
                    // This check comes after the first-image check, so a single image is treated
                    // as LAST and gets 1 on both sides. With n images, margins add n+1 pixels in
                    // total.
                    if(idx == imagePaths.size()-1){imagePosition = IMAGE_POSITION_LAST;}
                    String imagePath = imagePaths.get(idx);
                    // Images that fail to load add 0 to the width and no view, but still use up
                    // their index.
                    width += addImageToContainer(imagePath, scrollViewContainerLayout, imagePosition, idx);
                }
                // This centres the strip when it is narrower than the display. For example, a
                // display 1080 wide with images totalling 800 gives 140 on each side. When the
                // strip is as wide as the display or wider, the padding is reset to 0.
                int horizontalPadding = (displayProperties.getDisplayWidth() - width) / 2;
                if(horizontalPadding>0){
                    scrollViewContainerLayout.setPadding(horizontalPadding,0,horizontalPadding,0);
                } else {
                    scrollViewContainerLayout.setPadding(0,0,0,0);
                }
            }
        }
    }

    private int addImageToContainer(String imageName, LinearLayout scrollViewContainerLayout, int imagePosition, int idx){
        // Target row height in pixels; every thumbnail gets this layout height, whatever the
        // decoded bitmap's exact height.
        int height = displayProperties.pointsToPixels(150);
        int width=0;
        Bitmap bm = ImageManipulator.resizeBitmapAtPathToHeight(imageName, height);
        // Missing or undecodable files, or a zero-height bitmap, return 0 and add nothing.
        if(bm!=null && bm.getHeight()>0){
            width = bm.getWidth();
            double widthToHeightRatio = (double)bm.getWidth()/(double)bm.getHeight();
            if(bm.getHeight()>bm.getWidth()){
                // Portrait images are widened to at least 0.75 of their height and then
                // centre-cropped. For example, a 100x150 bitmap (ratio 0.667) gets a width of
                // round(150*0.75)=113.
                width = (int)Math.round((double)bm.getHeight() * Math.max(widthToHeightRatio, 0.75));
            }
            ImageView mImage = new ImageView(context);
            // The tag holds the position in imagePaths and is read back in onClick.
            mImage.setTag(idx);
            mImage.setOnClickListener(this);    // allow clicks on the image to start slide show
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ///set the height of the image
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
            param.gravity = Gravity.CENTER;
            switch (imagePosition){
                case IMAGE_POSITION_FIRST:
                    param.leftMargin= 0;
                    param.rightMargin= 1;
                    break;
                case IMAGE_POSITION_LAST:
                    param.leftMargin= 1;
                    param.rightMargin= 1;
                    break;
                default:
                    param.leftMargin= 1;
                    param.rightMargin= 0;
            }
            param.topMargin = 2;
            param.bottomMargin = 2;
            mImage.setLayoutParams(param);
            mImage.setImageBitmap(bm);
            scrollViewContainerLayout.addView(mImage);
            // Returns the space the image takes in the strip, margins included, for the centring
            // padding in update.
            width = param.width + param.leftMargin + param.rightMargin;
        }
        return width;
    }

    @Override
    public int layoutResourceID() {
        return R.layout.row_images_scoll_view;
    }

    @Override
    public void onClick(View view) {
        if(view instanceof ImageView) {
            Object objectTag = view.getTag();
            // Only Integer tags set by addImageToContainer start a slide show; other clicks are
            // ignored.
            if (objectTag instanceof Integer) {
                int index = (int) objectTag;
                TL.v(this, "CLICKED ON IMAGE: " + index );
                startSlideShowWithIndex(index);
            }
        }
    }

    public void startSlideShowWithIndex(int index) {
        Intent intent = new Intent(context, SlideShowActivity.class);
        // The full path list is sent, so the slide show can page through all images starting at
        // index.
        intent.putExtra("imPaths", imagePaths);
        intent.putExtra("index", index);
        if(waypoint!=null){
            intent.putExtra("wp", waypoint);
        }
        context.startActivity(intent);
    }

}
