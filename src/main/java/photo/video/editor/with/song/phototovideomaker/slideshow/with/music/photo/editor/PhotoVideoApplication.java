/*
 * Holds process-wide state for a photo slideshow editor in public static fields, so screens can
 * share selected image paths, output and music details, bitmaps, playback flags and drawing
 * offsets without passing them to each other. Alongside that state it keeps lookup tables: sticker
 * and colour-swatch drawable ids, font file names, opaque colour ints, and a filter enum with a
 * value array and a label array indexed the same way. The only method, isOnline, asks the platform
 * ConnectivityManager about the active network. Nothing here is persisted, so each field keeps
 * whatever was last stored in it until the process ends.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import java.util.ArrayList;

/**
 * Extends Application but overrides no lifecycle callback, and every member is static, so callers
 * reach values as PhotoVideoApplication.x without needing the application instance.
 */
public class PhotoVideoApplication extends Application {
	
	public static final String IMAGE_EXTENSION = ".png";
	public static final String SLIDE_SHOW_FOLDER = "slide_show";
	
	/**
	 * Both arrays start null and are never allocated here, so a caller must assign them before
	 * indexing.
	 */
	public static String pathNames[];
	public static String thumbNames[];
	/**
	 * Starts at 0 by default, so it points at the first entry until a screen sets it.
	 */
	public static int selectedPosition;
	
	public static String outputName;
	public static String selectedPath;
	
	/**
	 * A static reference keeps this bitmap, and firstBitmap and secondBitmap below, reachable
	 * until a caller replaces it or sets it to null.
	 */
	public static Bitmap sharedBitmap;
	public static int transitionIndex;
	public static int photoCount;
	public static int slideDuration;
	
	public static Uri outputUri;
	public static String currentPath;
	public static String musicPath;
	public static String musicName;
	public static String musicArtist;
	public static String videoPath;
	
	
	public static Bitmap secondBitmap;
	public static Bitmap firstBitmap;
	/**
	 * These offsets and the size below start at 0 and change only through assignment by callers.
	 */
	public static int startX = 0;
	public static int startY = 0;
	
