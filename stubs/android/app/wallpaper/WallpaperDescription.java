// Stand-in for an SDK 36 class that Robolectric 4.18.1's wallpaper shadow names and SDK 35's
// android-all lacks: without it WallpaperManager.getInstance fails with NoClassDefFoundError.
package android.app.wallpaper;

public final class WallpaperDescription {
}
