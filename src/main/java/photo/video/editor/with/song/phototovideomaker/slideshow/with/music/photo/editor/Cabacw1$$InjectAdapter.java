/*
 * Dagger binding that supplies Cabacw1. attach asks the linker for the FFmpeg binding, and
 * getDependencies reports it as a members dependency. injectMembers copies the FFmpeg instance
 * into the activity's ffmpeg field, and get builds a Cabacw1 with the no-argument constructor,
 * then injects it.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects members of {@link Cabacw1}.
 *
 */
public final class Cabacw1$$InjectAdapter extends Binding<Cabacw1> implements Provider<Cabacw1>, MembersInjector<Cabacw1> {
  private Binding<FFmpeg> ffmpeg;

  public Cabacw1$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call builds and injects
    // a new Cabacw1.
    super("photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.Cabacw1", "members/photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor.Cabacw1", false, Cabacw1.class);
  }

  @Override
  public void attach(Linker linker) {
    ffmpeg = (Binding<FFmpeg>) linker.requestBinding("com.github.hiteshsondhi88.libffmpeg.FFmpeg", Cabacw1.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(ffmpeg);
  }

  @Override
  public Cabacw1 get() {
    Cabacw1 result = new Cabacw1();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Cabacw1 object) {
    object.ffmpeg = ffmpeg.get();
  }

}
