/*
 * Checks whether a file with exactly the given name sits directly in the configured video cache
 * directory, logging each entry as it scans. Subdirectories are not searched.
 */
package com.obvadex.zkad.net;

import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.core.log.LogMessage;

import java.io.File;

public class VideoCacheChecker {

    /**
     * 判断视频文件是否被缓存
     */
    public static boolean isVideoCached(String fileName) {
        //视频缓存路径
        File videoFilePath = new File(ZkGlobal.getInstance().videCachePath);
        ZkLog.log(true, LogMessage.build("videoFilePath:").append(videoFilePath.getAbsolutePath()).toString());
        // A missing directory, or one whose listing returns null, counts as not cached.
        if (!videoFilePath.exists()) {
            ZkLog.log(true, "videoFile no exist:");
        } else {
            //获取视频缓存文件列表
            File[] files = videoFilePath.listFiles();
            if (files == null) {
                ZkLog.log(true, "videoFileList null :");
            } else {
                for (int i = 0; i < files.length; i++) {
                    //校验缓存文件名是否与当前视频文件名相同
                    ZkLog.log(true, LogMessage.build("filesname:").append(files[i].getName()).toString());
                    ZkLog.log(true, "video fileName :" + fileName);
                    // The comparison is exact and case-sensitive on the bare file name, not the
                    // path; the first match ends the scan.
                    if (fileName.equals(files[i].getName())) {
                        //是相同,视频已经缓存
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
