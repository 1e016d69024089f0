/*
 * Builds and runs a rate-the-app popup that sits in its own application window over the host
 * screen. The constructor starts a background task that turns image strings into drawables, then
 * builds the layout, which adds the view to the WindowManager hidden. displayPopup shows it only
 * once that task has marked the assets ready. Picking a star reveals the OK button: a five-star
 * rating makes it open the app's store page, any other rating shows a thank-you toast, and both
 * the OK and close buttons report back to the Aggregator. Several flags are static, so all
 * instances share them and each constructor resets them.
 */
package com.draviria.extras;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draviria.ads.AdConfig;
import com.draviria.ads.Aggregator;
import com.draviria.ads.IPopup;
import com.draviria.ads.Utility;
import com.draviria.ads.events.EventManager;

import java.io.InputStream;

@SuppressLint("SetJavaScriptEnabled")
public class FiveStarView extends RelativeLayout implements IPopup {
    private final String TAG = FiveStarView.class.getSimpleName().toUpperCase();
    /**
     * True only while the rating bar holds a full five-star rating. It decides whether the OK
     * button opens the store or just thanks the user. It is static, so it is shared by every
     * instance and reset by the constructor, initFiveStars and addContentToLayout.
     */
    public static boolean ratingEnabled;
    /**
     * Derived from the aggregator's runtime orientation in initLayout and read by every init
     * method to choose margins and text sizes, so it must be set before any of them runs.
     */
    private static boolean isPortrait;
    /**
     * Written by LoadBitmapTask.onPostExecute and checked by displayPopup. Until the task finishes
     * it stays false, so an early displayPopup call shows nothing.
     */
    private static boolean areAssetsReady;
    private Context context;
    private RelativeLayout rl;
    private ImageView logoView;
    private TextView titleView;
    private RatingBar ratingBar;
    private TextView messageView;
    private Button okButton;
    private Button closeButton;
    private TextView dummyView1;
    /**
     * Last rating reported by the rating bar listener, passed to onRateAppClicked when OK is
     * pressed.
     */
    private float ratingValue;
    /**
     * Created in the constructor without a Looper argument, so it posts to the constructing
     * thread's looper. Every UI change from displayPopup, exit and the OK button goes through it.
     */
    private Handler viewHandler;
    /**
     * Set true once content is shown and false on exit or removal from the window. Being static,
     * isPopupActive reports the same value for every instance.
     */
    private static boolean isActive;
    public Aggregator aggregator;

    public FiveStarView(Context context, Aggregator aggregator) {
        super(context);
        this.context = context;
        this.rl = new RelativeLayout(this.context);
        this.logoView = new ImageView(context);
        this.titleView = new TextView(this.context);
        this.messageView = new TextView(this.context);
        this.okButton = new Button(context);
        this.closeButton = new Button(context);
        this.ratingBar = new RatingBar(context);
        this.dummyView1 = new TextView(context);
        ratingEnabled = false;
        // Needs a Looper on the calling thread, which in practice means the constructor must run
        // on the UI thread.
        viewHandler = new Handler();
        this.aggregator = aggregator;
        isActive = false;
        areAssetsReady = false;
        // The bitmap task runs in parallel with initLayout. It touches only the drawables and, in
        // onPostExecute, the buttons' and container's backgrounds, so the layout can be built
        // before the images arrive.
        loadBitmaps();
        initLayout();

    }

    /**
     * Assigned on the background thread in doInBackground and read in onPostExecute on the UI
     * thread. All three must be non-null for the popup to count as ready.
     */
    private BitmapDrawable backGroundDrawable, okDrawable, closeButtonDrawable;

    protected void loadBitmaps() {

        new LoadBitmapTask().execute();
    }