	public static int width = 0;
	public static int height = 0;
	public static String appFolder = "PhotoToVideoMaker";
	public static String selectedPicFolder = "SelectedPIC";
	/**
	 * Built once, when the class is initialised, from the external storage root plus appFolder and
	 * selectedPicFolder; with a root of /sdcard it becomes /sdcard/PhotoToVideoMaker/SelectedPIC.
	 * Reassigning appFolder later does not rebuild this string.
	 */
	public static String selectedPicPath = Environment.getExternalStorageDirectory().getPath() + "/" + appFolder + "/"
			+ selectedPicFolder;
	public static String overlayFolder = "Overlay";
	/**
	 * Resolved at class initialisation in the same way as selectedPicPath, so it also ignores
	 * later changes to appFolder or overlayFolder.
	 */
	public static String overlayPath = Environment.getExternalStorageDirectory().getPath() + "/" + appFolder + "/"
			+ overlayFolder;
	/**
	 * Drawable ids in picker order; a chosen index maps straight to its resource id.
	 */
	public static int[] emojiStickers = { R.drawable.emoji_stickers01,
			R.drawable.emoji_stickers02, R.drawable.emoji_stickers03,
			R.drawable.emoji_stickers04, R.drawable.emoji_stickers05,
			R.drawable.emoji_stickers06, R.drawable.emoji_stickers07,
			R.drawable.emoji_stickers08, R.drawable.emoji_stickers09,
			R.drawable.emoji_stickers10, R.drawable.emoji_stickers11,
			R.drawable.emoji_stickers12, R.drawable.emoji_stickers13,
			R.drawable.emoji_stickers14, R.drawable.emoji_stickers15,
			R.drawable.emoji_stickers16, R.drawable.emoji_stickers17,
			R.drawable.emoji_stickers18, R.drawable.emoji_stickers19,
			R.drawable.emoji_stickers20, R.drawable.emoji_stickers21,
			R.drawable.emoji_stickers22, R.drawable.emoji_stickers23,
			R.drawable.emoji_stickers24, R.drawable.emoji_stickers25,
			R.drawable.emoji_stickers26, R.drawable.emoji_stickers27,
			R.drawable.emoji_stickers28, R.drawable.emoji_stickers29,
			R.drawable.emoji_stickers30, R.drawable.emoji_stickers31,
			R.drawable.emoji_stickers32, R.drawable.emoji_stickers33,
			R.drawable.emoji_stickers34, R.drawable.emoji_stickers35,
			R.drawable.emoji_stickers36, R.drawable.emoji_stickers37,
			R.drawable.emoji_stickers38, R.drawable.emoji_stickers39,
			R.drawable.emoji_stickers40, R.drawable.emoji_stickers41,
			R.drawable.emoji_stickers42, R.drawable.emoji_stickers43,
			R.drawable.emoji_stickers44, R.drawable.emoji_stickers45,
			R.drawable.emoji_stickers46, R.drawable.emoji_stickers47,
			R.drawable.emoji_stickers48, R.drawable.emoji_stickers49,
			R.drawable.emoji_stickers50, R.drawable.emoji_stickers51,
			R.drawable.emoji_stickers52, R.drawable.emoji_stickers53,
			R.drawable.emoji_stickers54, R.drawable.emoji_stickers55,
			R.drawable.emoji_stickers56, R.drawable.emoji_stickers57,
			R.drawable.emoji_stickers58, R.drawable.emoji_stickers59,
			R.drawable.emoji_stickers60, R.drawable.emoji_stickers61,
			R.drawable.emoji_stickers62, R.drawable.emoji_stickers63,
			R.drawable.emoji_stickers64, R.drawable.emoji_stickers65,
			R.drawable.emoji_stickers67, R.drawable.emoji_stickers68,
			R.drawable.emoji_stickers69, R.drawable.emoji_stickers70,
			R.drawable.emoji_stickers71, R.drawable.emoji_stickers72,
			R.drawable.emoji_stickers73, R.drawable.emoji_stickers74,
			R.drawable.emoji_stickers75, R.drawable.emoji_stickers76,
			R.drawable.emoji_stickers77, R.drawable.emoji_stickers78,
			R.drawable.emoji_stickers79, R.drawable.emoji_stickers80,
			R.drawable.emoji_stickers81, R.drawable.emoji_stickers82,
			R.drawable.emoji_stickers83, R.drawable.emoji_stickers84,
			R.drawable.emoji_stickers85, R.drawable.emoji_stickers86,
			R.drawable.emoji_stickers87, R.drawable.emoji_stickers88,
			R.drawable.emoji_stickers89, R.drawable.emoji_stickers90,
			R.drawable.emoji_stickers91, R.drawable.emoji_stickers92,
			R.drawable.emoji_stickers93, R.drawable.emoji_stickers94,
			R.drawable.emoji_stickers95, R.drawable.emoji_stickers96,
			R.drawable.emoji_stickers97 };

	/**
	 * File names only, with no folder part; the .otf and .ttf extensions are part of each name.
	 */
	public static String[] fontFiles = { "font_1.otf", "font_2.ttf",
			"font_3.ttf", "font_4.ttf", "font_5.ttf", "font_6.otf",
			"font_7.otf", "font_8.otf", "font_9.ttf", "font_10.otf",
			"font_11.otf", "font_12.otf", "font_13.ttf", "font_14.ttf",
			"font_15.ttf", "font_16.ttf", "font_17.otf", "font_18.ttf" };

	/**
	 * Each six-digit hex string parses to an ARGB int with alpha 0xFF. The parsing runs during
	 * class initialisation, so a malformed entry would throw there.
	 */
	public static int[] colorValues = { Color.parseColor("#f44236"),
			Color.parseColor("#e91d62"), Color.parseColor("#9b27b0"),
			Color.parseColor("#3e50b4"), Color.parseColor("#2095f2"),
			Color.parseColor("#019587"), Color.parseColor("#4baf4f"),
			Color.parseColor("#fdc006") };

