/*
 * Holds how one inspection hazard was resolved, tied to its inspection by checkId, with who
 * resolved it, when, and scene images. Images appear both as Strings (sceneImageFileIds,
 * sceneImageFileUrls) and as Lists (imageFileIds, imageUrls). Only the Lists have setters, and
 * nothing links the two forms.
 */
package com.valtevio.car.paidanbean;

import java.io.Serializable;
import java.util.List;

/**
 * 隐患解决情况明细
 **/

public class SysCheckSolveDetail implements Serializable {
    /**
     * Fixed at 1L so that adding or removing fields does not change the stream ID.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键
     **/
    private int solveId;
    /**
     * 对应检查主键ID
     **/
    private int checkId;

    /**
     * 解决情况
     **/
    private String solveSituation;
    /**
     * 解决人
     **/
    private String solveBy;
    /**
     * 解决时间
     **/
    private String solveTime;
    /**
     * 解决问题现场图片
     **/
    private String sceneImageFileIds;

    /**
     * 现场问题解决图片返回集合
     */
    private String sceneImageFileUrls;
    /**
     * 图片数组集合
     */
    private List<String> imageUrls;
    /**
     * 图片主键集合
     */
    private List<String> imageFileIds;
    /**
     *  删除标志
     **/
    private Integer delFlag;


    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<String> getImageFileIds() {
        return imageFileIds;
    }

    /**
     * Stores the caller's list reference itself; sceneImageFileIds is not rebuilt from it.
     */
    public void setImageFileIds(List<String> imageFileIds) {
        this.imageFileIds = imageFileIds;
    }

    public int getSolveId() {
        return solveId;
    }

    /**
     * A primitive int like SysCarSafeCheck.checkId, so an unset link reads 0 rather than null.
     */
    public int getCheckId() {
        return checkId;
    }

    public String getSolveSituation() {
        return solveSituation;
    }

    public String getSolveBy() {
        return solveBy;
    }

    public String getSolveTime() {
        return solveTime;
    }

    public String getSceneImageFileIds() {
        return sceneImageFileIds;
    }

    public Integer getDelFlag() {
        return delFlag;
    }

    public String getSceneImageFileUrls() {
        return sceneImageFileUrls;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
