/*
 * Links a flat list into parent and child form in one pass. It reuses the list's own TreeModel
 * objects and resets each one's children and parent first. An empty list gives no roots.
 */
package com.valtevio.car.util;

import com.valtevio.car.bean.TreeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 把按先序排好的 TreeModel 列表连成树：每个节点的父节点是它前面最近的、层级小一级的节点。
 */
public class TreeUtil {
    private static final TreeUtil INSTANCE = new TreeUtil();

    public static TreeUtil getInstance() {
        return INSTANCE;
    }

    /** 连上父子关系，返回根节点 */
    public List<TreeModel> toTree(List<TreeModel> list) {
        List<TreeModel> roots = new ArrayList<>();
        List<TreeModel> path = new ArrayList<>();
        for (TreeModel model : list) {
            model.getChildren().clear();
            // path holds the ancestors of the current node. Popping every entry at the same or a
            // deeper level leaves the parent on top; for example, levels 1,2,3,2 give the last
            // level-2 node the level-1 node as its parent.
            while (!path.isEmpty() && path.get(path.size() - 1).getLevel() >= model.getLevel()) {
                path.remove(path.size() - 1);
            }
            if (path.isEmpty()) {
                model.setParent(null);
                roots.add(model);
            } else {
                TreeModel parent = path.get(path.size() - 1);
                model.setParent(parent);
                parent.getChildren().add(model);
            }
            path.add(model);
        }
        return roots;
    }
}