	/**
	 * Four rows of swatch drawables. The last entry of this row is power_tool_paint rather than a
	 * colorpic image.
	 */
	public static int[] colorPics1 = { R.drawable.colorpic_1,
			R.drawable.colorpic_2, R.drawable.colorpic_3,
			R.drawable.colorpic_4, R.drawable.colorpic_5,
			R.drawable.colorpic_6, R.drawable.colorpic_7,
			R.drawable.colorpic_8, R.drawable.power_tool_paint };
	public static int[] colorPics2 = { R.drawable.colorpic_9,
			R.drawable.colorpic_201, R.drawable.colorpic_301,
			R.drawable.colorpic_401, R.drawable.colorpic_501,
			R.drawable.colorpic_601, R.drawable.colorpic_701,
			R.drawable.colorpic_801, R.drawable.colorpic_901,
			R.drawable.colorpic_10 };
	public static int[] colorPics3 = { R.drawable.colorpic_11,
			R.drawable.colorpic_12, R.drawable.colorpic_13,
			R.drawable.colorpic_14, R.drawable.colorpic_15,
			R.drawable.colorpic_16, R.drawable.colorpic_17,
			R.drawable.colorpic_18, R.drawable.colorpic_19,
			R.drawable.colorpic_20 };
	public static int[] colorPics4 = { R.drawable.colorpic_21,
			R.drawable.colorpic_22, R.drawable.colorpic_23,
			R.drawable.colorpic_24, R.drawable.colorpic_25,
			R.drawable.colorpic_26, R.drawable.colorpic_27,
			R.drawable.colorpic_28, R.drawable.colorpic_29,
			R.drawable.colorpic_30 };

	/**
	 * Both counters start at 0 and are changed only by callers.
	 */
	public static int frameCount = 0;
	public static int frameIndex = 0;
	/**
	 * Boxed Booleans are set to false here so that unboxing them in a condition does not meet a
	 * null.
	 */
	public static Boolean isFiltered = false;
	public static Boolean isPlaying = false;

	public static String Startup = "AiCv3/w5rKDu/w1o+aIzf6kRC3vfhTWYrPOZwMXm7pMZQoyk2vhl6A==";
	public static String Banner = "AiCv3/w5rKDu/w1o+aIzf6kRC3vfhTWYY5wip2VhxP0rqjGsLyh06A==";
	public static String More_Apps = "market://search?q=pub:Sample+Studio"; // link to more apps.
	public static String Exit = "";
	public static String Slash = "";
	public static String Appicon = ""; 
	public static String link = "market://details?id=" ;
	public static String sameurl = "market://details?id=";
	
/**
 * Declaration order fixes each constant's ordinal, and filterEffects and filterEffectNames rely on
 * that order.
 */
public static enum FilterType { Original, 
	Sepia, Saturate, Contrast,
	Sharpen,Blur,Gama,Posterize,Invert,
Alpha,Brighten,BoostRed,Adjust,Slumber,Perpeta,
Greenish,Expose,EarlyBird,Lomo,Bluegreen,
Sepia2, Pop1, Pop2,RedScale,Anna1,Anna2,
EarlyBird2,Gray, Toster,
DXeffect1,DXeffect2, DXeffect3, DXeffect4,DXeffect5,DXeffect6,DXeffect7,DXeffect8,DXeffect9,DXeffect10,
DXeffect11,DXeffect12, DXeffect13, DXeffect14,DXeffect15,DXeffect16,DXeffect17,DXeffect18,DXeffect19,DXeffect20,
DXeffect21,DXeffect22, DXeffect23, DXeffect24,DXeffect25,DXeffect26,DXeffect27,DXeffect28,DXeffect29,DXeffect30,
DXeffect31,DXeffect32, DXeffect33, DXeffect34,DXeffect35,DXeffect36,DXeffect37,DXeffect38,DXeffect39
}


	/**
	 * Lists the constants in declaration order, so filterEffects[i].ordinal() equals i; for
	 * example, index 5 is Blur. Adding a filter means inserting it at the same position here, in
	 * the enum and in filterEffectNames.
	 */
	public static final FilterType[] filterEffects = { FilterType.Original,
		FilterType.Sepia,
		FilterType.Saturate,
		FilterType.Contrast,
		FilterType.Sharpen,
		FilterType.Blur,
		FilterType.Gama,
		FilterType.Posterize,
		FilterType.Invert,
		FilterType.Alpha,
		FilterType.Brighten,
		FilterType.BoostRed,
		FilterType.Adjust,
		FilterType.Slumber,
		FilterType.Perpeta,
		FilterType.Greenish,
		FilterType.Expose,
		FilterType.EarlyBird,
		FilterType.Lomo,
		FilterType.Bluegreen,
		FilterType.Sepia2,
		FilterType.Pop1,
		FilterType.Pop2,
		FilterType.RedScale,
		FilterType.Anna1,
		FilterType.Anna2,
		FilterType.EarlyBird2,
		FilterType.Gray,
		FilterType.Toster,
		FilterType.DXeffect1,
		FilterType.DXeffect2,
		FilterType.DXeffect3,
		FilterType.DXeffect4,
		FilterType.DXeffect5,
		FilterType.DXeffect6,
		FilterType.DXeffect7,
		FilterType.DXeffect8,
		FilterType.DXeffect9,
		FilterType.DXeffect10,
		FilterType.DXeffect11,
		FilterType.DXeffect12,
		FilterType.DXeffect13,
		FilterType.DXeffect14,
		FilterType.DXeffect15,
		FilterType.DXeffect16,
		FilterType.DXeffect17,
		FilterType.DXeffect18,
		FilterType.DXeffect19,
		FilterType.DXeffect20,
		FilterType.DXeffect21,
		FilterType.DXeffect22,
		FilterType.DXeffect23,
		FilterType.DXeffect24,
		FilterType.DXeffect25,
		FilterType.DXeffect26,
		FilterType.DXeffect27,
		FilterType.DXeffect28,
		FilterType.DXeffect29,
		FilterType.DXeffect30,
		FilterType.DXeffect31,
		FilterType.DXeffect32,
		FilterType.DXeffect33,
		FilterType.DXeffect34,
		FilterType.DXeffect35,
		FilterType.DXeffect36,
		FilterType.DXeffect37,
		FilterType.DXeffect38,
		FilterType.DXeffect39
	};

