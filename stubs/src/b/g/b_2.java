// Stand-in for PRDownloader's OnDownloadListener (obfuscated name).
package b.g;

public interface b_2 {

    void onDownloadComplete();

    void onError(a_2 error);
}
