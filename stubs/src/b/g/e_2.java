// Stand-in for PRDownloader's OnStartOrResumeListener (obfuscated name).
package b.g;

public interface e_2 {

    void onStartOrResume();
}
