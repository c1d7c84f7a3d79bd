package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