    private class LoadBitmapTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            // this loop tries to create the drawables from the image strings;
            // if loading fails (e.g. with an OutOfMemoryError) the thread sleeps
            // briefly and tries again, up to a fixed number of attempts
            int counter = 3;
            // Tracks whether the current attempt succeeded; the finally block uses it to choose
            // between logging success and sleeping before a retry.
            boolean areLoaded = false;
            // Counter runs 3, 2, 1, 0, giving up to four attempts. A failure with counter 3
            // sleeps, leaving 2; 2 sleeps, leaving 1; 1 sleeps, leaving 0; a failure at 0 skips
            // the sleep, drops counter to -1 and ends the loop.
            while (counter >= 0 && !areLoaded) {
                try {
                    areLoaded = true; //lets do this on positive side
                    ImageAssets images = new ImageAssets();
                    // A null stream leaves its drawable unset without an exception. The attempt
                    // still counts as loaded, so onPostExecute is where the missing image turns
                    // into areAssetsReady being false.
                    InputStream insBackground = Utility.getInputStream(images.getGrayFadedBackgroundImageStr());
                    InputStream insOkButton = Utility.getInputStream(images.getOkBtnImageStr());
                    InputStream insCloseButton = Utility.getInputStream(images.getCloseBtnImageStr());

                    //converting each bitmap into BitmapDrawable
                    if (insOkButton != null) {
                        okDrawable = new BitmapDrawable(insOkButton);
                    }
                    if (insCloseButton != null) {
                        closeButtonDrawable = new BitmapDrawable(insCloseButton);
                    }
                    if (insBackground != null) {
                        backGroundDrawable = new BitmapDrawable(insBackground);
                    }
                    // The finally block still runs after this break, so a successful attempt is
                    // logged before the loop ends.
                    break; //no point in looping back again
                } catch (OutOfMemoryError oom) {
                    areLoaded = false; //let do this on negative side
                    if (AdConfig.DEBUG) {
                        oom.printStackTrace();
                    }
                    EventManager.logExceptionEvent(oom, false, 0);
                } catch (Exception e) {
                    areLoaded = false; //let do this on negative side
                    if (AdConfig.DEBUG) {
                        Log.d(TAG, "Following Exception occurred while creating Bitmaps from images directory: " + e.getMessage());
                        e.printStackTrace();
                        for (StackTraceElement val : e.getStackTrace()) {
                            System.err.println("DEVLOG::Adlooper::banner:: at " + val);
                        }
                    }
                    EventManager.logExceptionEvent(e, false, 0);
                } finally {
                    if (areLoaded) {
                        if (AdConfig.DEBUG) {
                            Log.d(TAG, "Bitmap loaded successfully for five star popup");
                        }
                        //loaded
                    } else {
                        // Sleeps only when another attempt remains, so the final failure returns
                        // at once instead of waiting for nothing.
                        if (counter > 0) {
                            try {
                                if (AdConfig.DEBUG) {
                                    Log.d(TAG, "Will sleep the Five Star popup LoadBitmapTask thread for 5 mins");
                                }
                                Thread.sleep(10000);//10 second sleep
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            //we have run out of our limits hence we quit with failure
                            if (AdConfig.DEBUG) {
                                Log.d(TAG, "Bitmap for five star popup cannot be loaded due to low VM budget");
                            }
                        }// ends if counter is exceeded
                        // Decremented only on failure; a successful attempt leaves the loop
                        // through the break without touching the counter.
                        counter--;
                    } // end of area loaded
                }//finally(area loaded)
            } //while loop to reload bit maps

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Requires all three images: if any one is missing, no backgrounds are applied and the
            // popup stays marked not ready.
            if (okDrawable != null && closeButtonDrawable != null && backGroundDrawable != null) {
                okButton.setBackgroundDrawable(okDrawable);
                closeButton.setBackgroundDrawable(closeButtonDrawable);
                rl.setBackgroundDrawable(backGroundDrawable);
                areAssetsReady = true;
            } else {
                areAssetsReady = false;
            }
        }
    }

    @Override
    public void initLayout() {
        try {
            // Only the exact landscape value selects landscape; any other string is treated as
            // portrait. A null result would throw and be caught below, leaving the popup without
            // layout or window.
            if (aggregator.getAppOrientationAtRuntime().equals("orientation_landscape")) {
                isPortrait = false;
            } else {
                isPortrait = true;
            }

            // create the container layout
            LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // center the container
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl.setLayoutParams(rlp);

            // The order of these init calls matters because each RelativeLayout rule reads another
            // view's id, and those ids are set by earlier calls: dummyView1 gets 11, titleView 1,
            // logoView 2, ratingBar 10, okButton 4. Moving a call earlier would make its rule read
            // an id that has not been set yet.
            initDummyView();
            initTitle();
            initCloseButton();
            initLogoView();
            initMessage();
            initFiveStars();
            initOkButton();

            // Views are added to rl only after all ids and layout params are set, so
            // RelativeLayout can resolve the BELOW and RIGHT_OF rules among its children.
            rl.addView(dummyView1);
            rl.addView(titleView);
            rl.addView(closeButton);
            rl.addView(logoView);
            rl.addView(messageView);
            rl.addView(ratingBar);
            rl.addView(okButton);
            LayoutParams dummylp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // Adds an empty spacer below the OK button: 64dp in portrait and 10dp in landscape,
            // giving the container extra height beneath the button.
            dummylp.addRule(RelativeLayout.BELOW, okButton.getId());
            if (isPortrait) {
                dummylp.topMargin = (int) Utility.dpToPxNew(context, 64);
            } else {
                dummylp.topMargin = (int) Utility.dpToPxNew(context, 10);
            }

            TextView dummyView = new TextView(context);
            dummyView.setText(" ");
            dummyView.setBackgroundColor(Color.TRANSPARENT);
            dummyView.setLayoutParams(dummylp);
            rl.addView(dummyView);

            addView(rl);
            // The background alpha is 220 out of 255.
            this.setBackgroundColor(Color.TRANSPARENT);
            this.getBackground().setAlpha(220);
            // The view starts hidden; it is attached to the window right away but only made
            // visible by addContentToLayout.
            setVisibility(View.GONE);
            //adding to window
            addToWindow();

        } catch (Exception e) {
            if (AdConfig.DEBUG) {
                Log.d(TAG, "Exception occurred while creating layout for five star popup");
                e.printStackTrace();
            }
        }
    }

    private void addToWindow() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window wraps its content and is centred. FLAG_NOT_FOCUSABLE keeps key input,
        // including Back, with the host activity, which is why back presses reach this class only
        // through its onBackPressed methods. FLAG_NOT_TOUCH_MODAL passes touches outside the popup
        // to the windows behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        // Adding the view here, at construction time, means it stays in the window while hidden.
        // removeFromWindowManager must be called to detach it.
        wm.addView(this, params);
    }

    private void initTitle() {
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        if (isPortrait) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
        }
        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (isPortrait) {
            lpTitle.setMargins(0, (int) Utility.dpToPxNew(context, 30), 0, (int) Utility.dpToPxNew(context, 40));
        } else {
            lpTitle.setMargins(0, (int) Utility.dpToPxNew(context, 5), 0, (int) Utility.dpToPxNew(context, 5));
        }
        lpTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // dummyView1 is an empty spacer at the top of the container, so the title and close button
        // both hang below it.
        lpTitle.addRule(RelativeLayout.BELOW, dummyView1.getId());
        titleView.setLayoutParams(lpTitle);
        titleView.setId(1);
    }

    private void initDummyView() {

        LayoutParams dummylp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A fresh TextView replaces the one made in the constructor; it is this one that
        // initLayout adds to the container.
        dummyView1 = new TextView(context);
        dummyView1.setText(" ");
        dummyView1.setBackgroundColor(Color.TRANSPARENT);
        dummyView1.setLayoutParams(dummylp1);
        dummyView1.setId(11);

    }

    private void initCloseButton() {

        // A fixed 42dp square aligned to the container's right edge, with wider side and top
        // margins in portrait.
        LayoutParams lpCloseBtn = new LayoutParams((int) Utility.dpToPxNew(context, 42),
                (int) Utility.dpToPxNew(context, 42));
        lpCloseBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpCloseBtn.addRule(RelativeLayout.BELOW, dummyView1.getId());
        if (isPortrait) {
            lpCloseBtn.rightMargin = (int) Utility.dpToPxNew(context, 20);
            lpCloseBtn.topMargin = (int) Utility.dpToPxNew(context, 22);
        } else {
            lpCloseBtn.rightMargin = (int) Utility.dpToPxNew(context, 28);
            lpCloseBtn.topMargin = (int) Utility.dpToPxNew(context, 3);
        }
        closeButton.setLayoutParams(lpCloseBtn);
        closeButton.setText("X");
        // The click only reports a close to the aggregator, and errors are caught so a failure
        // there cannot crash the click. The listener itself changes no visibility.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AdConfig.DEBUG) {
                        Log.d(TAG, "Close Button Clicked, rate App popup");
                    }
                    aggregator.onRateAppClosed("user_closed");
                } catch (Exception e) {
                    if (AdConfig.DEBUG) {
                        e.printStackTrace();
                    }
                    EventManager.logExceptionEvent(e, false, 0);
                }

            }
        });
    }

    private void initLogoView() {
        PackageManager pm = context.getPackageManager();
        try {
            // Uses the host app's own launcher icon as the logo. If the package is not found, the
            // image is left empty and the sizing below falls back to the layout-param dimensions.
            ApplicationInfo ai = pm.getApplicationInfo(Aggregator.PACKAGE_NAME, 0);
            int iconId = ai.icon;
            logoView.setImageResource(iconId);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        LayoutParams lpLogo = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpLogo.addRule(RelativeLayout.BELOW, titleView.getId());
        if (isPortrait) {
            lpLogo.setMargins((int) Utility.dpToPxNew(context, 48), (int) Utility.dpToPxNew(context, 10),
                    (int) Utility.dpToPxNew(context, 24), (int) Utility.dpToPxNew(context, 10));
        } else {
            lpLogo.setMargins((int) Utility.dpToPxNew(context, 48), (int) Utility.dpToPxNew(context, 5),
                    (int) Utility.dpToPxNew(context, 24), (int) Utility.dpToPxNew(context, 5));
        }

        logoView.setLayoutParams(lpLogo);
        logoView.setId(2);

        LayoutParams lpLogoView = (LayoutParams) logoView.getLayoutParams();
        // The icon's own size, so the logo keeps its aspect (the WRAP_CONTENT marker when no icon was found).
        float width = logoView.getDrawable() != null ? logoView.getDrawable().getIntrinsicWidth() : lpLogoView.width;
        float height = logoView.getDrawable() != null ? logoView.getDrawable().getIntrinsicHeight() : lpLogoView.height;
        // Picks the largest scale that keeps the icon within a sixth of the screen in both
        // directions. For a 192x192 icon on a 1080x1920 screen: 1080/1152 = 0.9375 and 1920/1152 ≈
        // 1.67, so the scale is 0.9375 and the logo is 180x180px.
        float scale = Math.min(Utility.deviceWidth(context) / (6.0f * width), Utility.deviceHeight(context)
                / (6.0f * height));
        lpLogoView.width = (int) (scale * width);
        lpLogoView.height = (int) (scale * height);
        logoView.setLayoutParams(lpLogoView);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    private void initMessage() {
        if (isPortrait) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        }
        messageView.setTextColor(Color.BLACK);
        LayoutParams lpMessage = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpMessage.addRule(RelativeLayout.BELOW, titleView.getId());
        // The message sits to the right of the logo and below the title, so it needs logoView's id
        // 2, set in initLogoView.
        lpMessage.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
        lpMessage.rightMargin = (int) Utility.dpToPxNew(context, 30);
        if (isPortrait) {
            lpMessage.topMargin = (int) Utility.dpToPxNew(context, 10);
        } else {
            lpMessage.topMargin = (int) Utility.dpToPxNew(context, 5);
        }
        messageView.setLayoutParams(lpMessage);
    }

    private void initFiveStars() {

        LayoutParams lpratingBar = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpratingBar.addRule(RelativeLayout.BELOW, logoView.getId());
        lpratingBar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (isPortrait) {
            lpratingBar.bottomMargin = (int) Utility.dpToPxNew(context, 20);
        } else {
            lpratingBar.bottomMargin = (int) Utility.dpToPxNew(context, 3);
        }
        ratingBar.setId(10);

        ratingBar.setRating(0.0f);

        // With whole-star steps, the later check of rating > 4.5 holds only for exactly five
        // stars.
        ratingBar.setStepSize(1.0f);
        ratingValue = 0.0f;
        ratingEnabled = false;

        ratingBar.setLayoutParams(lpratingBar);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any change reveals the OK button, so it stays invisible until the first star is
                // picked after each display.
                ratingValue = rating;
                okButton.setVisibility(View.VISIBLE);
                if (rating > 4.5f) {
                    ratingEnabled = true;
                } else {
                    ratingEnabled = false;
                }
            }
        });
    }

    public static void setRatingEnabled(boolean val) {
        ratingEnabled = val;
    }

    public static boolean isRatingEnabled() {
        return ratingEnabled;
    }

    private void initOkButton() {

        if (isPortrait) {
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        } else {
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        okButton.setTypeface(Typeface.DEFAULT_BOLD);
        okButton.setTextColor(Color.WHITE);

        LayoutParams lpOkBtn = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpOkBtn.addRule(RelativeLayout.BELOW, ratingBar.getId());
        lpOkBtn.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (isPortrait) {
            lpOkBtn.setMargins((int) Utility.dpToPxNew(context, 35), 0, (int) Utility.dpToPxNew(context, 25),
                    (int) Utility.dpToPxNew(context, 35));
        } else {
            lpOkBtn.setMargins((int) Utility.dpToPxNew(context, 45), 0, (int) Utility.dpToPxNew(context, 45),
                    (int) Utility.dpToPxNew(context, 18));
        }
        okButton.setLayoutParams(lpOkBtn);
        okButton.setId(4);
        okButton.setVisibility(View.INVISIBLE);

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted to the view's handler rather than run inline, so the store launch and
                // aggregator callbacks happen after the click event returns.
                viewHandler.post(new Runnable() {
                    public void run() {
                        aggregator.onRateAppClicked(ratingValue);
                        String appPackageName = Aggregator.PACKAGE_NAME;
                        Uri urlforGooglePlay = Uri.parse("market://details?id=" + appPackageName);
                        Intent intent = new Intent(Intent.ACTION_VIEW, urlforGooglePlay);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        try {

                            // The market intent is started only when some activity can handle it.
                            // If none can, nothing opens but the closing callback below still
                            // fires.
                            if (isRatingEnabled()) {
                                //check if intent can be resolved to any activity
                                if (intent.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(intent);
                                }
                            } else {
                                // The cast requires the constructor's context to be an Activity;
                                // with any other context this path throws ClassCastException,
                                // which the ActivityNotFoundException catch does not handle.
                                Utility.toastMsg((Activity) context, "Thank You!!");
                            }
                        } catch (ActivityNotFoundException e) {
                            try {
                                String appUrl =
                                        "http://play.google.com/store/apps/details?id=" + appPackageName;
                                final Uri uri = Uri.parse(appUrl);
                                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                if (intent2.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(intent2);
                                }
                            } catch (Exception e1) {
                                if (AdConfig.DEBUG) {
                                    e1.printStackTrace();
                                }
                                EventManager.logExceptionEvent(e1, false, 0);
                            }

                        }
                        // Reached after both the five-star and the thank-you paths, so every OK
                        // press ends by reporting a close with the reason user_clicked.
                        aggregator.onRateAppClosed("user_clicked");
                    }

                });


            }
        });
    }

    public Context getAppContext() {
        return context;
    }

    public Handler getViewHandler() {
        return viewHandler;
    }

    @Override
    public void displayPopup() {
        // When assets are not ready, the call returns without showing anything or notifying the
        // aggregator; the caller can check arePopupAssetsReady first.
        if (areAssetsReady) {
            // hasCustomView always returns false, so this branch is always taken once assets are
            // ready.
            if (!hasCustomView()) {

                viewHandler.post(new Runnable() {
                    public void run() {
                        try {
                            // Content is filled before onRateAppDisplayed is called and isActive
                            // is set. If filling throws, neither happens and the exception is only
                            // logged.
                            addContentToLayout();
                            aggregator.onRateAppDisplayed();
                            isActive = true;
                        } catch (Exception e) {
                            if (AdConfig.DEBUG) {
                                e.printStackTrace();
                            }
                            EventManager.logExceptionEvent(e, false, 0);
                        }

                    }

                });

            }

        } else {
            if (AdConfig.DEBUG) {
                Log.d(TAG, "Assets are not loaded from byte strings, most probably because of Out of Memory error, hence not displaying the popup");
            }
        }
    }

    @Override
    public boolean arePopupAssetsReady() {
        return areAssetsReady;
    }

    private boolean hasCustomView() {
        return false;
    }

    private void addContentToLayout() {
        // Texts are fetched from the aggregator on each display, so changes made there show up on
        // the next display.
        messageView.setText(aggregator.getFiveStarMessage());
        titleView.setText(aggregator.getFiveStarTitle());
        okButton.setText(aggregator.getFiveStarButtonText());
        // The rating state is reset on every display. The OK button is hidden after setRating, so
        // even if the reset fires the rating listener, which shows the button, it still ends up
        // invisible.
        ratingBar.setRating(0.0f);

        ratingValue = 0.0f;
        ratingEnabled = false;
        okButton.setVisibility(View.INVISIBLE);

        setVisibility(View.VISIBLE);
        invalidate();
    }

    @Override
    public void exit(final String reason) {

        // Hiding is posted, so isActive becomes false only when the handler runs it. The debug log
        // below is written immediately, before the view is actually hidden.
        viewHandler.post(new Runnable() {
            public void run() {
                try {
                    // The view is only made GONE; it stays attached to the window and can be shown
                    // again by displayPopup.
                    hideView();
                    isActive = false;
                } catch (Exception e) {
                    if (AdConfig.DEBUG) {
                        e.printStackTrace();
                    }
                    EventManager.logExceptionEvent(e, false, 0);
                }

            }
        });
        if (AdConfig.DEBUG) {
            Log.d(TAG, "Rate App exited");
        }
    }


    private void hideView() {
        setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        aggregator.onRateAppClosed("user_closed");
    }

    /**
     * Lets callers report a close with their own reason instead of user_closed.
     */
    public void onBackPressed(String reason) {
        aggregator.onRateAppClosed(reason);
    }

    /**
     * Removes the view without checking whether it is attached, so the caller must ensure it is in
     * the given window manager.
     */
    public void removeFrom(WindowManager wm) {
        wm.removeView(this);
        isActive = false;
    }

    @Override
    public void removeFromWindowManager() {
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // A view attached to a window has a non-null parent, so this check prevents a second
            // removal when the popup has already been detached.
            if (this.getParent() != null) {
                wm.removeView(this);
                isActive = false;
            }
        }

    }

    @Override
    public boolean isPopupActive() {
        return isActive;
    }

}
