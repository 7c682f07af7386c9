// Stand-in for PRDownloader's OnPauseListener (obfuscated name).
package b.g;

public interface c_2 {

    void onPause();
}
