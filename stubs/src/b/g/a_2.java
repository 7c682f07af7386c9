// Stand-in for PRDownloader's Error (obfuscated name; the app only learns that a download failed).
package b.g;

public class a_2 {
}
