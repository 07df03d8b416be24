/*
 * Holds a teacher's money balance and two integer limits, with getters and setters only. Unlike
 * the other entity classes beside it, it does not implement Serializable, so it cannot go through
 * Java object serialization as it stands.
 */
package com.android.base.entity;

public class TeacherIntegralEntity {
    /**
     * teacher_money : 0
     * teacher_every_max : 1000
     * teacher_month_max : 20000
     */

    private double teacher_money;
    private int teacher_every_max;
    private int teacher_month_max;

    public double getTeacher_money() {
        return teacher_money;
    }

    public void setTeacher_money(double teacher_money) {
        this.teacher_money = teacher_money;
    }

    public int getTeacher_every_max() {
        return teacher_every_max;
    }

    public void setTeacher_every_max(int teacher_every_max) {
        this.teacher_every_max = teacher_every_max;
    }

    public int getTeacher_month_max() {
        return teacher_month_max;
    }

    public void setTeacher_month_max(int teacher_month_max) {
        this.teacher_month_max = teacher_month_max;
    }
}
