package com.obvadex.zkad.listener;

/**
 * The progress (percent) and end of a download, with the file's path.
 */
public interface DownloadListener {
    void onUpdate(int progress, String path);

    void onSuccess(String path);

    void onFailed(int progress, String path);
}
