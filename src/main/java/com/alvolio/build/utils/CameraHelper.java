/*
 * Supports the legacy android.hardware.Camera API. It computes the preview rotation from the
 * sensor mounting angle and the current screen rotation, and it picks a preview size and a picture
 * size from the lists the camera reports. The instance is created lazily on first getInstance()
 * call. The inner comparators order Camera.Size by width ascending, width descending, or height
 * ascending, and both size pickers sort the caller's list in place.
 */
package com.alvolio.build.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraHelper {
    private static CameraHelper instance;
    private WidthDescComparator widthDescComparator = new WidthDescComparator();
    private WidthComparator widthComparator = new WidthComparator();


    private CameraHelper() {
    }

    public static CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    /**
     * 设置角度
     */
    public int setCameraDisplayOrientation(Activity activity, int cameraId, android.hardware.Camera camera) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        int result = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // The front camera's image is mirrored, so the sum of the angles is negated modulo 360.
        // For example, a front sensor at 270 with the screen at 90 gives (270+90)%360 = 0, then
        // (360-0)%360 = 0. A back sensor at 90 with the screen at 270 gives (90-270+360)%360 =
        // 180.
        if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        Logger.error("摄像头预览 setDisplayOrientation:" + result);
        camera.setDisplayOrientation(result);
        return result;
    }


    /**
     * 获取合适的预览尺寸
     */
    public android.hardware.Camera.Size getPreviewSize(List<android.hardware.Camera.Size> list, int th) {
        // th is not read here. The list is sorted by ascending width and the second-widest size is
        // returned, so widths [640, 1280, 1920] give 1280. A one-element list returns its only
        // entry, and an empty list makes get(0) throw IndexOutOfBoundsException.
        Collections.sort(list, widthComparator);

        int i = 0;

        i = list.size() > 1 ? i = list.size() - 2 : 0;
        return list.get(i);
    }


    /**
     * 获取合适的图片大小
     */
    public android.hardware.Camera.Size getPictureSize(List<android.hardware.Camera.Size> list, int th) {
        // Sorted by ascending height, this returns the first size whose height is at least th.
        // When none is tall enough, it falls back to index 0, the shortest. For example, heights
        // [480, 720, 1080] give 720 for th 700 and 480 for th 2000.
        Collections.sort(list, new HeightComparator());

        int i = 0;
        for (android.hardware.Camera.Size s : list) {
            Logger.info("size : " + s.height);
            if ((s.height >= th)) {
                Logger.info("s.height===" + s.height);
                break;
            }
            i++;
        }
        if (i == list.size()) {
            i = 0;
        }
        return list.get(i);
    }


    /**
     * 宽度比较
     */
    public class WidthComparator implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            // The raw Comparator casts each argument, so anything that is not a Camera.Size throws
            // ClassCastException.
            android.hardware.Camera.Size size_1 = (android.hardware.Camera.Size) (lhs);
            android.hardware.Camera.Size size_2 = (android.hardware.Camera.Size) (rhs);
            return compareWidth(size_1,size_2);
        }

        public int compareWidth(android.hardware.Camera.Size size_1,android.hardware.Camera.Size size_2){
            if(size_1.width == size_2.width){
                return 0;
            }else if(size_1.width > size_2.width){
                return 1;
            }else{
                return -1;
            }
        }
    }

    /**
     * 宽度降序比较
     */
    public class WidthDescComparator implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            android.hardware.Camera.Size size_1 = (android.hardware.Camera.Size) (lhs);
            android.hardware.Camera.Size size_2 = (android.hardware.Camera.Size) (rhs);
            return compareWidthDesc(size_1,size_2);
        }

        /**
         * The results are the reverse of compareWidth, so wider sizes sort first.
         */
        public int compareWidthDesc(android.hardware.Camera.Size size_1,android.hardware.Camera.Size size_2){
            if(size_1.width == size_2.width){
                return 0;
            }else if(size_1.width < size_2.width){
                return 1;
            }else{
                return -1;
            }
        }
    }

    /**
     * 高度比较
     */
    public class HeightComparator implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            android.hardware.Camera.Size size_1 = (android.hardware.Camera.Size) (lhs);
            android.hardware.Camera.Size size_2 = (android.hardware.Camera.Size) (rhs);

            return compareHeight(size_1,size_2);
        }

        public int compareHeight(android.hardware.Camera.Size size_1,android.hardware.Camera.Size size_2){
            if(size_1.height == size_2.height){
                return 0;
            }else if(size_1.height > size_2.height){
                return 1;
            }else{
                return -1;
            }
        }
    }
}
