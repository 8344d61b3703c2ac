/* Stand-in for ijkplayer's IjkLibLoader (tv.danmaku.ijk.media.player): the hook that loads the native libraries.
 * Nothing native is loaded here; the project passes null to IjkMediaPlayer.loadLibrariesOnce. */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
