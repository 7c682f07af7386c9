// Stand-in for PRDownloader's Error (the app only learns that a download failed).
package com.downloader;

public class Error {
}
