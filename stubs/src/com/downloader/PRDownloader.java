// Stand-in for PRDownloader: download(url, dirPath, fileName) returns the request builder (here a
// PRDownloader holding the three values), whose build() gives the DownloadRequest.
package com.downloader;

import com.downloader.request.DownloadRequest;

public class PRDownloader {

    private final String url;
    private final String dirPath;
    private final String fileName;

    private PRDownloader(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public static PRDownloader download(String url, String dirPath, String fileName) {
        return new PRDownloader(url, dirPath, fileName);
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
