// Stand-in for the Baidu face SDK (com.baidu.idl.facesdk.FaceTracker): keeps the detection
// thresholds the app sets; there is no native detector behind it.
package com.baidu.idl.facesdk;

public class FaceTracker {

    public boolean isVerifyLive;
    public boolean isCheckQuality;
    public double notFaceThr;
    public int minFaceSize;
    public int cropFaceSize;
    public double illumThr;
    public double blurThr;
    public double occluThr;
    public int[] eulurAngleThr = new int[3];

    public void set_isVerifyLive(boolean b) { isVerifyLive = b; }

    public void set_isCheckQuality(boolean b) { isCheckQuality = b; }

    public void set_notFace_thr(double v) { notFaceThr = v; }

    public void set_min_face_size(int v) { minFaceSize = v; }

    public void set_cropFaceSize(int v) { cropFaceSize = v; }

    public void set_illum_thr(double v) { illumThr = v; }

    public void set_blur_thr(double v) { blurThr = v; }

    public void set_occlu_thr(double v) { occluThr = v; }

    public void set_eulur_angle_thr(int yaw, int pitch, int roll) {
        eulurAngleThr = new int[]{yaw, pitch, roll};
    }
}
