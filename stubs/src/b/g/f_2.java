// Stand-in for PRDownloader (obfuscated): a(url, dirPath, fileName) = download, whose a() = build.
package b.g;

import b.g.p.a_2;

public class f_2 {

    private final String url;
    private final String dirPath;
    private final String fileName;

    private f_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public static f_2 a(String url, String dirPath, String fileName) {
        return new f_2(url, dirPath, fileName);
    }

    public a_2 a() {
        return new a_2(url, dirPath, fileName);
    }
}