	/**
	 * Parallel to filterEffects: entry i equals filterEffects[i].name(), so index 28 is "Toster"
	 * in both arrays.
	 */
	public static String[] filterEffectNames = { "Original",
		"Sepia",
		"Saturate",
		"Contrast",
		"Sharpen",
		"Blur",
		"Gama",
		"Posterize",
		"Invert",
		"Alpha",
		"Brighten",
		"BoostRed",
		"Adjust",
		"Slumber",
		"Perpeta",
		"Greenish",
		"Expose",
		"EarlyBird",
		"Lomo",
		"Bluegreen",
		"Sepia2",
		"Pop1",
		"Pop2",
		"RedScale",
		"Anna1",
		"Anna2",
		"EarlyBird2",
		"Gray",
		"Toster",
		"DXeffect1",
		"DXeffect2",
		"DXeffect3",
		"DXeffect4",
		"DXeffect5",
		"DXeffect6",
		"DXeffect7",
		"DXeffect8",
		"DXeffect9",
		"DXeffect10",
		"DXeffect11",
		"DXeffect12",
		"DXeffect13",
		"DXeffect14",
		"DXeffect15",
		"DXeffect16",
		"DXeffect17",
		"DXeffect18",
		"DXeffect19",
		"DXeffect20",
		"DXeffect21",
		"DXeffect22",
		"DXeffect23",
		"DXeffect24",
		"DXeffect25",
		"DXeffect26",
		"DXeffect27",
		"DXeffect28",
		"DXeffect29",
		"DXeffect30",
		"DXeffect31",
		"DXeffect32",
		"DXeffect33",
		"DXeffect34",
		"DXeffect35",
		"DXeffect36",
		"DXeffect37",
		"DXeffect38",
		"DXeffect39"
	};
	public static String notFlag = "not";
	public static int selectionCount =0;
	/**
	 * Starts null rather than empty, so a caller must create the list before adding paths.
	 */
	public static ArrayList<String> selectedPaths = null;
	public static int pageIndex =0;

	/**
	 * Boxed like isFiltered, but it starts true.
	 */
	public static Boolean isAvailable=true ;
	/**
	 * Also null until assigned, so a caller must check it or create it before use.
	 */
	public static ArrayList<String> imagePaths =null;

	/**
	 * Order is photothms_1, then photothms_3 to photothms_10, with photothms_2 last, so index 1
	 * maps to photothms_3.
	 */
	public static int [] thumbnailIds ={ R.drawable.photothms_1, R.drawable.photothms_3, R.drawable.photothms_4, R.drawable.photothms_5,
		R.drawable.photothms_6, R.drawable.photothms_7, R.drawable.photothms_8, R.drawable.photothms_9, R.drawable.photothms_10,
		R.drawable.photothms_2
	};

	public static String tempPath="";

	// Returns whether an active network is connected or connecting.
	public static  boolean isOnline(Context c) {

		// Any Context works for getSystemService; the result is cast to ConnectivityManager to
		// read network state.
		ConnectivityManager connectivityManager = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, for example in
		// airplane mode.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// The && short-circuits, so a null NetworkInfo yields false without calling
		// isConnectedOrConnecting; a network that is still connecting counts as online.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}
}
