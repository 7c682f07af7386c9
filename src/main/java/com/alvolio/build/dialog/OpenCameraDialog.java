/*
 * Shows a live camera preview in a non-cancelable dialog so the user can pick the front or back
 * camera before confirming. A camera can be opened on two paths. onActivityCreated resets to the
 * front camera and calls restartCamera, and surfaceCreated opens one if none is held.
 * surfaceChanged restarts the preview on the new surface, and all of these share the camera,
 * holder and cameraFacing fields. The switch icon flips cameraFacing and restarts. The confirm
 * button dismisses and reports through OnOpenCameraListener whether the front camera was chosen.
 * surfaceDestroyed and onDestroyView release the camera.
 */
package com.alvolio.build.dialog;

import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.utils.CameraHelper;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.Logger;

import java.io.IOException;

public class OpenCameraDialog extends AppCompatDialogFragment implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "OpenCameraDialog";
    SurfaceView previewSv;
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * The facing constant of the camera in use, which openCamera also passes as the camera id. It
     * starts as front.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置透明的window背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View inflate = inflater.inflate(R.layout.dialog_open_camera_alert, null);
        inflate.findViewById(R.id.btn_open_camera).setOnClickListener(this);
        inflate.findViewById(R.id.iv_switch_camera).setOnClickListener(this);
        previewSv = (SurfaceView) inflate.findViewById(R.id.iv_preview_camera);
        inflate.findViewById(R.id.iv_switch_camera).setOnClickListener(this);
        // The holder is kept so restartCamera can start a preview on it. The callback ties opening
        // and releasing to the surface's life.
        holder = previewSv.getHolder();
        holder.addCallback(this);
        return inflate;
    }

    /**
     * 返回结果回调接口
     */
    private OnOpenCameraListener listener;

    public void setOnOpenCameraListener(OnOpenCameraListener listener) {
        this.listener = listener;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases in addition to surfaceDestroyed. releaseCamera nulls the field, so
        // whichever call comes second does nothing.
        releaseCamera();
    }

    private void startPreview(Camera camera, SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            // Parameters, the preview surface and the display orientation are all applied before
            // startPreview begins delivering frames.
            configureParameters(camera);
            camera.setPreviewDisplay(holder);
            CameraHelper.getInstance().setCameraDisplayOrientation(getActivity(), cameraFacing, camera);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void configureParameters(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        // Continuous picture focus is applied only when the device lists it, since an unsupported
        // mode makes setParameters throw.
        if (params.getSupportedFocusModes().
                contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            //对焦
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        //获取最佳预览比例
        Camera.Size previewSize = CameraHelper.getInstance().getPreviewSize(params.getSupportedPreviewSizes(),
                DensityUtils.dip2px(App.getAppContext(), 450.0F));
        // The preview size comes from CameraHelper against a target of 450 dp in pixels, for
        // example 900 px at density 2.0. It must be non-null here.
        params.setPreviewSize(previewSize.width, previewSize.height);
        Logger.info("previewSize.width:" + previewSize.width + ", previewSize.height:" + previewSize.height);
        //获取最佳预览比例照片
        Camera.Size pictrueSize = CameraHelper.getInstance().getPictureSize(params.getSupportedPictureSizes(), previewSize.height);
        // The picture size is chosen against the height of the preview size picked above.
        params.setPictureSize(pictrueSize.width, pictrueSize.height);
        Logger.info("pictrueSize.width:" + pictrueSize.width + ", pictrueSize.height:" + pictrueSize.height);
        camera.setParameters(params);
    }


    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared before stopping and releasing. The field is then
            // nulled so later calls skip, and the next surfaceCreated opens a fresh camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.info("surfaceCreated startPreview");
        // at this point the surface is created and
        // we can safely start drawing to it
        if (camera == null) {
            // A camera is opened only when none is held, for example after surfaceDestroyed
            // released it; otherwise the one from onActivityCreated is reused.
            camera = openCamera(cameraFacing);
        }
        startPreview(camera, holder);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            // The preview is stopped before startPreview reapplies parameters, because the preview
            // size may not be changed while the preview runs.
            camera.stopPreview();
        }
        Logger.info("surfaceChanged startPreview");
        startPreview(camera, holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each time the activity is created the dialog starts on the front camera, dropping any
        // earlier switch.
        cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        restartCamera();
    }

    private void restartCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        camera = openCamera(cameraFacing);
        // openCamera may return null, and a preview starts only when there is both a camera and a
        // holder.
        if (camera != null) {
            if (holder != null) {
                Logger.info("onResume startPreview");
                startPreview(camera, holder);
            }
        }
    }

    private Camera openCamera(int cameraFacing) {
        // The facing constant is used directly as the id, so front (1) opens camera id 1 and back
        // (0) opens id 0. A failure is logged and returns null.
        int cameraIndex = cameraFacing;
        Camera camera = null;
        try {
            camera = Camera.open(cameraIndex);
        } catch (Exception e) {
            Logger.error("getCamera " + e.getMessage());
        }
        return camera;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_camera:
                dismissAllowingStateLoss();
                if (listener != null) {
                    // The listener gets true when the front camera is selected.
                    listener.onResult(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT);
                }
                break;
            case R.id.iv_switch_camera:
                // This toggles between front and back and reopens the camera, so the preview
                // follows the choice at once.
                cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
                restartCamera();
                break;
            default:
                break;
        }
    }

    public interface OnOpenCameraListener {
        /**
         * 回调
         * @param isFrontCamera 是否为前置摄像头
         */
        void onResult(boolean isFrontCamera);
    }


}
