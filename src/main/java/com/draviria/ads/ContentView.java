package com.draviria.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.ads.events.EventManager;

import java.io.InputStream;

/**
 * Base ad view; subclasses supply the image sources and click handling and extend
 * initContentLayout.
 */
public abstract class ContentView extends LinearLayout {
	private final String TAG = ContentView.class.getSimpleName().toUpperCase();
	
	protected TextView  titleView; 				//Textview to viw the title
	protected TextView  onlyTitleView; 			//a special textview
	protected TextView	messageView; 			//Textview to view the message if present
	protected Button    installButton;			//Install Button
	
	protected String 	title; 
	protected String 	message;
	protected Bitmap 	imageBitmap;
	
	protected Bitmap 	background;			// Background image
	protected Bitmap 	greenButton;		// Background Green button image
	
	protected ImageView imageView; 			//This view is being used througout the contentview
	protected Context context;
	
	/**
	 * Abstract method to get Background image String (Hardcoded)
	 * @return Background image String of the activity
	 */
	protected abstract StringBuilder getBackgroundImageStr();
	
	/**
	 * Abstract method to get Green Button image String (Hardcoded)
	 * @return Green button background String
	 */
	protected abstract StringBuilder getGreenButtonImageStr();
	
	/**
	 * Method to initiate install button click handling
	 */
	public abstract void setInstallButtonClickListener();

	/**
	 * 
	 * @param context
	 */
	public ContentView(Context context) {
		super(context);
		this.context = context;
		// Called from the constructor, so overrides run before subclass fields and constructor
		// bodies are initialised.
		initContentLayout();
	}
	
	/**
	 * Method used to load Bitmaps in separate thread
	 */
	protected void loadBitmaps(){
		// Decoding is off the UI thread and the drawables are set on the UI thread;
		// background and greenButton are written without synchronization.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try{
					InputStream insBackground = Utility.getInputStream(getBackgroundImageStr());
					InputStream insGreenButton	= Utility.getInputStream(getGreenButtonImageStr());
					background	= BitmapFactory.decodeStream(insBackground);
					greenButton	= BitmapFactory.decodeStream(insGreenButton);
					// Streams are closed only on success; any exception leaves them open.
					insBackground.close();
					insGreenButton.close();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							setBackGround();
							setGreenButton();
						}
					});
				}catch (OutOfMemoryError e) {
					if(AdConfig.DEBUG){
						e.printStackTrace();
					}
					EventManager.logExceptionEvent(e, false, 0);
				}catch (Exception e) {
					if(AdConfig.DEBUG){
						Log.d(TAG, "Following Exception occurred while creating Bitmaps from images directory: "+e.getMessage());
						e.printStackTrace();
						System.err.println("DEVTRACE::Adlooper::banner:: "+e);
	    				for (StackTraceElement elem : e.getStackTrace()) {
	    					System.err.println("DEVTRACE::Adlooper::banner:: at "+elem);
	    				}
					}
					EventManager.logExceptionEvent(e, false, 0);
				}
			}
		});
		t.start();
	}

	/**
	 * Method to set Background of the activity
	 */
	private void setBackGround() {
		if(background != null) {
			this.setBackgroundDrawable(new BitmapDrawable(background));
		}
	}

	/**
	 * Method to set Green Button Image
	 */
	private void setGreenButton() {
		if(greenButton != null) {
			installButton.setBackgroundDrawable(new BitmapDrawable(greenButton));
		}
	}
	
	/**
	 * Method to initiate content views
	 */
	protected void initContentLayout() {
		titleView		 = new TextView(context);
		onlyTitleView	 = new TextView(context);
		imageView		 = new ImageView(context);
		messageView 	 = new TextView(context);
		installButton	 = new Button(context);
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the imageBitmap
	 */
	public Bitmap getimageBitmap() {
		return imageBitmap;
	}

	/**
	 * Re-initialise the contents of the view 
	 */
	public void resetContentView() {
		title		=	"";
		message		=	"";
		imageBitmap	=	null;
	}

	/**
	 * @param imageBitmap the imageBitmap to set
	 */
	public void setimageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	/**
	 * Basic method to set title, message and icon to the content view 
	 * @param title		: Title string
	 * @param message	: Message string
	 * @param bm		: Bitmap Icon
	 */
	public void populateContentView(String title, String message, Bitmap bm){
		setTitle(title);
		setMessage(message);
		setimageBitmap(bm);
		titleView.setText(title);
		messageView.setText(message);
		imageView.setImageBitmap(bm);
	}

	/**
	 * Method to check if background image and button image is loaded or not.
	 * @return  True if the background images are retrieved properly, false otherwise.
	 */
	public boolean isReady() {
		if(greenButton != null && background != null){
			return true;
		}
		return false;
	}
}
