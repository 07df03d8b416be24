/*
 * Forms a tree node for teacher labels. Each node holds its own label and type data, a list of
 * child nodes of the same class, and a list of ServiceEntity items. A whole nested hierarchy can
 * therefore be built, and serialized, from one root.
 */
package com.android.base.entity;

import java.io.Serializable;
import java.util.List;

public class TabEntity implements Serializable {
    /**
     * type_logo :
     * label_name :
     * teacherTypeChildList : [{"type_logo":"","id":0,"type_name":""},{"type_logo":"","id":0,"type_name":""}]
     * teacherLabelChildList : [{"label_name":"","type_logo":"","teacherTypeChildList":[{"type_logo":"","id":0,"type_name":""},{"type_logo":"","id":0,"type_name":""}],"teacherLabelChildList":[],"id":0},{"label_name":"","type_logo":"","teacherTypeChildList":[],"teacherLabelChildList":[],"id":0}]
     * id : 0
     */

    private String type_logo;
    private String label_name;
    /**
     * This self-referencing list is what makes the structure recursive; per the sample a child may
     * carry an empty list, and the field is null until set, so code that walks the tree should
     * check for both.
     */
    private List<TabEntity> teacherLabelChildList;
    private List<ServiceEntity> teacherTypeChildList;
    private int id;
    /**
     * type_name has no entry in the sample above and is null until set.
     */
    private String type_name;

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public List<TabEntity> getTeacherLabelChildList() {
        return teacherLabelChildList;
    }

    public void setTeacherLabelChildList(List<TabEntity> teacherLabelChildList) {
        this.teacherLabelChildList = teacherLabelChildList;
    }

    public List<ServiceEntity> getTeacherTypeChildList() {
        return teacherTypeChildList;
    }

    public void setTeacherTypeChildList(List<ServiceEntity> teacherTypeChildList) {
        this.teacherTypeChildList = teacherTypeChildList;
    }

    public String getType_logo() {
        return type_logo;
    }

    public void setType_logo(String type_logo) {
        this.type_logo = type_logo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
