/*
 * Shows a swipeable pager of images given as file paths and, when a waypoint is passed in, lets
 * the user remove the shown image or add one from the camera or the photo picker. onCreate reads
 * the paths, start index, waypoint and edit flag from the intent or from saved state. Because the
 * pager adapter keeps its own copy of the path list, every add or remove detaches the adapter,
 * edits imagePaths, drops the page fragments and builds a new adapter. Removal goes through a
 * confirm dialog whose OK callback deletes the image from a database cache, while additions import
 * the returned URI through SlideShowCameraManager. After each change the waypoint's image list is
 * copied into the matching waypoint held by the application's waypoint manager.
 */
package nl.teltevex.topogps.images;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.database.image.ImagesCache;
import nl.teltevex.topogps.database.image.RouteWaypointImagesCache;
import nl.teltevex.topogps.database.image.WaypointImagesCache;
import nl.teltevex.topogps.dialog.CancelOkDialog;
import nl.teltevex.topogps.dialog.CancelOkDialogListener;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.waypoint.Waypoint;

public class SlideShowActivity extends FragmentActivity
    implements
        View.OnClickListener,
        ViewPager.OnPageChangeListener,
        CancelOkDialogListener {

    // Intent keys
    public static final String INTENT_KEY_IMAGE_PATHS = "imPaths";
    /**
     * The same keys are used for intent extras and for the saved instance state bundle.
     */
    public static final String INTENT_KEY_CURRENT_INDEX = "index";
    public static final String INTENT_KEY_WAYPOINT = "wp";
    public static final String INTENT_KEY_EDIT_MODUS = "modus";

    /**
     * Request codes that let onActivityResult tell a camera result from a photo picker result.
     */
    private static final int CAMERA_ACTIVITY_REQUEST_ID = 4;
    private static final int PHOTO_LIBRARY_ACTIVITY_REQUEST_ID = 5;

    /**
     * Passed to the confirm dialog and checked again in didPressOk.
     */
    private static final int REMOVE_PHOTO_DIALOG_ID = 9;

    /**
     * Set to true only when a waypoint arrives, and gates the whole options menu.
     */
    protected boolean allowEdit = false;
    protected boolean editModus = false;
    /**
     * True when the caller asked to open in edit mode; then the home button leaves the screen
     * instead of leaving edit mode, and the flag survives recreation.
     */
    protected boolean shouldSwitchOnEditModus = false;

    private TopoGPSApplication application;
    private Resources resources;

    /**
     * Start page, applied only when it is a valid index into imagePaths.
     */
    private int initialPage = 0;
    protected Waypoint waypoint;

    /**
     * The pager widget, which allows swiping horizontally between the photos.
     */
    private ViewPager mPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;

    /**
     * The activity's own list; the adapter holds a copy, so changes here need a new adapter.
     */
    private ArrayList<String> imagePaths;

    /**
     * Created lazily by initSlideShowCameraManager.
     */
    private SlideShowCameraManager slideShowCameraManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideshow);

        resources = getResources();
        application = (TopoGPSApplication)getApplication();

        ActionBar actionBar;
        actionBar = getActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // A null bundle means a fresh start, so the values come from the intent; otherwise from
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            imagePaths = intent.getStringArrayListExtra(INTENT_KEY_IMAGE_PATHS);
            initialPage = intent.getIntExtra(INTENT_KEY_CURRENT_INDEX, 0);
            waypoint = intent.getParcelableExtra(INTENT_KEY_WAYPOINT);
            shouldSwitchOnEditModus = intent.getBooleanExtra(INTENT_KEY_EDIT_MODUS, false);
        } else {
            imagePaths = savedInstanceState.getStringArrayList(INTENT_KEY_IMAGE_PATHS);
            initialPage = savedInstanceState.getInt(INTENT_KEY_CURRENT_INDEX);
            waypoint = savedInstanceState.getParcelable(INTENT_KEY_WAYPOINT);
            shouldSwitchOnEditModus = savedInstanceState.getBoolean(INTENT_KEY_EDIT_MODUS, false);
        }

        // A missing key yields null; an empty list keeps the size checks working and makes the
        // title show the no-photos text.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        // Edit mode can already be switched on here, before the pager exists, because it only
        // touches the bars and the menu.
        if (waypoint != null) {
            allowEdit = true;
            if (shouldSwitchOnEditModus)
                switchOnEditModus();
        }
        TL.v(this, "IMAGEPATHS: "+imagePaths);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), this, imagePaths);
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(this);

        // An out-of-range index is ignored, e.g. index 5 with 3 paths leaves the pager on page 0.
        if (initialPage >= 0 && initialPage < imagePaths.size()) {
            mPager.setCurrentItem(initialPage);
        }

        // Must run after the adapter is set, since it reads the pager's current item.
        updatePageTitle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(INTENT_KEY_IMAGE_PATHS, imagePaths);
        // Saves the page now shown rather than initialPage, so recreation returns to the same
        // photo.
        outState.putInt(INTENT_KEY_CURRENT_INDEX, mPager.getCurrentItem());
        outState.putParcelable(INTENT_KEY_WAYPOINT, waypoint);
        outState.putBoolean(INTENT_KEY_EDIT_MODUS, shouldSwitchOnEditModus);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // When edit mode was switched on from the menu, home first leaves edit mode; when
                // the screen was opened in edit mode, home goes back.
                if (editModus && shouldSwitchOnEditModus == false) {
                    switchOffEditModus();
                } else {
                    onBackPressed();
                }
                break;

            case R.id.slideshow_action_edit:
                switchOnEditModus();
                break;

            case R.id.slideshow_action_remove:
                removeCurrentPhoto();
                break;

            case R.id.slideshow_action_photo_library:
                openPhotoLibrary();
                break;

            case R.id.slideshow_action_camera:
                startCamera();
                break;
        }

        // Reports every item as handled, including ids not listed above.
        return true;
    }


    public void removeCurrentPhoto() {
        String title = resources.getString(R.string.slideShow_removePhoto);
        String ok = resources.getString(R.string.general_Remove);
        String cancel = resources.getString(R.string.general_Cancel);
        // Argument order is title, cancel text, ok text, then the id that comes back in the
        // callbacks.
        CancelOkDialog dialog = CancelOkDialog.newInstance(title, cancel, ok, REMOVE_PHOTO_DIALOG_ID);
        dialog.show(getFragmentManager(), "photoRemoveDialog");
    }


    @Override
    public void didPressOk(int dialogID) {
        if (dialogID == REMOVE_PHOTO_DIALOG_ID) {
            // The photo is only deleted after the user confirms.
            forceRemoveCurrentPhoto();
        }

    }


    @Override
    public void didPressCancel(int dialogID) {
    }


    /**
     * Reloads the waypoint's image items from the database and deletes the one at the pager's
     * index, so the cached item order must match the order of imagePaths.
     */
    public void forceRemoveCurrentPhoto() {
        TL.v(this, "FORCE REMOVE CURRENT PHOTO");
        ImagesCache imagesCache = null;
        try {
            int idx = mPager.getCurrentItem();
            // A positive parent route id selects the route waypoint cache; otherwise the plain
            // waypoint cache is used.
            if (waypoint.getParentRouteLID() > 0) {
                imagesCache = new RouteWaypointImagesCache(this);
            } else {
                imagesCache = new WaypointImagesCache(this);
            }

            waypoint.getImageItems().clear();
            waypoint.getImageItems().addAll(imagesCache.getAllImageItemsOfParentWithUniqueID(waypoint.getUniqueID()));
            ImageItem item = waypoint.getImageItems().get(idx);
            // The in-memory list and the pager change only when the database delete succeeds, but
            // the manager copy is synced in both cases.
            if (imagesCache.deleteItemWithUniqueID(item.getUniqueID())) {
                waypoint.getImageItems().remove(idx);
                removeImagePathAtIndex(idx);

            }
            updateWaypointManagerWaypoint();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (imagesCache != null) {
                imagesCache.close();
            }
        }
    }


    private void removeImagePathAtIndex(int index) {
        // The adapter is detached before the list changes, then old page fragments are removed so
        // the new adapter does not reuse fragments showing stale paths.
        mPager.setAdapter(null);
        imagePaths.remove(index);
        clearFragments();
        // Keeps the same index; after removing the last of 3 pages, index 2 is past the 2
        // remaining and ViewPager clamps it to page 1.
        updateViewPagerAdapter(index);
    }


    private void addImagePathAtIndex(String imagePath, int index) {
        TL.v(this, "ADD IMAGE PATH " + imagePath + " AT INDEX " + index);
        if (imagePath != null) {
            mPager.setAdapter(null);
            // Callers here always pass the list size, so new images are appended and the pager
            // jumps to them.
            imagePaths.add(index, imagePath);
            clearFragments();
            updateViewPagerAdapter(index);
        }
    }


    /**
     * Removes every ScreenSlideFragment from the support fragment manager; commitAllowingStateLoss
     * lets this commit even after the activity state has been saved.
     */
    private void clearFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : fragments) {
                if (f instanceof ScreenSlideFragment) {
                    ft.remove(f);
                }
            }
            ft.commitAllowingStateLoss();
        }
    }


    /**
     * The new adapter copies the current imagePaths, which is how the pager sees the edit.
     */
    private void updateViewPagerAdapter(int page) {
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), this, imagePaths);
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(page, false);
        updatePageTitle();
    }


    /**
     * Creates the SlideShowCameraManager if it does not exist yet
     */
    public void initSlideShowCameraManager() {
        // Reuses one manager for the activity's lifetime once created.
        if (slideShowCameraManager == null) {
            slideShowCameraManager = new SlideShowCameraManager(this);
        }
    }


    public void startCamera() {
        initSlideShowCameraManager();

        // The manager is started before the capture intent is sent, and finished in
        // onActivityResult for the camera request whatever the result.
        slideShowCameraManager.start(null);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Only start the camera if an activity can handle the intent
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Start activity with cameraIntent
            startActivityForResult(cameraIntent, CAMERA_ACTIVITY_REQUEST_ID); // in onActivityResult
        }
    }


    public void openPhotoLibrary() {
        initSlideShowCameraManager();

        Intent intent = new Intent(Intent.ACTION_PICK);
        // Lets the user pick any image type from a gallery-style app.
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_LIBRARY_ACTIVITY_REQUEST_ID); // in onActivityResult
    }


    /**
     * The camera and photo library activity have finished, check result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip the import entirely.
        if (resultCode == RESULT_OK) {  //  = user on OK
            switch (requestCode) {
                case CAMERA_ACTIVITY_REQUEST_ID:
                case PHOTO_LIBRARY_ACTIVITY_REQUEST_ID:
                    try {
                        // A screen made again while the library was open has no manager yet.
                        if (requestCode == PHOTO_LIBRARY_ACTIVITY_REQUEST_ID) initSlideShowCameraManager();
                        // The list size before the import is the index the new item is expected
                        // at, e.g. 3 items before means the import lands at index 3.
                        int count = waypoint.getImageItems().size();
                        // Import the image into the waypoint
                        slideShowCameraManager.importImageAtUriToWaypoint(data.getData(), waypoint);
                        // Add image path to the list; without an imported image this throws and nothing is added.
                        ImageItem imageItem = waypoint.getImageItems().get(count);
                        String path = imageItem.getPath();
                        // Appends the path at the end, which also moves the pager to the new page.
                        addImagePathAtIndex(path, imagePaths.size());
                        updateWaypointManagerWaypoint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;

            } // switch
        }
        // Runs for both OK and cancelled camera results, and is skipped when no manager exists.
        if (requestCode == CAMERA_ACTIVITY_REQUEST_ID && slideShowCameraManager != null) {
            slideShowCameraManager.finish();
        }
    }


    /**
     * Copies this waypoint's images into the waypoint manager's copy with the same manager id; ids
     * of zero or less are not looked up.
     */
    protected void updateWaypointManagerWaypoint() {
        if (waypoint != null) {
            int WMID = waypoint.getWaypointManagerID();
            if (WMID > 0) {
                Waypoint loadedWP = application.waypointManager.getWaypointWithWMID(WMID);
                // Skipped when both waypoints share one list, since clear would empty it and
                // addAll would then add nothing.
                if (loadedWP != null && loadedWP != waypoint && loadedWP.getImageItems() != waypoint.getImageItems()) {
                    try {
                        // Change array contents instead of switching references
                        loadedWP.getImageItems().clear();
                        loadedWP.getImageItems().addAll(waypoint.getImageItems());
                    } catch (Exception e) {
                    }
                }
            }
        }
    }


    /**
     * Only calls the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Only calls the superclass.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sets the flag before recoloring, because both color methods and the rebuilt menu read
     * editModus.
     */
    public void switchOnEditModus() {
        editModus = true;
        updateStatusBarColor();
        updateActionBarColor();
        invalidateOptionsMenu();
    }
    public void switchOffEditModus() {
        editModus = false;
        updateStatusBarColor();
        updateActionBarColor();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu at all.
        if (!allowEdit) {
            // No menu without a waypoint
            return false;
        }
        MenuInflater inflator = getMenuInflater();
        int menuResourceID = R.menu.slide_show_activity;
        if (editModus) {
            menuResourceID = R.menu.slide_show_activity_edit;
        }
        inflator.inflate(menuResourceID, menu);
        return true;
    }

    /**
     * Set as the click listener of every page fragment, so tapping a photo toggles the action bar;
     * while hidden the status bar gets a fixed translucent color.
     */
    @Override
    public void onClick(View v) {
        if (getActionBar().isShowing()) {
            getActionBar().hide();
            setStatusBarColor(0xbf323232);
        } else {
            getActionBar().show();
            updateStatusBarColor();
        }
    }


    public void updateActionBarColor() {
        // Below API 21 the bar keeps its theme color.
        if (Build.VERSION.SDK_INT >= 21) {
            int colorResourceID = R.color.primary;
            if (editModus) {
                colorResourceID = R.color.actionModeBackgroundColor;
            }
            int color = ContextCompat.getColor(this, colorResourceID);
            getActionBar().setBackgroundDrawable(new ColorDrawable(color));
        }
    }


    public void updateStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            int colorResourceID = R.color.primary_dark;
            if (editModus) {
                colorResourceID = R.color.actionModeStatusBarColor;
            }
            int color = ContextCompat.getColor(this, colorResourceID);
            setStatusBarColor(color);
        }
    }


    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }


    /**
     * The pager index is zero-based, so page index 0 of 3 paths shows the photo string followed by
     * 1/3.
     */
    protected void updatePageTitle() {
        TL.v(this, "UPDATE PAGE TITLE" + imagePaths.size() );
        String title;
        int count = imagePaths.size();
        if (count == 0) {
            title = resources.getString(R.string.slideShow_no_photos);
        } else {
            int index = mPager.getCurrentItem() + 1;
            title = resources.getString(R.string.slideShow_photo) + " " + index + "/" + count;
        }
        getActionBar().setTitle(title);
    }


    /**
     * Keeps the title counter in step with swipes.
     */
    @Override
    public void onPageSelected(int position) {
        updatePageTitle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * A pager adapter that provides a ScreenSlideFragment for each image path.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Stored but not read by the code here.
         */
        private FragmentManager fragmentManager;
        private View.OnClickListener listener;
        private ArrayList<String> imagePaths;

        public ScreenSlidePagerAdapter(FragmentManager fm, View.OnClickListener listener, ArrayList<String> paths) {
            super(fm);
            this.fragmentManager = fm;
            this.listener = listener;
            // A copy, so later edits of the activity's list do not change this adapter's count or
            // pages.
            this.imagePaths = new ArrayList<>();
            if (paths != null) {
                this.imagePaths.addAll(paths);
            }
        }

        /**
         * Creates a new fragment for each call; FragmentStatePagerAdapter asks for one whenever a
         * page must be built.
         */
        @Override
        public Fragment getItem(int position) {
            TL.v(this, "GET ITEM" + position);
            ScreenSlideFragment fragment = new ScreenSlideFragment();
            fragment.setOnClickListener(listener);
            TL.v(this, "set image path: " + imagePaths.get(position));
            fragment.setImagePath(imagePaths.get(position));
            return fragment;
        }

        @Override
        public int getCount() {
            // Size of the copy taken at construction.
            return imagePaths.size();
        }

    }
}
