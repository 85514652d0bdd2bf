/*
 * Plain data holder for one certificate. VerifyActivity fills it through
 * getValue(Certificate.class), and the tests build it through its setters before writing it to the
 * realtime database or storing it with DataBaseHelper.InsertCertificate. Its property names come
 * from the getter and setter names, such as user_email and holiday_id, and they are the child keys
 * under a certificate node.
 */
package com.ayon.pojos;

public class Certificate {

    private String name;
    private String user_email;
    private String certificate;
    /**
     * A Boolean wrapper, so it stays null when the stored node has no used child; VerifyActivity
     * treats that null as not used by testing Boolean.TRUE.equals.
     */
    private Boolean used;
    private long createdAt;
    private String holiday_id;
    private String holiday;
    private int year;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public Boolean getUsed() {
        return used;
    }

    public void setUsed(Boolean used) {
        this.used = used;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getHoliday_id() {
        return holiday_id;
    }

    public void setHoliday_id(String holiday_id) {
        this.holiday_id = holiday_id;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
